/*
 * Shows the order confirmation screen: it loads the buyer's default delivery address and the goods
 * to be ordered, draws a header, product rows and a settlement row for each shop, then a block of
 * order totals, and finally submits the order. The loaded PreOrderSpData is shared state. The
 * settlement rows add each shop's coupon discount into its sjyhje, addDetails sums delivery fees
 * and applies the platform coupon and points, and sendOrder reads the same fields to compute the
 * amount to pay. The coupon and address screens are started for a result, and onActivityResult
 * writes their choices back before redrawing the affected shop row with gbShJsxx and the totals
 * with addDetails. The delivery-time popup changes a shop's mode and time and triggers the same
 * redraw.
 */
package ltd.scmyway.yzpt.activity

import android.content.Intent
import android.graphics.Typeface
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RadioGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import java.math.BigDecimal
import java.util.Calendar

import ltd.scmyway.wyfw.common.bean.SpShdz
import ltd.scmyway.wyfw.common.bean.SpYouhuiquan
import ltd.scmyway.yzpt.BaseActivity
import ltd.scmyway.yzpt.R
import ltd.scmyway.yzpt.adapter.PssjTimeAdapter
import ltd.scmyway.yzpt.bean.CreateOrder
import ltd.scmyway.yzpt.bean.GouwucheList
import ltd.scmyway.yzpt.bean.PreOrderSpData
import ltd.scmyway.yzpt.bean.PssjTime
import ltd.scmyway.yzpt.consts.Consts
import ltd.scmyway.yzpt.net.BeanCallBack
import ltd.scmyway.yzpt.net.response.Response
import ltd.scmyway.yzpt.utils.DisplayUtil
import ltd.scmyway.yzpt.utils.NumberUtil
import ltd.scmyway.yzpt.utils.TimeFormat
import ltd.scmyway.yzpt.utils.shortToast

class PreCreateOrderActivity : BaseActivity() {

    /**
     * Order data from findOrderSp. It is null until that call returns, which is why the submit
     * handler ignores taps before then. Coupon, delivery and points steps change it in place, and
     * a platform coupon result replaces it outright.
     */
    private var preOrderSpData: PreOrderSpData? = null

    /**
     * Stays empty until a default address arrives or one is picked on the address screen;
     * sendOrder sends it as shdzId whatever its value.
     */
    private var orderShdzId = ""//默认收货地址id

    override fun initView() {
        //顶部布局留出状态栏高度
        val statusBarHeight = getStatusBarHeight(this)
        // The bar is 40dp plus the status bar height, and that height goes back in as top padding,
        // so the content sits below the status bar while the white background fills behind it.
        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(this, 40f) + statusBarHeight)
        val toplayout = findViewById<View>(R.id.toplayout)
        toplayout.layoutParams = params
        toplayout.setPadding(0, statusBarHeight, 0, 0)
        toplayout.setBackgroundColor(ContextCompat.getColor(this, R.color.write))
        setAndroidNativeLightStatusBar(true)

        val common_title_text = findViewById<TextView>(R.id.common_title_text)
        common_title_text.text = "确认订单"

