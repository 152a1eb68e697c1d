/*
 * Shows a list of Gonggao records in a RecyclerView and opens GongGaoActivity for the tapped row.
 * setData swaps in a whole list and redraws everything. onBindViewHolder fills three text views
 * per row and attaches a click handler that copies six fields into the launching Intent.
 */
package ltd.scmyway.yzpt.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList
import java.util.Date

import ltd.scmyway.wyfw.common.bean.Gonggao
import ltd.scmyway.yzpt.R
import ltd.scmyway.yzpt.activity.GongGaoActivity
import ltd.scmyway.yzpt.utils.TimeFormat

class HomeNewAdapter(val context: Context) :
    RecyclerView.Adapter<HomeNewAdapter.ItemViewHolder>() {

    private var list=ArrayList<Gonggao>()
    private val mInflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * The adapter keeps the caller's list object rather than a copy, so later changes to it show
     * only after another setData or notify call.
     */
    fun setData(list:ArrayList<Gonggao>){
        this.list=list
        notifyDataSetChanged()
    }
    inner class ItemViewHolder(itemView: View):RecyclerView.ViewHolder(itemView) {
       var title: TextView = itemView.findViewById(R.id.title)
       var content: TextView = itemView.findViewById(R.id.content)
       var newsTime: TextView = itemView.findViewById(R.id.newsTime)
        val layout: LinearLayout = itemView.findViewById(R.id.new_layout)
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = mInflater.inflate(R.layout.layout_home_zx_new, parent, false)

        return ItemViewHolder(view)
    }

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item=list.get(position)
        holder.title.text=item.biaoti
        holder.content.text=item.nrms
        // ztrq must be non-null here. A null value throws NullPointerException during binding,
        // before the click handler is attached.
        holder.newsTime.text=TimeFormat.format(Date(item.ztrq!!),
            "yyyy-MM-dd"
        )
        holder.layout.setOnClickListener(){
            context.startActivity(Intent(context, GongGaoActivity::class.java).apply {
                // The extra named "title" carries item.lx, not biaoti; biaoti travels under its
                // own key.
                putExtra("title", item.lx)
                putExtra("tjr", item.tjr)
                putExtra("ztrq", item.ztrq)
                putExtra("biaoti", item.biaoti)
                putExtra("nrms", item.nrms)
                putExtra("fujian", item.fujian)
            })
        }


    }
}
