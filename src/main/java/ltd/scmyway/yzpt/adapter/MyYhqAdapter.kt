/*
 * Binds a list of coupon records to RecyclerView rows. Each row gets a spending-threshold line, a
 * name and a validity range, and its layout variant is chosen by coupon type. setList replaces the
 * list and addList appends to it, and each then calls notifyDataSetChanged; onBindViewHolder reads
 * the list by position. Each row's button opens SearchActivity for amount-off and discount
 * coupons, or TcyhjSyActivity for parking coupons, passing the coupon id under "yhqbs". The
 * inflater is built once in init from the constructor context and is reused for every row.
 */
package ltd.scmyway.yzpt.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import java.util.Date

import ltd.scmyway.wyfw.common.bean.SpYouhuiquan
import ltd.scmyway.yzpt.R
import ltd.scmyway.yzpt.activity.SearchActivity
import ltd.scmyway.yzpt.activity.TcyhjSyActivity
import ltd.scmyway.yzpt.utils.NumberUtil
import ltd.scmyway.yzpt.utils.TimeFormat

//个人优惠券适配器
class MyYhqAdapter(val context: Context) : RecyclerView.Adapter<MyYhqAdapter.ItemYlqViewHolder>() {
    private val mInflater: LayoutInflater
    /**
     * Starts empty, so getItemCount returns 0 until setList or addList supplies data.
     */
    private var list = ArrayList<SpYouhuiquan>()

    fun setList(list: ArrayList<SpYouhuiquan>) {
        // Keeps a reference to the caller's list rather than copying it, so later addList calls
        // append into that same object.
        this.list = list
        notifyDataSetChanged()
    }

    fun addList(list: ArrayList<SpYouhuiquan>) {
        this.list.addAll(list)
        // Rebinds every row, not only the appended ones.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ItemYlqViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself.
        val view = mInflater.inflate(R.layout.layout_my_yhq_item, parent, false)
        return ItemYlqViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ItemYlqViewHolder, position: Int) {
        val item = list[position]
        // The else branch clears the text because holders are recycled; without it a row with a
        // null threshold would show the previous coupon's text.
        if (item.xfjexz != null) {
            holder.yhjxzsm.text = "满" + NumberUtil.doubleToStringText(item.xfjexz) + "元可用"
        } else {
            holder.yhjxzsm.text = ""
        }
        holder.yhjmc.text = item.yhqmc
        // A null end date marks an open-ended coupon, so only the start date is formatted,
        // followed by "-长期". Otherwise both dates are formatted as yyyy.MM.dd and joined by "-".
        if (item.yxqjsrq == null) {
            holder.yxq.text = TimeFormat.format(Date(item.yxqksrq), "yyyy.MM.dd") + "-长期"
        } else {
            holder.yxq.text =
                TimeFormat.format(Date(item.yxqksrq), "yyyy.MM.dd") + "-" + TimeFormat.format(
                    Date(
                        item.yxqjsrq
                    ), "yyyy.MM.dd"
                )
        }
        // A type other than these three changes no visibility, amount text or click listener, so
        // the row keeps whatever the recycled holder last showed.
        when (item.yhqlx) {
            "满减券" -> {
                holder.zdyhjems.text = "最多减" + NumberUtil.doubleToStringText(item.mjje) + "元"
                holder.jeyhj.visibility = View.VISIBLE
                holder.tcyhj.visibility = View.GONE
                holder.yhed.text = NumberUtil.doubleToStringText(item.mjje)
                holder.yhjedw.text = "元"
                holder.yhjQsy.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        context.startActivity(
                            Intent(context,SearchActivity::class.java).apply {
                                putExtra("yhqbs", item.yhqbs)
                            }
                        )
                    }
                })
            }
            "折扣券" -> {
                // Discount coupons still take their cap text from mjje, the same field amount-off
                // coupons use.
                holder.zdyhjems.text = "最多减" + NumberUtil.doubleToStringText(item.mjje) + "元"
                holder.jeyhj.visibility = View.VISIBLE
                holder.tcyhj.visibility = View.GONE
                // The rate is scaled by ten before formatting; for example, a zkl of 0.8 gives
                // 8.0, which is shown with the unit 折.
                holder.yhed.text = NumberUtil.doubleToStringText(item.zkl.toFloat().toDouble() * 10.0)
                holder.yhjedw.text = "折"
                holder.yhjQsy.setOnClickListener(object : View.OnClickListener {

                    override fun onClick(view: View?) {
                        context.startActivity(
                            Intent(context,SearchActivity::class.java).apply {
                                putExtra("yhqbs", item.yhqbs)
                            }
                        )
                    }
                })
            }
            "停车券" -> {
                // Swaps the amount panel for the parking panel. The threshold and name set above
                // still apply.
                holder.jeyhj.visibility = View.GONE
                holder.tcyhj.visibility = View.VISIBLE
                holder.zdyhjems.text = "可抵扣2小时停车费"
                holder.yhjQsy.setOnClickListener(object : View.OnClickListener {

                    override fun onClick(view: View?) {
                        context.startActivity(
                            Intent(context,TcyhjSyActivity::class.java).apply {
                                // The validity dates and name go along with the id. An open-ended
                                // coupon (null yxqjsrq) sends no end date.
                                putExtra("yhqbs", item.yhqbs)
                                putExtra("yxqksrq", item.yxqksrq)
                                item.yxqjsrq?.let { putExtra("yxqjsrq", it) }
                                putExtra("yhqmc", item.yhqmc)
                            }
                        )
                    }

                })
            }
        }
    }

    /**
     * Looks up each child view once when the holder is created, so binding only writes to the
     * stored references.
     */
    inner class ItemYlqViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var yhed: TextView//优惠券额度
        var yhjedw: TextView//优惠券额度单位
        var yhjxzsm: TextView//使用限制说明
        var yhjmc: TextView//优惠券名称
        var yxq: TextView//优惠券有效期
        var zdyhjems: TextView//最大优惠券说明
        val layout: LinearLayout
        val jeyhj: ConstraintLayout
        val tcyhj: ConstraintLayout
        val yhjQsy: Button
        init {
            yhed = itemView.findViewById(R.id.yhq_item_yhed)
            yhjedw = itemView.findViewById(R.id.yhq_item_yhjedw)
            yhjxzsm = itemView.findViewById(R.id.yhq_item_yhjxzsm)
            yhjmc = itemView.findViewById(R.id.yhq_item_yhjmc)
            yxq = itemView.findViewById(R.id.yhq_item_yxq)
            zdyhjems = itemView.findViewById(R.id.yhq_item_zdyhjems)
            layout = itemView.findViewById(R.id.yhq_item_layout)
            jeyhj = itemView.findViewById(R.id.jeyhj_layout);
            tcyhj = itemView.findViewById(R.id.tcyhj_layout)
            yhjQsy = itemView.findViewById(R.id.yhj_qsy)
        }
    }

    /**
     * Runs when the adapter is constructed, before RecyclerView can call onCreateViewHolder, so
     * mInflater is set before its first use.
     */
    init {
        mInflater = LayoutInflater.from(context)
    }
}
