/*
 * Binds payment-log records (WyJflog) into RecyclerView rows, each showing a formatted date, an
 * amount with a currency sign, the wylx type with a leading icon, and a room number. Callers feed
 * data through setList or addList, and each call redraws every row. onBindViewHolder then reads
 * the list by position, and setDrawableLeft attaches the icon chosen from wylx.
 */
package ltd.scmyway.yzpt.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import java.util.Date

import ltd.scmyway.wyfw.common.bean.WyJflog
import ltd.scmyway.yzpt.R
import ltd.scmyway.yzpt.utils.NumberUtil
import ltd.scmyway.yzpt.utils.TimeFormat

class MyPayAdapter(val context: Context) : RecyclerView.Adapter<MyPayAdapter.ItemViewHolder>() {

    private val mInflater: LayoutInflater = LayoutInflater.from(context)
    private var list = ArrayList<WyJflog>()

    /**
     * Stores the caller's list object itself rather than a copy, so later addList calls append
     * into that same list.
     */
    fun setList(list: ArrayList<WyJflog>) {
        this.list = list
        notifyDataSetChanged()
    }

    fun addList(list: ArrayList<WyJflog>) {
        this.list.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view: View = mInflater.inflate(R.layout.layout_wjn_pay, parent, false)
        return ItemViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val jflog = list[position]

        // Date(Long) treats jfrq as epoch milliseconds, which are then formatted as year, month
        // and day.
        holder.jfrq.text = TimeFormat.format(Date(jflog.jfrq), "yyyy年MM月dd日")
        holder.jine.text = "￥" + NumberUtil.doubleToStringText(jflog.je)
        holder.lx.text = jflog.wylx

        // Only a wylx exactly equal to 住宅 gets the wyf icon; every other value, including null,
        // falls through to the cwf icon.
        val resId = if (jflog.wylx == "住宅") {
            R.mipmap.wyfw_grxx_fy_item_wyf
        } else {
            R.mipmap.wyfw_grxx_fy_item_cwf
        }
        setDrawableLeft(resId, holder.lx)

        holder.room.text = jflog.roomno
    }

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val jfrq: TextView = itemView.findViewById(R.id.jfrq)
        val jine: TextView = itemView.findViewById(R.id.jine)
        val lx: TextView = itemView.findViewById(R.id.wyxx_lx)
        val room: TextView = itemView.findViewById(R.id.wyxx_room)
    }

    fun setDrawableLeft(resId: Int, view: TextView) {
        val drawable = ContextCompat.getDrawable(context, resId)!!
        // setCompoundDrawables draws nothing unless bounds are set, so the drawable is sized to
        // its minimum width and height first.
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        view.setCompoundDrawables(drawable, null, null, null)
    }

}
