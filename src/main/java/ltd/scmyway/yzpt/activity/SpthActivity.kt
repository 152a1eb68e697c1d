/*
 * Shows a two-tab screen whose pages are ThFragment instances with argument type 0 and 1, inside a
 * ViewPager linked to a TabLayout. Tab titles come from a fixed array in PagerAdapter. Once the
 * pages are set, findCount asks the presenter for a count for the current user's masterId and, if
 * it is positive, rewrites the first tab's title to include it.
 */
package ltd.scmyway.yzpt.activity

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import ltd.scmyway.yzpt.BaseActivity
import ltd.scmyway.yzpt.R
import ltd.scmyway.yzpt.consts.Consts
import ltd.scmyway.yzpt.fragment.ThFragment
import ltd.scmyway.yzpt.net.BeanCallBack

class SpthActivity : BaseActivity() {
    private var fragmentAdapter: PagerAdapter? = null

    override fun setContentLayout(): Int {
        return R.layout.activity_spth
    }

    override fun initView() {
        val toplayout = findViewById<View>(R.id.toplayout)
        // Moves the top bar down by the status bar height so the status bar does not cover it; the
        // cast requires the bar's parent to be a LinearLayout.
        val params = toplayout
            .layoutParams as LinearLayout.LayoutParams
        params.topMargin = getStatusBarHeight(this)
        toplayout.layoutParams = params
        setAndroidNativeLightStatusBar(true)
        val common_title_text = findViewById<TextView>(R.id.common_title_text)
        common_title_text.text = "退货"
        findViewById<Button>(R.id.common_back).setOnClickListener(View.OnClickListener {
            this@SpthActivity.finish()
        })
        init()
    }

    private fun init() {
        // The two pages differ only in the "type" argument, 0 for the first tab and 1 for the
        // second; list order must match the order of the titles array.
        val list = ArrayList<Fragment>()
        val chuliFragment = ThFragment()
        val bundle = Bundle()
        bundle.putInt("type", 0)
        chuliFragment.arguments = bundle
        list.add(chuliFragment)
        val wanchengFragment = ThFragment()
        val bundle1 = Bundle()
        bundle1.putInt("type", 1)
        wanchengFragment.arguments = bundle1
        list.add(wanchengFragment)
        // Only the visible fragment is resumed; with two pages an offscreen limit of 2 keeps both
        // created.
        fragmentAdapter = PagerAdapter(list, supportFragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT)
        val viewpager = findViewById<ViewPager>(R.id.viewpager)
        viewpager.adapter = fragmentAdapter
        viewpager.currentItem = 0
        viewpager.offscreenPageLimit = 2
        // Tab labels are read from getPageTitle, so setPageTitle changes show up after
        // notifyDataSetChanged.
        findViewById<TabLayout>(R.id.tablayout).setupWithViewPager(viewpager)
        findCount()
    }

    /**
     * titles has two entries, so getPageTitle fails with an index error if list holds more than
     * two fragments.
     */
    class PagerAdapter(val list: ArrayList<Fragment>, fm: FragmentManager, behavior: Int) : FragmentStatePagerAdapter(fm, behavior) {
        private val titles = arrayOf("处理中", "已完成")

        override fun getItem(position: Int): Fragment {
            return list[position]
        }

        override fun getCount(): Int {
            return list.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return titles[position]
        }

        /**
         * Positions outside the titles array are ignored; a null title throws at the !! assertion.
         */
        fun setPageTitle(position: Int, title: String?) {
            if (position >= 0 && position < titles.size) {
                titles[position] = title!!
                notifyDataSetChanged()
            }
        }

    }

    /**
     * Only the success path is handled; a count of 0 or less keeps the plain "处理中" title, while 3
     * gives "处理中(3)".
     */
    fun findCount() {
        presenter.findTuihuoCount(
            Consts.getUser().masterId,
            object : BeanCallBack<Int> {
                override fun getSuccess(integer: Int) {
                    if (integer > 0) {
                        fragmentAdapter?.setPageTitle(0, "处理中($integer)")
                    }
                }
            })
    }
}
