/*
 * Shows a scrolling list of goods, each row with a name, seller, image, price with an optional
 * promotional discount, and a cart quantity with add and remove buttons. The adapter holds the
 * rows and a category key passed in by setList; that key only decides whether a promotion end date
 * is shown. Tapping add or remove builds a SpGouwuche request and passes it, with the row
 * position, to the fragment's changeGouwuche. The result can come back through setItem to redraw
 * just that row, and tapping a row opens the details screen through the fragment.
 */
package ltd.scmyway.yzpt.adapter

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import java.util.Date

import ltd.scmyway.wyfw.common.bean.SpGouwuche
import ltd.scmyway.yzpt.R
import ltd.scmyway.yzpt.activity.SpDetailsActivity
import ltd.scmyway.yzpt.bean.GouwucheList
import ltd.scmyway.yzpt.consts.Consts
import ltd.scmyway.yzpt.fragment.JjshFragment
import ltd.scmyway.yzpt.utils.NumberUtil
import ltd.scmyway.yzpt.utils.TimeFormat

class SpListAdapter(val context: Context, val fragment: JjshFragment) :
    RecyclerView.Adapter<SpListAdapter.ItemViewHolder>() {
    private val mInflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * setList replaces this list and addList appends to it. Rows read it directly by adapter
     * position.
     */
    private var list: ArrayList<GouwucheList> = arrayListOf()
    /**
     * Category key from the last setList call. Only "dzcx" turns on the promotion end-date label
     * in onBindViewHolder.
     */
    private var lmbs1: String = ""

    /**
     * Stores the caller's list reference instead of copying it, so a later addList also appends
     * into the caller's list.
     */
    fun setList(list: ArrayList<GouwucheList>, lmbs1: String) {
        this.lmbs1 = lmbs1
        this.list = list
        notifyDataSetChanged()
    }

    fun addList(list: ArrayList<GouwucheList>) {
        this.list.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Copies only id and gmsl onto the existing row and keeps its other displayed fields. position
     * must be inside the list, or list[position] throws.
     */
    fun setItem(item: SpGouwuche, position: Int) {
        val gouwucheItem = this.list[position]
        gouwucheItem.id = item.id
        gouwucheItem.gmsl = item.gmsl
        this.list[position] = gouwucheItem
        notifyItemChanged(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = mInflater.inflate(R.layout.layout_sp_item, parent, false)
        return ItemViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = list[position]
        holder.name.text = item.spzsmc
        holder.sjname.text = item.shMc
        // Rows with no promotion (cxsp null or not 1) show only the normal price. Every branch
        // resets these views because holders are reused between rows.
        if (item.cxsp == null || item.cxsp != 1) {
            holder.cxjssj.visibility = View.GONE
            NumberUtil.JjshJgText(item.jiage, holder.jiage)
            holder.yhqjg.visibility = View.GONE
            holder.cxjgyjje.text = ""
        } else {
            // The cutoff is the current time minus 86,400,000 ms, which is one day.
            val oneDayAgo = System.currentTimeMillis() - (1 * 24 * 60 * 60 * 1000)
            // In effect, an end date at or before the cutoff drops back to the normal price, and a
            // null end date keeps the promotion. For example, an end date two days ago shows the
            // normal price, and one tomorrow shows the discount.
            if (item.cxjsrq != null && (item.cxjsrq == null || item.cxjsrq!! <= oneDayAgo)) {
                NumberUtil.JjshJgText(item.jiage, holder.jiage)
                holder.yhqjg.visibility = View.GONE
                holder.cxjgyjje.text = ""
            } else {
                NumberUtil.JjshJgText(item.yhjg, holder.jiage)
                // The original price is drawn struck through in yhqjg, next to the discounted
                // price in jiage.
                holder.yhqjg.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
                NumberUtil.JjshJgText(item.jiage, holder.yhqjg)
                holder.yhqjg.visibility = View.VISIBLE
                // The saving is jiage minus yhjg. For example, 10.0 and 7.5 give a difference of
                // 2.5.
                holder.cxjgyjje.text = "已减" + NumberUtil
                    .doubleToStringText(item.jiage - item.yhjg) + "元"
                // The end-date label appears only in the "dzcx" category, as month.day followed by
                // 前.
                if (item.cxjsrq != null && lmbs1 == "dzcx") {
                    holder.cxjssj.visibility = View.VISIBLE
                    holder.cxjssj.text = TimeFormat
                        .format(Date(item.cxjsrq!!), "M.d前")
                } else {
                    holder.cxjssj.visibility = View.GONE
                }
            }
        }
        Glide.with(context).load("http://files.example:8701/file/downfile/m" + item.sptaS)
            .disallowHardwareConfig().into(holder.spta)
        // The count and the remove button show only when gmsl is positive. Otherwise the count
        // text is reset to "0".
        if (item.gmsl > 0) {
            holder.shuliang.visibility = View.VISIBLE
            holder.shuliang.text = item.gmsl.toString()
            holder.remove.visibility = View.VISIBLE
        } else {
            holder.shuliang.visibility = View.GONE
            holder.shuliang.text = "0"
            holder.remove.visibility = View.GONE
        }
        // Listeners are set again on every bind, so each click uses the item and position from
        // that bind.
        holder.add.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                fragment.changeGouwuche(
                    SpGouwuche().apply {
                        spbs = item.spbs
                        id = item.id
                        masterId = Consts.user.masterId
                        gmsl = 1
                        //原本数量为1时再加，设为选中，否则沿用原选择状态
                        choice = if (item.gmsl == 1L) {
                            1
                        } else {
                            item.choice
                        }
                    }, position
                )
            }
        })
        holder.remove.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // The remove request carries gmsl 0 and leaves choice unset.
                fragment.changeGouwuche(
                    SpGouwuche().apply {
                        spbs = item.spbs
                        id = item.id
                        masterId = Consts.user.masterId
                        gmsl = 0
                    }, position
                )
            }
        })
        //商品点击跳转详情
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val intent = Intent(context, SpDetailsActivity::class.java).apply {
                    putExtra("spbs", item.spbs)
                }
                // The activity is started from the fragment with request code 10001, so the
                // fragment receives the result.
                fragment.startActivityForResult(intent, 10001)
            }
        })
    }

    /**
     * Looks up the row's views once each time a layout is inflated.
     */
    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var name = itemView.findViewById<TextView>(R.id.gwc_item_name)
        val spta = itemView.findViewById<ImageView>(R.id.sp_item_spta)
        val sjname = itemView.findViewById<TextView>(R.id.sp_item_sjname)
        val jiage = itemView.findViewById<TextView>(R.id.sp_item_jiage)
        val yhqjg = itemView.findViewById<TextView>(R.id.sp_item_yhqjg)
        val cxjgyjje = itemView.findViewById<TextView>(R.id.sp_item_cxjgyjje)
        val cxjssj = itemView.findViewById<TextView>(R.id.sp_item_cxjssj)
        val add = itemView.findViewById<ImageView>(R.id.sp_item_add)
        val shuliang = itemView.findViewById<TextView>(R.id.sp_item_shuliang)
        val remove = itemView.findViewById<ImageView>(R.id.sp_item_remove)
    }
}
