/*
 * Shows the user's reports as three tabs of MyReportFragment, each set apart by its "type"
 * argument, in a ViewPager linked to a TabLayout. initView sets up the title bar and back button,
 * then init builds the pages and the adapter and calls findCount. The counts that findCount gets
 * from the server rewrite the first two tab titles through PagerAdapter.setPageTitle. The adapter
 * holds the fragment list and the titles array, and position i in one matches position i in the
 * other.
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
import kotlinx.android.synthetic.main.activity_my_report.*
import ltd.scmyway.yzpt.BaseActivity
import ltd.scmyway.yzpt.R
import ltd.scmyway.yzpt.bean.MyFuwuCount
import ltd.scmyway.yzpt.consts.Consts
import ltd.scmyway.yzpt.fragment.MyReportFragment
import ltd.scmyway.yzpt.net.BeanCallBack

///
//我的报事
///
class MyReportActivity : BaseActivity() {

    private var fragmentAdapter: PagerAdapter? = null

    override fun initView() {
        // 修改工具栏布局
        val toplayout = findViewById<View>(R.id.toplayout)
        // The cast assumes toplayout sits in a LinearLayout; any other parent throws
        // ClassCastException. Assigning the params back, rather than only editing them, makes the
        // view lay out again with the new margin.
        val layoutParams = toplayout.layoutParams as LinearLayout.LayoutParams
        layoutParams.topMargin = getStatusBarHeight(this)
        findViewById<View>(R.id.toplayout).layoutParams = layoutParams
        setAndroidNativeLightStatusBar(true)

        // 初始化标题
        ( findViewById<View>(R.id.common_title_text) as TextView).text = "我的报事"
        findViewById<Button>(R.id.common_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })

        init()
    }

    private fun init() {
        val fragmentList = ArrayList<Fragment>()
        val fragment1 = MyReportFragment()
        val bundle1 = Bundle()
        bundle1.putInt("type", 1)
        fragment1.arguments = bundle1
        fragmentList.add(fragment1)

        val fragment2 = MyReportFragment()
        val bundle2 = Bundle()
        bundle2.putInt("type", 3)
        fragment2.arguments = bundle2
        fragmentList.add(fragment2)

        val fragment3 = MyReportFragment()
        val bundle3 = Bundle()
        bundle3.putInt("type", 4)
        fragment3.arguments = bundle3
        fragmentList.add(fragment3)

        // The adapter must be stored before findCount runs, because the count callback reaches it
        // only through this nullable field.
        fragmentAdapter = PagerAdapter(fragmentList, supportFragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT)
        viewpager.adapter = fragmentAdapter
        viewpager.currentItem = 0
        // A limit of 5 is more than the three pages, so each page stays attached once it is
        // created instead of being rebuilt on swipes.
        viewpager.offscreenPageLimit = 5

        tablayout.setupWithViewPager(viewpager)

        findCount()
    }

    class PagerAdapter(val list: ArrayList<Fragment>, fm: FragmentManager, behavior: Int) : FragmentStatePagerAdapter(fm, behavior) {

        /**
         * Indexed by page position, so it needs at least as many entries as list; a shorter array
         * makes getPageTitle throw.
         */
        private val titles = arrayOf("受理中", "待评价", "已评价")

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
         * Positions out of range are ignored. notifyDataSetChanged makes the TabLayout, which
         * setupWithViewPager tied to this adapter, rebuild its tabs from getPageTitle so the new
         * text shows.
         */
        fun setPageTitle(position: Int, title: String?) {
            if (position >= 0 && position < titles.size) {
                titles[position] = title!!
                notifyDataSetChanged()
            }
        }
    }

    fun findCount() {
        presenter.findMyFuwuCount(Consts.getUser().xqbs, Consts.getUser().masterId, object : BeanCallBack<MyFuwuCount> {
            override fun getSuccess(fwc: MyFuwuCount) {
                // A zero count keeps the plain title; for example, a slzCount of 3 turns the first
                // tab into 受理中(3).
                if (fwc.slzCount > 0) {
                    fragmentAdapter?.setPageTitle(0, "受理中(" + fwc.slzCount + ")")
                }

                if (fwc.dpjCount > 0) {
                    fragmentAdapter?.setPageTitle(1, "待评价(" + fwc.dpjCount + ")")
                }
            }
        })
    }

    override fun setContentLayout(): Int {
        return R.layout.activity_my_report
    }
}
