/*
 * Shows a list of points records in a RecyclerView. Callers replace the data with setList or
 * append to it with addList, and each call redraws every row. When a row is bound, its czsj
 * timestamp is shown as a date, and its jfbgyy reason text is matched by substring to choose a
 * label and a signed amount from zjjf or syjf.
 */
package ltd.scmyway.yzpt.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import java.util.Date

import ltd.scmyway.wyfw.common.bean.SpJfdh
import ltd.scmyway.yzpt.R
import ltd.scmyway.yzpt.utils.TimeFormat

class MyJifenAdapter(val context: Context) : RecyclerView.Adapter<MyJifenAdapter.ItemYlqViewHolder>() {
    private val mInflater: LayoutInflater = LayoutInflater.from(context)
    private var list: ArrayList<SpJfdh> = ArrayList()

    fun setList(list: ArrayList<SpJfdh>) {
        // Keeps a reference to the caller's list, so later addList calls append into that same
        // list object.
        this.list = list
        notifyDataSetChanged()
    }

    fun addList(list: ArrayList<SpJfdh>) {
        this.list.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemYlqViewHolder {
        val view = mInflater.inflate(R.layout.layout_my_jifen_item, parent, false)
        return ItemYlqViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ItemYlqViewHolder, position: Int) {
        list[position].apply {
            holder.riqi.text = TimeFormat.format(Date(czsj), "yyyy-MM-dd HH:mm")
            // Map the points change reason to a display label and signed amount
            when {
                // This check must come before the plain "抵扣" check below, because "抵扣取消" also
                // contains "抵扣" and would otherwise be shown as a deduction.
                jfbgyy.contains("抵扣取消") -> {
                    holder.yuanyin.text = "取消订单归还"
                    holder.jifen.text = "${zjjf}"
                }
                jfbgyy.contains("完成增加") -> {
                    holder.yuanyin.text = "支付赠送"
                    holder.jifen.text = "${zjjf}"
                }
                jfbgyy.contains("抵扣") -> {
                    holder.yuanyin.text = "购物抵扣"
                    holder.jifen.text = "-${syjf}"
                }
                // Only reached when none of the "抵扣" checks match, and both substrings must be
                // present.
                jfbgyy.contains("订单") && jfbgyy.contains("支付") -> {
                    holder.yuanyin.text = "积分支付"
                    holder.jifen.text = "-${syjf}"
                }
                else -> {
                    // With no syjf, zjjf is shown as it is; otherwise syjf is shown with a minus
                    // sign.
                    if (syjf == null) {
                        holder.yuanyin.text = jfbgyy.toString()
                        holder.jifen.text = zjjf.toString()
                    } else {
                        holder.yuanyin.text = jfbgyy.toString()
                        holder.jifen.text = "-${syjf}"
                    }
                }
            }
        }
    }

    /**
     * Looks up the three TextViews once per holder, so binding only sets their text.
     */
    inner class ItemYlqViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var riqi: TextView
        var yuanyin: TextView
        var jifen: TextView

        init {
            riqi = itemView.findViewById(R.id.riqi)
            yuanyin = itemView.findViewById(R.id.yuanyin)
            jifen = itemView.findViewById(R.id.jifen)
        }
    }
}
