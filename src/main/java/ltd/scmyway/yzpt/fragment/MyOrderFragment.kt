/*
 * Shows a paged list of the current user's orders for one order type and reloads it after an order
 * is cancelled or deleted. init runs once the activity is created: it wires the refresh layout's
 * pull-to-refresh to onRefresh and its load-more to onLoadMore, builds the RecyclerView with its
 * adapter, and loads the first page. The page field is shared by both loaders. onRefresh resets it
 * to 1 and replaces the adapter's rows, while onLoadMore advances it and appends rows. cancalOrder
 * and deleteOrder are public and are handed to the adapter's owner, and each ends in onRefresh
 * when the server reports success.
 */
package ltd.scmyway.yzpt.fragment

import android.os.Bundle
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import ltd.scmyway.yzpt.R
import ltd.scmyway.yzpt.activity.MyOrderActivity
import ltd.scmyway.yzpt.adapter.MyOrderListAdapter
import ltd.scmyway.yzpt.bean.UserOrder
import ltd.scmyway.yzpt.consts.Consts
import ltd.scmyway.yzpt.net.BeanCallBack
import ltd.scmyway.yzpt.net.ErrorBeanCallBack
import ltd.scmyway.yzpt.net.exception.ApiException
import ltd.scmyway.yzpt.net.response.Response
import ltd.scmyway.yzpt.utils.shortToast

/**
 * 我的订单
 */
class MyOrderFragment : BaseFragment() {

    /**
     * Order type read from the "type" argument in init and sent unchanged with every list request.
     */
    private var type: Int = 0
    /**
     * One-based index of the last requested page. For example, refresh sets it to 1, two
     * load-mores take it to 3, and a failed third load-more brings it back to 3.
     */
    private var page: Int = 1
    /**
     * Created in init, so it stays null until the first load is issued.
     */
    private var myOrderListAdapter: MyOrderListAdapter? = null

    /**
     * init is called here because it needs requireView(), which throws if the view does not exist
     * yet.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        init()
    }

    override fun setContentLayout(): Int {
        return R.layout.fragment_list
    }

    private fun init() {
        // arguments!! throws when the fragment was created without a Bundle, and getInt yields 0
        // when the "type" key is missing.
        type = arguments!!.getInt("type")
        requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).apply {
            // The host must be a MyOrderActivity, or the cast throws. Its findCount runs before
            // page 1 is reloaded.
            setOnRefreshListener {
                (activity as MyOrderActivity).findCount()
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
                DividerItemDecoration(
                    requireContext(),
                    DividerItemDecoration.VERTICAL
                )
            )
            myOrderListAdapter = MyOrderListAdapter(requireContext(), this@MyOrderFragment)
            adapter = myOrderListAdapter
        }
        // This is the only automatic load: the list is fetched once per activity creation and is
        // not reloaded on resume.
        onRefresh()
    }

    private fun onRefresh() {
        page = 1
        presenter.apply {
            val user = Consts.getUser()
            findUserOederList(user.masterId, type, page, Consts.pageSize, object :
                ErrorBeanCallBack<java.util.ArrayList<UserOrder>>() {
                override fun getSuccess(t: java.util.ArrayList<UserOrder>) {
                    myOrderListAdapter?.setList(t)
                    // finishRefresh is called on both success and failure, so the refresh
                    // indicator always stops.
                    requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishRefresh()
                }

                override fun getFail(e: ApiException) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishRefresh()
                }
            })
        }
    }

    private fun onLoadMore() {
        // The page is advanced before the request so the next page is asked for.
        page++
        presenter.apply {
            val user = Consts.getUser()
            findUserOederList(user.masterId, type, page, Consts.pageSize, object :
                ErrorBeanCallBack<java.util.ArrayList<UserOrder>>() {
                override fun getSuccess(t: java.util.ArrayList<UserOrder>) {
                    myOrderListAdapter?.addList(t)
                    requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishLoadMore()
                }

                override fun getFail(e: ApiException) {
                    // Undoing the increment makes the next load-more ask for the same page again.
                    page--
                    requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishLoadMore()
                }
            })
        }
    }

    /**
     * A non-200 code shows a failure toast. Data 1 counts as success: the toast depends on
     * orderType, and the list reloads from page 1. Data -1 shows the completed-order toast. Null
     * or any other value shows nothing and does not reload.
     */
    fun cancalOrder(orderNum: String, orderType: Int) {
        presenter.cancelOrder(orderNum, object : BeanCallBack<Response<Int>> {
            override fun getSuccess(response: Response<Int>) {
                if (response.code == 200) {
                    when {
                        // This branch is taken for null or any value other than 1. Only -1
                        // produces a message.
                        response.data == null || response.data != 1 -> {
                            if (response.data == -1)
                                requireContext().shortToast("订单已完成，不允许取消！")
                        }
                        else -> {
                            if (orderType == 1) {
                                requireContext().shortToast("订单已失效！")
                            } else {
                                requireContext().shortToast("取消成功！")
                            }
                            onRefresh()
                        }
                    }
                } else {
                    requireContext().shortToast("取消失败！")
                }
            }
        })
    }

    /**
     * This works like cancalOrder, but the list reloads only on code 200 with data 1. Any other
     * data under code 200 shows no toast at all.
     */
    fun deleteOrder(orderNum: String, orderType: Int) {
        presenter.deleteOrder(orderNum, object : BeanCallBack<Response<Int>> {
            override fun getSuccess(response: Response<Int>) {
                if (response.code == 200) {
                    if (response.data != null && response.data == 1) {
                        if (orderType == 1) {
                            requireContext().shortToast("订单已失效！")
                        } else {
                            requireContext().shortToast("删除成功！")
                        }
                        onRefresh()
                    }
                } else {
                    requireContext().shortToast("删除失败！")
                }
            }
        })
    }

}
