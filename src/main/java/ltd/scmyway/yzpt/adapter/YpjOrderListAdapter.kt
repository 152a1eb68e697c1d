/*
 * Lists SpPingjiaXx review records for YpjOrderFragment, one row per review. setList replaces the
 * data and addList appends to it, each followed by a full refresh. Each row shows the shop name,
 * product name and image, the star rating from xj, and the review text. When pjnr is null or
 * empty, a fixed message is shown instead. Tapping a row opens SpDetailsActivity for that review's
 * spbs.
 */
package ltd.scmyway.yzpt.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import ltd.scmyway.yzpt.R
import ltd.scmyway.yzpt.activity.SpDetailsActivity
import ltd.scmyway.yzpt.bean.SpPingjiaXx
import ltd.scmyway.yzpt.fragment.YpjOrderFragment

class YpjOrderListAdapter(val context: Context, val fragment: YpjOrderFragment) :
    RecyclerView.Adapter<YpjOrderListAdapter.ItemViewHolder>() {
    private val mInflater = LayoutInflater.from(context)
    /**
     * Starts empty. setList keeps the caller's object, so a later addList appends into it.
     */
    private var list: ArrayList<SpPingjiaXx> = arrayListOf()

    fun setList(list: ArrayList<SpPingjiaXx>) {
        this@YpjOrderListAdapter.list = list
        notifyDataSetChanged()
    }

    fun addList(list: ArrayList<SpPingjiaXx>) {
        this@YpjOrderListAdapter.list.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = mInflater.inflate(R.layout.layout_ypj_order_item, parent, false)
        return ItemViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = list[position]
        holder.topShmc.text = item.shMc
        holder.oneSpmc.text = item.spzsmc
        // The image address is a fixed download endpoint with sptaS appended; Glide loads the
        // image and places it into the row's view.
        Glide.with(context).load("http://files.example:8701/file/downfile/${item.sptaS}")
            .into(holder.oneSpta)
        // RatingBar.rating takes a Float, so xj is converted; for example, 4 fills four stars as
        // the layout configures the bar.
        holder.xj.rating = item.xj.toFloat()
        // The else branch always assigns text, so a reused row never keeps the previous review's
        // content.
        if (item.pjnr != null && item.pjnr.isNotEmpty()) {
            holder.pjnr.text = item.pjnr
        } else {
            holder.pjnr.text = "您没有填写评价内容"
        }
        holder.itemView.setOnClickListener {
            context.startActivity(Intent(context, SpDetailsActivity::class.java).apply {
                putExtra("spbs", item.spbs)
            })
        }
    }


    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val topShmc: TextView = itemView.findViewById(R.id.textView57)
        val oneSpta: ImageView = itemView.findViewById(R.id.imageView4)
        val oneSpmc: TextView = itemView.findViewById(R.id.textView33)
        val xj: RatingBar = itemView.findViewById(R.id.ypj_ratingbar)
        val pjnr: TextView = itemView.findViewById(R.id.pjnr_text)
    }
}
