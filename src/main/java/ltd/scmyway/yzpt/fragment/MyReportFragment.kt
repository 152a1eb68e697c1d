/*
 * Shows a paged list of property service records for the user's community (xqbs) and masterId,
 * filtered by a type taken from the fragment arguments. init wires the refresh layout and builds
 * the RecyclerView, but it does not load anything itself. Every load starts from onResume, so the
 * list is refetched from page 1 each time the fragment resumes. onLoadMore then appends further
 * pages using the shared page counter.
 */
package ltd.scmyway.yzpt.fragment

import android.os.Bundle
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import ltd.scmyway.wyfw.common.bean.WyFuwudj
import ltd.scmyway.yzpt.R
import ltd.scmyway.yzpt.activity.MyReportActivity
import ltd.scmyway.yzpt.adapter.MyReportListAdapter
import ltd.scmyway.yzpt.consts.Consts
import ltd.scmyway.yzpt.net.ErrorBeanCallBack
import ltd.scmyway.yzpt.net.exception.ApiException

/**
 * 我的物业服务记录列表
 */
class MyReportFragment : BaseFragment() {

    /**
     * Record type from the "type" argument. It is also passed to the adapter.
     */
    private var type: Int = 0
    /**
     * One-based page index. It resets to 1 on refresh, goes up by one per load-more, and is
     * stepped back when a load-more fails.
     */
    private var page: Int = 1
    private var adapter: MyReportListAdapter? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        init()
    }

    private fun init() {
        // This throws if no arguments Bundle was set. A missing "type" key gives 0.
        this.type = arguments!!.getInt("type")
        requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).apply {
            // The host must be a MyReportActivity, or the cast throws.
            setOnRefreshListener {
                (activity as MyReportActivity).findCount()
                onRefresh()
            }
            setOnLoadMoreListener {
                onLoadMore()
            }
        }
        requireView().findViewById<RecyclerView>(R.id.list).apply {
            layoutManager = LinearLayoutManager(requireContext())
            itemAnimator = DefaultItemAnimator()
            addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL))
            // Inside apply, the unqualified adapter name is the RecyclerView's property, so the
            // fragment field is set through also with a qualified this.
            adapter = MyReportListAdapter(requireContext(), this@MyReportFragment, this@MyReportFragment.type).also {
                this@MyReportFragment.adapter = it
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Resuming discards any pages loaded by load-more and shows page 1 again.
        onRefresh()
    }

    private fun onRefresh() {
        page = 1
        presenter.apply {
            val user = Consts.getUser()
            // Unlike the order list, this request also carries the community id xqbs.
            findWyFuwuList(
                user.xqbs, user.masterId, type, page, Consts.pageSize,
                object : ErrorBeanCallBack<java.util.ArrayList<WyFuwudj>>() {
                    override fun getSuccess(list: java.util.ArrayList<WyFuwudj>) {
                        adapter?.setList(list)
                        requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishRefresh()
                    }

                    override fun getFail(e: ApiException) {
                        requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishRefresh()
                    }
                })
        }
    }

    private fun onLoadMore() {
        // The page is advanced before the request is sent.
        page++
        presenter.apply {
            val user = Consts.getUser()
            findWyFuwuList(
                user.xqbs, user.masterId, type, page, Consts.pageSize,
                object : ErrorBeanCallBack<java.util.ArrayList<WyFuwudj>>() {
                    override fun getSuccess(list: java.util.ArrayList<WyFuwudj>) {
                        adapter?.addList(list)
                        requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishLoadMore()
                    }

                    override fun getFail(e: ApiException) {
                        // Stepping back lets the next load-more retry the same page.
                        page--
                        requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishLoadMore()
                    }
                })
        }
    }

    override fun setContentLayout(): Int {
        return R.layout.fragment_list
    }

}
