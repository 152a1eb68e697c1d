/*
 * Shows a user's coupons in a RecyclerView, one layout_my_yhq_sy_item row per SpYouhuiquan. A
 * caller fills the list through setList or addList, and each of these redraws every row.
 * onCreateViewHolder inflates the row, ItemYlqViewHolder looks up its views once, and
 * onBindViewHolder fills those views from the coupon. The type given at construction applies to
 * all rows and picks the stamp image: 1 and 2 each set their own mipmap, and any other value sets
 * none.
 */
package ltd.scmyway.yzpt.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import ltd.scmyway.wyfw.common.bean.SpYouhuiquan
import ltd.scmyway.yzpt.R
import ltd.scmyway.yzpt.utils.NumberUtil
import ltd.scmyway.yzpt.utils.TimeFormat
import java.util.Date

class MyYhqSyAdapter(val context: Context, val type: Int) :
    RecyclerView.Adapter<MyYhqSyAdapter.ItemYlqViewHolder>() {

    private val mInflater = LayoutInflater.from(context)
    private var list: ArrayList<SpYouhuiquan> = arrayListOf()

    /**
     * Keeps the caller's list object rather than copying it, so later addList calls append to that
     * same list.
     */
    fun setList(list: ArrayList<SpYouhuiquan>) {
        this.list = list
        notifyDataSetChanged()
    }

    fun addList(list: ArrayList<SpYouhuiquan>) {
        this.list.addAll(list)
        notifyDataSetChanged()
    }

    inner class ItemYlqViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var yhed: TextView = itemView.findViewById(R.id.yhq_item_yhed)
        var yhjedw: TextView = itemView.findViewById(R.id.yhq_item_yhjedw)
        var yhjxzsm: TextView = itemView.findViewById(R.id.yhq_item_yhjxzsm)
        var yhjmc: TextView = itemView.findViewById(R.id.yhq_item_yhjmc)
        var yxq: TextView = itemView.findViewById(R.id.yhq_item_yxq)
        var zdyhjems: TextView = itemView.findViewById(R.id.yhq_item_zdyhjems)
        var check: ImageView = itemView.findViewById(R.id.yhq_item_check)
        val layout = itemView.findViewById<LinearLayout>(R.id.yhq_item_layout)
        val jeyhj = itemView.findViewById<ConstraintLayout>(R.id.jeyhj_layout)
        val tcyhj = itemView.findViewById<ConstraintLayout>(R.id.tcyhj_layout)
        val sybz = itemView.findViewById<ImageView>(R.id.yhj_sybz)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemYlqViewHolder {
        val view = mInflater.inflate(R.layout.layout_my_yhq_sy_item, parent, false)
        return ItemYlqViewHolder(view)
    }

    override fun getItemCount(): Int {
        return this.list.size
    }

    override fun onBindViewHolder(holder: ItemYlqViewHolder, position: Int) {
        val item = list[position]
        // The minimum-spend line appears only when xfjexz is set; otherwise it is cleared so a
        // recycled row keeps no text from an earlier coupon.
        if (item.xfjexz != null) {
            holder.yhjxzsm.text = "满" + NumberUtil.doubleToStringText(item.xfjexz) + "元可用"
        } else {
            holder.yhjxzsm.text = ""
        }
        holder.yhjmc.text = item.yhqmc
        // A null end date yxqjsrq shows the start date followed by the open-ended marker;
        // otherwise both dates are shown in yyyy.MM.dd form.
        if (item.yxqjsrq == null) {
            holder.yxq.text = TimeFormat.format(Date(item.yxqksrq), "yyyy.MM.dd") + "-长期"
        } else {
            holder.yxq.text =
                TimeFormat.format(Date(item.yxqksrq), "yyyy.MM.dd") + "-" + TimeFormat.format(
                    Date(item.yxqjsrq),
                    "yyyy.MM.dd"
                )
        }
        // The coupon type string picks the layout: amount and discount coupons show jeyhj with a
        // value and a unit, while parking coupons show tcyhj with a fixed deduction note instead.
        if (item.yhqlx == "满减券") {
            holder.zdyhjems.text = "最多减" + NumberUtil.doubleToStringText(item.mjje) + "元"
            holder.jeyhj.visibility = View.VISIBLE
            holder.tcyhj.visibility = View.GONE
            holder.yhed.text = NumberUtil.doubleToStringText(item.mjje.toDouble())
            holder.yhjedw.text = "元"
        } else if (item.yhqlx == "折扣券") {
            holder.zdyhjems.text = "最多减" + NumberUtil.doubleToStringText(item.mjje) + "元"
            holder.jeyhj.visibility = View.VISIBLE
            holder.tcyhj.visibility = View.GONE
            // zkl is scaled by ten for display, so a zkl of 0.85 passes 8.5 to NumberUtil, which
            // is then shown with the 折 unit.
            holder.yhed.text = NumberUtil.doubleToStringText(item.zkl * 10.0)
            holder.yhjedw.text = "折"
        } else if (item.yhqlx == "停车券") {
            holder.jeyhj.visibility = View.GONE
            holder.tcyhj.visibility = View.VISIBLE
            holder.zdyhjems.text = "可抵扣2小时停车费"
        }
        // The selection mark is hidden on every row of this adapter.
        holder.check.visibility = View.GONE
        when (type) {
            1 -> {
                holder.sybz.setBackgroundResource(R.mipmap.yhj_ysy)
                // For type 1, the plate number syspbm replaces a parking coupon's note,
                // overwriting the text set above.
                if (item.yhqlx == "停车券") {
                    holder.zdyhjems.text = "抵扣车牌号：" + item.syspbm
                }
            }
            2 -> {
                holder.sybz.setBackgroundResource(R.mipmap.yhj_ysx)
            }
        }
    }

}
