/*
 * Lists the user's coupons in a RecyclerView with pull-to-refresh and load-more paging, and links
 * to the usage records and to MoreYhjActivity. Refresh and load-more both call findUserYhjList
 * with the same masterId and 0 argument and differ only in page. onRefresh replaces the adapter's
 * list, while onLoadMore appends to it. The page field is the only state they share. Each
 * callback, on success or failure, ends the matching refresh or load-more animation, so the layout
 * is released on both outcomes.
 */
package ltd.scmyway.yzpt.activity

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import kotlinx.android.synthetic.main.activity_my_yhq.*
import ltd.scmyway.wyfw.common.bean.SpYouhuiquan
import ltd.scmyway.yzpt.BaseActivity
import ltd.scmyway.yzpt.R
import ltd.scmyway.yzpt.adapter.MyYhqAdapter
import ltd.scmyway.yzpt.consts.Consts
import ltd.scmyway.yzpt.net.ErrorBeanCallBack
import ltd.scmyway.yzpt.net.exception.ApiException
import ltd.scmyway.yzpt.utils.DisplayUtil

/*
我的优惠券
 */
class MyYhqActivity : BaseActivity() {

    /**
     * page is 1-based. onRefresh resets it to 1, and onLoadMore advances it before each request and
     * steps it back when that request fails.
     */
    private var page = 1
    private var adapter: MyYhqAdapter? = null

    override fun initView() {
        // 修改工具栏布局
        val statusBarHeight = getStatusBarHeight(this)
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

        (findViewById<View>(R.id.common_title_text) as TextView).text = "优惠券"

        findViewById<TextView>(R.id.yhq_use_jilu).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                startActivity(Intent(this@MyYhqActivity, MyYhjSyActivity::class.java))
            }
        })

        findViewById<TextView>(R.id.find_more_yhq).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                startActivity(Intent(this@MyYhqActivity, MoreYhjActivity::class.java))
            }
        })

        mRefreshLayout.setOnRefreshListener { onRefresh() }
        mRefreshLayout.setOnLoadMoreListener { onLoadMore() }

        list.layoutManager = LinearLayoutManager(this)
        list.itemAnimator = DefaultItemAnimator()
        (list.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        adapter = MyYhqAdapter(this)
        list.adapter = adapter
    }

    /**
     * Refreshing here instead of in initView rebuilds the list from the first page each time the
     * activity resumes, including the first start.
     */
    override fun onResume() {
        super.onResume()
        onRefresh()
    }

    private fun onRefresh() {
        page = 1
        presenter.findUserYhjList(Consts.getUser().masterId, 0, page, Consts.pageSize, object : ErrorBeanCallBack<ArrayList<SpYouhuiquan>>() {
            override fun getSuccess(t: ArrayList<SpYouhuiquan>) {
                // setList drops any pages appended earlier, which keeps the list in step with page
                // being back at 1.
                adapter?.setList(t)
                mRefreshLayout.finishRefresh()
            }

            override fun getFail(e: ApiException?) {
                mRefreshLayout.finishRefresh()
            }
        })
    }

    private fun onLoadMore() {
        // The increment happens before the request, so the request asks for the next page; a
        // failure steps it back. A refresh sets page back to 1.
        page++
        presenter.findUserYhjList(Consts.getUser().masterId, 0, page, Consts.pageSize, object : ErrorBeanCallBack<ArrayList<SpYouhuiquan>>() {
            override fun getSuccess(t: ArrayList<SpYouhuiquan>) {
                adapter?.addList(t)
                mRefreshLayout.finishLoadMore()
            }

            override fun getFail(e: ApiException?) {
                // For example, with page 2 shown, a load-more asks for 3; if it fails, page
                // returns to 2 and the next load-more asks for 3 again.
                page--
                mRefreshLayout.finishLoadMore()
            }
        })
    }

    override fun setContentLayout(): Int {
        return R.layout.activity_my_yhq
    }

}
