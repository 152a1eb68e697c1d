/*
 * Lists the current user's SpPingjiaXx records in a pull-to-refresh RecyclerView with vertical
 * dividers. Data comes from presenter.findPjList with a fixed second argument of 2. onRefresh
 * loads page 1 and replaces the adapter's list, and onLoadMore appends the next page. init only
 * wires the views and adapter, so the first fetch happens in onResume, which fetches page 1 again
 * on every resume.
 */
package ltd.scmyway.yzpt.fragment

import android.os.Bundle

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import java.util.ArrayList

import kotlinx.android.synthetic.main.fragment_list.*

import ltd.scmyway.yzpt.R
import ltd.scmyway.yzpt.adapter.YpjOrderListAdapter
import ltd.scmyway.yzpt.bean.SpPingjiaXx
import ltd.scmyway.yzpt.consts.Consts
import ltd.scmyway.yzpt.net.ErrorBeanCallBack
import ltd.scmyway.yzpt.net.exception.ApiException

class YpjOrderFragment : BaseFragment() {
    /**
     * 1-based page shared by both fetch paths; onRefresh resets it to 1.
     */
    private var page = 1
    private var ypjOrderListAdapter: YpjOrderListAdapter? = null
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        init()
    }

    private fun init() {
        mRefreshLayout.setOnRefreshListener {
            onRefresh()
        }
        mRefreshLayout.setOnLoadMoreListener {
            onLoadMore()
        }
        list.layoutManager = LinearLayoutManager(requireContext())
        list.itemAnimator = DefaultItemAnimator()
        list.addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL))
        // The adapter receives this fragment as well as the context.
        ypjOrderListAdapter = YpjOrderListAdapter(requireContext(),this)
        list.adapter = ypjOrderListAdapter
    }

    override fun onResume() {
        super.onResume()
        // Besides the pull gesture this is the only trigger for a refresh, so the list stays empty
        // until the fragment first resumes.
        onRefresh()
    }

    private fun onRefresh() {
        page = 1
        presenter.findPjList(
            Consts.getUser().masterId, 2, page, Consts.pageSize,
            object : ErrorBeanCallBack<ArrayList<SpPingjiaXx>>() {
                override fun getSuccess(t: ArrayList<SpPingjiaXx>) {
                    ypjOrderListAdapter?.setList(t)
                    mRefreshLayout.finishRefresh()
                }

                // The refresh animation is ended on failure too, leaving the current list as it
                // was.
                override fun getFail(e: ApiException) {
                    mRefreshLayout.finishRefresh()
                }
            })
    }


    private fun onLoadMore() {
        // Incremented before the call so the request targets the next page.
        page += 1
        presenter.findPjList(
            Consts.getUser().masterId, 2, page, Consts.pageSize,
            object : ErrorBeanCallBack<ArrayList<SpPingjiaXx>>() {
                override fun getSuccess(t: ArrayList<SpPingjiaXx>) {
                    ypjOrderListAdapter?.addList(t)
                    mRefreshLayout.finishLoadMore()
                }

                override fun getFail(e: ApiException) {
                    // Rolled back on failure so a retry fetches the same page rather than skipping
                    // one.
                    page -= 1
                    mRefreshLayout.finishLoadMore()
                }
            })
    }

    override fun setContentLayout(): Int {
        return R.layout.fragment_list
    }

}
