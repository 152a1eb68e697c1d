/*
 * Shows an order's amount due and lets the user pay it by WeChat, Alipay or points, chosen by the
 * inherited payType. initView reads the order number from the intent and restores the saved
 * payment choice. It then asks the presenter for the order's settlement data; that callback fills
 * in the amount, decides whether paying by points is offered, and shows any delivery fee note.
 * Pressing the save button asks the presenter to create a payment for the current payType. The
 * result goes to sendWxPay or sendZfbPay, and for points the page closes directly.
 */
package ltd.scmyway.yzpt.activity

import android.annotation.SuppressLint
import android.view.View
import android.widget.LinearLayout
import com.alipay.sdk.app.PayTask
import com.tencent.mm.opensdk.modelpay.PayReq
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_order_pay.*
import ltd.scmyway.wyfw.common.bean.LaunchPay
import ltd.scmyway.wyfw.common.bean.SpJszb
import ltd.scmyway.yzpt.R
import ltd.scmyway.yzpt.YzptApplication
import ltd.scmyway.yzpt.consts.Consts
import ltd.scmyway.yzpt.net.BeanCallBack
import ltd.scmyway.yzpt.utils.NumberUtil
import ltd.scmyway.yzpt.utils.SharedUtil
import ltd.scmyway.yzpt.utils.shortToast

/**
 * 支付页面
 */
class OrderPayActivity : PayActivity() {

    override fun setContentLayout(): Int {
        return R.layout.activity_order_pay
    }

    override fun initView() {
        val topLayout: View = findViewById(R.id.toplayout)
        val layoutParam: LinearLayout.LayoutParams =
            topLayout.layoutParams as LinearLayout.LayoutParams
        // Moves the title bar down by the status bar height so its content starts below the status
        // bar.
        layoutParam.topMargin = getStatusBarHeight(this@OrderPayActivity)
        topLayout.layoutParams = layoutParam
        setAndroidNativeLightStatusBar(true)
        common_title_text.text = "订单支付"
        common_back.setOnClickListener {
            finish()
        }
        payInit()

        // The non-null assertion throws at once if the activity was started without an orderNum
        // extra.
        val orderNum = intent.getStringExtra("orderNum")!!

        // Restores the choice stored under zflx, falling back to 0 (WeChat) when nothing is saved;
        // the order callback may still override it.
        payType = SharedUtil.getInt(this@OrderPayActivity, "zflx", 0)

        presenter.findJszb(orderNum, object : BeanCallBack<SpJszb> {
            override fun getSuccess(t: SpJszb) {
                // Only an order in the "待支付" (awaiting payment) state is offered for payment. Any
                // other state shows a toast saying it is already paid and closes the page, though
                // the delivery fee block below still runs.
                if (t.ddzt.equals("待支付")) {
                    // The amount in cents, truncated toward zero: pay 12.5 gives 1250.
                    zfjeInt = (t.pay * 100).toInt()
                    tv_zfje.text = NumberUtil.round(t.pay, 2)
                    //如果积分能抵扣则显示勾选框
                    if (t.pay <= Consts.getUser().jifen) {
                        check_jifen_layout.visibility = View.VISIBLE
                    } else {
                        // When the user's points can't cover the amount, a saved points choice is
                        // replaced by WeChat, so points are not used for this order.
                        payType = 0
                    }
                    check(payType)
                } else {
                    shortToast(this@OrderPayActivity, "当前订单已支付")
                    finish()
                }

                //配送费提示
                if (t.psfy > 0) {
                    jspsfts.visibility = View.VISIBLE
                    jspsfts.text =
                        "金额不足${NumberUtil.doubleToStringText(t.mpsje)}元，加收${NumberUtil.doubleToStringText(
                            t.psfy
                        )}元配送费"
                } else {
                    jspsfts.visibility = View.GONE
                }

            }
        })

        save_btn.setOnClickListener {
            // A payType outside 0 to 2 makes the button do nothing.
            when (payType) {
                0 -> {
                    //微信支付
                    presenter.orderPayWx(
                        Consts.getUser().masterId,
                        orderNum,
                        object : BeanCallBack<LaunchPay> {
                            override fun getSuccess(t: LaunchPay) {
                                sendWxPay(t)
                            }
                        },
                        "支付订单创建失败"
                    )
                }
                1 -> {
                    //支付宝支付
                    presenter.orderPayZfb(
                        Consts.getUser().masterId,
                        orderNum,
                        object : BeanCallBack<String> {
                            override fun getSuccess(t: String) {
                                sendZfbPay(t)
                            }
                        },
                        "支付订单创建失败"
                    )
                }
                2 -> {
                    //积分支付
                    presenter.orderPayjf(
                        Consts.getUser().masterId,
                        orderNum,
                        object : BeanCallBack<Int> {
                            // Points payment needs no client payment SDK step, so success only
                            // shows a toast and closes the page.
                            override fun getSuccess(t: Int) {
                                shortToast(this@OrderPayActivity, "支付成功！")
                                finish()
                            }

                        },
                        "支付订单创建失败"
                    )
                }
            }
        }

    }


    @SuppressLint("CheckResult")
    fun sendZfbPay(orderInfo: String) {
        // PayTask.payV2 blocks until Alipay returns, so it runs on a new thread. Its result map is
        // delivered on the main thread, where the toast and finish are allowed.
        Observable.create(ObservableOnSubscribe<Map<String, String>> { e: ObservableEmitter<Map<String, String>> ->
            //构造PayTask 对象
            val payTask = PayTask(this@OrderPayActivity)
            //调用支付接口，获取支付结果
            val result: Map<String, String> = payTask.payV2(orderInfo, true)
            e.onNext(result)
        }).subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Map<String, String>> {
                override fun onComplete() {

                }

                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(t: Map<String, String>) {
                    // Only resultStatus "9000" leads to the success toast and closing; any other
                    // status, or an error, leaves the page open.
                    if (t["resultStatus"] == "9000") {
                        shortToast(this@OrderPayActivity, "支付成功！")
                        finish()
                    }
                }

                override fun onError(e: Throwable) {

                }

            })
    }

    private var zfjeInt = 0

    /**
     * Copies the presenter's prepay fields into a WeChat PayReq one by one and sends it through
     * the application-wide api object, then closes this page without waiting for the outcome.
     */
    fun sendWxPay(t: LaunchPay) {
        val req = PayReq()
        req.appId = t.appid
        req.partnerId = t.partnerid
        req.prepayId = t.prepayid
        req.packageValue = t.packages
        req.nonceStr = t.noncestr
        // The timestamp is converted to a whole number first, so the request carries it as plain
        // integer text.
        req.timeStamp = t.timestamp.toLong().toString()
        req.sign = t.sign
        YzptApplication.api.sendReq(req)
        finish()
    }
}
