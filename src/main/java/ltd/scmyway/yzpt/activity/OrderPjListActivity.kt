/*
 * Shows orders in two tabs, awaiting review and reviewed, as fragments in a ViewPager linked to a
 * TabLayout. initView sets up the title bar and then calls init. init builds the fragment list,
 * wraps it in PagerAdapter and connects the tabs, whose labels come from the adapter's titles.
 */
package ltd.scmyway.yzpt.activity

import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import kotlinx.android.synthetic.main.activity_order_pj.*
import ltd.scmyway.yzpt.BaseActivity
import ltd.scmyway.yzpt.R
import ltd.scmyway.yzpt.fragment.DpjOrderFragment
import ltd.scmyway.yzpt.fragment.YpjOrderFragment

/**
 * 订单评价管理
 */
class OrderPjListActivity : BaseActivity() {

    private var fragmentAdapter: PagerAdapter? = null


    override fun setContentLayout(): Int {
        return R.layout.activity_order_pj
    }

    override fun initView() {
        val topLayout: View = findViewById(R.id.toplayout)
        val layoutParam: LinearLayout.LayoutParams =
            topLayout.layoutParams as LinearLayout.LayoutParams
        layoutParam.topMargin = getStatusBarHeight(this@OrderPjListActivity)
        topLayout.layoutParams = layoutParam
        setAndroidNativeLightStatusBar(true)
        common_title_text.text = "评价"
        common_back.setOnClickListener {
            finish()
        }
        init()
    }

    private fun init() {
        val fragmentMList = ArrayList<Fragment>()
        fragmentMList.add(DpjOrderFragment())//待评价
        fragmentMList.add(YpjOrderFragment())//已评价
        fragmentAdapter =
            PagerAdapter(fragmentMList, supportFragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT)
        viewpager.adapter = fragmentAdapter
        viewpager.currentItem = 0
        // With only two pages, a limit of 2 keeps both fragments alive when the user switches
        // tabs.
        viewpager.offscreenPageLimit = 2
        tablayout.setupWithViewPager(viewpager)

        findCount()
    }


    /**
     * Fragments and titles share the same position index. The list must not hold more entries than
     * the two titles, or getPageTitle throws.
     */
    class PagerAdapter(
        val list: ArrayList<Fragment>,
        fm: FragmentManager,
        behavior: Int
    ) : FragmentStatePagerAdapter(fm, behavior) {
        override fun getItem(position: Int): Fragment {
            return list[position]
        }

        override fun getCount(): Int {
            return list.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return titles[position]
        }

        private val titles = arrayOf("待评价", "已评价")

        /**
         * Out-of-range positions are ignored, and a null title throws from the non-null assertion.
         * notifyDataSetChanged makes the linked TabLayout read its labels again.
         */
        fun setPageTitle(position: Int, title: String?) {
            if (position < 0 || position >= titles.size) {
                return
            }
            titles[position] = title!!
            notifyDataSetChanged()
        }

    }

    fun findCount() {
    }

}
