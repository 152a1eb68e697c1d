/*
 * Lists delivery time slots as one-hour ranges and tracks a single selected slot. setList resets
 * all selections, preselects a slot from the order's pssj delivery time and ljsc flag, then
 * redraws. Taps in onBindViewHolder move the selection, and getData returns the slot at checked.
 */
package ltd.scmyway.yzpt.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ltd.scmyway.yzpt.R
import ltd.scmyway.yzpt.bean.PreOrderSpData
import ltd.scmyway.yzpt.bean.PssjTime
import ltd.scmyway.yzpt.utils.TimeFormat
import java.util.Calendar
import java.util.Date

class PssjTimeAdapter(val context: Context, val item: PreOrderSpData.PreOrderShxx) :
    RecyclerView.Adapter<PssjTimeAdapter.ItemViewHolder>() {
    private val mInflater = LayoutInflater.from(context)
    private var list: ArrayList<PssjTime> = arrayListOf()
    /**
     * Index of the selected slot, kept in step with the check flags; getData reads it, so the list
     * must not be empty when getData is called.
     */
    private var checked = 0
    private var type = 0

    fun getData() = list[checked]

    fun setList(list: ArrayList<PssjTime>, type: Int) {
        this.type = type
        // A new list starts with no slot of an earlier list or tap picked.
        checked = 0
        list.forEach { it.check = false }
        val pssj = Date(item.pssj)
        val cal1 = Calendar.getInstance()
        cal1.time = pssj
        // Preselect the slot on the delivery day that matches the delivery hour
        for ((index, time) in list.withIndex()) {
            val cal2 = Calendar.getInstance()
            cal2.time = time.time
            // The scan stops at the first slot on a different day of month than pssj. Example:
            // with pssj at 15:20 and slots at 14:00 and 15:00 that day, index 1 is checked, unless
            // the item's ljsc is set, which checks index 0 instead.
            if (cal1.get(Calendar.DAY_OF_MONTH) != cal2.get(Calendar.DAY_OF_MONTH)) {
                break
            } else if (index == 0 && item.ljsc) {
                time.check = true
                break
            } else if (time.ljsc == false && cal1.get(Calendar.HOUR_OF_DAY) == cal2.get(Calendar.HOUR_OF_DAY)) {
                time.check = true
                checked = index
                break
            }
        }
        this.list = list
        notifyDataSetChanged()
    }

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var name: TextView = itemView.findViewById(R.id.sp_sort_name)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = mInflater.inflate(R.layout.layout_order_shsj_item, parent, false)
        return ItemViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = list[position]
        val cal = Calendar.getInstance()
        cal.time = item.time
        val start = TimeFormat.format(cal.time, "HH:mm")
        // The label runs from the slot time to one hour later, such as 09:00-10:00, and the ljsc
        // prefix shows only when type is 0.
        cal.add(Calendar.HOUR_OF_DAY, 1)
        val end = TimeFormat.format(cal.time, "HH:mm")
        holder.name.text = (if (item.ljsc && type == 0) "立即送出 "
        else "") + "$start-$end"
        if (item.check)
            holder.name.setBackgroundResource(R.drawable.pssj_time_item_check)
        else
            holder.name.setBackgroundResource(R.drawable.pssj_time_item_no_check)
        holder.itemView.setOnClickListener {
            // The old slot is unchecked and redrawn before the tapped one is checked, so only one
            // row shows the checked background.
            list[checked].check = false
            notifyItemChanged(checked)
            checked = position
            item.check = true
            notifyItemChanged(position)
        }
    }

}