        val common_back = findViewById<Button>(R.id.common_back)
        common_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }

        })

        //默认收货地址
        val order_tv_shdz = findViewById<TextView>(R.id.order_tv_shdz)
        // Both the placeholder text and the filled address block open the address screen with the
        // current id. Request code 99 is matched with result code 99 in onActivityResult.
        order_tv_shdz.setOnClickListener {
            val intent = Intent(this@PreCreateOrderActivity, ShdzActivity::class.java)
            intent.putExtra("id", orderShdzId)
            startActivityForResult(intent, 99)
        }


        val order_layout_shdz = findViewById<LinearLayout>(R.id.order_layout_shdz)
        order_layout_shdz.setOnClickListener {
            val intent = Intent(this@PreCreateOrderActivity, ShdzActivity::class.java)
            intent.putExtra("id", orderShdzId)
            startActivityForResult(intent, 99)
        }

        initData()
    }

    private fun initData() {
        //用户信息
        val user = Consts.getUser()

        //默认收货地址
        presenter.findMrShdz(user.masterId, object : BeanCallBack<SpShdz> {
            // If the user has no default address, the placeholder stays visible and orderShdzId
            // stays empty.
            override fun getSuccess(data: SpShdz?) {
                if (data != null) {
                    findViewById<LinearLayout>(R.id.order_layout_shdz).visibility = View.VISIBLE//默认地址
                    findViewById<TextView>(R.id.order_tv_shdz).visibility = View.GONE//默认地址

                    findViewById<TextView>(R.id.order_shdz_tv_lxr).text = data.lxr
                    findViewById<TextView>(R.id.order_shdz_tv_lxdh).text = data.lxdh
                    findViewById<TextView>(R.id.order_shdz_tv_shdz).text = data.shdz

                    orderShdzId = data.id//默认地址id
                }
            }
        })


        //是否是直接购买商品
        val ddgmspbs = intent.getStringExtra("spbs")!!
        // A non-empty spbs makes sendOrder fill the direct-purchase fields; an empty one leaves
        // them unset. The !! above throws if the extra is missing. The quantity defaults to 1.
        val gmspsl = intent.getLongExtra("gmsl", 1)

        findViewById<Button>(R.id.gwc_js_btn).setOnClickListener(View.OnClickListener {
            // Until the order's goods have arrived there is nothing to send.
            if (preOrderSpData == null) return@OnClickListener
            // Disabled before sending so a second tap cannot create a second order. It is enabled
            // again only when the server answers with a code other than 200.
            findViewById<Button>(R.id.gwc_js_btn).isEnabled = false
            sendOrder(ddgmspbs, gmspsl)
        })

        // The same spbs and quantity are used here and again in sendOrder, so both requests
        // describe the same goods.
        presenter.findOrderSp(Consts.getUser().masterId, ddgmspbs, gmspsl, object : BeanCallBack<PreOrderSpData> {
            override fun getSuccess(data: PreOrderSpData?) {
                preOrderSpData = data
                // The rows are drawn only on this first load; later changes redraw single shop
                // rows and the totals instead.
                getSpxxView(preOrderSpData!!)
            }
        })


    }

    //创建订单
    private fun sendOrder(ddgmspbs: String, gmsl: Long) {
        // Builds the request from preOrderSpData as it stands at the tap, so every coupon, points
        // and delivery choice must already be written into it.
        val order = CreateOrder()//创建CreateOrder订单对象

        if (ddgmspbs.isNotEmpty()) {//直接购买商品
            order.sfddgm = 1
            order.gmspbs = ddgmspbs
            order.ddgmsl = gmsl
        }

        //用户信息
        val user = Consts.getUser()
        order.xqbs = user.xqbs//小区标识
        order.masterId = user.masterId//用户id
        order.shdzId = orderShdzId//收货地址

        order.spje = preOrderSpData!!.jiage//商品金额
        // The pay amount repeats the total from addDetails: goods price plus delivery fees minus
        // shop and platform coupon discounts. With points, each 100 points take 1 yuan off and the
        // result never goes below zero. For example, a 12.50 total with 300 points gives 12.50 -
        // 3.00 = 9.50, while a 2.00 total with the same points gives 0.0.
        if (preOrderSpData!!.sfsyJifen) {//使用积分
            order.sfsyjf = 1//是否使用积分兑换
            val jiaqian = preOrderSpData!!.jiage + preOrderSpData!!.psfy - preOrderSpData!!.sjyhje - preOrderSpData!!.ptyhje
            if (jiaqian < preOrderSpData!!.jifen.toDouble() / 100) {//合计金额小于抵扣金额
                order.pay = 0.0
            } else {
                // The double result is rounded half up to two decimals before it is sent.
                order.pay = BigDecimal(jiaqian - preOrderSpData!!.jifen.toDouble() / 100).setScale(2, BigDecimal.ROUND_HALF_UP).toDouble()
            }
        } else {//没有使用积分
            order.sfsyjf = 0//是否使用积分兑换
            order.pay = BigDecimal(preOrderSpData!!.jiage + preOrderSpData!!.psfy - preOrderSpData!!.sjyhje - preOrderSpData!!.ptyhje).setScale(2, BigDecimal.ROUND_HALF_UP).toDouble()
        }

        // The platform coupon sent is the first one marked checked. getSpxxView marks the first
        // coupon in ylqyhq by default, and a platform coupon result replaces the whole object with
        // its own marks.
        if (preOrderSpData!!.ylqyhq != null) {
            if (preOrderSpData!!.ylqyhq.size > 0) {
                if (preOrderSpData!!.ylqyhq != null && preOrderSpData!!.ylqyhq.size > 0) {
                    for (yhq in preOrderSpData!!.ylqyhq) {
                        if (yhq.ischeck) {
                            order.yhqid = yhq.yhqbs
                            break
                        }
                    }
                }
            }
        }

        // One Shxx per shop carries its delivery mode, its time, the immediate flag set by the
        // time popup and the first checked shop coupon.
        for (shxx in preOrderSpData!!.list) {
            val shenhu = CreateOrder.Shxx()
            shenhu.shid = shxx.shid
            shenhu.psfs = shxx.psfs
            shenhu.pssj = shxx.pssj
            shenhu.ljsc = shxx.ljsc

            if (shxx.ylqyhq != null && shxx.ylqyhq.size > 0) {
                for (yhq in shxx.ylqyhq) {
                    if (yhq.ischeck) {
                        shenhu.yhqid = yhq.yhqbs
                        break
                    }
                }
            }
            order.addShxxs(shenhu)
        }

        // A pay of zero or less means points or coupons covered everything, so no payment screen
        // is opened. Otherwise the response data is taken as the order number for
        // OrderPayActivity. Either way, the screen closes on code 200.
        presenter.createOeder(order, object : BeanCallBack<Response<String>> {
            override fun getSuccess(response: Response<String>?) {
                if (response!!.code == 200) {
                    if (order.pay <= 0) {
                        shortToast(this@PreCreateOrderActivity, "订单完成")
                    } else {
                        val orderNumber = response.data.toString()
                        val intent = Intent(this@PreCreateOrderActivity, OrderPayActivity::class.java)
                        intent.putExtra("orderNum", orderNumber)
                        startActivity(intent)
                    }
                    finish()
                } else {
                    shortToast(this@PreCreateOrderActivity, response!!.msg)
                    // The order was refused, so the button is offered again.
                    findViewById<Button>(R.id.gwc_js_btn).isEnabled = true
                }
            }
        })
    }

    /**
     * Rows are appended to sp_list in a fixed order per shop: header, products, then the
     * settlement row, whose tag gbShJsxx later looks up. With an empty shop list nothing is drawn
     * and addDetails is not called, so the totals stay as laid out.
     */
    fun getSpxxView(data: PreOrderSpData) {
        if (data.list.size > 0) {
            for (shxx in data.list) {
                addItemShxx(shxx.shmc)//添加商户信息

                for (spxx in shxx.list) {
                    addItemSpxx(data, shxx, spxx)//添加商品信息
                }

                addItemSpjsxx(data, shxx)//添加商户结算信息
            }
            // Shop coupons get the largest discount, but the platform coupon defaults to the first
            // one in ylqyhq. It is marked before addDetails so the totals include it. By this
            // point the settlement rows have added every shop discount into sjyhje, which
            // addDetails uses to cap the platform discount.
            if (data.ylqyhq != null && data.ylqyhq.size > 0) data.ylqyhq[0].ischeck = true
            addDetails(data)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The address screen answers with result code 99 and the lxr, lxdh, shdz and id extras.
        if (requestCode == 99 && resultCode == 99) {//添加地址后返回
            if (data != null) {
                findViewById<LinearLayout>(R.id.order_layout_shdz).visibility = View.VISIBLE//默认地址
                findViewById<TextView>(R.id.order_tv_shdz).visibility = View.GONE//默认地址

                findViewById<TextView>(R.id.order_shdz_tv_lxr).text = data?.getStringExtra("lxr")
                findViewById<TextView>(R.id.order_shdz_tv_lxdh).text = data?.getStringExtra("lxdh")
                findViewById<TextView>(R.id.order_shdz_tv_shdz).text = data?.getStringExtra("shdz")

                orderShdzId = data?.getStringExtra("id")!!//默认地址id
            }
        } else if (requestCode == 101 && resultCode == 100) {//使用店铺优惠券
            if (data != null) {
                // The shop coupon screen returns its own copy of the shop entry with the chosen
                // coupon marked, plus czyhje, the discount this shop had before. That old amount
                // is removed from sjyhje, and the copy takes the old entry's place at the same
                // index, matched by shid.
                val item = data.getSerializableExtra("item") as PreOrderSpData.PreOrderShxx

                // yhje is reset so gbShJsxx starts from zero; gbShJsxx sets it again if a coupon
                // is checked.
                item.yhje = 0.toDouble()//清空商户优惠券金额
                val czyhje = data.getDoubleExtra("czyhje", 0.toDouble())//该商户使用的优惠券金额
                preOrderSpData!!.reduceSjyhje(czyhje)
                for ((i, shxx) in preOrderSpData!!.list.withIndex()) {
                    if (shxx.shid == item.shid) {
                        preOrderSpData!!.list.removeAt(i)
                        preOrderSpData!!.list.add(i, item)
                        break
                    }
                }
                gbShJsxx(item)
                addDetails(preOrderSpData!!)
            }
        } else if (requestCode == 101 && resultCode == 200) {//使用平台优惠券
            if (data != null) {
                // A platform coupon result replaces the whole order object. Only addDetails runs;
                // no shop row is redrawn.
                preOrderSpData = data.getSerializableExtra("item") as PreOrderSpData
                addDetails(preOrderSpData!!)
            }
        }
    }

    /**
     * Recomputes one shop's settlement row in place. The delivery fee is set first, then the
     * discount of each checked coupon in ylqyhq is added to the order's sjyhje. Callers must
     * already have removed the shop's previous discount from sjyhje, or it would be counted twice.
     */
    private fun gbShJsxx(item: PreOrderSpData.PreOrderShxx) {//更改商户结算信息
        // Finds the shop's settlement row by its shid tag.
        for (i in 0 until findViewById<LinearLayout>(R.id.sp_list).childCount) {//遍历所有子视图
            // Only the settlement rows get a tag in this class, so the tag test below passes over
            // header and product rows.
            val view = findViewById<LinearLayout>(R.id.sp_list).getChildAt(i) as LinearLayout
            if (view.tag != null && view.tag.toString() == item.shid) {
                val psf = view.findViewById<TextView>(R.id.pre_sh_psf)
                // Delivery is free for pickup or once the shop's goods reach mpsfje. For example,
                // with mpsfje 30 a 30.00 shop pays 0, but a 29.90 shop pays psfje. zspsfy is what
                // addDetails sums into the order's fee.
                if (item.psfs == "自提" || item.jiage >= item.mpsfje) {
                    psf.text = "￥0"
                    item.zspsfy = 0.0
                } else {
                    NumberUtil.JjshJgText(item.psfje, psf)
                    item.zspsfy = item.psfje
                }
                // A shop without coupons keeps its "没有可用优惠券"; only its delivery fee changes.
                if ((item.wlqyhq == null || item.wlqyhq.size == 0) && (item.ylqyhq == null || item.ylqyhq.size == 0)) break

                val text = view.findViewById<TextView>(R.id.pre_sh_dpyhq)
                val spyhqts = view.findViewById<LinearLayout>(R.id.spyhqts)
                spyhqts.visibility = View.GONE
                text.text = "有优惠券可领取"

                // No maximum is sought here, unlike addItemSpjsxx: the coupon screen decides which
                // coupon is checked, and each checked one is priced.
                var czyhje = 0.toDouble()
                if (item.ylqyhq != null && item.ylqyhq.size > 0) {
                    for (spYouhuiquan in item.ylqyhq) {
                        if (spYouhuiquan.ischeck) {
                            spyhqts.visibility = View.VISIBLE
                            // A 满减券 takes mjje off, but never more than the shop's goods price.
                            // For example, mjje 20 on 15.00 of goods gives 15.00.
                            if (spYouhuiquan.yhqlx == "满减券") {
                                if (item.jiage < spYouhuiquan.mjje) {//优惠金额超过减免金额
                                    NumberUtil.JefText(item.jiage, text)
                                    preOrderSpData!!.addSjyhje(item.jiage)

                                    czyhje = item.jiage
                                } else {//减免金额满足表达式 显示减免金额
                                    NumberUtil.JefText(spYouhuiquan.mjje, text)
                                    preOrderSpData!!.addSjyhje(spYouhuiquan.mjje)

                                    czyhje = spYouhuiquan.mjje
                                }
                            } else if (spYouhuiquan.yhqlx == "折扣券") {
                                // A 折扣券 takes jiage × (1 − zkl), capped at mjje. For example,
                                // 80.00 at zkl 0.9 gives 8.00, but with mjje 5 only 5.00.
                                if (item.jiage * (1 - spYouhuiquan.zkl) > spYouhuiquan.mjje) {//优惠金额大于限制金额
                                    NumberUtil.JefText(spYouhuiquan.mjje, text)
                                    preOrderSpData!!.addSjyhje(spYouhuiquan.mjje)

                                    czyhje = spYouhuiquan.mjje
                                } else {//优惠金额满足表达式 显示优惠金额
                                    NumberUtil.JefText(item.jiage * (1 - spYouhuiquan.zkl), text)
                                    preOrderSpData!!.addSjyhje(item.jiage * (1 - spYouhuiquan.zkl))

                                    czyhje = item.jiage * (1 - spYouhuiquan.zkl)
                                }
                            }
                            item.yhje = czyhje
                        }
                    }
                }
                // The listener is replaced so the coupon screen receives this updated entry and
                // discount amount on the next change.
                text.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        val intent = Intent(this@PreCreateOrderActivity, SyyhqActivity::class.java)
                        intent.putExtra("item", item)
                        intent.putExtra("czyhje", czyhje)
                        intent.putExtra("yhjlx", 0)//优惠券类型---商户优惠券
                        startActivityForResult(intent, 101)
                    }
                })

                // shid identifies one row, so the search stops at the first match.
                break
            }
        }
    }

    //添加商户信息
    private fun addItemShxx(mc: String) {
        // The view is inflated without a parent, so the layout params and the 10dp top gap are set
        // here by hand.
        val layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
        layoutParams.setMargins(0, DisplayUtil.dip2px(this, 10f), 0, 0)
        val view = LayoutInflater.from(this).inflate(R.layout.layout_pre_order_item_shxx, null) as LinearLayout
        view.layoutParams = layoutParams
        view.findViewById<TextView>(R.id.pre_item_shmc).text = "$mc>"

        findViewById<LinearLayout>(R.id.sp_list).addView(view)
    }

    //添加商品信息
    private fun addItemSpxx(data: PreOrderSpData, shxx: PreOrderSpData.PreOrderShxx, spItem: GouwucheList) {
        val view = LayoutInflater.from(this).inflate(R.layout.layout_pre_order_item_spxx, null) as LinearLayout

        val spTu = view.findViewById<ImageView>(R.id.pre_item_spta)
        // The picture is loaded from a fixed file server path followed by the product's sptaS.
        Glide.with(this).load("http://app.example:8701/file/downfile/" + spItem.sptaS).into(spTu)
        view.findViewById<TextView>(R.id.pre_item_name).text = spItem.spmc//商品名称

        val spJiaGe = view.findViewById<TextView>(R.id.pre_item_jiage)//商品价格

        val cxsp = spItem.cxsp//是否是促销商品
        val cxjsrq = spItem.cxjsrq//促销结束日期

        // The promotional price yhjg is shown only when cxsp is 1 and cxjsrq is absent or still in
        // the future. A promotion whose end time has passed falls back to jiage. This only affects
        // the displayed price, not any total.
        if (cxsp == null || cxsp != 1) {//商品价格
            NumberUtil.JjshJgText(spItem.jiage, spJiaGe)
        } else {
            if (cxjsrq != null && cxjsrq <= System.currentTimeMillis()) {//促销商品过期
                NumberUtil.JjshJgText(spItem.jiage, spJiaGe)
            } else {
                NumberUtil.JjshJgText(spItem.yhjg, spJiaGe)
            }
        }

        view.findViewById<TextView>(R.id.pre_item_shuliang).text = "x${spItem.gmsl}"//商品数量

        findViewById<LinearLayout>(R.id.sp_list).addView(view)
    }

    //添加商户结算信息
    private fun addItemSpjsxx(data: PreOrderSpData, item: PreOrderSpData.PreOrderShxx) {
        val view = LayoutInflater.from(this).inflate(R.layout.layout_pre_order_item_spjsxx, null) as LinearLayout

        val pssj = view.findViewById<TextView>(R.id.pre_sh_pssj)//配送时间

        // The default slot is "send now", from one hour ahead to 30 minutes after that. For
        // example, at 14:10 it reads 立即送出 15:10-15:40. The start goes into item.pssj as epoch
        // milliseconds.
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.HOUR_OF_DAY, 1)
        val beginTime = TimeFormat.format(calendar.time, "HH:mm")
        item.pssj = calendar.time.time
        calendar.add(Calendar.MINUTE, 30)
        val endTime = TimeFormat.format(calendar.time, "HH:mm")
        pssj.text = "立即送出 $beginTime-$endTime"

        pssj.setOnClickListener {
            // The coupon screens hand back copies that replace the order's entries, so the popup
            // takes the shop's current entry.
            showPop(preOrderSpData!!.list.first { it.shid == item.shid }, pssj)
        }

        //店铺优惠券
        val dpyhq = view.findViewById<TextView>(R.id.pre_sh_dpyhq)
        val spyhqts = view.findViewById<LinearLayout>(R.id.spyhqts)

        // The shop counts as having coupons if either wlqyhq or ylqyhq is non-empty, but only
        // coupons in ylqyhq are priced and preselected.
        if ((item.wlqyhq != null && item.wlqyhq.size > 0) || (item.ylqyhq != null && item.ylqyhq.size > 0)) {
            dpyhq.text = "有优惠券可领取"

            var czyhje = 0.toDouble() //选中优惠券的优惠金额
            if (item.ylqyhq != null && item.ylqyhq.size > 0) {
                spyhqts.visibility = View.VISIBLE
                var shjljg: SpYouhuiquan? = null//上一个选中的优惠券
                // Keeps the coupon with the largest discount checked. Each new best is checked and
                // the previous best unchecked, using the same caps as gbShJsxx, and ties keep the
                // earlier coupon. Example with jiage 80: a 满减券 with mjje 10 gives 10, and a 折扣券
                // with zkl 0.9 and mjje 5 gives min(8, 5) = 5. The first coupon stays checked and
                // 10.00 is shown.
                for (spYouhuiquan in item.ylqyhq) {//默认选择优惠金额最大的优惠券
                    if (spYouhuiquan.yhqlx == "满减券") {
                        if (item.jiage < spYouhuiquan.mjje) {//优惠金额超过减免金额
                            if (item.jiage > czyhje) {
                                czyhje = item.jiage
                                spYouhuiquan.ischeck = true
                                shjljg?.ischeck = false
                                shjljg = spYouhuiquan
                            }
                        } else {//减免金额满足表达式 显示减免金额
                            if (spYouhuiquan.mjje > czyhje) {
                                czyhje = spYouhuiquan.mjje
                                spYouhuiquan.ischeck = true
                                shjljg?.ischeck = false
                                shjljg = spYouhuiquan
                            }
                        }
                    } else if (spYouhuiquan.yhqlx == "折扣券") {
                        if (item.jiage * (1 - spYouhuiquan.zkl) > spYouhuiquan.mjje) {//优惠金额大于限制金额
                            if (spYouhuiquan.mjje > czyhje) {
                                czyhje = spYouhuiquan.mjje
                                spYouhuiquan.ischeck = true
                                shjljg?.ischeck = false
                                shjljg = spYouhuiquan
                            }
                        } else {//优惠金额满足表达式 显示优惠金额
                            if (item.jiage * (1 - spYouhuiquan.zkl) > czyhje) {
                                czyhje = item.jiage * (1 - spYouhuiquan.zkl)
                                spYouhuiquan.ischeck = true
                                shjljg?.ischeck = false
                                shjljg = spYouhuiquan
                            }
                        }
                    }
                }
                NumberUtil.JefText(czyhje, dpyhq)//显示最大优惠金额
            }

            // The chosen discount is added to the order-wide sjyhje and kept in yhje, so it can be
            // subtracted again before this shop is recomputed.
            data.addSjyhje(czyhje)
            item.yhje = czyhje

            // czyhje is captured when the row is drawn, and the coupon screen hands it back as the
            // amount to remove.
            dpyhq.setOnClickListener {
                val intent = Intent(this@PreCreateOrderActivity, SyyhqActivity::class.java)
                intent.putExtra("item", item)
                intent.putExtra("czyhje", czyhje)
                intent.putExtra("yhjlx", 0)//优惠券类型---商户优惠券
                startActivityForResult(intent, 101)
            }
        } else {//没有可用优惠券
            dpyhq.text = "没有可用优惠券"
            dpyhq.setTextColor(ContextCompat.getColor(this, R.color._76x3))
            spyhqts.visibility = View.GONE
        }
        // This tag is what lets gbShJsxx find the row again after a coupon or delivery change.
        view.tag = item.shid//添加商户id为标志

        val psf = view.findViewById<TextView>(R.id.pre_sh_psf)
        // Same fee rule as in gbShJsxx, recorded in zspsfy for addDetails.
        if (item.psfs == "自提" || item.jiage >= item.mpsfje) {
            psf.text = "￥0"
            item.zspsfy = 0.0
        } else {
            NumberUtil.JjshJgText(item.psfje, psf)
            item.zspsfy = item.psfje
        }

        findViewById<LinearLayout>(R.id.sp_list).addView(view)
    }

    /**
     * Recomputes every order total from the shop entries and shows it; it is rerun after any
     * coupon, delivery or points change. It first sums the shops' zspsfy into psfy, then
     * recalculates the platform discount ptyhje from scratch, then applies points. sendOrder
     * charges the same sum, jiage + psfy − sjyhje − ptyhje.
     */
    private fun addDetails(data: PreOrderSpData) {
        val jiage = findViewById<TextView>(R.id.order_order_jiage)
        val psf = findViewById<TextView>(R.id.order_detail_hjpsf)
        val spyh = findViewById<TextView>(R.id.order_detail_spyh)
        val ptyhq = findViewById<TextView>(R.id.order_detail_ptyhq)
        val ptyhqts = findViewById<LinearLayout>(R.id.ptyhqts)
        val jf = findViewById<TextView>(R.id.order_detail_jifen)
        val jifen = findViewById<CheckBox>(R.id.order_detail_jifen_check)
        val hj = findViewById<TextView>(R.id.order_dingdan_jiesuan_tv_jiage)

        //配送费
        var psfy = 0.toDouble()//配送费用
        for (shxx in data.list) {
            psfy += shxx.zspsfy
        }
        data.psfy = psfy


        NumberUtil.JjshJgText(data.jiage, jiage)
        NumberUtil.JjshJgText(data.psfy, psf)
        NumberUtil.JefText(data.sjyhje, spyh)

        //平台优惠券
        data.ptyhje = 0.toDouble()//实际平台优惠金额更改
        ptyhqts.visibility = View.GONE//没有领取优惠券
        // Platform coupons apply only when shop discounts leave part of the goods price; delivery
        // fees are not counted in this test.
        if (data.jiage - data.sjyhje > 0) {//商品价格大于商户优惠总额
            if ((data.wlqyhq != null && data.wlqyhq.size > 0) || (data.ylqyhq != null && data.ylqyhq.size > 0)) {
                ptyhq.text = "有优惠券可领取"
                if (data.ylqyhq != null && data.ylqyhq.size > 0) {
                    for (spYouhuiquan in data.ylqyhq) {//使用已选中的优惠券
                        if (spYouhuiquan.ischeck) {
                            ptyhqts.visibility = View.VISIBLE
                            // A 满减券 is capped at what shop coupons left. For example, 50.00 of
                            // goods with 45.00 of shop discounts and mjje 10 gives 5.00. A 折扣券
                            // instead works on the full goods price, capped at mjje.
                            if (spYouhuiquan.yhqlx == "满减券") {
                                if (data.jiage - data.sjyhje < spYouhuiquan.mjje) {//优惠金额超过减免金额
                                    var yhje = data.jiage - data.sjyhje
                                    NumberUtil.JefText(yhje, ptyhq)
                                    data.ptyhje = yhje
                                } else {//减免金额满足表达式 显示减免金额
                                    NumberUtil.JefText(spYouhuiquan.mjje, ptyhq)
                                    data.ptyhje = spYouhuiquan.mjje
                                }
                            } else if (spYouhuiquan.yhqlx == "折扣券") {
                                if (data.jiage * (1 - spYouhuiquan.zkl) > spYouhuiquan.mjje) {//优惠金额大于限制金额
                                    NumberUtil.JefText(spYouhuiquan.mjje, ptyhq)
                                    data.ptyhje = spYouhuiquan.mjje
                                } else {//优惠金额满足表达式 显示优惠金额
                                    var yhje = data.jiage * (1 - spYouhuiquan.zkl)
                                    NumberUtil.JefText(yhje, ptyhq)
                                    data.ptyhje = yhje
                                }
                            }
                        }
                    }
                }
                // The whole order object goes to the coupon screen, and its result replaces
                // preOrderSpData.
                ptyhq.setOnClickListener {
                    val intent = Intent(this@PreCreateOrderActivity, SyyhqActivity::class.java)
                    intent.putExtra("item", data)
                    intent.putExtra("yhjlx", 1)//优惠券类型---平台优惠券
                    startActivityForResult(intent, 101)
                }
            } else {
                ptyhq.text = "没有可用优惠券"
                ptyhq.setTextColor(ContextCompat.getColor(this, R.color._76x3))
                ptyhqts.visibility = View.GONE
            }
        } else {
            ptyhq.text = "可优惠金额不足"
            ptyhq.setTextColor(ContextCompat.getColor(this, R.color._76x3))
            ptyhqts.visibility = View.GONE
        }

        //积分判断
        if (data.jiage + data.psfy - data.sjyhje > 0) {//优惠券使用后，剩余金额大于零
            if (data.jifen >= 100) {//积分满100可用
                jf.text = "积分：${data.jifen}，可兑换"
                jifen.visibility = View.VISIBLE

                var yfje = hj

                // Toggling the box stores the choice and reruns this method. Setting a new
                // listener on each run replaces the previous one.
                jifen.setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener { _, isChecked ->
                    data.sfsyJifen = isChecked
                    addDetails(data)
                })
                if (data.sfsyJifen) {//使用积分
                    data.sfsyJifen = true

                    // 100 points are worth 1 yuan. If the points exceed the remaining price, the
                    // discount is cut to that price, rounded through doubleToStringText, and the
                    // unused points are shown. For example, 500 points against 3.20 leave 500 −
                    // 320 = 180. If the points do not cover the price, all of them are used and 0
                    // is shown.
                    var price = data.jiage + data.psfy - data.sjyhje - data.ptyhje
                    var yhje = data.jifen.toDouble() / 100

                    var sfjf = 0L//剩余积分

                    if (price < yhje) {//合计金额小于抵扣金额
                        //最大优惠金额
                        val zdyhje = NumberUtil.doubleToStringText(price)
                        yhje = zdyhje.toDouble()

                        //剩余积分
                        sfjf = data.jifen - Math.round(100 * yhje)
                    }

                    //显示积分抵扣信息
                    jf.text = "剩余积分${sfjf},可减免：-￥$yhje"
                    jf.setTextColor(ContextCompat.getColor(this, R.color.red))

                    //费用合计
                    var je = data.jiage + data.psfy - data.sjyhje - data.ptyhje - yhje
                    NumberUtil.JjshJgText(je, yfje)

                    //底部结算信息
                    var zje = data.jiage + data.psfy - data.sjyhje - data.ptyhje - yhje
                    NumberUtil.JjshJgText(zje, findViewById<TextView>(R.id.gwc_hjje_tv))
                } else {//没有使用积分
                    data.sfsyJifen = false

                    jf.text = "积分：${data.jifen}，可兑换"
                    jf.setTextColor(ContextCompat.getColor(this, R.color._76x3))

                    //费用合计
                    var je = data.jiage + data.psfy - data.sjyhje - data.ptyhje
                    NumberUtil.JjshJgText(je, yfje)

                    //底部结算信息
                    var zje = data.jiage + data.psfy - data.sjyhje - data.ptyhje
                    NumberUtil.JjshJgText(zje, findViewById<TextView>(R.id.gwc_hjje_tv))
                }
            } else {//积分不足100
                // Below 100 points the box is hidden and sfsyJifen is cleared, so sendOrder does
                // not apply points.
                data.sfsyJifen = false
                jf.text = "共有积分${data.jifen}，满100可用"
                jf.setTextColor(ContextCompat.getColor(this, R.color._76x3))
                jifen.visibility = View.GONE

                var je = data.jiage + data.psfy - data.sjyhje - data.ptyhje
                NumberUtil.JjshJgText(je, hj)

                //底部结算信息
                var zje = data.jiage + data.psfy - data.sjyhje - data.ptyhje
                NumberUtil.JjshJgText(zje, findViewById<TextView>(R.id.gwc_hjje_tv))
            }
        } else {//优惠券使用后，剩余金额不大于零
            // When coupons already cover goods and delivery, points are switched off the same way.
            data.sfsyJifen = false
            jf.text = "共有积分${data.jifen}，可抵扣金额不足"
            jf.setTextColor(ContextCompat.getColor(this, R.color._76x3))
            jifen.visibility = View.GONE

            var je = data.jiage + data.psfy - data.sjyhje - data.ptyhje
            NumberUtil.JjshJgText(je, hj)

            //底部结算信息
            var zje = data.jiage + data.psfy - data.sjyhje - data.ptyhje
            NumberUtil.JjshJgText(zje, findViewById<TextView>(R.id.gwc_hjje_tv))
        }
    }

    /**
     * Opens a bottom popup to pick pickup or delivery and a time slot for one shop. Nothing is
     * written to the shop until zhixing is tapped; queding only closes the popup.
     */
    private fun showPop(item: PreOrderSpData.PreOrderShxx, pssj: TextView) {
        val view = LayoutInflater.from(this).inflate(R.layout.layout_order_ps_time, null) as LinearLayout

        val queding = view.findViewById<Button>(R.id.pre_btn_queding)
        val tishi = view.findViewById<TextView>(R.id.tishi)

        val window = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(this, 450f))//弹窗
        window.isOutsideTouchable = true
        window.showAtLocation(findViewById<Button>(R.id.gwc_js_btn), Gravity.BOTTOM, 0, 0)


        //添加黑色半透明背景
        val activityWindow = this@PreCreateOrderActivity.window
        val attributes = activityWindow.attributes
        attributes.alpha = 0.6f
        activityWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        activityWindow.attributes = attributes
        window.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {//弹窗关闭，半透明背景变为不透明
                val attributes = activityWindow.attributes
                attributes.alpha = 1f
                activityWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                activityWindow.attributes = attributes
            }
        });

        queding.setOnClickListener { window.dismiss() }//点击确定, 弹窗关闭


        val group = view.findViewById<RadioGroup>(R.id.rg_psfs)
        // Any psfs other than 商家派送 opens in pickup mode.
        if (item.psfs == "商家派送") {
            group.check(R.id.rb_sjps)
            tishi.text = "请选择配送时间"
        } else {
            group.check(R.id.rb_zt)
            tishi.text = "请选择自提时间"
        }

        val timeList = view.findViewById<RecyclerView>(R.id.time_list)
        timeList.layoutManager = LinearLayoutManager(this)
        timeList.itemAnimator = DefaultItemAnimator()

        val adapterTime = PssjTimeAdapter(this, item)

        timeList.adapter = adapterTime

        val riqiOne = view.findViewById<TextView>(R.id.riqi_one)
        val riqiTwo = view.findViewById<TextView>(R.id.riqi_two)

        val calendar = Calendar.getInstance()
        // From 21:00 on (hour above 20), the first date tab shows tomorrow and the second the day
        // after. Otherwise the tabs show today and tomorrow.
        if (calendar.get(Calendar.HOUR_OF_DAY) > 20) {
            calendar.add(Calendar.DATE, 1)
        }
        riqiOne.text = TimeFormat.format(calendar.time, "M月d日")

        calendar.add(Calendar.DATE, 1)
        riqiTwo.text = TimeFormat.format(calendar.time, "M月d日")

        riqiOne.setOnClickListener {
            riqiOne.setBackgroundColor(ContextCompat.getColor(this, R.color.write))
            riqiOne.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            riqiTwo.setBackgroundColor(ContextCompat.getColor(this, R.color.f7x3))
            riqiTwo.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)

            // The first tab rebuilds its slots. Late in the evening it uses tomorrow's slots from
            // 8:00; otherwise it uses today's, counted from now with an immediate first slot.
            val calendar = Calendar.getInstance()
            val list = ArrayList<PssjTime>()
            if (calendar.get(Calendar.HOUR_OF_DAY) > 20) {
                calendar.add(Calendar.DATE, 1)
                calendar.set(Calendar.HOUR_OF_DAY, 8)
                calendar.set(Calendar.MINUTE, 0)
                calendar.set(Calendar.SECOND, 0)
                calendar.set(Calendar.MILLISECOND, 0)
                list.addAll(findPssjList(calendar, 0))
            } else {
                list.addAll(findPssjList(calendar, 1))
            }

            if (group.checkedRadioButtonId == R.id.rb_sjps) {//商家派送
                adapterTime.setList(list, 0)
            } else {//自提
                adapterTime.setList(list, 1)
            }
        }

        riqiTwo.setOnClickListener {
            riqiOne.setBackgroundColor(ContextCompat.getColor(this, R.color.f7x3))
            riqiOne.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            riqiTwo.setBackgroundColor(ContextCompat.getColor(this, R.color.write))
            riqiTwo.typeface = Typeface.defaultFromStyle(Typeface.BOLD)

            // The second tab always starts at 8:00, one day after the first tab's date.
            val calendar = Calendar.getInstance()
            if (calendar.get(Calendar.HOUR_OF_DAY) > 20) {
                calendar.add(Calendar.DATE, 2)
            } else {
                calendar.add(Calendar.DATE, 1)
            }

            calendar.set(Calendar.HOUR_OF_DAY, 8)
            calendar.set(Calendar.MINUTE, 0)
            calendar.set(Calendar.SECOND, 0)
            calendar.set(Calendar.MILLISECOND, 0)

            val list = findPssjList(calendar, 0)
            // The adapter's second argument is 0 for delivery and 1 for pickup throughout.
            adapterTime.setList(list, if (group.checkedRadioButtonId == R.id.rb_sjps) 0 else 1)
        }

        riqiOne.setBackgroundColor(ContextCompat.getColor(this, R.color.write))
        riqiOne.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        riqiTwo.setBackgroundColor(ContextCompat.getColor(this, R.color.f7x3))
        riqiTwo.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)

        // The slots shown at opening are built the same way as the first tab's.
        val calendar1 = Calendar.getInstance()
        val pssjChackTime = ArrayList<PssjTime>()

        if (calendar1.get(Calendar.HOUR_OF_DAY) > 20) {
            calendar1.add(Calendar.DATE, 1)
            calendar1.set(Calendar.HOUR_OF_DAY, 8)
            calendar1.set(Calendar.MINUTE, 0)
            calendar1.set(Calendar.SECOND, 0)
            calendar1.set(Calendar.MILLISECOND, 0)
            pssjChackTime.addAll(findPssjList(calendar1, 0))
        } else {
            pssjChackTime.addAll(findPssjList(calendar1, 1))
        }

        adapterTime.setList(pssjChackTime, 0)

        // Switching mode reloads pssjChackTime, the list built at opening, in the new mode.
        group.setOnCheckedChangeListener(RadioGroup.OnCheckedChangeListener { _, checkedId ->
            if (checkedId == R.id.rb_sjps) {//商家派送
                tishi.text = "请选择配送时间"
                adapterTime.setList(pssjChackTime, 0)
            } else {//自提
                tishi.text = "请选择自提时间"
                adapterTime.setList(pssjChackTime, 1)
            }
        })

        val zhixing = view.findViewById<TextView>(R.id.zhixing)
        zhixing.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                //修改item里面的值
                val pssjTime = adapterTime.getData()
                item.ljsc = pssjTime.ljsc
                item.pssj = pssjTime.time.time

                val pssjCalendar = Calendar.getInstance()
                pssjCalendar.time = pssjTime.time
                val date = TimeFormat.format(pssjCalendar.time, "M月d日")
                val beginTime = TimeFormat.format(pssjCalendar.time, "HH:mm")
                pssjCalendar.add(Calendar.HOUR_OF_DAY, 1)
                val endTime = TimeFormat.format(pssjCalendar.time, "HH:mm")
                if (group.checkedRadioButtonId == R.id.rb_sjps) {
                    item.psfs = "商家派送"

                    if (pssjTime.ljsc) {
                        pssj.text = "立即送出 $beginTime-$endTime"
                    } else {
                        pssj.text = "$date $beginTime-$endTime"
                    }
                } else {
                    item.psfs = "自提"

                    if (pssjTime.ljsc) {
                        pssj.text = "$beginTime-$endTime"
                    } else {
                        pssj.text = "$date $beginTime-$endTime"
                    }
                }

                // Choosing pickup or delivery can change the shop's delivery fee, so the shop row
                // is refreshed before the order totals. gbShJsxx adds the shop's coupon amount
                // again, so its old amount is taken out first, as after a coupon change.
                preOrderSpData!!.reduceSjyhje(item.yhje)
                gbShJsxx(item)
                addDetails(preOrderSpData!!)
                window.dismiss()
            }

        })

    }

    /**
     * Builds hourly slots from the given calendar, which it advances in place; each slot is one
     * hour after the previous. With kssj 1, the first slot is marked immediate at exactly one hour
     * after the start, and the second is rounded down to the hour. For example, from 14:25 with
     * kssj 1 the slots are 15:25 (immediate), 16:00, 17:00 … 22:00; from 8:00 with kssj 0 they are
     * 9:00 … 22:00.
     */
    private fun findPssjList(calendar: Calendar, kssj: Int): ArrayList<PssjTime> {
        val list = ArrayList<PssjTime>()
        var count = 0

        // The hour is tested before adding, so a slot can land on 22:00. For example, from 20:30
        // with kssj 1 the slots are 21:30 and 22:00. A start at 22:00 or later gives an empty
        // list.
        while (calendar.get(Calendar.HOUR_OF_DAY) < 22) {
            val time = PssjTime()
            calendar.add(Calendar.HOUR_OF_DAY, 1)

            if (kssj == 1) {//当天
                if (count == 0) {//紧接着第一条
                    time.ljsc = true
                } else if (count == 1) {
                    calendar.set(Calendar.MINUTE, 0)
                    calendar.set(Calendar.SECOND, 0)
                    calendar.set(Calendar.MILLISECOND, 0)
                }
                count++
            }

            time.time = calendar.time
            list.add(time)
        }

        return list
    }

    override fun setContentLayout(): Int {
       return R.layout.activity_pre_create_order
    }

}
