/*
 * Lists delivery addresses for ShdzActivity, flagging the default address and checking the one
 * whose id equals the id given to the constructor. The activity supplies rows through setList.
 * Each row's edit button opens EditShdzActivity for a result, carrying the address fields. When a
 * non-empty id was given, tapping the row, its check mark or its address text reports that address
 * back through checkItem, so the given id decides whether rows can be picked.
 */
package ltd.scmyway.yzpt.adapter

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ltd.scmyway.wyfw.common.bean.SpShdz
import ltd.scmyway.yzpt.R
import ltd.scmyway.yzpt.activity.EditShdzActivity
import ltd.scmyway.yzpt.activity.ShdzActivity

class ShdzAdapter(val context: ShdzActivity, val id: String?) : RecyclerView.Adapter<ShdzAdapter.ItemViewHolder>() {

    private val mInflater: LayoutInflater

    init {
        mInflater = LayoutInflater.from(context)
    }

    private var list = ArrayList<SpShdz>()

    fun setList(list: ArrayList<SpShdz>) {
        this.list = list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        return ItemViewHolder(mInflater.inflate(R.layout.layout_shdz_list_item, parent, false))
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = list[position]
        holder.lxr.text = item.lxr
        holder.lxdh.text = item.lxdh
        holder.shdz.text = item.shdz
        // The default label appears only when mrdz is exactly 1; null or any other value hides it.
        holder.mrdz.visibility = if (item.mrdz != null && item.mrdz == 1) View.VISIBLE else View.GONE

        // If both ids are null the comparison is true, so an address without an id would show the
        // check mark when no id was given.
        if (item.id == this.id) {
            holder.check.visibility = View.VISIBLE
        } else {
            holder.check.visibility = View.GONE
        }

        holder.edit.setOnClickListener {
            // type is 102 when no current id was given and 101 otherwise, letting the edit screen
            // know which mode it was opened from. The result returns under request code 101.
            context.startActivityForResult(
                Intent(context, EditShdzActivity::class.java).putExtra("id", item.id).putExtra("lxr", item.lxr).putExtra("lxdh", item.lxdh).putExtra("shdz", item.shdz).putExtra("mrdz", item.mrdz)
                    .putExtra("type", if (id.isNullOrEmpty()) 102 else 101), 101
            )
        }

        // Items are selectable only when a current address id was passed in
        if (!id.isNullOrEmpty()) {
            // The id is fixed for the adapter's lifetime, so every holder either gets these
            // listeners or none, and recycled rows cannot mix the two behaviours.
            holder.check.setOnClickListener {
                context.checkItem(item)
            }

            holder.layout.setOnClickListener {
                context.checkItem(item)
            }

            holder.shdz.setOnClickListener {
                context.checkItem(item)
            }
        }
    }

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var check: TextView = itemView.findViewById(R.id.tv_check)
        var lxr: TextView = itemView.findViewById(R.id.tv_lxr)
        var lxdh: TextView = itemView.findViewById(R.id.tv_lxdh)
        var mrdz: TextView = itemView.findViewById(R.id.tv_mrdz)
        var shdz: TextView = itemView.findViewById(R.id.tv_shdz)
        var edit: TextView = itemView.findViewById(R.id.tv_edit)
        var layout: LinearLayout = itemView.findViewById(R.id.tv_shdz_layout)
    }
}
