/*
 * Shows the user's item list from presenter.findGwcList in a pull-to-refresh RecyclerView, grouped
 * by merchant, and lets the user check items, change quantities and turn the checked items into an
 * order. init wires the views once the view exists, onRefresh reloads the list on every onResume,
 * and getSum recomputes the total each time the data or a checked state changes. The shared state
 * is the adapter's list and jiage, which holds the total of checked lines. Checkout sends whatever
 * jiage the last getSum left. checkedChange and changeGouwuche change local items only after the
 * server call succeeds.
 */
package ltd.scmyway.yzpt.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import ltd.scmyway.wyfw.common.bean.SpGouwuche
import ltd.scmyway.yzpt.R
import ltd.scmyway.yzpt.activity.MainActivity
import ltd.scmyway.yzpt.activity.OrderPayActivity
import ltd.scmyway.yzpt.activity.WyxxAddActivity
import ltd.scmyway.yzpt.adapter.GwcListAdapter
import ltd.scmyway.yzpt.bean.GouwucheList
import ltd.scmyway.yzpt.consts.Consts
import ltd.scmyway.yzpt.net.BeanCallBack
import ltd.scmyway.yzpt.net.ErrorBeanCallBack
import ltd.scmyway.yzpt.net.exception.ApiException
import ltd.scmyway.yzpt.net.response.Response
import ltd.scmyway.yzpt.utils.NumberUtil
import ltd.scmyway.yzpt.utils.shortToast

class GwcFragment : BaseFragment() {


    /**
     * init runs here rather than earlier because every step calls requireView(), which needs the
     * fragment's view to exist already.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        init()
    }

    private fun init() {
        //获取状态栏高度--start
        val topLayout = requireView().findViewById<LinearLayout>(R.id.toplayout)

        //获取到状态栏的高度
        val statusHeight: Int = getStatusBarHeight(requireActivity())
        //动态对topLayout的高度进行修改
        topLayout.setPadding(0, statusHeight, 0, 0)
        //获取状态栏高度--end
        (activity as MainActivity).setGwcTms()


        //刷新监听
        requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)
            .setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    // The qualified this@GwcFragment is needed because a plain onRefresh() inside
                    // this listener object would resolve to the listener's own method and call
                    // itself.
                    this@GwcFragment.onRefresh()
                }

            })
        // Auto load-more is turned off, so the list only updates through pull-to-refresh and
        // onResume.
        requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)
            .setEnableAutoLoadMore(false)

        //设置RecyclerView
        //设置LayoutManager为LinearLayoutManager
        requireView().findViewById<RecyclerView>(R.id.gwc_list)
            .layoutManager = LinearLayoutManager(requireContext())
        //设置Item默认动画，加也行，不加也行
        requireView().findViewById<RecyclerView>(R.id.gwc_list)
            .itemAnimator = DefaultItemAnimator()
        //设置Adapter

        adapter = GwcListAdapter(requireContext(), this@GwcFragment)

        requireView().findViewById<RecyclerView>(R.id.gwc_list).adapter = adapter

        //监听进入商城按钮
        requireView().findViewById<Button>(R.id.go_to_gw).setOnClickListener {
            (activity as MainActivity).openJjsh(false)
        }
        //监听结算按钮
        requireView().findViewById<Button>(R.id.gwc_js_btn).setOnClickListener {
            // Checkout needs a non-empty shdz on the current user. Without one, a toast is shown
            // and WyxxAddActivity opens instead, and no order is created.
            if (Consts.user.shdz.isNullOrEmpty()) {
                shortToast(requireContext(), "请先绑定物业信息")
                openActivity(WyxxAddActivity::class.java)
                return@setOnClickListener
            }

            // The amount sent is jiage, so it matches the checked lines only as of the most recent
            // getSum call.
            presenter.createOederToPay(
                Consts.user.masterId,
                0,
                jiage,
                "",
                0L,
                object : BeanCallBack<Response<String>> {
                    override fun getSuccess(response: Response<String>) {
                        // Only response code 200 opens OrderPayActivity, with data passed as the
                        // "orderNum" extra; any other code shows the server's message.
                        if (response.code == 200) {
                            val orderNum = response.data.toString()
                            val intent =
                                Intent(this@GwcFragment.requireContext(), OrderPayActivity::class.java)
                            intent.putExtra("orderNum", orderNum)
                            startActivity(intent)
                        } else {

                            shortToast(requireContext(), response.msg)
                        }
                    }


                })
        }


        //全选事件
        requireView().findViewById<CheckBox>(R.id.gwc_item_cb).setOnCheckedChangeListener { buttonView, isChecked ->
            if (buttonView.isPressed) {
                // Testing isPressed means only a user tap on the check box reaches allCheck, so
                // changes to its checked state made in code do not start a select-all.
                adapter?.allCheck(isChecked)
            }
        }
    }

    private var adapter: GwcListAdapter? = null
    /**
     * Running total of checked lines, reset to 0.0 at the start of each getSum.
     */
    private var jiage: Double = 0.0
    /**
     * Refreshing on every resume makes the list and total pick up changes made on other screens.
     */
    override fun onResume() {
        super.onResume()
        setAndroidNativeLightStatusBar(false)
        onRefresh()
        (activity as MainActivity).setGwcTms()

    }

