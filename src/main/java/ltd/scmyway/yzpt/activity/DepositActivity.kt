/*
 * Lets the owner prepay property fees for a chosen number of months and pay by WeChat, Alipay or
 * points. initView reads the monthly fee, arrears and due date from the intent. Each change to the
 * month count comes from the minus or plus buttons or the preset radio group. It recomputes yjfy
 * as months times the monthly fee, then calls checkJifen to refresh the count, the total, the new
 * end date and whether points payment is offered. The pay button asks the presenter to create an
 * order for the current payType and passes the result to sendWxPay or sendZfbPay, or for points
 * closes on success.
 */
package ltd.scmyway.yzpt.activity

import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.alipay.sdk.app.PayTask
import com.tencent.mm.opensdk.modelpay.PayReq

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.Calendar
import java.util.Date

import kotlinx.android.synthetic.main.activity_deposit.*

import ltd.scmyway.wyfw.common.bean.LaunchPay
import ltd.scmyway.wyfw.common.bean.YzptUser
import ltd.scmyway.yzpt.R
import ltd.scmyway.yzpt.YzptApplication
import ltd.scmyway.yzpt.consts.Consts
import ltd.scmyway.yzpt.net.BeanCallBack
import ltd.scmyway.yzpt.net.ErrorBeanCallBack
import ltd.scmyway.yzpt.net.exception.ApiException
import ltd.scmyway.yzpt.utils.NumberUtil
import ltd.scmyway.yzpt.utils.SharedUtil
import ltd.scmyway.yzpt.utils.TimeFormat
import ltd.scmyway.yzpt.utils.shortToast

class DepositActivity : PayActivity() {
    /**
     * Month count; it starts at 1 and the minus button never takes it below 1.
     */
    private var yf: Int = 1
    private var qf: Double = 0.toDouble()
    private var fydqrq: Long = 0
    var yjfy: Double = 0.toDouble()
    /**
     * Set from the cached user on construction, then replaced by the "room" intent extra at the
     * end of initView, so the pay listeners, which read it only when clicked, use the intent
     * value.
     */
    var room: String?

    init {
        val user = Consts.getUser()
        room = user.roomno
    }


