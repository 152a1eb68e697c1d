/*
 * Takes payment for one service matter identified by the "sxbs" extra. initView fetches the record
 * to show the amount due; the save button then asks the presenter to create a payment order for
 * the current user through one of two channels, chosen by payType. A successful order goes either
 * to sendWxPay, which builds a PayReq and sends it through the app-wide api object, or to
 * sendZfbPay, which runs the blocking PayTask on a new thread and handles its result on the main
 * thread.
 */
package ltd.scmyway.yzpt.activity

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import com.alipay.sdk.app.PayTask
import com.tencent.mm.opensdk.modelpay.PayReq

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import ltd.scmyway.wyfw.common.bean.LaunchPay
import ltd.scmyway.wyfw.common.bean.WyFuwudj
import ltd.scmyway.yzpt.R
import ltd.scmyway.yzpt.YzptApplication
import ltd.scmyway.yzpt.consts.Consts
import ltd.scmyway.yzpt.net.BeanCallBack
import ltd.scmyway.yzpt.utils.NumberUtil
import ltd.scmyway.yzpt.utils.shortToast

class ReportPayActivity : PayActivity() {


    override fun initView() {
        // The status bar offset is applied as a top margin. The cast requires the view's params to
        // be LinearLayout.LayoutParams, and the params are assigned back so the change takes
        // effect.
        val layoutParams = findViewById<View>(R.id.toplayout).layoutParams
        layoutParams as LinearLayout.LayoutParams
        layoutParams.topMargin = getStatusBarHeight(this)
        findViewById<View>(R.id.toplayout).layoutParams = layoutParams
        setAndroidNativeLightStatusBar(true)
        findViewById<TextView>(R.id.common_title_text).text = "服务事项支付"
        findViewById<Button>(R.id.common_back).setOnClickListener { finish()}

        // payInit comes from PayActivity and runs before the save button listener is set up to
        // read payType.
        payInit()
        val sxbs =  intent.getStringExtra("sxbs")
        presenter.findWyFuwu(sxbs!!,object : BeanCallBack<WyFuwudj> {
            override fun getSuccess(t: WyFuwudj) {
                // The shown amount is fwje rounded to two decimals for display only; the pay calls
                // below send just the user id and sxbs.
                findViewById<TextView>(R.id.tv_zfje).text = NumberUtil.round(t.fwje,2)
            }
        })
        findViewById<Button>(R.id.save_btn).setOnClickListener {
            // payType 0 takes the PayReq channel and any other value takes the PayTask channel.
            // Both hand the same failure message to the presenter.
            if (payType == 0) {
                presenter.wxFuwuPay(Consts.user.masterId, sxbs,object :BeanCallBack<LaunchPay> {
                    override fun getSuccess(t: LaunchPay) {
                        sendWxPay(t)
                    }
                }, "支付订单创建失败")
            } else {
                presenter.zfbFuwuPay(Consts.user.masterId, sxbs,object :BeanCallBack<String> {
                    override fun getSuccess(t: String) {
                        sendZfbPay(t)
                    }
                }, "支付订单创建失败")
            }
        }
    }


    fun sendZfbPay(t: String){
        // PayTask blocks, so it runs off the main thread
        Observable.create(ObservableOnSubscribe<Map<String, String>> { emitter ->
            emitter.onNext(PayTask(this@ReportPayActivity).payV2(t, true))
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(object :Observer<Map<String, String>>{
            override fun onError(e: Throwable) {

            }

            override fun onSubscribe(d: Disposable) {

            }

            override fun onNext(t: Map<String, String>) {
                // Only a resultStatus of "9000" shows the success toast and closes the screen. Any
                // other status, and any error, leaves the user on this page with no message.
                if (t.get("resultStatus") == "9000") {
                    shortToast(this@ReportPayActivity, "支付成功！")
                    finish()
                }

            }

            override fun onComplete() {

            }

        })



    }

    /**
     * Copies each field of the order response into the request, converting only the timestamp to a
     * string. The activity finishes right after sending, without waiting for the payment outcome.
     */
    fun sendWxPay(t: LaunchPay){
        val req = PayReq()
        req.appId = t.appid
        req.partnerId = t.partnerid
        req.prepayId = t.prepayid
        req.packageValue = t.packages;
        req.nonceStr = t.noncestr;
        req.timeStamp = t.timestamp.toString();
        req.sign = t.sign;
        YzptApplication.api.sendReq(req)
        finish()
    }

    override fun setContentLayout(): Int {
        return R.layout.activity_report_pay
    }


}
