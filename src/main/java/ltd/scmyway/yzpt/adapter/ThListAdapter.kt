/*
 * Shows a scrollable list of TuihuiXx return records inside ThFragment, one row per record.
 * setList replaces the data and addList appends more, and each is followed by a full refresh.
 * Binding fills each row's text and image. A cancel button, shown only for statuses outside a
 * fixed set, calls back into the fragment's quxiao. Tapping a row opens ThDetailActivity with that
 * row's thbs.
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
import ltd.scmyway.yzpt.activity.ThDetailActivity
import ltd.scmyway.yzpt.bean.TuihuiXx
import ltd.scmyway.yzpt.fragment.ThFragment
import ltd.scmyway.yzpt.utils.NumberUtil

class ThListAdapter(val context: Context, val fragment: ThFragment) :
    RecyclerView.Adapter<ThListAdapter.ItemViewHolder>() {

    private val mInflater = LayoutInflater.from(context)
    /**
     * Starts empty, so getItemCount returns 0 until setList or addList has run.
     */
    private var list: ArrayList<TuihuiXx> = arrayListOf()

    fun setList(list: ArrayList<TuihuiXx>){
        // Keeps the caller's list object rather than a copy, so later addList calls append into
        // that same object, and the caller sees the added items too.
        this@ThListAdapter.list = list
        notifyDataSetChanged()
    }

    fun addList(list: ArrayList<TuihuiXx>){
        this@ThListAdapter.list.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = mInflater.inflate(R.layout.layout_my_th_item, parent, false)
        return ItemViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = list[position]
        holder.thbs.text = "退货单号：${item.thbs}"
        holder.zt.text = item.zt
        Glide.with(context).load("http://files.example:8701/file/downfile/${item.sptaS}").into(holder.spta)
        holder.spmc.text = item.spzsmc
        holder.shuliang.text = "退货数量：${item.thsl}"
        // sjthje must be non-null here, since !! throws otherwise; the amount text comes from
        // NumberUtil.doubleToStringText.
        holder.jiage.text = "退款金额：${NumberUtil.doubleToStringText(item.sjthje!!)}元"
        // Both branches set visibility because row views are reused; without the VISIBLE reset, a
        // recycled row could keep a hidden cancel button. Any zt outside these four values shows
        // the button.
        if (item.zt == "已完成" || item.zt == "已取消" || item.zt == "退款中" || item.zt == "退货中") {
            holder.cancel.visibility = View.GONE
        } else {
            holder.cancel.visibility = View.VISIBLE
            holder.cancel.setOnClickListener {
                fragment.quxiao(item.thbs)
            }
        }
        // Each bind replaces the previous click listener, so a reused row always opens the record
        // it currently shows.
        holder.itemView.setOnClickListener {
            context.startActivity(Intent(context, ThDetailActivity::class.java).apply {
                putExtra("thbs",item.thbs)
            })
        }
    }


    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val thbs: TextView = itemView.findViewById(R.id.th_tv_thbs)
        val zt: TextView = itemView.findViewById(R.id.th_tv_zt)
        val spta: ImageView = itemView.findViewById(R.id.th_tv_spta)
        val spmc: TextView = itemView.findViewById(R.id.th_tv_spmc)
        val shuliang: TextView = itemView.findViewById(R.id.th_tv_spzsdm)
        val jiage: TextView = itemView.findViewById(R.id.th_tv_price)
        val cancel: TextView = itemView.findViewById(R.id.cancel_th)
    }
}
