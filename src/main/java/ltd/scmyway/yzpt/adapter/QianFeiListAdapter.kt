/*
 * Shows outstanding fee entries, one row per WyQianfeimx, each with a year-month label and an
 * amount; setList replaces the list and redraws all rows.
 */
package ltd.scmyway.yzpt.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ltd.scmyway.wyfw.common.bean.WyQianfeimx
import ltd.scmyway.yzpt.R
import ltd.scmyway.yzpt.utils.NumberUtil

class QianFeiListAdapter(val context: Context) :
    RecyclerView.Adapter<QianFeiListAdapter.ItemViewHolder>() {
    private val mInflater = LayoutInflater.from(context)
    private var list: ArrayList<WyQianfeimx> = arrayListOf()

    fun setList(list: ArrayList<WyQianfeimx>) {
        this.list = list
        notifyDataSetChanged()
    }

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var name: TextView = itemView.findViewById(R.id.item_two_name)
        var je: TextView = itemView.findViewById(R.id.item_two_je)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = mInflater.inflate(R.layout.layout_qianfei_item, parent, false)
        return ItemViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = list[position]
        // nian and yue are joined with the year and month characters into one label.
        holder.name.text = "${item.nian}年${item.yue}月"
        // A null je is passed to NumberUtil.round as 0.0 with two decimal places, and the result
        // is prefixed by the yuan sign.
        holder.je.text = "￥" + NumberUtil.round(item.je ?: 0.0, 2)
    }

}
