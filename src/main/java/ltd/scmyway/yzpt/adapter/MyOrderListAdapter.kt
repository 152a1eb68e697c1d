/*
 * Shows a scrolling list of a user's orders, one card per UserOrder, and sends each card's button
 * taps back to the owning MyOrderFragment or on to other activities. The list is filled with
 * setList or extended with addList, and each call is followed by a full refresh. onBindViewHolder
 * picks a one-product or many-product layout from the size of the order's product list. It then
 * shows or hides the cancel, pay and delete buttons by matching the order's status text. Tapping a
 * card opens the order details for a result, so the context passed in has to be a MyOrderActivity.
 */
package ltd.scmyway.yzpt.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import java.util.Date

import ltd.scmyway.yzpt.R
import ltd.scmyway.yzpt.activity.MyOrderActivity
import ltd.scmyway.yzpt.activity.OrderDetailsActivity
import ltd.scmyway.yzpt.activity.OrderPayActivity
import ltd.scmyway.yzpt.bean.OrderSpXx
import ltd.scmyway.yzpt.bean.UserOrder
import ltd.scmyway.yzpt.fragment.MyOrderFragment
import ltd.scmyway.yzpt.utils.NumberUtil
import ltd.scmyway.yzpt.utils.TimeFormat

/**
 * The context loads images and starts activities, while the fragment handles the cancel and delete
 * actions.
 */
