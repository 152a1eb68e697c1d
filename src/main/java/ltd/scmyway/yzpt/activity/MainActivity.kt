/*
 * Hosts the app's main screen: a four-page pager switched by bottom tabs, plus a fifth tab that
 * opens a chat screen instead of a page. initView wires the tabs and then loads the signed-in
 * user, and only after that load succeeds does init build the pager and show the privacy dialog.
 * The field checked holds the selected tab, and uncheckedAll and checkedAll restyle the tab it
 * names, so they must run around each change of it. Back presses step back through the tabs before
 * the screen closes.
 */
package ltd.scmyway.yzpt.activity

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager

import ltd.scmyway.wyfw.common.bean.YzptUser
import ltd.scmyway.yzpt.BaseActivity
import ltd.scmyway.yzpt.R
import ltd.scmyway.yzpt.adapter.MainFragmentPageAdapter
import ltd.scmyway.yzpt.consts.Consts
import ltd.scmyway.yzpt.fragment.GwcFragment
import ltd.scmyway.yzpt.fragment.JjshFragment
import ltd.scmyway.yzpt.fragment.MyFragment
import ltd.scmyway.yzpt.fragment.WyfwFragment
import ltd.scmyway.yzpt.net.ErrorBeanCallBack
import ltd.scmyway.yzpt.net.exception.ApiException
import ltd.scmyway.yzpt.utils.SharedUtil
import ltd.scmyway.yzpt.view.NoScrollViewPager
import ltd.scmyway.yzpt.view.TabItem

class MainActivity : BaseActivity() {

    /**
     * Kept only so the tab handlers can refresh these pages; both stay null until init runs, which
     * is why they are called with ?.
     */
    private var jjshFragment: JjshFragment? = null
    private var gwcFragment: GwcFragment? = null
    /**
     * Index of the selected tab, equal to the pager position for 0 to 3; -1 marks the chat tab,
     * which no branch of uncheckedAll or checkedAll matches.
     */
    private var checked = 0