    fun onRefresh() {
        presenter.findGwcList(Consts.user.masterId,
            object : ErrorBeanCallBack<ArrayList<GouwucheList>>() {
                override fun getSuccess(t: ArrayList<GouwucheList>?) {
                    // getSum runs before setList so that the shShow header flags are already set
                    // when the adapter receives the items. An empty or null result only switches
                    // to the empty layout.
                    if (t != null && t.size > 0) {
                        getSum(t)
                        adapter?.setList(t)
                        requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)
                            .finishRefresh()
                        requireView().findViewById<LinearLayout>(R.id.sp_layout).visibility =
                            View.VISIBLE
                        requireView().findViewById<LinearLayout>(R.id.no_sp_layout).visibility =
                            View.GONE
                    } else {
                        requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)
                            .finishRefresh()
                        requireView().findViewById<LinearLayout>(R.id.sp_layout).visibility =
                            View.GONE
                        requireView().findViewById<LinearLayout>(R.id.no_sp_layout).visibility =
                            View.VISIBLE
                    }
                }

                // On failure only the refresh animation stops, and the list already shown stays as
                // it is.
                override fun getFail(e: ApiException?) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)
                        .finishRefresh()
                }

            })
    }


    /**
     * The local choice changes only after the server confirms it. getSum(null) then totals the
     * adapter's current list.
     */
    fun checkedChange(item: GouwucheList, choice: Int) {
        presenter.checkedChange(item.id, choice, object : BeanCallBack<Int> {
            override fun getSuccess(t: Int) {
                item.choice = choice
                getSum(null)
                adapter?.notifyDataSetChanged()
            }
        })
    }

    fun getSum(t: ArrayList<GouwucheList>?) {
        var list = t
        // A null or empty argument falls back to the list the adapter already holds, which is how
        // the callbacks after a change recompute the total.
        if (list == null || list.size <= 0) {
            list = adapter?.getList()
        }
        jiage = 0.0
        //每个商户的第一件商品显示商户标题
        if (list != null && list.size > 0) {
            // temp marks the first item of the current run of equal shId values. A header flag is
            // set whenever shId differs from that item, so each run of adjacent items from one
            // merchant gets one header.
            var temp: GouwucheList? = null
            for (item in list) {
                if (temp == null) {
                    temp = item
                    item.shShow = true
                } else if (temp.shId != item.shId) {
                    temp = item
                    item.shShow = true
                }
                // Only checked lines go into the order, so only they count.
                if (item.choice != 1) continue
                val cxsp = item.cxsp
                val cxjsrq = item.cxjsrq
                // The promotional price yhjg is used when cxsp is 1 and cxjsrq is either null or
                // later than now in epoch milliseconds. Example: jiage 10.0, yhjg 8.0, gmsl 3 and
                // cxsp 1 add 24.0 when cxjsrq is null, but add 30.0 once cxjsrq has passed.
                if (cxsp == 1 && (cxjsrq == null || (cxjsrq != null && cxjsrq > System.currentTimeMillis()))) {
                    jiage += item.yhjg!! * item.gmsl
                } else {
                    jiage += item.jiage * item.gmsl
                }
            }
            // The finished total is formatted into gwc_hjje_tv through NumberUtil.JjshJgText.
            NumberUtil.JjshJgText(
                jiage,
                requireView().findViewById(R.id.gwc_hjje_tv)
            )
            requireView().findViewById<Button>(R.id.gwc_js_btn).text =
                "去支付"
            requireView().findViewById<LinearLayout>(R.id.sp_layout).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.no_sp_layout).visibility = View.GONE

        } else {
            requireView().findViewById<LinearLayout>(R.id.sp_layout).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.no_sp_layout).visibility = View.VISIBLE

        }

    }

    /**
     * 变更购物车
     */
    fun changeGouwuche(gwc: SpGouwuche, position: Int) {
        // The server returns the updated entry. A quantity of 0 or less removes the row at
        // position, and anything else copies the new gmsl into that row, so position must still
        // index the adapter's list when the reply arrives.
        presenter.changeGouwuche(gwc, object : BeanCallBack<SpGouwuche> {
            override fun getSuccess(t: SpGouwuche) {
                if (t.gmsl <= 0) {
                    adapter?.getList()!!.removeAt(position)
                } else {
                    adapter?.getList()!![position].gmsl = t.gmsl
                }
                getSum(null)
                adapter?.notifyDataSetChanged()
                (activity as MainActivity).setGwcTms()
            }

        })
    }

    /**
     * Gives BaseFragment the layout that holds every view id this fragment looks up.
     */
    override fun setContentLayout(): Int {

        return R.layout.fragment_gwc
    }
}
