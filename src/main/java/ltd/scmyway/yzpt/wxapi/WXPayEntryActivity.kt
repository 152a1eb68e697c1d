/*
 * Activity that the WeChat SDK opens with a payment result. The app-wide API object dispatches
 * each intent, from the first launch or a later one, back to onResp. That method shows a toast on
 * error or cancel; otherwise it queries the order through the presenter, then closes.
 */
package ltd.scmyway.yzpt.wxapi

import android.content.Intent
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import ltd.scmyway.yzpt.BaseActivity
import ltd.scmyway.yzpt.R
import ltd.scmyway.yzpt.YzptApplication
import ltd.scmyway.yzpt.consts.Consts
import ltd.scmyway.yzpt.net.ErrorBeanCallBack
import ltd.scmyway.yzpt.net.exception.ApiException
import ltd.scmyway.yzpt.utils.shortToast

/**
 * Desc 支付结果
 */
class WXPayEntryActivity : BaseActivity(), IWXAPIEventHandler {

    /**
     * Set from the application in initView; onNewIntent dereferences it with !!, so it must be set
     * before a new intent arrives.
     */
    private var api: IWXAPI? = null

    override fun setContentLayout(): Int = R.layout.pay_result

    override fun initView() {
        api = YzptApplication.api
        api?.handleIntent(intent, this)
    }


    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Updating the stored intent keeps getIntent in step with the result about to be handled.
        setIntent(intent)
        api!!.handleIntent(intent, this)
    }

    override fun onResp(resp: BaseResp) {
        // Only pay responses are handled. An errCode of -1 means a failure and -2 a user cancel;
        // any other code, such as 0 for success, triggers an order query.
        if (resp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == -1) {
                shortToast("支付发生错误，请重试")
                finish()
            } else if (resp.errCode == -2) {
                shortToast("您已取消支付")
                finish()
            } else {
                // The current user's masterId identifies the order. Success and failure both
                // simply close the page, so the query result is never shown.
                presenter.OrderQuery(Consts.getUser().masterId, object : ErrorBeanCallBack<Int>(){
                    override fun getSuccess(t: Int) {
                        finish()
                    }

                    override fun getFail(e: ApiException?) {
                        finish()
                    }
                })

            }
        }
    }


    override fun onReq(req: BaseReq?) {
    }


}
