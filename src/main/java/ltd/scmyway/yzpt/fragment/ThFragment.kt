/*
 * Lists the user's return applications page by page for one type, and lets a listed application be
 * cancelled through quxiao. Setup mirrors the other list fragments: init wires refresh and
 * load-more and creates the adapter, and onResume triggers the page-1 load. The list callbacks
 * override only getSuccess. Because of that, replacing or appending rows, finishing the refresh or
 * load-more indicator, and any list change all happen only on a successful response. quxiao
 * reloads from page 1 when the server reports the application as cancelled.
 */
package ltd.scmyway.yzpt.fragment

import android.os.Bundle
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import ltd.scmyway.yzpt.R
import ltd.scmyway.yzpt.activity.SpthActivity
import ltd.scmyway.yzpt.adapter.ThListAdapter
import ltd.scmyway.yzpt.bean.TuihuiXx
import ltd.scmyway.yzpt.consts.Consts
import ltd.scmyway.yzpt.net.BeanCallBack
import ltd.scmyway.yzpt.net.response.Response
import ltd.scmyway.yzpt.utils.shortToast

/**
 * 我的退货申请
 */
class ThFragment : BaseFragment() {

    private var adapter: ThListAdapter? = null
    /**
     * Application type from the "type" argument, sent with every list request.
     */
    private var type: Int = 0
    /**
     * One-based page index. onRefresh sets it to 1, and onLoadMore increments it before
     * requesting.
     */
    private var page: Int = 1

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        init()
    }

    private fun init() {
        // This throws without an arguments Bundle. A missing "type" key gives 0.
        type = arguments!!.getInt("type")
        requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).apply {
            // The host must be a SpthActivity, or the cast throws.
            setOnRefreshListener {
                (activity as SpthActivity).findCount()
                onRefresh()
            }
            setOnLoadMoreListener {
                onLoadMore()
            }
        }
        requireView().findViewById<RecyclerView>(R.id.list).apply {
            layoutManager = LinearLayoutManager(requireContext())
            itemAnimator = DefaultItemAnimator()
            addItemDecoration(
                DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
            )
            // The field is assigned first. Inside apply, the unqualified adapter name refers to
            // the RecyclerView's adapter.
            this@ThFragment.adapter = ThListAdapter(requireContext(), this@ThFragment)
            adapter = this@ThFragment.adapter
        }
    }

    override fun onResume() {
        super.onResume()
        // Each resume reloads page 1 and drops rows appended by load-more.
        onRefresh()
    }

    override fun setContentLayout(): Int {
        return R.layout.fragment_list
    }

    private fun onRefresh() {
        page = 1
        presenter.apply {
            val user = Consts.getUser()
            findThList(user.masterId, type, page, Consts.pageSize, object :
                BeanCallBack<java.util.ArrayList<TuihuiXx>> {
                override fun getSuccess(list: java.util.ArrayList<TuihuiXx>) {
                    adapter?.setList(list)
                    requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishRefresh()
                }
            })
        }
    }

    private fun onLoadMore() {
        // No failure override follows, so nothing here moves page back if this request fails.
        page++
        presenter.apply {
            val user = Consts.getUser()
            findThList(user.masterId, type, page, Consts.pageSize, object :
                BeanCallBack<java.util.ArrayList<TuihuiXx>> {
                override fun getSuccess(list: java.util.ArrayList<TuihuiXx>) {
                    adapter?.addList(list)
                    requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishLoadMore()
                }
            })
        }
    }

    /**
     * With code 200, data 1 (cancelled now) and -1 (already cancelled) both show a toast and
     * reload the list. Null or any other value shows a failure toast and keeps the list. A non-200
     * code shows a service-error toast.
     */
    fun quxiao(thbs: String) {
        presenter.qxtuihuo(thbs, object : BeanCallBack<Response<Int>> {
            override fun getSuccess(response: Response<Int>) {
                if (response.code == 200) {
                    when (response.data) {
                        1 -> {
                            requireContext().shortToast("取消成功！")
                            onRefresh()
                        }
                        -1 -> {
                            requireContext().shortToast("当前申请已取消")
                            onRefresh()
                        }
                        else -> {
                            requireContext().shortToast("取消失败！")
                        }
                    }
                } else {
                    requireContext().shortToast("服务异常！")
                }
            }
        })
    }

}
