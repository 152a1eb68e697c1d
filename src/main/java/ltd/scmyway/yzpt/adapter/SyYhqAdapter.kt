/*
 * Renders two lists in one RecyclerView. Positions below list1.size show list1 entries as
 * selectable rows, and later positions show list2 entries, offset by list1.size, as rows with a
 * button. setList swaps both lists and redraws. Binding fills the threshold, date and amount
 * texts, and for list1 rows also works out an amount from jiage. One selection among list1 rows is
 * kept in checkPosition: binding and clicks both update it, and noCkeck exposes it. Button taps on
 * list2 rows call back into the owning SyyhqActivity, with lx choosing the method.
 */
package ltd.scmyway.yzpt.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import java.util.Date

import ltd.scmyway.wyfw.common.bean.SpYouhuiquan
import ltd.scmyway.wyfw.common.bean.SpYouhuiquanplan
import ltd.scmyway.yzpt.R
import ltd.scmyway.yzpt.activity.SyyhqActivity
import ltd.scmyway.yzpt.utils.NumberUtil
import ltd.scmyway.yzpt.utils.TimeFormat

class SyYhqAdapter(
    val context: SyyhqActivity,
    val jiage: Double,
    val lx: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val mInflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Index into list1 of the row shown as checked; it starts at 0 and points at a real item only
     * when list1 is not empty.
     */
    private var checkPosition = 0
    private var list1 = ArrayList<SpYouhuiquan>()
    private var list2 = ArrayList<SpYouhuiquanplan>()

    /**
     * Reads checkPosition as last set by binding or a click; if several list1 items have ischeck
     * set, the one bound last wins.
     */
    val noCkeck: Int
        get() = checkPosition

    /**
     * Keeps the passed lists themselves and redraws every row; checkPosition is not reset here and
     * changes only when a row with ischeck is bound or a row is clicked.
     */
    fun setList(list1: ArrayList<SpYouhuiquan>, list2: ArrayList<SpYouhuiquanplan>) {
        this.list1 = list1
        this.list2 = list2
        notifyDataSetChanged()
    }

    /**
     * viewType comes from getItemViewType: 1 builds the list1 row layout, and any other value
     * builds the list2 row layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        if (viewType == 1) {
            val view = mInflater.inflate(R.layout.layout_sy_yhq_item, parent, false)
            holder = ItemYlqViewHolder(view)
        } else {
            val view = mInflater.inflate(R.layout.layout_sy_yhq_item_dlq, parent, false)
            holder = ItemWlqViewHolder(view)
        }
        return holder
    }

    // Items of list1 come first (type 1), followed by the items of list2 (type 0)
    override fun getItemViewType(position: Int): Int {
        return if (list1.size > position) {
            1
        } else {
            0
        }
    }

    override fun getItemCount(): Int {
        return list1.size + list2.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ItemYlqViewHolder) {
            val item = list1[position]
            holder.yhjxzsm.text = "满" + NumberUtil.doubleToStringText(item.xfjexz) + "元可用"
            holder.yhjmc.text = item.yhqmc
            // Dates are printed as yyyy.MM.dd; a null end date prints the start date followed by
            // "-长期" instead of a range.
            if (item.yxqjsrq == null) {
                holder.yxq.text = TimeFormat.format(Date(item.yxqksrq), "yyyy.MM.dd") + "-长期"
            } else {
                holder.yxq.text =
                    TimeFormat.format(Date(item.yxqksrq), "yyyy.MM.dd") + "-" + TimeFormat.format(
                        Date(item.yxqjsrq),
                        "yyyy.MM.dd"
                    )
            }
            holder.zdyhjems.text = "最多减" + NumberUtil.doubleToStringText(item.mjje) + "元"
            if (item.yhqlx == "满减券") {
                holder.yhed.text = NumberUtil.doubleToStringText(item.mjje)
                holder.yhjedw.text = "元"
                // For "满减券" items, yhje shows the smaller of jiage and mjje: jiage 30 with mjje 50
                // gives 30, and jiage 80 gives 50.
                if (jiage < item.mjje) {
                    NumberUtil.JjshJgText(jiage, holder.yhje)
                } else {
                    NumberUtil.JjshJgText(item.mjje, holder.yhje)
                }
            } else {
                // Other items are treated as rates: zkl 0.85 is shown as 8.5 with the unit "折".
                holder.yhed.text = NumberUtil.doubleToStringText(item.zkl * 10.toDouble())
                holder.yhjedw.text = "折"
                // The amount is jiage times (1 - zkl), capped at mjje: jiage 200 and zkl 0.85 give
                // 30, and with mjje 20 the row shows 20.
                val yhjejg = jiage * (1 - item.zkl)
                if (yhjejg > item.mjje) {
                    NumberUtil.JjshJgText(item.mjje, holder.yhje)
                } else {
                    NumberUtil.JjshJgText(yhjejg, holder.yhje)
                }
            }
            // Binding a checked item records its position, so checkPosition follows the row with
            // ischeck that was bound most recently.
            if (item.ischeck) {
                holder.check.visibility = View.VISIBLE
                checkPosition = position
            } else {
                holder.check.visibility = View.GONE
            }
            // Clears the previous choice and rebinds that row so its mark hides, then toggles the
            // tapped item and sets its mark directly. Tapping the row that is already checked
            // clears it and toggles it back, so it stays checked.
            holder.layout.setOnClickListener {
                list1[checkPosition].ischeck = false
                notifyItemChanged(checkPosition)
                checkPosition = position
                item.ischeck = !item.ischeck
                holder.check.visibility = if (item.ischeck) View.VISIBLE else View.GONE
            }
        } else if (holder is ItemWlqViewHolder) {
            // list2 rows come after all of list1, so the list1 size is subtracted to get the list2
            // index.
            val item = list2[position - list1.size]
            holder.yhjxzsm.text = "满" + NumberUtil.doubleToStringText(item.xfjexz) + "元可用"
            holder.yhjmc.text = item.yhqmc
            if (item.yxqjsrq == null) {
                holder.yxq.text = TimeFormat.format(Date(item.yxqksrq), "yyyy.MM.dd") + "-长期"
            } else {
                holder.yxq.text =
                    TimeFormat.format(Date(item.yxqksrq), "yyyy.MM.dd") + "-" + TimeFormat.format(
                        Date(item.yxqjsrq),
                        "yyyy.MM.dd"
                    )
            }
            holder.zdyhjems.text = "最多减" + NumberUtil.doubleToStringText(item.mjje) + "元"
            if (item.yhqlx == "满减券") {
                holder.yhed.text = NumberUtil.doubleToStringText(item.mjje)
                holder.yhjedw.text = "元"
            } else {
                holder.yhed.text = NumberUtil.doubleToStringText(item.zkl * 10.toDouble())
                holder.yhjedw.text = "折"
            }
            // Only the button triggers the callback: lx 0 calls lqyhqsj with the item, and any
            // other value calls lqyhqpt.
            holder.check.setOnClickListener {
                if (lx == 0) {
                    context.lqyhqsj(item)
                } else {
                    context.lqyhqpt(item)
                }
            }
        }
    }

    /**
     * The casts require the views at these ids to be exactly these types, or creating the holder
     * throws ClassCastException.
     */
    inner class ItemYlqViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var yhed: TextView
        var yhjedw: TextView
        var yhjxzsm: TextView
        var yhjmc: TextView
        var yxq: TextView
        var yhje: TextView
        var zdyhjems: TextView
        var check: ImageView
        val layout: LinearLayout

        init {
            yhed = itemView.findViewById<View>(R.id.yhq_item_yhed) as TextView
            yhjedw = itemView.findViewById<View>(R.id.yhq_item_yhjedw) as TextView
            yhjxzsm = itemView.findViewById<View>(R.id.yhq_item_yhjxzsm) as TextView
            yhjmc = itemView.findViewById<View>(R.id.yhq_item_yhjmc) as TextView
            yxq = itemView.findViewById<View>(R.id.yhq_item_yxq) as TextView
            yhje = itemView.findViewById<View>(R.id.yhq_item_yhje) as TextView
            zdyhjems = itemView.findViewById<View>(R.id.yhq_item_zdyhjems) as TextView
            check = itemView.findViewById<View>(R.id.yhq_item_check) as ImageView
            layout = itemView.findViewById<View>(R.id.yhq_item_layout) as LinearLayout
        }
    }

    /**
     * Uses the same ids as ItemYlqViewHolder but has no yhje, and yhq_item_check must be a Button
     * here rather than an ImageView.
     */
    inner class ItemWlqViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var yhed: TextView
        var yhjedw: TextView
        var yhjxzsm: TextView
        var yhjmc: TextView
        var yxq: TextView
        var zdyhjems: TextView
        var check: Button
        val layout:LinearLayout

        init {
            yhed = itemView.findViewById<View>(R.id.yhq_item_yhed) as TextView
            yhjedw = itemView.findViewById<View>(R.id.yhq_item_yhjedw) as TextView
            yhjxzsm = itemView.findViewById<View>(R.id.yhq_item_yhjxzsm) as TextView
            yhjmc = itemView.findViewById<View>(R.id.yhq_item_yhjmc) as TextView
            yxq = itemView.findViewById<View>(R.id.yhq_item_yxq) as TextView
            zdyhjems = itemView.findViewById<View>(R.id.yhq_item_zdyhjems) as TextView
            check = itemView.findViewById<View>(R.id.yhq_item_check) as Button
            layout = itemView.findViewById<View>(R.id.yhq_item_layout) as LinearLayout
        }
    }
}
