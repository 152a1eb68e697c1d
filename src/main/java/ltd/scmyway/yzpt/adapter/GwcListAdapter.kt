/*
 * Shows cart rows in a RecyclerView, grouped by shop, and passes every selection, quantity change
 * and detail-screen request to the owning GwcFragment. setList replaces the backing list, and
 * onBindViewHolder draws each row from it: price, promotion, shop header, rounded backgrounds and
 * controls. Rows of one shop must sit next to each other, with shShow set on the first row of each
 * group, because the header and background logic compares each row's shId with the next one. After
 * changing choice flags, the adapter calls fragment.checkedChange per item and then
 * fragment.getSum(null).
 */
package ltd.scmyway.yzpt.adapter

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import ltd.scmyway.wyfw.common.bean.SpGouwuche
import ltd.scmyway.yzpt.R
import ltd.scmyway.yzpt.activity.SpDetailsActivity
import ltd.scmyway.yzpt.bean.GouwucheList
import ltd.scmyway.yzpt.consts.Consts
import ltd.scmyway.yzpt.fragment.GwcFragment
import ltd.scmyway.yzpt.utils.DisplayUtil
import ltd.scmyway.yzpt.utils.NumberUtil

class GwcListAdapter(val context: Context, val fragment: GwcFragment) : RecyclerView.Adapter<GwcListAdapter.ItemViewHolder>() {
    private val mInflater = LayoutInflater.from(context)
    private var list = ArrayList<GouwucheList>()

    /**
     * Keeps the caller's list rather than a copy, so later changes the caller makes to it show up
     * on the next bind.
     */
    fun setList(list: ArrayList<GouwucheList>) {
        this.list = list
        notifyDataSetChanged()
    }

    fun getList(): ArrayList<GouwucheList> {
        return list
    }