    override fun initView() {

        val lp = toplayout.layoutParams as LinearLayout.LayoutParams
        lp.topMargin = getStatusBarHeight(this)
        toplayout.layoutParams = lp
        setAndroidNativeLightStatusBar(true)


        common_title_text.text = "物业缴费"
        common_back.setOnClickListener { finish() }

        payInit()
        // The saved payment type defaults to 0 (WeChat) when nothing is stored under "zflx".
        payType = SharedUtil.getInt(this, "zflx", 0)
        check(payType)
        val mamt = intent.getDoubleExtra("yfyhj", 0.toDouble())
        yuegglf.text = "月管理费：￥" + NumberUtil.round(mamt, 2)
        qf = intent.getDoubleExtra("qf", 0.toDouble())
        fydqrq = intent.getLongExtra("fydqrq", 0)
        wyfw_grxx_fy_dqrq.text = TimeFormat.format(Date(fydqrq), "yyyy-MM-dd") + "到期"
        // With arrears the starting month count comes from TimeFormat.difference on the due date;
        // for example 3 months at a monthly fee of 150 gives yjfy 450.
        if (qf > 0) {
            wyfw_grxx_fy_dqrq.setTextColor(Color.RED)
            qianfei_layout.visibility = View.VISIBLE
            wyfw_grxx_fy_qfje.text = NumberUtil.round(qf, 2) + "元"
            yf = TimeFormat.difference(fydqrq)
            yjfy = yf * mamt
            checkJifen()

        } else {
            wyfw_grxx_fy_dqrq.setTextColor(Color.BLACK)
            yjfy = yf * mamt
            checkJifen()
        }
        remove.setOnClickListener {
            // A count of 1 is rejected here, so the count stays at 1 or above.
            if (yf <= 1) {
                shortToast(this@DepositActivity, "缴费月份不能为0")
            } else {
                // Clearing the group fires its listener with no selected id, which matches no
                // branch and only recomputes with the old count before the decrement below.
                deposit_group.clearCheck()
                yf--
                yjfy = mamt * yf
                checkJifen()
            }
        }
        add.setOnClickListener {
            deposit_group.clearCheck()
            yf++
            yjfy = mamt * yf
            checkJifen()
        }
        // Each preset sets an absolute month count (3, 6, 9, 12, 24, 36) that replaces any plus or
        // minus adjustment; the labels shown for them are set at the end of initView.
        deposit_group.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.deposit_fy_100 ->
                    yf = 3
                R.id.deposit_fy_200 ->
                    yf = 6
                R.id.deposit_fy_500 ->
                    yf = 9
                R.id.deposit_fy_1000 ->
                    yf = 12
                R.id.deposit_fy_2000 ->
                    yf = 24
                R.id.deposit_fy_5000 ->
                    yf = 36
            }
            yjfy = mamt * yf
            checkJifen()
        }

        save_btn.setOnClickListener {
            // The total is zero only when the monthly fee extra is 0 or missing, since the count
            // is at least 1.
            if (yjfy == 0.toDouble()) {
                shortToast(this, "请输入缴费月份数")
                return@setOnClickListener
            }
            // payType 0 is WeChat, 1 is Alipay and 2 is points; any other value does nothing.
            if (payType == 0) {
                val yzptUser = Consts.getUser()
                presenter.wxYujiaoPay(yzptUser.masterId, room, yjfy, object : BeanCallBack<LaunchPay> {
                    override fun getSuccess(launchPay: LaunchPay) {
                        sendWxPay(launchPay)
                    }
                }, "支付订单创建失败")
            } else if (payType == 1) {
                val yzptUser = Consts.getUser()
                presenter.zfbYujiaoPay(yzptUser.masterId, room, yjfy, object : BeanCallBack<String> {
                    override fun getSuccess(s: String) {
                        sendZfbPay(s)
                    }
                }, "支付订单创建失败")
            } else if (payType == 2) {
                val yzptUser = Consts.getUser()
                presenter.jfYujiaoPay(yzptUser.masterId, room, yjfy, object : BeanCallBack<Int> {
                    override fun getSuccess(integer: Int?) {
                        // Points payment counts as done only when the server returns exactly 1.
                        if (integer == null || integer != 1) {
                            shortToast(this@DepositActivity, "支付失败！")
                        } else {
                            shortToast(this@DepositActivity, "支付成功！")
                            finish()
                        }
                    }
                }, "支付订单创建失败")
            }

        }

        room = intent.getStringExtra("room")
        val roomdz = intent.getStringExtra("roomdz")
        add_wx_dz.text = roomdz
        if (intent.getStringExtra("wylx") == "住宅") {
            setDrawableLeft(R.mipmap.wyfw_grxx_fy_item_wyf, add_wx_dz)
        } else {
            setDrawableLeft(R.mipmap.wyfw_grxx_fy_item_cwf, add_wx_dz)
        }
        //更新account
        val username = SharedUtil.getString(this, "username")
        // Refreshes the cached user so that later checkJifen calls compare against a current
        // points balance; a failure keeps the old cache silently.
        presenter.getSpYezhu(username, object : ErrorBeanCallBack<YzptUser>() {
            override fun getSuccess(t: YzptUser) {
                Consts.setUser(t)
            }

            override fun getFail(e: ApiException) {}
        })

        deposit_fy_100.text = NumberUtil.StringToText("3")
        deposit_fy_200.text = NumberUtil.StringToText("6")
        deposit_fy_500.text = NumberUtil.StringToText("9")
        deposit_fy_1000.text = NumberUtil.StringToText("12")
        deposit_fy_2000.text = NumberUtil.StringToText("24")
        deposit_fy_5000.text = NumberUtil.StringToText("36")
    }

    /**
     * The points option is offered only when the total fits within the cached user's points. If it
     * does not and points was selected, the choice falls back to WeChat. The new-date labels turn
     * red when the total is below the arrears. The end date shown is the due date plus yf calendar
     * months.
     */
    private fun checkJifen() {
        shuliang.text = yf.toString()
        if (yjfy <= Consts.getUser().jifen) {
            check_jifen_layout.visibility = View.VISIBLE
        } else {
            check_jifen_layout.visibility = View.GONE
            if (payType == 2) {
                uncheck()
                check_weixin_pay.isChecked = true
                payType = 0
            }
        }

        save_btn.text = "立即缴费:￥$yjfy"
        if (yjfy >= qf) {
            xdqqrq.setTextColor(Color.BLACK)
            xdqqrq2.setTextColor(Color.BLACK)
        } else {
            xdqqrq.setTextColor(Color.RED)
            xdqqrq2.setTextColor(Color.RED)
        }
        val calendar = Calendar.getInstance()
        calendar.time = Date(fydqrq)
        calendar.add(Calendar.MONTH, yf)
        xdqqrq.text = "￥$yjfy"
        xdqqrq2.text = "至" + TimeFormat.format(calendar.time, "yyyy年MM月dd日")
    }

    private fun setDrawableLeft(id: Int, textView: TextView) {
        val mDrawable = ContextCompat.getDrawable(this, id)
        // setCompoundDrawables draws with the drawable's own bounds, so they must be set first;
        // the !! throws if the resource cannot be loaded.
        mDrawable!!.setBounds(0, 0, mDrawable.minimumWidth, mDrawable.minimumHeight)
        textView.setCompoundDrawables(mDrawable, null, null, null)

    }

    internal fun sendZfbPay(orderInfo: String) {
        // payV2 blocks until the Alipay flow ends, so it runs on a new thread and its result map
        // is delivered back on the main thread.
        Observable.create(ObservableOnSubscribe<Map<String, String>> { emitter ->
            val alipay = PayTask(this@DepositActivity)
            //调用支付接口，获取支付结果
            val result = alipay.payV2(orderInfo, true)
            emitter.onNext(result)
        })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Map<String, String>> {
                    override fun onSubscribe(d: Disposable) {}

                    override fun onNext(t: Map<String, String>) {
                        // 判断resultStatus 为9000则代表支付成功
                        if (t["resultStatus"] == "9000") {
                            shortToast(this@DepositActivity, "支付成功！")
                            finish()
                        }
                    }

                    override fun onError(e: Throwable) {

                    }

                    override fun onComplete() {}

                })


    }

    internal fun sendWxPay(t: LaunchPay) {
        val req = PayReq()
        req.appId = t.appid
        req.partnerId = t.partnerid
        req.prepayId = t.prepayid
        req.packageValue = t.packages
        req.nonceStr = t.noncestr
        // The timestamp is passed through toLong so the request carries a whole-number string.
        req.timeStamp = t.timestamp.toLong().toString()
        req.sign = t.sign
        YzptApplication.api.sendReq(req)
        // The screen closes as soon as the request is handed to the WeChat API; the payment
        // outcome is not handled here.
        finish()
    }
    override fun setContentLayout(): Int {

        return R.layout.activity_deposit
    }


}
