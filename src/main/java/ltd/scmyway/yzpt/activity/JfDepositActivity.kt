/*
 * Runs a points top-up screen. The user picks a preset amount or types one, and the save button
 * asks the presenter to create an order through the payment route set by payType, which comes from
 * PayActivity. A WeChat order comes back as a LaunchPay, which becomes a PayReq sent through
 * YzptApplication.api. An Alipay order comes back as a string, which is handed to PayTask on a
 * background thread. The radio group, the custom field and its TextWatcher all overwrite the
 * shared amount czje, and the save button reads it.
 */
package ltd.scmyway.yzpt.activity

import android.content.Context
import android.os.IBinder
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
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

import kotlinx.android.synthetic.main.activity_jf_deposit.*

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
import ltd.scmyway.yzpt.utils.shortToast
import ltd.scmyway.yzpt.view.XRadioGroup

class JfDepositActivity : PayActivity() {
    /**
     * Amount to charge. 0.0 means nothing is chosen, and the save button refuses to start a
     * payment while it stays 0.0.
     */
    var czje = 0.toDouble()

    /**
     * Only ACTION_DOWN is checked. When this tap hides the keyboard, the event is consumed, so
     * that tap is not delivered to the views under it. All other touches pass on to super.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            val v: View? = currentFocus
            if (isShouldHideKeyboard(v, ev)) {
                if (hideKeyboard(v?.getWindowToken())) {
                    return true
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }
    /**
     * Returns false when there is no window token, so dispatchTouchEvent then lets the event
     * through.
     */
    private fun hideKeyboard(token: IBinder?): Boolean {
    if (token != null) {
        val im = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        return im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
    }
    return false;
    }
    //是否隐藏键盘
    private fun isShouldHideKeyboard(v: View?, event: MotionEvent): Boolean {
        // Only a focused EditText can trigger hiding. For a field at (40, 300) sized 200x50, a
        // touch at (100, 320) is inside and returns false, while a touch at (100, 400) returns
        // true. The bounds are strict, so a touch on the exact edge counts as outside.
        if (v is EditText){
            var location = intArrayOf(0,0)
            v.getLocationInWindow(location)
            var left = location[0]
            val top = location[1]
            val bottom = top + v.getHeight()
            val right = left + v.getWidth()
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom)
        }
        return false
    }
    override fun initView() {
        // Sets the top bar's top margin to the status bar height so the bar sits below it. The
        // cast requires toplayout to sit in a LinearLayout.
        var params = toplayout.layoutParams as LinearLayout.LayoutParams
        params.topMargin = getStatusBarHeight(this@JfDepositActivity)
        toplayout.layoutParams = params
        setAndroidNativeLightStatusBar(true)
        common_title_text.text = "积分充值"
        common_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        payInit()
        deposit_group.setOnCheckedChangeListener(object : XRadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: XRadioGroup, checkedId: Int) {
                // Clearing the custom field fires its TextWatcher at once, which sets czje to 0.0.
                // The when below must run after that so the preset amount wins. Picking 500 leaves
                // czje at 500.0 and the label reading "立即充值：￥500.0".
                deposit_fy_zdy.setText("")
                when (checkedId) {
                    R.id.deposit_fy_100 -> czje = 100.0
                    R.id.deposit_fy_200 -> czje = 200.0
                    R.id.deposit_fy_500 -> czje = 500.0
                    R.id.deposit_fy_1000 -> czje = 1000.0
                    R.id.deposit_fy_2000 -> czje = 2000.0
                    R.id.deposit_fy_5000 -> czje = 5000.0
                }
                save_btn.text = "立即充值：￥$czje"
            }
        })
        deposit_fy_zdy.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                deposit_group.clearCheck()
                czje = 0.0
                save_btn.text = "立即充值"
            }

        })
        deposit_fy_zdy.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable) {
                // Empty text, or text that is not yet a number such as ".", maps to 0.0, which the
                // save button refuses. Typing "50" gives czje 50.0 and the label "立即充值：￥50.0".
                if (s.toString().toDoubleOrNull() != null) {
                    czje = s.toString().toDouble()
                    save_btn.text = "立即充值：￥$czje"
                }else {
                    czje = 0.0
                    save_btn.text = "立即充值"
                }
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        save_btn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if(czje==0.0){
                    shortToast(this@JfDepositActivity,"请输入充值金额")
                    return
                }
                // payType 0 creates a WeChat order and payType 1 an Alipay order, each for the
                // cached user's masterId and czje. Any other value does nothing.
                if(payType==0){
                    presenter.wxJfczPay(Consts.getUser().masterId,czje, object :
                        BeanCallBack<LaunchPay> {
                        override fun getSuccess(t: LaunchPay) {
                            sendWxPay(t)
                        }
                    },"支付订单创建失败")
                }else if(payType==1){
                    presenter.zfbJfczPay(Consts.getUser().masterId,czje, object :
                        BeanCallBack<String> {
                        override fun getSuccess(t: String) {
                            sendZfbPay(t)
                        }
                    },"支付订单创建失败")
                }
            }
        })
        // Refreshes the cached user from the username stored in SharedUtil, which keeps the
        // masterId used by the save button current. A failure is ignored and the cached user stays
        // as it was.
        presenter.getSpYezhu(SharedUtil.getString(this@JfDepositActivity,"username"), object : ErrorBeanCallBack<YzptUser>() {
            override fun getSuccess(t: YzptUser) {
                Consts.setUser(t)
            }

            override fun getFail(e: ApiException) {

            }
        })
        deposit_fy_100.text = NumberUtil.JeStringToText("100")
        deposit_fy_200.text = NumberUtil.JeStringToText("200")
        deposit_fy_500.text = NumberUtil.JeStringToText("500")
        deposit_fy_1000.text = NumberUtil.JeStringToText("1000")
        deposit_fy_2000.text = NumberUtil.JeStringToText("2000")
        deposit_fy_5000.text = NumberUtil.JeStringToText("5000")
    }


    /**
     * payV2 blocks until the Alipay flow ends, so it runs on a new thread and the result map is
     * delivered on the main thread. Only resultStatus "9000" shows a toast and closes the screen.
     * Any other status leaves the screen open with no message.
     */
    fun sendZfbPay(orderInfo:String){
        Observable.create(object : ObservableOnSubscribe<Map<String, String>> {
            override fun subscribe(emitter: ObservableEmitter<Map<String, String>>) {
                val alipay = PayTask(this@JfDepositActivity)
                //这里的返回值为，支付的结果
                val result = alipay.payV2(orderInfo, true);
                emitter.onNext(result)
            }
        }).subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Map<String, String>> {
                override fun onComplete() {

                }

                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: Map<String, String>) {
                    if (t.get("resultStatus")=="9000"){
                        shortToast(this@JfDepositActivity,"支付成功！")
                        finish()
                    }
                }

                override fun onError(e: Throwable) {

                }
            })
    }
    /**
     * The screen closes straight after the request is sent, without waiting for the WeChat result.
     * The timestamp passes through toLong, so it is sent as whole-number text.
     */
    fun sendWxPay(launchPay: LaunchPay){
        var req = PayReq();
        req.appId = launchPay.appid
        req.partnerId = launchPay.partnerid
        req.prepayId = launchPay.getPrepayid();
        req.packageValue = launchPay.packages;
        req.nonceStr = launchPay.noncestr;
        req.timeStamp = launchPay.timestamp.toLong().toString()
        req.sign = launchPay.sign;
        YzptApplication.api.sendReq(req)
        finish()
    }
    override fun setContentLayout(): Int {
        return R.layout.activity_jf_deposit
    }
}
