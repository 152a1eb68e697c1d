/*
 * Shows one order's details. It reads the order number from the launching intent, asks the
 * presenter for the order, and builds the screen from the reply. Each merchant group in the
 * order's list adds a header, one row per product and a settlement block to sp_list, and then the
 * order summary and status actions are filled into fixed views. The same build runs again after
 * sp_list is cleared when a child screen returns result 1001, while result 10001 is passed up to
 * this screen's own caller. Buttons on the rows and the action bar send cart, delivery-method,
 * cancel and delete requests through the presenter.
 */
package ltd.scmyway.yzpt.activity

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide

import java.util.Date

import ltd.scmyway.wyfw.common.bean.SpGouwuche
import ltd.scmyway.yzpt.BaseActivity
import ltd.scmyway.yzpt.R
import ltd.scmyway.yzpt.bean.ItemOrder
import ltd.scmyway.yzpt.bean.OrderSpXx
import ltd.scmyway.yzpt.consts.Consts
import ltd.scmyway.yzpt.net.BeanCallBack
import ltd.scmyway.yzpt.net.response.Response
import ltd.scmyway.yzpt.utils.DisplayUtil
import ltd.scmyway.yzpt.utils.NumberUtil
import ltd.scmyway.yzpt.utils.TimeFormat
import ltd.scmyway.yzpt.utils.shortToast

/**
 * Screen for a single order, identified by the orderNum extra; every server call here goes through
 * presenter and reports back in a BeanCallBack getSuccess.
 */
class OrderDetailsActivity : BaseActivity() {

    /**
     * Kept after initView so onActivityResult can fetch the same order again; it stays empty until
     * initView runs.
     */
    private var orderNum = ""

    override fun setContentLayout(): Int {
        return R.layout.activity_order_details
    }

    /**
     * Sets up the title bar first, then loads the order asynchronously; the list and summary stay
     * empty until getSuccess runs.
     */
    override fun initView() {

        // Top padding equal to the status bar height keeps the title bar below it, and the status
        // bar is switched to the light style.
        findViewById<LinearLayout>(R.id.toplayout).setPadding(0, getStatusBarHeight(this), 0, 0)
        setAndroidNativeLightStatusBar(true)

        findViewById<TextView>(R.id.common_title_text).text = "订单详情"
        findViewById<TextView>(R.id.common_title_text).setTextColor(Color.parseColor("#ffffff"))
        findViewById<Button>(R.id.common_back).setBackgroundResource(R.mipmap.back_left_write)
        findViewById<Button>(R.id.common_back).setOnClickListener { finish() }

        // The launching intent must carry a non-null orderNum extra; without it the !! throws
        // NullPointerException before any request is made.
        orderNum = intent.getStringExtra("orderNum")!!

        presenter.findOrder(orderNum, object : BeanCallBack<ItemOrder> {
            override fun getSuccess(order: ItemOrder) {
                // Contact, phone and address come from the first merchant group only, so the reply
                // must hold at least one group; an empty list throws IndexOutOfBoundsException
                // here.
                findViewById<TextView>(R.id.order_detail_shxx_lxr).text = order.list[0].shrmc
                findViewById<TextView>(R.id.order_detail_shxx_lxdh).text = order.list[0].shrlxdh
                findViewById<TextView>(R.id.order_detail_shxx_shdz).text = "地址:${order.list[0].shdz}"

                // Order matters: each group appends its header, then its products, then its
                // settlement block to sp_list in sequence, and addDdxx fills the summary last.
                for (shxx in order.list) {
                    addItemShxx(shxx.shmc, shxx.ddzt)
                    for (xx in shxx.list) {
                        addItemSpxx(shxx, xx)
                    }
                    addItemSpjsxx(shxx)
                }

                addDdxx(order)
            }
        })
    }

