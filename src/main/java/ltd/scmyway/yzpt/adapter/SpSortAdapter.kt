/*
 * Shows the category column. It starts with two fixed entries and appends more through addList.
 * The highlighted entry is tracked two ways: by its index in checked and by the checked flag on
 * each SpFenleij. A tap moves the highlight and calls the fragment's onSortItemClick, which can
 * read the selection through getData.
 */
package ltd.scmyway.yzpt.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import ltd.scmyway.wyfw.common.bean.SpFenleij
import ltd.scmyway.yzpt.R
import ltd.scmyway.yzpt.fragment.JjshFragment

class SpSortAdapter(val context: Context, val fragment: JjshFragment) :
    RecyclerView.Adapter<SpSortAdapter.ItemViewHolder>() {
    private val mInflater: LayoutInflater = LayoutInflater.from(context)
    private var list: ArrayList<SpFenleij> = arrayListOf()
    /**
     * Index of the selected entry. It starts at 0 to match the first fixed entry, which init marks
     * as checked.
     */
    private var checked: Int = 0

    /**
     * Returns the selected category. The list is never empty, because init always adds two
     * entries.
     */
    fun getData(): SpFenleij {
        return list[checked]
    }

    /**
     * These entries always hold positions 0 and 1. The "dzcx" key is the one SpListAdapter checks
     * for its end-date label.
     */
    init {
        list.add(SpFenleij().apply {
            lm1 = "推荐商品"
            lmbs1 = "tjsp"
            // Inside apply this sets the SpFenleij's own Boolean flag, not the adapter's Int field
            // of the same name.
            checked = true
        })
        list.add(SpFenleij().apply {
            lm1 = "限时优惠"
            lmbs1 = "dzcx"
        })
    }

    fun addList(list: List<SpFenleij>) {
        this.list.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = mInflater.inflate(R.layout.layout_sp_sort_item, parent, false)
        return ItemViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val feiLei = list[position]
        holder.name.text = feiLei.lm1
        // Unselected entries get the f7x3 background and normal weight. The selected entry gets
        // the write background and bold weight.
        if (!feiLei.checked) {
            holder.name.setBackgroundColor(
                ContextCompat.getColor(
                    context, R.color.f7x3
                )
            )
            holder.name.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        } else {
            holder.name.setBackgroundColor(
                ContextCompat.getColor(
                    context, R.color.write
                )
            )
            holder.name.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        }
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The old entry is cleared and redrawn before checked moves, and only then is the
                // new entry marked and redrawn, so one flag stays true. Tapping the already
                // selected entry clears it and then sets it again, so it stays selected.
                list[checked].checked = false
                notifyItemChanged(checked)
                checked = position
                feiLei.checked = true
                notifyItemChanged(position)
                fragment.onSortItemClick()
            }
        })
    }

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var name: TextView = itemView.findViewById(R.id.sp_sort_name)
    }
}
