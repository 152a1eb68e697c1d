/*
 * Shows the user's orders in five tabs: all, unpaid, to receive, completed and cancelled. Each tab
 * is a MyOrderFragment whose "type" argument, 0 to 4, matches its tab position. The pages sit in a
 * ViewPager linked to a TabLayout. The intent extra "type" chooses which tab opens first.
 * PagerAdapter serves the fragments and their titles in the same order. A result code of 10001
 * from an activity started here is passed back to this screen's caller, and this screen then
 * closes.
 */
package ltd.scmyway.yzpt.activity

import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import kotlinx.android.synthetic.main.activity_my_order.*

import ltd.scmyway.yzpt.BaseActivity
import ltd.scmyway.yzpt.R
import ltd.scmyway.yzpt.fragment.MyOrderFragment

/**
 * description  ： 我的订单
 */
class MyOrderActivity : BaseActivity() {
    override fun initView() {
        // The cast expects a LinearLayout parent. The top margin equal to the status bar height
        // keeps the title bar below the status bar.
        val layoutParams = toplayout.layoutParams as LinearLayout.LayoutParams
        layoutParams.topMargin = getStatusBarHeight(this)
        toplayout.layoutParams = layoutParams
        setAndroidNativeLightStatusBar(true)

        common_title_text.text = "我的订单"
        common_back.setOnClickListener { finish() }

        // The extra is a tab index and defaults to 0, the "all" tab. ViewPager clamps values
        // outside 0–4 to the nearest page.
        init(intent.getIntExtra("type", 0))
    }

    private var fragmentAdapter: PagerAdapter? = null
    private fun init(type: Int) {
        val list = ArrayList<Fragment>()
        //全部
        val allFragment = MyOrderFragment()
        // The fragment reads this "type"; each value equals the fragment's position in list, so
        // tab index and order type always agree.
        val bundle = Bundle()
        bundle.putInt("type", 0)
        allFragment.arguments = bundle
        list.add(allFragment)
        //待付款
        val unpaidFragment = MyOrderFragment()
        val bundle1 = Bundle()
        bundle1.putInt("type", 1)
        unpaidFragment.arguments = bundle1
        list.add(unpaidFragment)
        //待收货
        val toReceiveFragment = MyOrderFragment()
        val bundle2 = Bundle()
        bundle2.putInt("type", 2)
        toReceiveFragment.arguments = bundle2
        list.add(toReceiveFragment)
        //已完成
        val completedFragment = MyOrderFragment()
        val bundle3 = Bundle()
        bundle3.putInt("type", 3)
        completedFragment.arguments = bundle3
        list.add(completedFragment)
        //已取消
        val cancelledFragment = MyOrderFragment()
        val bundle4 = Bundle()
        bundle4.putInt("type", 4)
        cancelledFragment.arguments = bundle4
        list.add(cancelledFragment)
        // With this behaviour only the visible page is resumed, and the other pages stay at most
        // started.
        fragmentAdapter = PagerAdapter(list, supportFragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT)
        viewpager.adapter = fragmentAdapter
        // This has to come after the adapter is set, because ViewPager ignores a current item
        // while it has no adapter.
        viewpager.currentItem = type
        // A limit of 5 on each side covers all five pages, so swiping never tears down a tab's
        // fragment.
        viewpager.offscreenPageLimit = 5
        // The tabs take their labels from getPageTitle.
        tablayout.setupWithViewPager(viewpager)

        findCount()
    }

    fun findCount() {
    }

    override fun setContentLayout(): Int {
        return R.layout.activity_my_order
    }

    /**
     * Returns the same fragment instance from the fixed list for a position, and the count is the
     * list size.
     */
    class PagerAdapter(val list: ArrayList<Fragment>, fm: FragmentManager, behavior: Int) : FragmentStatePagerAdapter(fm, behavior) {

        override fun getItem(position: Int): Fragment {
            return list[position]
        }

        override fun getCount(): Int {
            return list.size
        }

        /**
         * The order must match the fragments added in init, or tabs get the wrong labels.
         */
        private val titles = arrayOf("全部", "待付款", "待收货", "已完成", "已取消")

        override fun getPageTitle(position: Int): CharSequence? {
            return titles[position]
        }

        /**
         * Indexes outside the array are ignored. notifyDataSetChanged makes the linked TabLayout
         * rebuild its tab labels.
         */
        fun setPageTitle(position: Int, title: String?) {
            if (position >= 0 && position < titles.size) {
                titles[position] = title!!
                notifyDataSetChanged()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both the request code and the result code must be 10001 before the result is passed up
        // and this screen closes.
        if (requestCode == 10001 && resultCode == 10001) {
            setResult(10001)
            finish()
        }
    }
}
