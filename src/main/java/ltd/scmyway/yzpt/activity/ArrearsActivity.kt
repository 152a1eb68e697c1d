/*
 * Shows one unpaid property fee and starts payment for it through WeChat or Alipay. initView reads
 * the room, address, property type and amount from the intent, and keeps the amount in cents in
 * qfjeInt. It then wires the submit button. When something is owed, the button asks the presenter
 * to create an order for the payType inherited from PayActivity, 0 for WeChat and 1 for Alipay,
 * and passes the returned data to sendWxPay or sendZfbPay. The Alipay call runs on a background
 * thread and closes the screen on status 9000, while the WeChat request is handed to the app-wide
 * api and the screen closes at once.
 */
package ltd.scmyway.yzpt.activity

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.alipay.sdk.app.PayTask
import com.tencent.mm.opensdk.modelpay.PayReq

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import ltd.scmyway.wyfw.common.bean.LaunchPay
import ltd.scmyway.yzpt.R
import ltd.scmyway.yzpt.YzptApplication
import ltd.scmyway.yzpt.consts.Consts
import ltd.scmyway.yzpt.net.BeanCallBack
import ltd.scmyway.yzpt.utils.NumberUtil
import ltd.scmyway.yzpt.utils.shortToast

class ArrearsActivity : PayActivity() {
    /**
     * Set from the logged-in user at construction, then replaced in initView by the "room" intent
     * extra.
     */
    var room: String? = null
    /**
     * Owed amount in cents; it stays 0 until initView reads the extra, and 0 blocks payment.
     */
    var qfjeInt: Int = 0

    init {
        // Runs at construction, before onCreate, so Consts.getUser() must already return a user
        // here.
        room = Consts.getUser().roomno
    }

    override fun initView() {
        val layoutParams = findViewById<View>(R.id.toplayout).layoutParams as LinearLayout.LayoutParams
        layoutParams.topMargin = getStatusBarHeight(this)
        findViewById<View>(R.id.toplayout).layoutParams = layoutParams
        //深色状态栏
        setAndroidNativeLightStatusBar(true)
        findViewById<TextView>(R.id.common_title_text).text = "物业缴费"
        findViewById<Button>(R.id.common_back).setOnClickListener { finish() }
        payInit()
        findViewById<Button>(R.id.save_btn).setOnClickListener {
            //选择付款方式
            if (qfjeInt > 0) {
                // Any payType other than 0 or 1 makes the click do nothing.
                if (payType == 0) {
                    //微信支付
                    presenter.wxQianfeiPay(
                        Consts.getUser().xqbs,
                        Consts.getUser().masterId,
                        room,
                        object : BeanCallBack<LaunchPay>{
                            override fun getSuccess(t: LaunchPay) {
                                sendWxPay(t)
                            }
                        },
                        "支付订单创建失败"
                    )
                } else if (payType == 1) {
                    //支付宝支付
                    presenter.zfbQianfeiPay(
                        Consts.getUser().xqbs,
                        Consts.getUser().masterId,
                        room,
                        object : BeanCallBack<String>{
                            override fun getSuccess(t: String) {
                                sendZfbPay(t)
                            }
                        },
                        "支付订单创建失败"
                    )
                }
            } else {
                shortToast(this, "您没有欠费")
            }
        }
        //欠费房屋号
        room = intent.getStringExtra("room")
        //房屋地址
        val roomdz = intent.getStringExtra("roomdz")
        findViewById<TextView>(R.id.add_wx_dz).text = roomdz
        val wylx = intent.getStringExtra("wylx")
        // Only the exact text "住宅" gets the first icon; any other type, including a missing extra,
        // gets the second.
        if (wylx == "住宅") {
            setDrawableLeft(
                R.mipmap.wyfw_grxx_fy_item_wyf,
                findViewById<TextView>(R.id.add_wx_dz)
            )
        } else {
            setDrawableLeft(
                R.mipmap.wyfw_grxx_fy_item_cwf,
                findViewById<TextView>(R.id.add_wx_dz)
            )
        }
        //欠费金额
        val qfje = intent.getDoubleExtra("qf", 0.0)
        findViewById<TextView>(R.id.tv_qfje).text = NumberUtil.round(qfje, 2)
        // toInt truncates toward zero, e.g. 12.349 becomes 1234 and 0.004 becomes 0, which is
        // treated as nothing owed.
        qfjeInt = (qfje * 100).toInt()
    }

    override fun setContentLayout(): Int {
        return R.layout.activity_arrears
    }

    private fun setDrawableLeft(resId: Int, tv: TextView) {
        val drawable = ContextCompat.getDrawable(this, resId)!!
        // setCompoundDrawables draws with the bounds already on the drawable, so they are set here
        // to its minimum size.
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        tv.setCompoundDrawables(drawable, null, null, null)
    }

    fun sendZfbPay(orderInfo: String) {
        // payV2 blocks until the user leaves the payment flow, so it runs on a new thread; the
        // single result map is delivered on the main thread for the toast and finish.
        Observable.create<Map<String, String>> {
            val alipay = PayTask(this@ArrearsActivity)
            val result = alipay.payV2(orderInfo, true)
            it.onNext(result)
        }
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Map<String, String>> {
                override fun onComplete() {

                }

                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(t: Map<String, String>) {
                    // Only status "9000" counts as success; any other status or an error leaves
                    // the screen open without a message.
                    if (t["resultStatus"] == "9000") {
                        shortToast(this@ArrearsActivity, "支付成功！")
                        finish()
                    }
                }

                override fun onError(e: Throwable) {

                }

            })
    }

    fun sendWxPay(t: LaunchPay) {
        //调起微信支付
        val request = PayReq()
        // Copies the server-created order fields into the request one to one; the timestamp is
        // passed through toLong so it is sent as a whole number.
        request.appId = t.appid
        request.partnerId = t.partnerid
        request.prepayId = t.prepayid
        request.packageValue = t.packages
        request.nonceStr = t.noncestr
        request.timeStamp = t.timestamp.toLong().toString()
        request.sign = t.sign

        YzptApplication.api.sendReq(request)
        // Closes right after dispatching, without waiting here for the WeChat payment result.
        finish()
    }
}
