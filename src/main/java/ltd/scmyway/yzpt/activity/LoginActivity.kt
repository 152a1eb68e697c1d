/*
 * Runs the login screen, offering password login and SMS-code login on one form with a button that
 * toggles between the two modes. Both login paths check the inputs, then ask the presenter for a
 * token. On success they store the token in Consts and SharedUtil, re-initialise NetWorkManager,
 * bind the username as the push alias, and open MainActivity. The SMS button starts a 90-second
 * countdown only after the server answers 200. A result from RegisterActivity switches the form to
 * password mode and fills in the returned credentials.
 */
package ltd.scmyway.yzpt.activity

import android.content.Intent
import android.os.CountDownTimer
import android.view.View

import com.igexin.sdk.PushManager

import kotlinx.android.synthetic.main.activity_login.*

import ltd.scmyway.wyfw.common.bean.Token
import ltd.scmyway.yzpt.BaseActivity
import ltd.scmyway.yzpt.R
import ltd.scmyway.yzpt.consts.Consts
import ltd.scmyway.yzpt.net.BeanCallBack
import ltd.scmyway.yzpt.net.NetWorkManager
import ltd.scmyway.yzpt.net.response.Response
import ltd.scmyway.yzpt.utils.SharedUtil
import ltd.scmyway.yzpt.utils.shortToast

class LoginActivity : BaseActivity(){

    // 1 = password login, 0 = SMS code login
    private var loginFs : Int = 0
    /**
     * Counts down from 90 s in 1 s ticks, and onTick shows whole seconds, e.g. 89500 ms left shows
     * 89. The code button stays disabled until onFinish re-enables it.
     */
    internal val timer: CountDownTimer = object : CountDownTimer(90000L, 1000) {
        override fun onTick(time: Long) {
            code_btn.text = "${(time / 1000)}秒"
        }

        override fun onFinish() {
            code_btn.text = "获取验证码"
            code_btn.isEnabled = true
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the countdown so onTick and onFinish do not touch views after the activity is
        // gone.
        timer.cancel()
    }

    override fun setContentLayout(): Int {
        return R.layout.activity_login
    }

    override fun initView() {
        setStatusBarVisible(false)

        login.setOnClickListener {
            if (loginFs == 1){
                mmLogin()
            } else{
                yzmLogin()
            }
        }
        yhxy.setOnClickListener {
        }
        yszc.setOnClickListener {
        }
        code_btn.setOnClickListener {
            if (username.text.isNullOrBlank()){
                setFocus(username)
                shortToast(this,"请输入用户名")
                return@setOnClickListener
            }
            // Disabled before the request so repeated taps cannot send several codes. getSMSCode
            // or the timer turns it back on.
            code_btn.isEnabled = false
            getSMSCode()
        }
        // The label always names the mode a tap will switch to, not the current one.
        login_fs.setOnClickListener {
            if (loginFs == 1){
                code_layout.visibility = View.VISIBLE
                password.visibility = View.GONE
                loginFs = 0
                login_fs.text = "密码登录"
            }else{
                password.visibility = View.VISIBLE
                code_layout.visibility = View.GONE
                loginFs = 1
                login_fs.text = "验证码登录"
            }
        }
        register.setOnClickListener {
            openActivityForResult(RegisterActivity::class.java,21)
        }
        back_home.setOnClickListener {
            openActivity(MainActivity::class.java)
        }
    }

    private fun mmLogin(){
        if (username.text.isNullOrBlank()){
            shortToast(this,"请输入用户名")
            return
        }
        if (password.text.isNullOrBlank()){
            shortToast(this,"请输入密码")
            return
        }
        // Clears the stored "hjbs" value before a new token is requested; yzmLogin does the same.
        SharedUtil.putString(this,"hjbs","")
        presenter.getToken(username.text.toString(),password.text.toString(),BeanCallBack<Token> { token ->
            Consts.token = token.access_token
            SharedUtil.putString(this,"token",token.access_token)
            SharedUtil.putString(this,"username",username.text.toString())
            // Runs only after Consts.token and the stored token have been updated.
            NetWorkManager.getInstance().init()
            PushManager.getInstance().bindAlias(this,username.text.toString())
            openActivity(MainActivity::class.java)
            // Finishes so Back from MainActivity does not return to the login form.
            finish()
        })
    }

    private fun yzmLogin(){
        if (username.text.isNullOrBlank()){
            shortToast(this,"请输入用户名")
            return
        }
        if (code.text.isNullOrBlank()){
            shortToast(this,"请输入验证码")
            return
        }
        SharedUtil.putString(this,"hjbs","")
        presenter.getTokenYzm(username.text.toString(),code.text.toString(),BeanCallBack<Token> { token ->
            Consts.token = token.access_token
            SharedUtil.putString(this,"token",token.access_token)
            SharedUtil.putString(this,"username",username.text.toString())
            NetWorkManager.getInstance().init()
            PushManager.getInstance().bindAlias(this,username.text.toString())
            openActivity(MainActivity::class.java)
            finish()
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both the request code and the result code must be 21, and data must be present. The
        // block sets the same state as the toggle's password branch.
        if (requestCode == 21 && resultCode == 21 && data != null){
            password.visibility = View.VISIBLE
            code_layout.visibility = View.GONE
            loginFs = 1
            login_fs.text = "验证码登录"
            username.setText(data.getStringExtra("username"))
            password.setText(data.getStringExtra("password"))
        }
    }

    private fun getSMSCode(){
        presenter.getSMSCode(username.text.toString(),BeanCallBack<Response<Any>> { t ->
            when(t.code){
                // Only a 200 code starts the countdown. Any other code shows the server message
                // and re-enables the button so the user can retry.
                200 ->{
                    timer.start()
                }
                else ->{
                    shortToast(this,t.msg)
                    code_btn.isEnabled = true
                }
            }
        })
    }
}
