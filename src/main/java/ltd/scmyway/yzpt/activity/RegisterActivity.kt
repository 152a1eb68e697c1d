/*
 * Drives a registration screen: the user picks a residential community from a server-supplied
 * list, requests an SMS code for the entered username, and submits username, password, code and
 * the chosen community id through the presenter. The picker callback sets both the shown name in
 * ssxq and the id in xqbs, which the register request later sends. The code button stays disabled
 * from its click until a failed response or the end of the 90-second countdown re-enables it. On a
 * 200 response the activity hands the credentials back to its caller and closes.
 */
package ltd.scmyway.yzpt.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.CountDownTimer
import android.view.View
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import kotlinx.android.synthetic.main.activity_register.*
import ltd.scmyway.wyfw.common.bean.WyXqmc
import ltd.scmyway.yzpt.BaseActivity
import ltd.scmyway.yzpt.R
import ltd.scmyway.yzpt.net.BeanCallBack
import ltd.scmyway.yzpt.net.response.Response
import ltd.scmyway.yzpt.utils.shortToast

class RegisterActivity : BaseActivity() {

    /**
     * Community id from the picker; stays empty until a selection is made.
     */
    private var xqbs = ""

    override fun initView() {
        setAndroidNativeLightStatusBar(true)
        back_login.setOnClickListener {
            finish()
        }
        ssxq.setOnClickListener {
            presenter.findXqxxList(object : BeanCallBack<List<WyXqmc>> {
                override fun getSuccess(t: List<WyXqmc>?) {
                    // A null or empty list opens no picker and shows no message.
                    if (t != null && t.isNotEmpty()) {
                        // Names are added in list order, so a picker index maps straight back into
                        // t.
                        val xqmc = ArrayList<String>()
                        for (i in t) {
                            xqmc.add(i.xqmc)
                        }
                        showOptionsPicker("", xqmc, object : OnOptionsSelectListener {
                            override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, v: View?) {
                                // options1 is the index of the picked name; picking the third
                                // entry gives 2, and t[2] supplies both the label and the id.
                                ssxq.text = t[options1].xqmc

                                xqbs = t[options1].xqbs
                            }
                        })
                    }
                }
            })
        }
        code_btn.setOnClickListener {
            if (username.text.isNullOrBlank()) {
                setFocus(username)
                shortToast("请输入用户名")
                return@setOnClickListener
            }
            // Disabled before the request so it cannot be sent again; getSMSCode or the timer
            // turns it back on.
            code_btn.isEnabled = false
            getSMSCode()
        }
        register.setOnClickListener {
            if (ssxq.text.isNullOrBlank()) {
                setFocus(ssxq)
                shortToast("请选择小区")
                return@setOnClickListener
            }
            if (username.text.isNullOrBlank()) {
                setFocus(username)
                shortToast("请输入用户名")
                return@setOnClickListener
            }
            if (password.text.isNullOrBlank()) {
                setFocus(password)
                shortToast("请输入密码")
                return@setOnClickListener
            }
            if (new_password.text.isNullOrBlank()) {
                setFocus(new_password)
                shortToast("请再次输入密码")
                return@setOnClickListener
            }
            if ("${password.text}" != "${new_password.text}") {
                setFocus(new_password)
                shortToast("2次输入密码不一致")
                return@setOnClickListener
            }
            if ("${password.text}" != "${new_password.text}") {
                setFocus(new_password)
                shortToast("2次输入密码不一致")
                return@setOnClickListener
            }
            if (code.text.isNullOrBlank()) {
                setFocus(code)
                shortToast("请输入验证码")
                return@setOnClickListener
            }
            // The register button is re-enabled only on a non-200 response.
            it.isEnabled = false
            presenter.register(
                "${username.text}",
                "${password.text}",
                "${code.text}",
                xqbs,
                object : BeanCallBack<Response<Any>> {
                    override fun getSuccess(t: Response<Any>) {
                        if (t.code == 200) {
                            shortToast("注册成功！")
                            //数据返回到上一页面
                            setResult(21, Intent().apply {
                                putExtra("username", "${username.text}")
                                putExtra("password", "${password.text}")
                            })
                            finish()
                        } else {
                            shortToast(t.msg)
                            register.isEnabled = true
                        }
                    }
                })
        }
    }

    private fun getSMSCode() {
        presenter.getSMSCode("${username.text}", object : BeanCallBack<Response<Any>> {
            override fun getSuccess(t: Response<Any>) {
                // The countdown starts only after the server accepts the request.
                if (t.code == 200) {
                    timer.start()
                } else {
                    shortToast(t.msg)
                    code_btn.isEnabled = true
                }
            }
        })
    }

    /**
     * Runs for 90000 ms in total and ticks every 1000 ms.
     */
    internal val timer = object : CountDownTimer(90000, 1000) {
        @SuppressLint("SetTextI18n")
        override fun onTick(time: Long) {
            // Integer division truncates, so 45500 ms left shows as 45.
            code_btn.text = "${time / 1000}秒"
        }

        override fun onFinish() {
            code_btn.text = "获取验证码"
            code_btn.isEnabled = true
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops further ticks from writing to code_btn after the activity is destroyed.
        timer.cancel()
    }

    /**
     * BaseActivity uses this layout, which holds the views referenced in initView.
     */
    override fun setContentLayout(): Int {
        return R.layout.activity_register
    }
}
