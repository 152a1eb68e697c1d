/*
 * Shows coupon usage records as two tabs of YhjSyFragment, set apart by a "type" argument of 1 or
 * 2, in a ViewPager linked to a TabLayout. initView rebuilds the title bar and back button and
 * then calls init, which creates the pages and a PagerAdapter. The adapter's titles array is
 * indexed by the same positions as the fragment list. No counts are fetched, so the titles stay
 * fixed.
 */
package ltd.scmyway.yzpt.activity

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import kotlinx.android.synthetic.main.activity_my_yhj_sy.*
import ltd.scmyway.yzpt.BaseActivity
import ltd.scmyway.yzpt.R
import ltd.scmyway.yzpt.fragment.YhjSyFragment
import ltd.scmyway.yzpt.utils.DisplayUtil

///
//优惠券使用记录
///
class MyYhjSyActivity : BaseActivity() {

    private var fragmentAdapter: PagerAdapter? = null

    override fun initView() {
        // 修改工具栏布局
        val statusBarHeight = getStatusBarHeight(this)
        // The bar's height is the 40dp value from dip2px plus the status bar height, and the
        // matching top padding leaves that 40dp for the bar's content. For example, with a 72px
        // status bar and 110px from dip2px, the height is 182 and 110 remain below the padding.
        val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(this, 40f) + statusBarHeight)
        findViewById<View>(R.id.toplayout).layoutParams = params
        findViewById<View>(R.id.toplayout).setPadding(0, statusBarHeight, 0, 0)
        findViewById<View>(R.id.toplayout).setBackgroundColor(ContextCompat.getColor(this, R.color.write))
        setAndroidNativeLightStatusBar(true)

        findViewById<Button>(R.id.common_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })

        (findViewById<View>(R.id.common_title_text) as TextView).text = "优惠券使用记录"

        init()
    }

    private fun init() {
        val fragmentList = ArrayList<Fragment>()
        val fragment1 = YhjSyFragment()
        val bundle1 = Bundle()
        bundle1.putInt("type", 1)
        fragment1.arguments = bundle1
        fragmentList.add(fragment1)

        val fragment2 = YhjSyFragment()
        val bundle2 = Bundle()
        bundle2.putInt("type", 2)
        fragment2.arguments = bundle2
        fragmentList.add(fragment2)

        fragmentAdapter = PagerAdapter(fragmentList, supportFragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT)
        viewpager.adapter = fragmentAdapter
        viewpager.currentItem = 0
        // Five is more than the two pages, so both stay attached once created.
        viewpager.offscreenPageLimit = 5

        tablayout.setupWithViewPager(viewpager)

    }

    class PagerAdapter(val list: ArrayList<Fragment>, fm: FragmentManager, behavior: Int) : FragmentStatePagerAdapter(fm, behavior) {

        /**
         * Titles match list positions; the array must be at least as long as list, or getPageTitle
         * throws.
         */
        private val titles = arrayOf("已使用", "已失效")

        override fun getItem(position: Int): Fragment {
            return list[position]
        }

        override fun getCount(): Int {
            return list.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return titles[position]
        }
    }

    override fun setContentLayout(): Int {
        return R.layout.activity_my_yhj_sy
    }
}
