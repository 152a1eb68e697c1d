/*
 * Shows service-record rows (WyFuwudj) whose buttons depend on the constructor's type: 2 gives a
 * pay button and amount, 3 gives an evaluate button, and any other value hides both. Data arrives
 * through setList or addList. onBindViewHolder fills the text, rebuilds the attachment image strip
 * from the comma-separated fjTp through addImage, and wires clicks that open activities keyed by
 * the record's sxbs extra.
 */
package ltd.scmyway.yzpt.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import java.util.Date

import ltd.scmyway.wyfw.common.bean.WyFuwudj
import ltd.scmyway.yzpt.R
import ltd.scmyway.yzpt.activity.ReportDetailsActivity
import ltd.scmyway.yzpt.activity.ReportPayActivity
import ltd.scmyway.yzpt.activity.ReportPjActivity
import ltd.scmyway.yzpt.fragment.MyReportFragment
import ltd.scmyway.yzpt.utils.NumberUtil
import ltd.scmyway.yzpt.utils.TimeFormat

class MyReportListAdapter(val context: Context, val fragment: MyReportFragment, val type: Int) :
    RecyclerView.Adapter<MyReportListAdapter.ItemViewHolder>() {

    private val mInflater: LayoutInflater = LayoutInflater.from(context)
    private var list = ArrayList<WyFuwudj>()

    /**
     * Keeps the caller's list reference rather than a copy; addList appends into it, and both
     * methods redraw every row.
     */
    fun setList(list: ArrayList<WyFuwudj>) {
        this.list = list
        notifyDataSetChanged()
    }

    fun addList(list: ArrayList<WyFuwudj>) {
        this.list.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view: View = mInflater.inflate(R.layout.layout_my_report_item, parent, false)
        return ItemViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = list[position]

        holder.sxlx.text = item.sxlx
        holder.djrq.text = TimeFormat.format(Date(item.djrq), "yyyy-MM-dd")
        holder.nr.text = item.nrYsp

        val fjTp = item.fjTp
        // Holders are recycled, so images added for an earlier row are cleared before this row's
        // attachments are added.
        holder.fjList.removeAllViews()
        if (!fjTp.isNullOrEmpty()) {
            holder.fjListScroll.visibility = View.VISIBLE
            //有图片
            val imgs = fjTp.split(",")
            for (img in imgs) {
                addImage(img, holder.fjList)
            }
        } else {
            holder.fjListScroll.visibility = View.GONE
        }

        // Every branch sets all four views' visibility, because a recycled holder would otherwise
        // keep the previous row's buttons; deleteOrder stays hidden in all three branches.
        if (type == 2) {
            holder.payOrder.visibility = View.VISIBLE
            holder.deleteOrder.visibility = View.GONE
            holder.pingjiaOrder.visibility = View.GONE
            holder.payJe.visibility = View.VISIBLE
            holder.payJe.text = "￥" + NumberUtil.doubleToStringText(item.fwje)
            // Listeners are reassigned on each bind so the lambda captures this row's item, not
            // the one the holder last showed.
            holder.payOrder.setOnClickListener {
                context.startActivity(Intent(context, ReportPayActivity::class.java).putExtra("sxbs", item.sxbs))
            }
        } else if (type == 3) {
            holder.payOrder.visibility = View.GONE
            holder.deleteOrder.visibility = View.GONE
            holder.pingjiaOrder.visibility = View.VISIBLE
            holder.payJe.visibility = View.GONE
            holder.pingjiaOrder.setOnClickListener {
                context.startActivity(Intent(context, ReportPjActivity::class.java).putExtra("sxbs", item.sxbs))
            }
        } else {
            holder.payOrder.visibility = View.GONE
            holder.deleteOrder.visibility = View.GONE
            holder.pingjiaOrder.visibility = View.GONE
            holder.payJe.visibility = View.GONE
        }

        // Tapping the row or the image strip opens the same details screen with this record's
        // sxbs.
        holder.itemView.setOnClickListener {
            context.startActivity(Intent(context, ReportDetailsActivity::class.java).putExtra("sxbs", item.sxbs))
        }

        holder.fjList.setOnClickListener {
            context.startActivity(Intent(context, ReportDetailsActivity::class.java).putExtra("sxbs", item.sxbs))
        }
    }

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val sxlx: TextView = itemView.findViewById(R.id.report_sxlx)
        val djrq: TextView = itemView.findViewById(R.id.report_djrq)
        val nr: TextView = itemView.findViewById(R.id.report_nr)
        val fjList: LinearLayout = itemView.findViewById(R.id.fj_list)
        val fjListScroll: HorizontalScrollView = itemView.findViewById(R.id.fj_list_scroll)
        val payOrder: TextView = itemView.findViewById(R.id.pay_order)
        val payJe: TextView = itemView.findViewById(R.id.pay_je)
        val deleteOrder: TextView = itemView.findViewById(R.id.delete_order)
        val pingjiaOrder: TextView = itemView.findViewById(R.id.pingjia_order)
    }

    private fun addImage(fj: String, fjList: LinearLayout) {
        // Each attachment gets its own inflated item layout, appended in order to the horizontal
        // strip.
        val newTp = LayoutInflater.from(context).inflate(R.layout.layout_order_image_item, null) as LinearLayout
        val image = newTp.findViewById<ImageView>(R.id.more_spxx_spta)
        // Glide loads the image asynchronously; the attachment name is appended to a fixed server
        // file path.
        Glide.with(context).load("http://files.example:8701/file/downfile/" + fj).into(image)
        fjList.addView(newTp)
    }

}