class MyOrderListAdapter(val context : Context, val fragment : MyOrderFragment):RecyclerView.Adapter<MyOrderListAdapter.ItemViewHolder>() {
    private val mInflater = LayoutInflater.from(context)
    private var list = ArrayList<UserOrder>()
    fun setList(list:ArrayList<UserOrder>){
        // The passed list is kept by reference, not copied, so a later addList also grows the
        // caller's list.
        this.list = list
        notifyDataSetChanged()
    }
    fun addList(list: ArrayList<UserOrder>){
        this.list.addAll(list)
        // notifyDataSetChanged rebinds every row, not only the rows that were appended.
        notifyDataSetChanged()
    }
    /**
     * Every child view is looked up once per inflated card, so later binds can reuse them.
     */
    inner class ItemViewHolder(itemView:View):RecyclerView.ViewHolder(itemView){
        val topShmc = itemView.findViewById<TextView>(R.id.tv_shmc)
        val ddzt = itemView.findViewById<TextView>(R.id.order_zt)
        //单商品布局
        val oneSpxx = itemView.findViewById<LinearLayout>(R.id.layout_one_spxx)
        val oneSpta = itemView.findViewById<ImageView>(R.id.one_spxx_spta)
        val oneSpmc = itemView.findViewById<TextView>(R.id.one_spxx_spmc)
        val oneSpjg = itemView.findViewById<TextView>(R.id.one_spxx_spjg)
        val oneSpsl = itemView.findViewById<TextView>(R.id.one_spxx_spsl)

        //多商品布局
        val moreSpxx = itemView.findViewById<LinearLayout>(R.id.layout_more_spxx)
        val moreSptaList = itemView.findViewById<LinearLayout>(R.id.layout_more_spta_list)
        val moreSpjg = itemView.findViewById<TextView>(R.id.more_spxx_spjg)
        val moreSpsl = itemView.findViewById<TextView>(R.id.more_spxx_spsl)
        //下面订单操作界面
        val cancelOrder = itemView.findViewById<TextView>(R.id.order_cancel)
        val payOrder = itemView.findViewById<TextView>(R.id.order_pay)
        val deleteOrder = itemView.findViewById<TextView>(R.id.order_delete)
        val xdsj = itemView.findViewById<TextView>(R.id.tv_xdsj)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = mInflater.inflate(R.layout.layout_my_order_item,parent,false)
        return ItemViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = list[position]
        // The shop name comes from the first product, so each order must hold at least one product
        // or this index throws.
        holder.topShmc.text = item.list[0].shmc
        // A null payment method shows the status alone; otherwise the method is added in brackets,
        // so status X with method Y shows "X(Y)".
        if (item.zffs == null){
            holder.ddzt.text = item.ddzt
        }else{
            holder.ddzt.text = "${item.ddzt}(${item.zffs})"
        }
        holder.xdsj.text = TimeFormat.format(Date(item.xdsj),"yyyy-MM-dd HH:mm:ss")
        val list = item.list
        //判断是单个商品还是多个商品
        holder.moreSptaList.removeAllViews()
        // Two or more products show a row of thumbnails with no names; a single product shows its
        // image and name.
        if (list.size > 1){
            holder.oneSpxx.visibility = View.GONE
            holder.moreSpxx.visibility = View.VISIBLE
            for (xx in list){
                addImage(xx,holder.moreSptaList)
            }
            // In both layouts the price shown is the order's total pay, formatted by NumberUtil,
            // not a price per product.
            NumberUtil.JjshJgText(item.pay,holder.moreSpjg)
            holder.moreSpsl.text= "共${item.gmspsl}件"
        }else{
            holder.oneSpxx.visibility = View.VISIBLE
            holder.moreSpxx.visibility = View.GONE
            // Glide fills the image view asynchronously; the file name sptaS is appended to a
            // fixed download path.
            Glide
                .with(context)
                .load("http://files.example:8701/file/downfile/"+list[0].sptaS)
                .into(holder.oneSpta)
            holder.oneSpmc.text = list[0].spzsmc
            NumberUtil.JjshJgText(item.pay,holder.oneSpjg)
            // The count label appears only when more than one unit was bought, so 3 units give
            // "共3件" and 1 unit hides the label.
            if (item.gmspsl>1){
                holder.oneSpsl.visibility = View.VISIBLE
                holder.oneSpsl.text="共${item.gmspsl}件"
            }else{
                holder.oneSpsl.visibility = View.GONE
            }
        }
        //判断订单状态
        if (item.ddzt == "待支付"){
            holder.cancelOrder.visibility = View.GONE
            holder.cancelOrder.setOnClickListener {
                fragment.cancalOrder(item.orderNum.toString(),0)
            }
            holder.payOrder.visibility = View.VISIBLE
            holder.payOrder.setOnClickListener {
                val nowTime = System.currentTimeMillis()
                // Elapsed minutes come from Long integer division. So 299999 ms gives 4 and opens
                // payment, while 300000 ms gives 5 and asks the fragment to cancel with flag 1
                // instead.
                if ((nowTime-item.xdsj)/1000/60 < 5){
                    val intent = Intent(context,OrderPayActivity::class.java)
                    intent.putExtra("orderNum",item.orderNum.toString())
                    context.startActivity(intent)
                }else{
                    fragment.cancalOrder(item.orderNum.toString(),1)
                }
            }
            holder.deleteOrder.visibility = View.GONE
        }else if (item.ddzt == "已支付"){
            holder.cancelOrder.visibility = View.GONE
            holder.cancelOrder.setOnClickListener {
                fragment.cancalOrder(item.orderNum.toString(),0)
            }
            holder.payOrder.visibility = View.GONE
            holder.deleteOrder.visibility = View.GONE
        }else if (item.ddzt == "已完成"){
            holder.cancelOrder.visibility = View.GONE
            holder.payOrder.visibility = View.GONE
            holder.deleteOrder.visibility = View.VISIBLE
            holder.deleteOrder.setOnClickListener {
                fragment.deleteOrder(item.orderNum.toString(),0)
            }
        }else if (item.ddzt=="已取消"){
            holder.cancelOrder.visibility = View.GONE
            holder.payOrder.visibility = View.GONE
            holder.deleteOrder.visibility = View.VISIBLE
            holder.deleteOrder.setOnClickListener {
                fragment.deleteOrder(item.orderNum.toString(),0)
            }
        }else if(item.ddzt=="配送中" || item.ddzt=="取货中"){
            holder.cancelOrder.visibility = View.GONE
            holder.payOrder.visibility = View.GONE
            holder.deleteOrder.visibility = View.GONE
             holder.cancelOrder.setOnClickListener {
                 fragment.cancalOrder(item.orderNum.toString(),1)
             }
        }else{
            holder.cancelOrder.visibility = View.GONE
            holder.payOrder.visibility = View.GONE
            holder.deleteOrder.visibility = View.GONE
        }

        // The cast throws ClassCastException if the adapter was built with any other context; the
        // result comes back to that activity under request code 10001.
        holder.itemView.setOnClickListener {
            val activity = context as MyOrderActivity
            val intent = Intent(context, OrderDetailsActivity::class.java)
            intent.putExtra("orderNum",item.orderNum.toString())
            activity.startActivityForResult(intent,10001)
        }
        // Setting a listener makes the strip clickable, so taps on the thumbnails open the same
        // details screen as the rest of the card.
        holder.moreSptaList.setOnClickListener {
            val activity = context as MyOrderActivity
            val intent = Intent(context, OrderDetailsActivity::class.java)
            intent.putExtra("orderNum",item.orderNum.toString())
            activity.startActivityForResult(intent,10001)
        }
    }
    /**
     * Inflates one thumbnail cell for a product, loads its image from the same download path, and
     * adds the cell to the strip, so cells appear in product-list order.
     */
    private fun addImage(spxx:OrderSpXx,moreSptaList:LinearLayout){
        val view = LayoutInflater.from(context).inflate(R.layout.layout_order_image_item,null) as LinearLayout
        val spta = view.findViewById<ImageView>(R.id.more_spxx_spta)
        Glide
            .with(context)
            .load("http://files.example:8701/file/downfile/"+spxx.sptaS)
            .into(spta)
        moreSptaList.addView(view)
    }
}
