/*
 * Shows the current user's SpYouhuiquan records in a pull-to-refresh RecyclerView, filtered by the
 * integer "type" argument. onRefresh asks presenter.findUserYhjList for page 1 and replaces the
 * adapter's list, while onLoadMore fetches the next page and appends it. Both paths share the page
 * field, and each callback, on success or failure, ends the matching refresh or load-more
 * animation.
 */
package ltd.scmyway.yzpt.fragment

import android.os.Bundle

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator

import java.util.ArrayList

import kotlinx.android.synthetic.main.fragment_list.*

import ltd.scmyway.wyfw.common.bean.SpYouhuiquan
import ltd.scmyway.yzpt.R
import ltd.scmyway.yzpt.adapter.MyYhqSyAdapter
import ltd.scmyway.yzpt.consts.Consts
import ltd.scmyway.yzpt.net.ErrorBeanCallBack
import ltd.scmyway.yzpt.net.exception.ApiException

class YhjSyFragment : BaseFragment() {

    /**
     * 1-based page index shared by refresh and load-more; every refresh resets it to 1.
     */
    private var page: Int = 1
    private var adapter: MyYhqSyAdapter? = null
    private var type: Int = 1
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        init()
    }

    private fun init() {
        // arguments!! throws if the fragment was created without a Bundle; a Bundle lacking "type"
        // yields 0. The same type goes to the adapter and into every query.
        type = arguments!!.getInt("type")
        mRefreshLayout.setOnRefreshListener {
            onRefresh() }
        mRefreshLayout.setOnLoadMoreListener { onLoadMore() }
        list.layoutManager = LinearLayoutManager(requireContext())
        list.itemAnimator = DefaultItemAnimator()
        (list.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        adapter = MyYhqSyAdapter(requireContext(), type)
        list.adapter = adapter
        // Loads page 1 right away; onResume loads it again each time the fragment resumes.
        onRefresh()
    }

    override fun onResume() {
        super.onResume()
        onRefresh()
    }
    private fun onRefresh() {
        page = 1
        presenter.findUserYhjList(
            Consts.getUser().masterId, type, page, Consts.pageSize,
            object : ErrorBeanCallBack<ArrayList<SpYouhuiquan>>() {
                override fun getSuccess(t: ArrayList<SpYouhuiquan>) {
                    adapter?.setList(t)
                    mRefreshLayout.finishRefresh()
                }

                override fun getFail(e: ApiException?) {
                    mRefreshLayout.finishRefresh()
                }
            })
    }

    private fun onLoadMore() {
        // Advanced before the request so it asks for the next page, e.g. 2 right after a refresh.
        page += 1
        presenter.findUserYhjList(
            Consts.getUser().masterId, type, page, Consts.pageSize,
            object : ErrorBeanCallBack<ArrayList<SpYouhuiquan>>() {
                override fun getSuccess(t: ArrayList<SpYouhuiquan>) {
                    adapter?.addList(t)
                    mRefreshLayout.finishLoadMore()
                }

                override fun getFail(e: ApiException?) {
                    // Undo the increment so the next load-more asks for the same page again
                    // instead of skipping it.
                    page -= 1
                    mRefreshLayout.finishLoadMore()
                }
            })
    }

    override fun setContentLayout(): Int {
        return R.layout.fragment_list
    }

}
