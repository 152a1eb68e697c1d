/*
 * Shows coupon usage records in two tabs, each a YhjSyFragment told which list to load by a "type"
 * argument of 1 or 2. initView sizes the custom top bar under the status bar, and init builds the
 * pager. The adapter serves the prebuilt fragments in list order, and the titles array must follow
 * that same order.
 */
package ltd.scmyway.yzpt.activity

import android.content.Context
import android.os.Bundle
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_ltc_pay_list.*

import ltd.scmyway.yzpt.BaseActivity
import ltd.scmyway.yzpt.R
import ltd.scmyway.yzpt.fragment.YhjSyFragment
import ltd.scmyway.yzpt.utils.DisplayUtil

class LtcPayListActivity : BaseActivity() {

    private var fragmentAdapter: PagerAdapter? = null

    override fun setContentLayout(): Int {
        return R.layout.activity_ltc_pay_list
    }

    override fun initView() {
        val context: Context = this
        val statusBarHeight = getStatusBarHeight(context)
        // Bar height is 40 dp plus the status bar height, and the top padding below pushes its
        // content under the status bar.
        toplayout.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(context,40f) + statusBarHeight)
        toplayout.setPadding(0,statusBarHeight,0,0)
        toplayout.setBackgroundColor(ContextCompat.getColor(context,R.color.write))
        setAndroidNativeLightStatusBar(true)
        common_back.setOnClickListener {
            finish()
        }
        common_title_text.text = "优惠券使用记录"

        init()
    }

    private fun init(){
        val list = ArrayList<Fragment>()
        list.add(YhjSyFragment().apply {
            arguments = Bundle().apply {
                putInt("type",1)
            }
        })
        list.add(YhjSyFragment().apply {
            arguments = Bundle().apply {
                putInt("type",2)
            }
        })

        // With this behaviour only the visible page's fragment is moved to the resumed state.
        fragmentAdapter = PagerAdapter(list,supportFragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT)
        viewpager.adapter = fragmentAdapter
        viewpager.currentItem = 0
        // A limit of 5 is above the two pages, so neither page is destroyed when swiping.
        viewpager.offscreenPageLimit = 5
        tablayout.setupWithViewPager(viewpager)
    }

    /**
     * Holds fragments created up front instead of creating them in getItem.
     */
    class PagerAdapter(
            val list: java.util.ArrayList<Fragment>,
            fm: FragmentManager, behavior: Int)
        : FragmentStatePagerAdapter(fm, behavior) {

        override fun getItem(position: Int): Fragment {
            return list[position]
        }

        override fun getCount(): Int {
            return list.size
        }

        private val titles = arrayOf("已使用","已失效")

        /**
         * Indexes a two-entry array, so the list must not hold more than two fragments.
         */
        override fun getPageTitle(position: Int): CharSequence {
            return titles[position]
        }
    }
}
