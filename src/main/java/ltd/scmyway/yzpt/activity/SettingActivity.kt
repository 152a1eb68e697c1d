/*
 * Shows the settings screen with the current user's name and xqmc, and opens ShdzActivity with an
 * empty "id" extra. Logging out clears the token and user held in Consts and the stored "token"
 * and "username" preferences. It then opens LoginActivity and asks AppManager to finish all
 * tracked activities.
 */
package ltd.scmyway.yzpt.activity

import android.content.Intent
import android.widget.LinearLayout

import kotlinx.android.synthetic.main.activity_setting.*

import ltd.scmyway.yzpt.AppManager
import ltd.scmyway.yzpt.BaseActivity
import ltd.scmyway.yzpt.R
import ltd.scmyway.yzpt.consts.Consts
import ltd.scmyway.yzpt.utils.SharedUtil

class SettingActivity : BaseActivity() {

    override fun setContentLayout() = R.layout.activity_setting

    override fun initView() {
        // The header's top margin is set to the status bar height so it sits below the bar. The
        // cast requires the header's parent to be a LinearLayout.
        val params = toplayout.layoutParams as LinearLayout.LayoutParams
        params.topMargin = getStatusBarHeight(this)
        toplayout.layoutParams = params
        setAndroidNativeLightStatusBar(true)
        common_title_text.text = "设置"
        common_back.setOnClickListener {
            finish()
        }

        my_name.text = Consts.getUser().name
        my_xqmc.text = Consts.getUser().wyXqmc.xqmc

        shdz_layout.setOnClickListener {
            startActivity(Intent(this, ShdzActivity::class.java).also {
                it.putExtra("id", "")
            })
        }

        login_out_layout.setOnClickListener {
            // Credentials are cleared in memory and in preferences before LoginActivity opens, so
            // no user is set when it starts.
            Consts.token = ""
            Consts.setUser(null)
            SharedUtil.putString(this, "token", "")
            SharedUtil.putString(this, "username", "")
            openActivity(LoginActivity::class.java)
            AppManager.getInstance().finishAllActivity()
        }

    }
}