    /**
     * Sets every row's choice to 1 or 0 and reports each one to the fragment before getSum(null)
     * recomputes the total once. An empty list does nothing and triggers no refresh.
     */
    fun allCheck(bool: Boolean) {
        if (list.size > 0) {
            for (item in list) {
                item.choice = if (bool) {
                    1
                } else {
                    0
                }
                fragment.checkedChange(item, if (bool) {
                    1
                } else {
                    0
                })
            }
            fragment.getSum(null)
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = mInflater.inflate(R.layout.layout_gwc_item, parent, false)
        return ItemViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = list[position]
        holder.name.text = item.spzsmc
        // A promotion applies only while cxjsrq is null (no end time) or still later than the
        // current epoch milliseconds. Once it has expired, the row falls back to the normal price.
        if (item.cxsp == 1) {
            // promotion still running: show the discounted price and strike through the original
            if (item.cxjsrq == null || item.cxjsrq!! > System.currentTimeMillis()) {
                NumberUtil.JjshJgText(item.yhjg!!, holder.jiage)
                holder.yhqjg.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
                NumberUtil.JjshJgText(item.jiage!!, holder.yhqjg)
                holder.yhqjg.visibility = View.VISIBLE
                // For example, with jiage 100 and yhjg 80 the label shows a reduction of 20.
                holder.cxjgyjje.text = "已减${NumberUtil.doubleToStringText(item.jiage!! - item.yhjg!!)}元"
            } else {
                NumberUtil.JjshJgText(item.jiage!!, holder.jiage)
                holder.yhqjg.visibility = View.GONE
                holder.cxjgyjje.text = ""
            }
        } else {
            NumberUtil.JjshJgText(item.jiage!!, holder.jiage)
            holder.yhqjg.visibility = View.GONE
            holder.cxjgyjje.text = ""
        }
        Glide.with(context).load("http://files.example:8701/file/downfile/m" + item.sptaS).into(holder.spta)
        // The shop header is shown only on the row flagged shShow. That row gets a top margin, and
        // its background depends on whether the next row belongs to the same shop.
        if (item.shShow) {
            holder.topLayout.visibility = View.VISIBLE
            holder.fgx.visibility = View.GONE
            holder.shmc.text = "${item.shMc}>"
            // True for every row except the last. Only then is list[position + 1] safe to read.
            if (itemCount - 1 > position) {
                val params = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                params.setMargins(DisplayUtil.dip2px(context, 10f), DisplayUtil.dip2px(context, 10f), DisplayUtil.dip2px(context, 10f), 0)
                holder.layout.layoutParams = params
                // If the next row belongs to another shop, the group has one item, so the header
                // row takes the single-item background.
                if (list[position + 1].shId != item.shId) {
                    holder.layout.setBackgroundResource(R.drawable.gwc_item_top_one_bg)
                } else {
                    holder.layout.setBackgroundResource(R.drawable.gwc_item_top_more_bg)
                }
            } else {
                val params = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                params.setMargins(DisplayUtil.dip2px(context, 10f), DisplayUtil.dip2px(context, 10f), DisplayUtil.dip2px(context, 10f), DisplayUtil.dip2px(context, 10f))
                holder.layout.layoutParams = params
                holder.layout.setBackgroundResource(R.drawable.gwc_item_top_one_bg)
            }
            // shop checkbox: apply the choice to every following item of the same shop
            holder.shCheckBox.setOnCheckedChangeListener { buttonView, isChecked ->
                if (buttonView.isPressed) {
                    item.shCheck = isChecked
                    var index = 1
                    var i = position
                    // Starts at the header row and walks forward until shId changes. This is why a
                    // shop's rows must be contiguous. For example, if rows 3 to 5 share a shId and
                    // row 6 does not, rows 3, 4 and 5 are updated.
                    while (i < list.size) {
                        val row = list[i]
                        if (row.shId != item.shId) {
                            break
                        }
                        fragment.checkedChange(list[i], if (isChecked) {
                            1
                        } else {
                            0
                        })
                        list[i].choice = if (isChecked) {
                            1
                        } else {
                            0
                        }
                        index++
                        i++
                    }
                    // The total is recomputed once after the whole group has changed, not once per
                    // item.
                    fragment.getSum(null)
                    notifyItemRangeChanged(position, index)
                }
            }
            // Assigned after the listener is attached. The isPressed check keeps this assignment
            // from fanning out to the group.
            holder.shCheckBox.isChecked = item.shCheck
        } else {
            holder.topLayout.visibility = View.GONE
            holder.fgx.visibility = View.VISIBLE
            // Non-header rows have no top margin, so they join the row above. The last row of a
            // shop uses the bottom background so the group's lower corners close.
            if (itemCount - 1 > position) {
                val params = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                params.setMargins(DisplayUtil.dip2px(context, 10f), 0, DisplayUtil.dip2px(context, 10f), 0)
                holder.layout.layoutParams = params
                if (list[position + 1].shId != item.shId) {
                    holder.layout.setBackgroundResource(R.drawable.gwc_item_bottom_bg)
                } else {
                    holder.layout.setBackgroundResource(R.drawable.gwc_item_bg)
                }
            } else {
                val params = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                params.setMargins(DisplayUtil.dip2px(context, 10f), 0, DisplayUtil.dip2px(context, 10f), DisplayUtil.dip2px(context, 10f))
                holder.layout.layoutParams = params
                holder.layout.setBackgroundResource(R.drawable.gwc_item_bottom_bg)
            }
        }
        // Only rows whose czlx equals this status and whose sfwxsp is not 1 get working controls.
        // Every other row is shown read-only.
        if (item.czlx == "上架" && item.sfwxsp != 1) {
            holder.checkBox.isClickable = true
            // Set before the new listener is attached. The old listener from a recycled holder
            // ignores it because the view is not pressed.
            holder.checkBox.isChecked = item.choice == 1
            holder.add.visibility = View.VISIBLE
            // The quantity label and the minus button appear only for a positive gmsl.
            if (item.gmsl > 0) {
                holder.shuliang.visibility = View.VISIBLE
                holder.shuliang.text = item.gmsl.toString()
                holder.remove.visibility = View.VISIBLE
            } else {
                holder.shuliang.visibility = View.GONE
                holder.shuliang.text = "0"
                holder.remove.visibility = View.GONE
            }
            // Sends a one-field SpGouwuche with gmsl 1, plus the row position, to
            // fragment.changeGouwuche. The remove button sends the same with gmsl 0.
            holder.add.setOnClickListener {
                fragment.changeGouwuche(SpGouwuche().apply {
                    spbs = item.spbs
                    id = item.id
                    masterId = Consts.user.masterId
                    gmsl = 1
                    choice = item.choice
                }, position)
            }
            holder.remove.setOnClickListener {
                fragment.changeGouwuche(SpGouwuche().apply {
                    spbs = item.spbs
                    id = item.id
                    masterId = Consts.user.masterId
                    gmsl = 0
                    choice = item.choice
                }, position)
            }
            // Only reports the new state to the fragment. It does not write item.choice here,
            // unlike allCheck and the shop checkbox.
            holder.checkBox.setOnCheckedChangeListener { buttonView, isChecked ->
                if (buttonView.isPressed) {
                    fragment.checkedChange(item, if (isChecked) {
                        1
                    } else {
                        0
                    })
                }
            }
            // The image, name and price all open the detail screen for this spbs through the
            // fragment, using request code 99, so the result comes back to the fragment.
            holder.spta.setOnClickListener {
                val intent = Intent(context, SpDetailsActivity::class.java)
                intent.putExtra("spbs", item.spbs)
                fragment.startActivityForResult(intent, 99)
            }
            holder.name.setOnClickListener {
                val intent = Intent(context, SpDetailsActivity::class.java)
                intent.putExtra("spbs", item.spbs)
                fragment.startActivityForResult(intent, 99)
            }
            holder.jiage.setOnClickListener {
                val intent = Intent(context, SpDetailsActivity::class.java)
                intent.putExtra("spbs", item.spbs)
                fragment.startActivityForResult(intent, 99)
            }
        } else {
            // Clearing the click listeners is needed because holders are recycled. Without it, a
            // read-only row could keep the handlers of an available row bound earlier.
            holder.checkBox.isClickable = false
            holder.checkBox.isChecked = item.choice == 1
            holder.shuliang.visibility = View.GONE
            holder.remove.visibility = View.GONE
            holder.add.visibility = View.GONE
            holder.spta.setOnClickListener(null)
            holder.name.setOnClickListener(null)
            holder.jiage.setOnClickListener(null)
        }
    }

    /**
     * Looks up every view once, when the holder is created. onBindViewHolder then reuses these
     * references for whichever row the holder shows.
     */
    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val checkBox: CheckBox = itemView.findViewById(R.id.gwc_item_cb)
        var name: TextView = itemView.findViewById(R.id.gwc_item_name)
        val spta: ImageView = itemView.findViewById(R.id.gwc_item_spta)
        val jiage: TextView = itemView.findViewById(R.id.gwc_item_jiage)
        val yhqjg = itemView.findViewById<TextView>(R.id.gwc_item_yhqjg)
        val cxjgyjje = itemView.findViewById<TextView>(R.id.gwc_item_cxjgyjje)
        val add: ImageView = itemView.findViewById(R.id.gwc_item_add)
        val shuliang: TextView = itemView.findViewById(R.id.gwc_item_shuliang)
        val remove: ImageView = itemView.findViewById(R.id.gwc_item_remove)
        val topLayout: LinearLayout = itemView.findViewById(R.id.gwc_item_top_layout)
        val shmc: TextView = itemView.findViewById(R.id.gwc_item_top_shmc)
        val shCheckBox = itemView.findViewById<CheckBox>(R.id.gwc_item_top_check)
        val fgx: View = itemView.findViewById(R.id.gwc_item_top_fgx)
        val layout: LinearLayout = itemView.findViewById(R.id.gwc_item_layout)
    }
}
