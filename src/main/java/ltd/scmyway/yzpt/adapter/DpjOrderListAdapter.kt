/*
 * Binds SpPingjiaXx items into rows showing the shop name, the product name and an image loaded
 * with Glide. setList swaps in the caller's list, and addList then appends to that same object.
 * Each row has two tap targets: the pingjia view opens SpPjActivity with the item's counter as
 * "id". The rest of the row opens SpDetailsActivity with its spbs.
 */
package ltd.scmyway.yzpt.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import ltd.scmyway.yzpt.R
import ltd.scmyway.yzpt.activity.SpDetailsActivity
import ltd.scmyway.yzpt.activity.SpPjActivity
import ltd.scmyway.yzpt.bean.SpPingjiaXx
import ltd.scmyway.yzpt.fragment.DpjOrderFragment

class DpjOrderListAdapter(val context: Context, val fragment: DpjOrderFragment) :
    RecyclerView.Adapter<DpjOrderListAdapter.ItemViewHolder>() {
    private val mInflater = LayoutInflater.from(context)
    private var list =  ArrayList<SpPingjiaXx>()

    /**
     * Keeps the caller's list itself, so later addList calls also grow the caller's list.
     */
    fun setList(list: ArrayList<SpPingjiaXx>) {
        this.list = list
        notifyDataSetChanged()
    }

    /**
     * Appends to the current list and rebinds every row, not just the new ones.
     */
    fun addList(list: ArrayList<SpPingjiaXx>) {
        this.list.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view: View = mInflater.inflate(R.layout.layout_dpj_order_item, parent, false)
        return ItemViewHolder(view)
    }

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = list[position]
        holder.topShmc.text = item.shMc
        holder.oneSpmc.text = item.spzsmc
        // The image address is a fixed base followed by item.sptaS, so a null sptaS gives an
        // address ending in "null".
        Glide.with(context).load("http://files.example:8701/file/downfile/" + item.sptaS)
            .into(holder.oneSpta)
        // The pingjia view has its own listener, so a tap on it opens only SpPjActivity and not
        // the row's details screen.
        holder.pingjia.setOnClickListener {
            val intent = Intent(context, SpPjActivity::class.java)
            intent.putExtra("id", item.counter)
            context.startActivity(intent)
        }

        holder.itemView.setOnClickListener {
            val intent = Intent(context, SpDetailsActivity::class.java)
            intent.putExtra("spbs", item.spbs)
            context.startActivity(intent)
        }
    }

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val topShmc: TextView = itemView.findViewById(R.id.order_top_shmc)
        val oneSpta: ImageView = itemView.findViewById(R.id.order_one_sp_ta)
        val oneSpmc: TextView = itemView.findViewById(R.id.order_one_sp_mc)
        val pingjia: TextView = itemView.findViewById(R.id.pingjia_order_sp)
    }
}
