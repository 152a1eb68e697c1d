/*
 * Lists WyGlfeiyongAndXqmc property entries for WyxxListActivity, which both hosts the list and
 * receives its callbacks. Each row shows the type with a type-specific left icon and the room
 * number in brackets. Rows whose wylx is "住宅" also show area and shared area when present, and
 * offer an edit action. All other rows offer a delete action that calls the activity's delete with
 * the room number. Edits are limited by a timestamp read from SharedUtil under "wyxx_edit": if
 * fewer than ten whole days have passed since then, the edit is blocked with a toast.
 */
package ltd.scmyway.yzpt.adapter

import android.content.Intent
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import ltd.scmyway.wyfw.common.bean.WyGlfeiyongAndXqmc
import ltd.scmyway.yzpt.R
import ltd.scmyway.yzpt.activity.WyxxAddActivity
import ltd.scmyway.yzpt.activity.WyxxListActivity
import ltd.scmyway.yzpt.utils.SharedUtil
import ltd.scmyway.yzpt.utils.shortToast

class WyxxListAdapter(val context: WyxxListActivity) :
    RecyclerView.Adapter<WyxxListAdapter.ItemViewHolder>() {

    private val mInflater = LayoutInflater.from(context)
    private var list: ArrayList<WyGlfeiyongAndXqmc> = arrayListOf()

    /**
     * Stores the caller's list itself; addList appends into that same object, and both trigger a
     * full redraw.
     */
    fun setList(list: ArrayList<WyGlfeiyongAndXqmc>) {
        this@WyxxListAdapter.list = list
        notifyDataSetChanged()
    }

    fun addList(list: ArrayList<WyGlfeiyongAndXqmc>) {
        this@WyxxListAdapter.list.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = mInflater.inflate(R.layout.wyxx_item, parent, false)
        return ItemViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = list[position]
        holder.lx.text = item.wylx
        // The icon uses the same wylx test as the branch below, so residential rows and other rows
        // differ in both icon and action.
        val drawable: Int = if (item.wylx == "住宅") {
            R.mipmap.wyfw_grxx_fy_item_wyf
        } else {
            R.mipmap.wyfw_grxx_fy_item_cwf
        }
        setDrawableLeft(drawable, holder.lx)
        holder.room.text = "(${item.roomno})"
        if (item.wylx == "住宅") {
            holder.mianji.run {
                // A null value hides the view. The else branch must restore VISIBLE because a
                // recycled row may have been hidden by an earlier bind.
                if (item.mianji == null) {
                    visibility = View.GONE
                } else {
                    visibility = View.VISIBLE
                    text = "面积${item.mianji}㎡"
                }
            }
            holder.gongtan.run {
                if (item.gongtan == null) {
                    visibility = View.GONE
                } else {
                    visibility = View.VISIBLE
                    text = "公摊${item.gongtan}㎡"
                }
            }
            holder.delete.setBackgroundResource(R.mipmap.bianji)
            holder.delete.setOnClickListener {
                val setTime = SharedUtil.getLong(context, "wyxx_edit")
                // -1L means no edit time is stored, so the edit screen opens at once.
                if (setTime == -1L) {
                    //之前没有修改过

                } else {
                    //之前修改过
                    val dValue = (System.currentTimeMillis() - setTime)/DateUtils.DAY_IN_MILLIS
                    // Long division truncates to whole days. A time stored 9.9 days ago gives 9
                    // and is refused; one stored 10.1 days ago gives 10 and proceeds.
                    if (dValue < 10) {
                        //修改时间少于10天，不允许修改
                        context.shortToast("不允许频繁修改住宅信息")
                        return@setOnClickListener
                    }
                }
                // Passes type 2 to WyxxAddActivity and request code 99 for the host activity's
                // result. This adapter only reads the wyxx_edit time and never writes it.
                context.startActivityForResult(Intent(context,WyxxAddActivity::class.java).apply {
                    putExtra("type",2)
                },99)
            }
        } else {
            // Both detail views are hidden explicitly, so a reused residential row doesn't carry
            // its area text over.
            holder.mianji.visibility = View.GONE
            holder.gongtan.visibility = View.GONE
            holder.delete.setBackgroundResource(android.R.drawable.ic_menu_delete)
            holder.delete.setOnClickListener {
                context.delete(item.roomno)
            }
        }
    }

    /**
     * setCompoundDrawables needs bounds set beforehand, so they are taken from the drawable's
     * minimum size. A resource that can't be loaded throws NullPointerException rather than
     * leaving the icon off.
     */
    fun setDrawableLeft(resId: Int, text: TextView) {
        ContextCompat.getDrawable(context, resId)?.run {
            setBounds(0, 0, minimumWidth, minimumHeight)
            text.setCompoundDrawables(this, null, null, null)
        } ?: throw NullPointerException()
    }


    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var lx: TextView = itemView.findViewById(R.id.wyxx_lx)
        val room: TextView = itemView.findViewById(R.id.wyxx_room)
        val mianji: TextView = itemView.findViewById(R.id.wyxx_mianji)
        val gongtan: TextView = itemView.findViewById(R.id.wyxx_gongtan)
        val delete: ImageView = itemView.findViewById(R.id.wyxx_delete)
    }
}