    /**
     * Only two request/result pairs act here; any other combination does nothing beyond the super
     * call.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request and result codes must both equal 1001 to rebuild the whole screen from a fresh
        // server copy.
        if (requestCode == 1001 && resultCode == 1001) {
            presenter.findOrder(orderNum, object : BeanCallBack<ItemOrder> {
                override fun getSuccess(order: ItemOrder) {
                    // Cleared first because the add helpers only append; without this, each
                    // refresh would stack a second copy of every group under the old one.
                    findViewById<LinearLayout>(R.id.sp_list).removeAllViews()

                    findViewById<TextView>(R.id.order_detail_shxx_lxr).text = order.list[0].shrmc
                    findViewById<TextView>(R.id.order_detail_shxx_lxdh).text = order.list[0].shrlxdh
                    findViewById<TextView>(R.id.order_detail_shxx_shdz).text = "地址:${order.list[0].shdz}"

                    for (shxx in order.list) {
                        addItemShxx(shxx.shmc, shxx.ddzt)
                        for (xx in shxx.list) {
                            addItemSpxx(shxx, xx)
                        }
                        addItemSpjsxx(shxx)
                    }

                    addDdxx(order)
                }
            })
        } else if (requestCode == 10001 && resultCode == 10001) {
            // Result 10001 comes from SpDetailsActivity, which is started with that request code
            // below; it is forwarded to this screen's caller with the same code before closing, so
            // it travels back up the chain.
            setResult(10001)
            finish()
        }
    }


    /**
     * 添加商户头文件
     */
    private fun addItemShxx(name: String, zt: String) {
        // The view is inflated without a parent, so its XML layout params are not applied; these
        // params give full width, wrapped height and a 10dp top margin converted to pixels.
        val mParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
        mParams.setMargins(0, DisplayUtil.dip2px(this, 10f), 0, 0)
        val layout = LayoutInflater.from(this).inflate(R.layout.layout_my_order_shxx, null) as LinearLayout
        layout.layoutParams = mParams
        // The merchant name gets a trailing >, so a name Shop is shown as Shop>.
        layout.findViewById<TextView>(R.id.order_shmc).text = "$name>"
        layout.findViewById<TextView>(R.id.order_zt).text = zt
        this.findViewById<LinearLayout>(R.id.sp_list).addView(layout)
    }

    /**
     * 添加商品信息
     */
    private fun addItemSpxx(shxx: ItemOrder.OrderShxx, item: OrderSpXx) {
        // Builds one product row and appends it to sp_list after the group's header.
        val layout = LayoutInflater.from(this).inflate(R.layout.layout_my_order_spxx, null) as LinearLayout
        // 商品图片
        val image = layout.findViewById<ImageView>(R.id.order_item_spta)
        // The image address is a fixed download base with item.sptaS appended.
        Glide.with(this).load("http://app.example:8701/file/downfile/" + item.sptaS).into(image)
        // 商品名称
        layout.findViewById<TextView>(R.id.order_item_name).text = item.spzsmc
        // 商品价格
        NumberUtil.JjshJgText(item.yfje, layout.findViewById(R.id.order_item_jiage))
        // 商品数量
        layout.findViewById<TextView>(R.id.order_item_shuliang).text = "数量:${item.gmsl}"

        // 商品点击
        layout.findViewById<ConstraintLayout>(R.id.order_item_layout).setOnClickListener {
            // Request code 10001 lets onActivityResult recognise the product screen's result and
            // forward it upward.
            startActivityForResult(
                    Intent(this, SpDetailsActivity::class.java).putExtra("spbs", item.spbs),
                    10001)
        }
        // 加入购物车
        layout.findViewById<TextView>(R.id.spxx_addcar_layout).setOnClickListener {
            // Each tap sends a cart change carrying gmsl 1 for this product and the current user's
            // masterId from Consts.user.
            val shp = SpGouwuche()
            shp.masterId = Consts.user.masterId
            shp.spbs = item.spbs
            shp.gmsl = 1

            presenter.changeGouwuche(shp, object : BeanCallBack<SpGouwuche> {
                override fun getSuccess(result: SpGouwuche) {
                    // The reply's gmsl signals the outcome: any positive value means success, -1
                    // and -99 have their own messages, and any other value, such as 0, shows no
                    // message.
                    if (result.gmsl > 0) {
                        shortToast(this@OrderDetailsActivity, "添加成功")
                    } else {
                        when (result.gmsl) {
                            -1L -> shortToast(this@OrderDetailsActivity, "此商品已下架")
                            -99L -> shortToast(this@OrderDetailsActivity, "此商品已失效")
                        }
                    }
                }
            })
        }

        this.findViewById<LinearLayout>(R.id.sp_list).addView(layout)
    }

