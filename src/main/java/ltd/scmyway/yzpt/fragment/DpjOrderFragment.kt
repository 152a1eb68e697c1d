/*
 * Lists orders awaiting review with pull-to-refresh and load-more paging. A refresh resets page to
 * 1 and replaces the adapter's list; load-more asks for the next page, appends it and rolls the
 * page back on failure. A refresh runs on every onResume and on each pull, and the pull also asks
 * the host activity to recount.
 */
package ltd.scmyway.yzpt.fragment

import android.os.Bundle

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import java.util.ArrayList

import kotlinx.android.synthetic.main.fragment_list.*

import ltd.scmyway.yzpt.R
import ltd.scmyway.yzpt.activity.OrderPjListActivity
import ltd.scmyway.yzpt.adapter.DpjOrderListAdapter
import ltd.scmyway.yzpt.bean.SpPingjiaXx
import ltd.scmyway.yzpt.consts.Consts
import ltd.scmyway.yzpt.net.ErrorBeanCallBack
import ltd.scmyway.yzpt.net.exception.ApiException

/**
 * 订单Fragment
 * 待评价订单
 */

class DpjOrderFragment : BaseFragment() {
    /**
     * 页码
     */
    private var page = 1

    /**
     * 适配器
     */
    private var dpjOrderListAdapter: DpjOrderListAdapter? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        init()
    }

    private fun init() {
        mRefreshLayout.setOnRefreshListener {
            (activity as OrderPjListActivity).findCount()
            onRefresh()
        }
        mRefreshLayout.setOnLoadMoreListener {
            onLoadMore()
        }

        //recyclerview
        list.layoutManager = LinearLayoutManager(requireContext())
        list.itemAnimator = DefaultItemAnimator()
        //添加分割线
        list.addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL))
        // The adapter is given this fragment as well as the context.
        dpjOrderListAdapter = DpjOrderListAdapter(requireContext(), this)
        list.adapter = dpjOrderListAdapter
    }

    override fun onResume() {
        super.onResume()
        // The first page is reloaded each time the fragment resumes, so returning from another
        // screen shows current data.
        onRefresh()
    }

    /**
     * 下拉刷新！
     */
    private fun onRefresh() {
        page = 1
        // These callbacks only stop the refresh spinner and update the list; they override
        // ErrorBeanCallBack, not the fragment's own getFail.
        presenter.findPjList(Consts.getUser().masterId, 1, page, Consts.pageSize, object : ErrorBeanCallBack<ArrayList<SpPingjiaXx>>() {
            override fun getSuccess(t: ArrayList<SpPingjiaXx>) {
                dpjOrderListAdapter?.setList(t)
                mRefreshLayout.finishRefresh()
            }

            override fun getFail(e: ApiException) {
                mRefreshLayout.finishRefresh()
            }

        })
    }

    /**
     * 上拉加载
     */
    private fun onLoadMore() {
        // The page is raised before the request so it asks for the next one; for example, page 2
        // becomes 3.
        page++
        presenter.findPjList(Consts.getUser().masterId, 1, page, Consts.pageSize, object : ErrorBeanCallBack<ArrayList<SpPingjiaXx>>() {
            override fun getSuccess(t: ArrayList<SpPingjiaXx>) {
                dpjOrderListAdapter?.addList(t)
                mRefreshLayout.finishLoadMore()
            }

            override fun getFail(e: ApiException) {
                // The increment is undone so the next load-more retries the same page; a failed
                // page 3 goes back to 2.
                page--
                mRefreshLayout.finishLoadMore()
            }

        })
    }

    override fun setContentLayout(): Int {
        return R.layout.fragment_list
    }
}
