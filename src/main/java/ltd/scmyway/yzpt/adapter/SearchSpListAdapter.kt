/*
 * Shows search-result products in a RecyclerView owned by SearchActivity, with each row giving the
 * name, shop name, price, image and a purchase count with add and remove buttons. The activity
 * fills the adapter through setList or addList. Add and remove clicks build an SpGouwuche request
 * and hand it, with the row position, to the activity's changeGouwuche. setItem writes a returned
 * id and count into one row and redraws only that row, and tapping a row opens SpDetailsActivity
 * for a result.
 */
package ltd.scmyway.yzpt.adapter

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import ltd.scmyway.wyfw.common.bean.SpGouwuche
import ltd.scmyway.yzpt.R
import ltd.scmyway.yzpt.activity.SearchActivity
import ltd.scmyway.yzpt.activity.SpDetailsActivity
import ltd.scmyway.yzpt.bean.GouwucheList
import ltd.scmyway.yzpt.consts.Consts
import ltd.scmyway.yzpt.utils.NumberUtil

class SearchSpListAdapter(val context: SearchActivity) : RecyclerView.Adapter<SearchSpListAdapter.ItemViewHolder>() {

    private val mInflater: LayoutInflater

    init {
        mInflater = LayoutInflater.from(context)
    }

    private var list = ArrayList<GouwucheList>()

    fun setList(list: ArrayList<GouwucheList>) {
        // The caller's list object is kept rather than copied, so later addList calls also grow
        // the list the caller holds.
        this.list = list
        notifyDataSetChanged()
    }

    fun addList(list: ArrayList<GouwucheList>) {
        this.list.addAll(list)
        notifyDataSetChanged()
    }

    fun setItem(item: SpGouwuche, position: Int) {
        // position must be a valid index into the current list. The row object is updated in place
        // with the new id and count.
        val gouwucheItem = list[position]
        gouwucheItem.id = item.id
        // A null count in the incoming item throws a NullPointerException here, before the row is
        // changed.
        gouwucheItem.gmsl = item.gmsl!!
        list[position] = gouwucheItem
        notifyItemChanged(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        return ItemViewHolder(mInflater.inflate(R.layout.layout_sp_item, parent, false))
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = list[position]
        holder.name.text = item.spzsmc
        holder.sjname.text = item.shMc
        // Promotional items show the discounted price until the promotion end time has passed
        if (item.cxsp == null || item.cxsp != 1 || (item.cxjsrq != null && (item.cxjsrq == null || item.cxjsrq!! <= System.currentTimeMillis()))) {
            // Example: with cxsp = 1 and cxjsrq = null, the condition is false and the yhjg price
            // is shown.
            NumberUtil.JjshJgText(item.jiage, holder.jiage)
        } else {
            NumberUtil.JjshJgText(item.yhjg, holder.jiage)
        }
        Glide.with(context).load("http://files.example:8701/file/downfile/${item.sptaS}").into(holder.spta)
        // Rows are recycled, so both branches must set the count and button visibility, or a stale
        // count from another product would remain.
        if (item.gmsl > 0) {
            holder.shuliang.visibility = View.VISIBLE
            holder.shuliang.text = item.gmsl.toString()
            holder.remove.visibility = View.VISIBLE
        } else {
            holder.shuliang.visibility = View.GONE
            holder.shuliang.text = "0"
            holder.remove.visibility = View.GONE
        }

        holder.add.setOnClickListener {
            // The position captured at bind time is passed along so the activity can tell which
            // row the request belongs to.
            context.changeGouwuche(
                SpGouwuche().apply {
                    spbs = item.spbs
                    id = item.id
                    masterId = Consts.getUser().masterId
                    gmsl = 1L
                    // When the row currently holds exactly one unit, choice is sent as 1;
                    // otherwise the row's own choice is passed through.
                    choice = if (item.gmsl == 1L) 1 else item.choice
                }, position
            )
        }

        holder.remove.setOnClickListener {
            context.changeGouwuche(SpGouwuche().apply {
                spbs = item.spbs
                id = item.id
                masterId = Consts.getUser().masterId
                // A count of 0 is sent for removal, while adding always sends 1.
                gmsl = 0L
            }, position)
        }

        holder.itemView.setOnClickListener {
            // Request code 10001 lets SearchActivity recognise the result coming back from the
            // details screen.
            context.startActivityForResult(Intent(context, SpDetailsActivity::class.java).putExtra("spbs", item.spbs), 10001)
        }
    }

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var name: TextView = itemView.findViewById(R.id.gwc_item_name)
        val spta: ImageView = itemView.findViewById(R.id.sp_item_spta)
        val sjname: TextView = itemView.findViewById(R.id.sp_item_sjname)
        val jiage: TextView = itemView.findViewById(R.id.sp_item_jiage)
        val add: ImageView = itemView.findViewById(R.id.sp_item_add)
        val shuliang: TextView = itemView.findViewById(R.id.sp_item_shuliang)
        val remove: ImageView = itemView.findViewById(R.id.sp_item_remove)
    }
}