    /**
     * 商品结算信息
     */
    private fun addItemSpjsxx(item: ItemOrder.OrderShxx) {
        // Builds the group's settlement block: delivery method, address, a dial link and, when
        // allowed, a button to switch to self-pickup.
        val layout = LayoutInflater.from(this).inflate(R.layout.layout_my_order_spjsxx, null) as LinearLayout
        // 配送方式
        val pshfs = layout.findViewById<TextView>(R.id.order_sh_psfs)
        pshfs.text = item.psfs

        // 送货地址
        layout.findViewById<TextView>(R.id.order_sh_sjdz).text = item.address
        // 联系商家
        layout.findViewById<TextView>(R.id.order_sh_lxsj).setOnClickListener {
            // A null or empty phone number makes the tap do nothing; otherwise ACTION_DIAL opens
            // the dialer with the number filled in, without placing the call.
            if (item.lxdh.isNullOrEmpty()) {
                return@setOnClickListener
            }
            startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:${item.lxdh}")));
        }
        // 修改配送方式
        val pshfsBtn = layout.findViewById<TextView>(R.id.order_sh_xgpsfs)
        val ddzt = item.ddzt
        val pstype = item.psfs
        // psfs 自提 always hides the button; for any other method it shows only when ddzt is 已支付,
        // and every other state hides it.
        if (pstype == "自提") {
            pshfsBtn.visibility = View.GONE
        } else if (ddzt == "已支付") {
            pshfsBtn.visibility = View.VISIBLE

            pshfsBtn.setOnClickListener {
                val builder = AlertDialog.Builder(this@OrderDetailsActivity)
                builder.setTitle("提示")
                        .setPositiveButton("确定") { dialog, _ ->
                            presenter.orderUpdatePs(item.orderNum, object : BeanCallBack<Int> {
                                // Only a reply of 1 counts as success; null or any other value
                                // shows the refusal message and also hides the button, so it
                                // cannot be tried again until the screen is rebuilt.
                                override fun getSuccess(integer: Int?) {
                                    if (integer != null && integer == 1) {
                                        shortToast(this@OrderDetailsActivity, "修改成功")
                                        // item.psfs is updated locally along with the label, so
                                        // the block shows 自提 without reloading the order.
                                        item.psfs = "自提"
                                        pshfs.text = item.psfs
                                        pshfsBtn.visibility = View.GONE
                                    } else {
                                        shortToast(this@OrderDetailsActivity, "订单不能修改状态")
                                        pshfsBtn.visibility = View.GONE
                                    }
                                }
                            })
                            // The dialog closes as soon as the request is sent, before the reply
                            // arrives.
                            dialog.cancel()
                        }
                        .setNegativeButton("取消") { dialog, _ ->
                            dialog.cancel()
                        }
                        .setMessage("确定修改配送方式为上门自提(自提将自动退回配送费,且不可再次修改)？")
                        .create()
                        .show()
            }
        } else {
            pshfsBtn.visibility = View.GONE
        }

        this.findViewById<LinearLayout>(R.id.sp_list).addView(layout)
    }

