/*
 * Shows a fixed list of strings, one row each, and passes the tapped string to the hosting
 * TcjfActivity through setText. The list is given at construction and has no setter, so a
 * different list needs a new adapter.
 */
package ltd.scmyway.yzpt.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ltd.scmyway.yzpt.R
import ltd.scmyway.yzpt.activity.TcjfActivity

class CphAdapter(val context: Context,private var list: List<String>): RecyclerView.Adapter<CphAdapter.ItemViewHolder>() {
    private val mInflater: LayoutInflater = LayoutInflater.from(context)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view: View = mInflater.inflate(R.layout.layout_cph_item, parent, false)
        return ItemViewHolder(view)
    }

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val cph=list[position]
        holder.name.text = cph

        // The cast requires the adapter's context to be a TcjfActivity; with any other context, a
        // tap throws ClassCastException.
        holder.itemView.setOnClickListener{
            (context as TcjfActivity).setText(cph)
        }
    }

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var name: TextView = itemView.findViewById(R.id.sp_sort_name)
    }
}
