/*
 * About screen: it sizes its top bar to sit below the transparent status bar, wires the back
 * button and two links that open WebActivity with a title and URL, and shows the installed version
 * name. Layout and status-bar setup come from BaseActivity, which calls initView during onCreate.
 */
package ltd.scmyway.yzpt.activity

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import java.text.DecimalFormat

import ltd.scmyway.yzpt.BaseActivity
import ltd.scmyway.yzpt.R
import ltd.scmyway.yzpt.utils.DisplayUtil

class AboutActivity : BaseActivity() {
    private val updatePb: ProgressBar? = null
    private val df = DecimalFormat("0.00")
    private val tvUpdate: TextView? = null
    private val total = 0

    override fun setContentLayout(): Int {
        return R.layout.activity_about
    }

    override fun initView() {
        // Applies dark status-bar text after BaseActivity's own status-bar setup, replacing those
        // flags.
        setAndroidNativeLightStatusBar(true)
        val statusHeight = getStatusBarHeight(this)
        // The bar's height is 40dp plus the status-bar height, and that height is then given back
        // as top padding: if dip2px returned 120 and the status bar were 63px, the bar would be
        // 183px tall with 120px left for its content.
        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(this, 40f) + statusHeight)

        findViewById<View>(R.id.top_layout).layoutParams = params
        findViewById<View>(R.id.top_layout).setPadding(0, statusHeight, 0, 0)
        findViewById<View>(R.id.common_back).setOnClickListener { finish() }
        (findViewById<View>(R.id.common_title_text) as TextView).text = "关于"

        findViewById<View>(R.id.yhxy).setOnClickListener {
            // WebActivity reads the "title" and "url" extras.
            val intent = Intent(this, WebActivity::class.java)
            intent.putExtra("title", "用户协议")
            intent.putExtra("url", "http://app.example:28080/yszc.html")
            startActivity(intent)
        }
        findViewById<View>(R.id.yszc).setOnClickListener {
            val intent = Intent(this, WebActivity::class.java)
            intent.putExtra("title", "隐私政策")
            intent.putExtra("url", "http://app.example:28080/yszc.html")
            startActivity(intent)
        }
        findViewById<View>(R.id.jcxbb).setOnClickListener {
        }

        (findViewById<View>(R.id.tv_banben) as TextView).text = "Version " + versionName
    }

    private val versionName: String
        get() {
            var versionName = ""
            try {
                // Asks the package manager about this app's own package with no extra flags.
                versionName = packageManager.getPackageInfo(packageName, 0).versionName
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // If the lookup throws, this is "" and the label reads just "Version ".
            return versionName
        }

}