    /**
     * 订单信息及订单状态操作
     */
    private fun addDdxx(item: ItemOrder) {
        // 订单号
        findViewById<TextView>(R.id.order_detail_ddh).text = item.orderNum.toString()
        // 下单时间
        findViewById<TextView>(R.id.order_detail_xdsj).text = TimeFormat.format(Date(item.xdsj), "yyyy-MM-dd HH:mm:ss")
        // With a null zfrq, the payment method and payment time rows are hidden rather than
        // filled.
        if (item.zfrq != null) {
            // 支付方式
            findViewById<TextView>(R.id.order_detail_zffs).text = item.zffs
            // 支付时间
            findViewById<TextView>(R.id.order_detail_zfsj).text = TimeFormat.format(Date(item.zfrq), "yyyy-MM-dd HH:mm:ss")
        }else{
            findViewById<LinearLayout>(R.id.order_detail_zffs_layout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.order_detail_zfsj_layout).visibility = View.GONE
        }
        // 商品总额
        NumberUtil.JjshJgText(item.spje, findViewById(R.id.order_detail_spje))
        // 配送费
        if (item.psfy == null) {
            // A missing delivery fee is written back into the item as 0.0 before display, so the
            // fee row gets zero instead of null.
            item.psfy = 0.0
        }
        NumberUtil.JjshJgText(item.psfy, findViewById(R.id.order_detail_psf))
        // 合计
        NumberUtil.JjshJgText(item.pay, findViewById(R.id.order_detail_heji))
        // 订单状态操作

        if (item.ddzt == "待支付") {
            // Only 待支付, 已送达 and 已取消 get action buttons; any other state hides the whole action bar
            // below.
            findViewById<TextView>(R.id.cancel_order).visibility = View.GONE
            findViewById<TextView>(R.id.pay_order).visibility = View.VISIBLE
            findViewById<TextView>(R.id.delete_order).visibility = View.GONE

            // 取消订单
            findViewById<TextView>(R.id.cancel_order).setOnClickListener {
                cancalOrder(item.orderNum.toString())
            }

            // 直接支付
            findViewById<TextView>(R.id.pay_order).setOnClickListener {
                // Payment is opened with plain startActivity, so no result from it reaches
                // onActivityResult.
                startActivity(
                        Intent(this, OrderPayActivity::class.java)
                                .putExtra("orderNum", item.orderNum.toString())
                )
            }
        } else if (item.ddzt == "已送达") {
            // For 已送达 and 已取消 only the delete button shows; 已取消 also renames the total label
            // below.
            findViewById<TextView>(R.id.cancel_order).visibility = View.GONE
            findViewById<TextView>(R.id.pay_order).visibility = View.GONE
            findViewById<TextView>(R.id.delete_order).visibility = View.VISIBLE

            // 删除订单
            findViewById<TextView>(R.id.delete_order).setOnClickListener {
                deleteOrder(item.orderNum.toString())
            }
        } else if (item.ddzt == "已取消") {
            findViewById<TextView>(R.id.cancel_order).visibility = View.GONE
            findViewById<TextView>(R.id.pay_order).visibility = View.GONE
            findViewById<TextView>(R.id.delete_order).visibility = View.VISIBLE
            // 删除订单
            findViewById<TextView>(R.id.delete_order).setOnClickListener {
                deleteOrder(item.orderNum.toString())
            }
            findViewById<TextView>(R.id.order_detail_heji_name).text = "应付款："
        } else {
            // Hiding caozuo_layout as a whole makes all three buttons unreachable for this state.
            findViewById<LinearLayout>(R.id.caozuo_layout).visibility = View.GONE
        }
    }

    /**
     * 取消订单
     */
    private fun cancalOrder(orderNum: String) {
        // Outcomes: code 200 with data 1 shows a toast and closes the screen; code 200 with data
        // -1 says the order is already being delivered and stays; code 200 with any other data,
        // including null, does nothing; any other code reports failure.
        presenter.cancelOrder(orderNum, object : BeanCallBack<Response<Int>> {
            override fun getSuccess(response: Response<Int>) {
                if (response.code == 200) {
                    if (response.data != null && response.data == 1) {
                        shortToast(this@OrderDetailsActivity, "取消成功！")
                        finish()
                    } else if (response.data != null && response.data == -1) {
                        shortToast(this@OrderDetailsActivity, "订单已进入配送状态，不允许取消！")
                    }
                } else {
                    shortToast(this@OrderDetailsActivity, "取消失败！")
                }
            }
        })
    }

    /**
     * 删除订单
     */
    private fun deleteOrder(orderNum: String) {
        // Code 200 with data 1 shows a toast and closes the screen; code 200 with any other data
        // shows nothing; any other code reports failure.
        presenter.deleteOrder(orderNum, object : BeanCallBack<Response<Int>> {
            override fun getSuccess(response: Response<Int>) {
                if (response.code == 200) {
                    if (response.data != null && response.data == 1) {
                        shortToast(this@OrderDetailsActivity, "删除成功！")
                        finish()
                    }
                } else {
                    shortToast(this@OrderDetailsActivity, "删除失败！")
                }
            }
        })
    }
}
