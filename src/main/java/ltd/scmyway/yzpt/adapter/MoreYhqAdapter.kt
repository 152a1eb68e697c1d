/*
 * Lists SpYouhuiquanplan items and offers a "领取" button per row that calls lqyhqpt on the owning
 * MoreYhjActivity. setList replaces the data and addList appends another batch, each followed by a
 * full redraw. Each bind writes the threshold line, the name and the validity range, picks a
 * layout from yhqlx, and sets the button state from sflq.
 */
package ltd.scmyway.yzpt.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList
import java.util.Date

import ltd.scmyway.wyfw.common.bean.SpYouhuiquanplan
import ltd.scmyway.yzpt.R
import ltd.scmyway.yzpt.activity.MoreYhjActivity
import ltd.scmyway.yzpt.utils.NumberUtil
import ltd.scmyway.yzpt.utils.TimeFormat

class MoreYhqAdapter(val context: MoreYhjActivity) :
    RecyclerView.Adapter<MoreYhqAdapter.ItemWlqViewHolder>() {

    private val mInflater: LayoutInflater = LayoutInflater.from(context)
    private var list=ArrayList<SpYouhuiquanplan>()

    fun setList(list:ArrayList<SpYouhuiquanplan>){
        this.list=list
        notifyDataSetChanged()
    }

    /**
     * This appends into the current list object. After setList, that object is the caller's own
     * list, so the caller's list grows too.
     */
    fun addList(list:ArrayList<SpYouhuiquanplan>){
        this.list.addAll(list)
        notifyDataSetChanged()
    }
    inner class ItemWlqViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        var yhed: TextView = itemView.findViewById(R.id.yhq_item_yhed)
        var yhjedw: TextView = itemView.findViewById(R.id.yhq_item_yhjedw)
        var yhjxzsm: TextView = itemView.findViewById(R.id.yhq_item_yhjxzsm)
        var yhjmc: TextView = itemView.findViewById(R.id.yhq_item_yhjmc)
        var yxq: TextView = itemView.findViewById(R.id.yhq_item_yxq)
        var zdyhjems: TextView = itemView.findViewById(R.id.yhq_item_zdyhjems)
        var check: Button = itemView.findViewById(R.id.yhq_item_check)
        val layout: LinearLayout = itemView.findViewById(R.id.yhq_item_layout)
        val jeyhj: ConstraintLayout = itemView.findViewById(R.id.jeyhj_layout)
        val tcyhj: ConstraintLayout = itemView.findViewById(R.id.tcyhj_layout)
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemWlqViewHolder {
        val view = mInflater.inflate(R.layout.layout_sy_yhq_item_dlq, parent, false)

        return ItemWlqViewHolder(view)
    }

    override fun getItemCount(): Int {
      return  list.size
    }

    override fun onBindViewHolder(holder: ItemWlqViewHolder, position: Int) {
        val item=list.get(position)
        // The threshold line is written only when xfjexz is present; without it the line is empty.
        holder.yhjxzsm.text=""
        item.xfjexz?.let {
            holder.yhjxzsm.text="满${NumberUtil.doubleToStringText(it)}元可用"
        }
        holder.yhjmc.text=item.yhqmc
        // A missing yxqjsrq leaves the range open, so it ends in "长期" instead of a second date.
        // yxqksrq is required in both branches and throws if it is null.
        if(item.yxqjsrq==null){
            holder.yxq.text="${TimeFormat.format(Date(item.yxqksrq!!),"yyyy.MM.dd")}-长期"
        }else{
            holder.yxq.text="${TimeFormat.format(Date(item.yxqksrq!!),"yyyy.MM.dd")}-${TimeFormat.format(Date(item.yxqjsrq!!),"yyyy.MM.dd")}"
        }
        // yhqlx picks the layout. "满减券" and "折扣券" show jeyhj with an amount and a unit, while
        // "停车券" shows tcyhj with fixed text.
        if(item.yhqlx=="满减券"){
            holder.zdyhjems.text="最多减${NumberUtil.doubleToStringText(item.mjje)}元"
            holder.jeyhj.visibility=View.VISIBLE
            holder.tcyhj.visibility=View.GONE
            holder.yhed.text=NumberUtil.doubleToStringText(item.mjje)
            holder.yhjedw.text="元"
        }else if(item.yhqlx=="折扣券"){
            holder.zdyhjems.text="最多减${NumberUtil.doubleToStringText(item.mjje)}元"
            holder.jeyhj.visibility=View.VISIBLE
            holder.tcyhj.visibility=View.GONE
            // zkl is scaled by ten before formatting, so a zkl of 0.85 becomes 8.5, followed by
            // "折".
            holder.yhed.text=NumberUtil.doubleToStringText(item.zkl.toDouble()*10)
            holder.yhjedw.text="折"
        }else if(item.yhqlx=="停车券"){
            holder.jeyhj.visibility=View.GONE
            holder.tcyhj.visibility=View.VISIBLE
            holder.zdyhjems.text="可抵扣2小时停车费"
        }

        // Any sflq other than 1, including null, shows the enabled "领取" button; an sflq of 1 shows
        // "已领取" with no click handler. Each branch sets the text, background and listener because
        // holders are reused across items.
        if(item.sflq==null || item.sflq!=1){
            holder.check.text="领取"
            holder.check.isEnabled=true
            holder.check.setBackgroundResource(R.drawable.yuan_btn_bg)
            holder.check.setOnClickListener(){
                // The button takes the "已领取" look right after lqyhqpt returns. item.sflq is not
                // changed here, so a later bind of this row takes its state from sflq again.
                context.lqyhqpt(item)

                holder.check.text="已领取"
                holder.check.isEnabled=false
                holder.check.setBackgroundResource(R.drawable.yuan_btn_bg_nocheck)
            }
        }else{
            holder.check.text="已领取"
            holder.check.setBackgroundResource(R.drawable.yuan_btn_bg_nocheck)
            holder.check.setOnClickListener(null)
        }

    }
}