    override fun initView() {
        findViewById<TabItem>(R.id.main_tab_item_wyfw).setViewOnClickListener(object : TabItem.OnClickListener {
            override fun onClick(view: View?) {
                // Clears the previous tab while checked still names it; setting checked first
                // would restyle the wrong tab.
                uncheckedAll()
                findViewById<TabItem>(R.id.main_tab_item_wyfw).setImageResource(R.mipmap.main_tab_item_wyfw_checked)
                findViewById<TabItem>(R.id.main_tab_item_wyfw).StartAnimation()
                checked = 0
                findViewById<NoScrollViewPager>(R.id.main_pager).currentItem = 0
            }
        })
        findViewById<TabItem>(R.id.main_tab_item_jjsh).setViewOnClickListener(object : TabItem.OnClickListener {
            override fun onClick(view: View?) {
                uncheckedAll()
                findViewById<TabItem>(R.id.main_tab_item_jjsh).setImageResource(R.mipmap.main_tab_item_jjsh_checked)
                findViewById<TabItem>(R.id.main_tab_item_jjsh).StartAnimation()
                checked = 1
                findViewById<NoScrollViewPager>(R.id.main_pager).currentItem = 1
                jjshFragment?.onRefresh()
            }
        })
        // This tab opens ChatActivity rather than a pager page, so it only animates and sets
        // checked to -1.
        findViewById<LinearLayout>(R.id.main_tab_item_gjhj).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                uncheckedAll()
                findViewById<LinearLayout>(R.id.main_tab_item_gjhj).startAnimation(
                    AnimationUtils.loadAnimation(this@MainActivity, R.anim.animator_main_tab_item)
                )
                checked = -1
                startActivity(Intent(this@MainActivity, ChatActivity::class.java))
            }
        })
        findViewById<TabItem>(R.id.main_tab_item_gwc).setViewOnClickListener(object : TabItem.OnClickListener {
            override fun onClick(view: View?) {
                uncheckedAll()
                findViewById<TabItem>(R.id.main_tab_item_gwc).setImageResource(R.mipmap.main_tab_item_gwc_checked)
                findViewById<TabItem>(R.id.main_tab_item_gwc).StartAnimation()
                checked = 2
                findViewById<NoScrollViewPager>(R.id.main_pager).currentItem = 2
                gwcFragment?.onRefresh()
            }
        })
        findViewById<TabItem>(R.id.main_tab_item_my).setViewOnClickListener(object : TabItem.OnClickListener {
            override fun onClick(view: View?) {
                uncheckedAll()
                findViewById<TabItem>(R.id.main_tab_item_my).setImageResource(R.mipmap.main_tab_item_my_checked)
                findViewById<TabItem>(R.id.main_tab_item_my).StartAnimation()
                checked = 3
                findViewById<NoScrollViewPager>(R.id.main_pager).currentItem = 3
            }
        })
        // Without a token the chat entry is hidden; findUser below then sends the user to login
        // anyway.
        if (Consts.token.isNullOrEmpty()) {
            findViewById<LinearLayout>(R.id.main_tab_item_gjhj).visibility = View.GONE
        }
        findUser()
    }

    /**
     * Refreshes the cart badge each time the screen returns, e.g. after leaving the chat or cart
     * flows; before the user is loaded getUser is null and nothing is requested.
     */
    override fun onResume() {
        super.onResume()
        setGwcTms()
    }

    fun setGwcTms() {
        if (Consts.getUser() != null) {
            val yzptUser = Consts.getUser()
            // The badge takes the returned count as is, even null, and falls back to 0 when the
            // request fails.
            presenter.findGwcCount(yzptUser!!.masterId, object : ErrorBeanCallBack<Int>() {
                override fun getSuccess(t: Int?) {
                    findViewById<TabItem>(R.id.main_tab_item_gwc).tms = t
                }

                override fun getFail(e: ApiException?) {
                    findViewById<TabItem>(R.id.main_tab_item_gwc).tms = 0
                }
            })
        }
    }

    /**
     * Runs only from the success branch of findUser, so the pages are never built for a missing or
     * rejected user.
     */
    private fun init() {
        val fragments = ArrayList<Fragment>()
        fragments.add(WyfwFragment())
        // also keeps a handle to the page while still adding it to the list in order, so list
        // index 1 is this page and index 2 the cart page, matching the tab indices.
        fragments.add((JjshFragment().also { jjshFragment = it }))
        fragments.add((GwcFragment().also { gwcFragment = it }))
        fragments.add(MyFragment())
        // With this behaviour only the visible page is resumed; the others are held at the started
        // state.
        val mainFragmentPageAdapter = MainFragmentPageAdapter(fragments, supportFragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT)
        findViewById<NoScrollViewPager>(R.id.main_pager).adapter = mainFragmentPageAdapter
        findViewById<NoScrollViewPager>(R.id.main_pager).currentItem = 0
        // With four pages, a limit of 4 keeps every page alive once created instead of rebuilding
        // it on each switch.
        findViewById<NoScrollViewPager>(R.id.main_pager).offscreenPageLimit = 4
        findViewById<NoScrollViewPager>(R.id.main_pager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // A tab click has already styled the new tab; here uncheckedAll runs with the new
            // index and resets it, and checkedAll then applies the selected colour and icon, so
            // the text colour is set only on this path.
            override fun onPageSelected(position: Int) {
                uncheckedAll()
                checked = position
                checkedAll()
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        wxts()
    }

    /**
     * The flag is stored before the click so it is already in place when the tab's handler runs
     * and refreshes the page.
     */
    fun openJjsh(isJzfw: Boolean) {
        Consts.isJzfw = isJzfw
        findViewById<TabItem>(R.id.main_tab_item_jjsh).callOnClick()
    }

    fun openGwc() {
        findViewById<TabItem>(R.id.main_tab_item_gwc).callOnClick()
    }

    /**
     * Resets only the tab that checked names, not all four; for -1 nothing changes.
     */
    private fun uncheckedAll() {
        when(checked) {
            0 -> {
                findViewById<TabItem>(R.id.main_tab_item_wyfw).setTextColor(Color.parseColor("#767676"))
                findViewById<TabItem>(R.id.main_tab_item_wyfw).setImageResource(R.mipmap.main_tab_item_wyfw_unchecked)
            }
            1 -> {
                findViewById<TabItem>(R.id.main_tab_item_jjsh).setTextColor(Color.parseColor("#767676"))
                findViewById<TabItem>(R.id.main_tab_item_jjsh).setImageResource(R.mipmap.main_tab_item_jjsh_unchecked)
            }
            2 -> {
                findViewById<TabItem>(R.id.main_tab_item_gwc).setTextColor(Color.parseColor("#767676"))
                findViewById<TabItem>(R.id.main_tab_item_gwc).setImageResource(R.mipmap.main_tab_item_gwc_unchecked)
            }
            3 -> {
                findViewById<TabItem>(R.id.main_tab_item_my).setTextColor(Color.parseColor("#767676"))
                findViewById<TabItem>(R.id.main_tab_item_my).setImageResource(R.mipmap.main_tab_item_my_unchecked)
            }
        }

    }

    /**
     * Counterpart of uncheckedAll for the same index, giving the selected text colour and icon.
     */
    private fun checkedAll() {
        when(checked) {
            0 -> {
                findViewById<TabItem>(R.id.main_tab_item_wyfw).setTextColor(Color.parseColor("#FF3C00"))
                findViewById<TabItem>(R.id.main_tab_item_wyfw).setImageResource(R.mipmap.main_tab_item_wyfw_checked)
            }
            1 -> {
                findViewById<TabItem>(R.id.main_tab_item_jjsh).setTextColor(Color.parseColor("#FF3C00"))
                findViewById<TabItem>(R.id.main_tab_item_jjsh).setImageResource(R.mipmap.main_tab_item_jjsh_checked)
            }
            2 -> {
                findViewById<TabItem>(R.id.main_tab_item_gwc).setTextColor(Color.parseColor("#FF3C00"))
                findViewById<TabItem>(R.id.main_tab_item_gwc).setImageResource(R.mipmap.main_tab_item_gwc_checked)
            }
            3 -> {
                findViewById<TabItem>(R.id.main_tab_item_my).setTextColor(Color.parseColor("#FF3C00"))
                findViewById<TabItem>(R.id.main_tab_item_my).setImageResource(R.mipmap.main_tab_item_my_checked)
            }
        }
    }

    private fun findUser(){
        // With no token the screen is replaced by login at once and no request is made.
        if (Consts.token.isNullOrEmpty()) {
            openActivity(LoginActivity::class.java)
            finish()
            return
        }
        val username = SharedUtil.getString(this, "username")
        presenter.getSpYezhu(username, object: ErrorBeanCallBack<YzptUser>(){
            override fun getSuccess(t: YzptUser) {
                // A user with an empty or null roomno is flagged as not having that value; the
                // user is stored before setGwcTms, which reads it back through getUser.
                Consts.isWyxx = !t.roomno.isNullOrEmpty()
                Consts.setUser(t)
                setGwcTms()
                init()
            }

            // A failed lookup clears the token both in memory and in shared preferences, so the
            // next launch also goes straight to login.
            override fun getFail(e: ApiException) {
                netDismiss()
                Consts.token = ""
                SharedUtil.putString(this@MainActivity, "token", "")
                openActivity(LoginActivity::class.java)
                finish()
            }

        })
    }

    override fun onBackPressed() {
        // Back walks 3 to 0, 2 to 1 and 1 to 0; only on tab 0 or after the chat tab (-1) does the
        // default handling close the screen.
        if (checked == 3) findViewById<TabItem>(R.id.main_tab_item_wyfw).callOnClick()
        else if (checked == 2) findViewById<TabItem>(R.id.main_tab_item_jjsh).callOnClick()
        else if (checked == 1) findViewById<TabItem>(R.id.main_tab_item_wyfw).callOnClick()
        else super.onBackPressed()
    }

    // Shows the privacy notice until the user has agreed once.
    private fun wxts() {
        // Once the user has agreed, the stored flag skips the dialog on every later launch.
        if (SharedUtil.getBoolean(this, "wxts", false)) return
        val sm = Dialog(this)
        val view = View.inflate(this, R.layout.sm_layout, null)
        val sm_value = view.findViewById<TextView>(R.id.value)
        val appname = getString(R.string.app_name)
        sm_value.text = "欢迎您使用${appname}!" + "\n我们非常重视保护您的个人信息和隐私安全。在您使用我们的产品和服务前，请您务必仔细阅读并充分了解${appname}和"
        // The span covers the whole bracketed title from index 0 to its length, so a tap anywhere
        // on it opens the web page with that title.
        val agreement = SpannableString("《用户协议与隐私政策》")

        agreement.setSpan(object: ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(this@MainActivity, WebActivity::class.java)
                intent.putExtra("title", "用户协议与隐私政策")
                intent.putExtra("url", "http://app.portal.example:28080/yszc.html")
                startActivity(intent)
            }

        }, 0, agreement.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        sm_value.append(agreement)
        sm_value.append("。\n您点击【同意】，既表示您或您的监护人已阅读并同意上述条款。如您点击【不同意】，将可能导致我们继续使用我们的产品和服务。")
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
        sm_value.movementMethod = LinkMovementMethod.getInstance()
        view.findViewById<Button>(R.id.quit).setOnClickListener {
            // Quitting closes the dialog and the activity without storing the flag.
            sm.dismiss()
            finish()
        }
        view.findViewById<Button>(R.id.queding).setOnClickListener {
            // Only this button stores the flag; the dialog cannot be dismissed any other way,
            // since outside touches and back are both turned off below.
            SharedUtil.putBoolean(this, "wxts", true)
            sm.dismiss()
        }

        sm.setContentView(view)
        // Together with setCancelable(false) this leaves the two buttons as the only way out of
        // the dialog.
        sm.setCanceledOnTouchOutside(false)
        sm.setCancelable(false)
        sm.show()
    }

    /**
     * Layout resource for this screen, holding the pager and the tab views looked up by id above.
     */
    override fun setContentLayout(): Int {
        return R.layout.activity_main
    }
}
