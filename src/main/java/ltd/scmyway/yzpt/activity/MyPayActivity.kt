/*
 * Shows the user's payment history in a divided list with pull-to-refresh and load-more paging.
 * initView places the title bar below the status bar, wires both gestures and the adapter, then
 * loads page 1. onRefresh and onLoadMore share the page counter: refresh resets it and replaces
 * the rows, and load-more advances it and appends the next page. Requests use
 * Consts.user!!.masterId, so a user must already be set.
 */
package ltd.scmyway.yzpt.activity

import android.widget.LinearLayout

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import kotlinx.android.synthetic.main.activity_my_pay.*

import ltd.scmyway.wyfw.common.bean.WyJflog
import ltd.scmyway.yzpt.BaseActivity
import ltd.scmyway.yzpt.R
import ltd.scmyway.yzpt.adapter.MyPayAdapter
import ltd.scmyway.yzpt.consts.Consts
import ltd.scmyway.yzpt.net.ErrorBeanCallBack
import ltd.scmyway.yzpt.net.exception.ApiException

/**
 * description  ： 我的缴费
 */
class MyPayActivity : BaseActivity() {
    override fun initView() {
        val layoutParams = toplayout.layoutParams as LinearLayout.LayoutParams
        layoutParams.topMargin = getStatusBarHeight(this)
        toplayout.layoutParams = layoutParams
        setAndroidNativeLightStatusBar(true)
        common_title_text.text = "历史缴费"
        common_back.setOnClickListener { finish() }

        mRefreshLayout.setOnRefreshListener {
            onRefresh()
        }
        mRefreshLayout.setOnLoadMoreListener {
            onLoadMore()
        }

        list.layoutManager = LinearLayoutManager(this)
        list.itemAnimator = DefaultItemAnimator()
        // Adds a horizontal line between rows of the vertical list.
        list.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        adapter = MyPayAdapter(this)
        list.adapter = adapter
        // The first load comes last, once the adapter that receives the rows is attached.
        onRefresh()
    }

    private fun onRefresh() {
        // Each refresh restarts at page 1, and setList replaces the earlier rows.
        page = 1
        presenter.findJfLogList(Consts.user!!.masterId, page, Consts.pageSize, object : ErrorBeanCallBack<ArrayList<WyJflog>>() {
            override fun getSuccess(t: ArrayList<WyJflog>) {
                adapter?.setList(t)
                mRefreshLayout.finishRefresh()
            }

            override fun getFail(e: ApiException) {
                mRefreshLayout.finishRefresh()
            }
        })
    }

    private fun onLoadMore() {
        // The page is advanced before the request and put back in getFail, so a failed load
        // retries the same page next time.
        page++
        presenter.findJfLogList(Consts.user!!.masterId, page, Consts.pageSize, object : ErrorBeanCallBack<ArrayList<WyJflog>>() {
            override fun getSuccess(t: ArrayList<WyJflog>) {
                adapter?.addList(t)
                mRefreshLayout.finishLoadMore()
            }

            override fun getFail(e: ApiException) {
                page--
                mRefreshLayout.finishLoadMore()
            }
        })
    }

    private var adapter: MyPayAdapter? = null
    private var page = 1

    override fun setContentLayout(): Int {
        return R.layout.activity_my_pay
    }
}
