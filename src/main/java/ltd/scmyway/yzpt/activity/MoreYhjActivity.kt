/*
 * Lists the coupon plans the current user can still claim, in a pull-to-refresh list that loads
 * more pages as the user scrolls. initView builds the header, wires the refresh and load-more
 * gestures, attaches the adapter and then loads the first page. onRefresh and onLoadMore share the
 * page counter and the adapter: refresh restarts at page 1 and replaces the rows, and load-more
 * asks for the next page and appends it. Every request reads Consts.user with !!, so a user must
 * be set before this screen opens.
 */
package ltd.scmyway.yzpt.activity

import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator

import kotlinx.android.synthetic.main.activity_more_yhj.*

import ltd.scmyway.wyfw.common.bean.SpYouhuiquan
import ltd.scmyway.wyfw.common.bean.SpYouhuiquanplan
import ltd.scmyway.yzpt.BaseActivity
import ltd.scmyway.yzpt.R
import ltd.scmyway.yzpt.adapter.MoreYhqAdapter
import ltd.scmyway.yzpt.consts.Consts
import ltd.scmyway.yzpt.net.BeanCallBack
import ltd.scmyway.yzpt.net.ErrorBeanCallBack
import ltd.scmyway.yzpt.net.exception.ApiException
import ltd.scmyway.yzpt.utils.DisplayUtil

/**
 * description  ： 更多优惠券
 */
class MoreYhjActivity : BaseActivity() {

    override fun setContentLayout(): Int {
        return R.layout.activity_more_yhj
    }

    override fun initView() {
        val statusBarHeight = getStatusBarHeight(this)
        // The header is as tall as the status bar plus 40 dp (converted by DisplayUtil.dip2px),
        // and the top padding set next pushes its content below the status bar.
        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, statusBarHeight + DisplayUtil.dip2px(this, 40f))
        toplayout.layoutParams = params
        toplayout.setPadding(0, statusBarHeight, 0, 0)
        toplayout.setBackgroundColor(ContextCompat.getColor(this@MoreYhjActivity, R.color.write))
        setAndroidNativeLightStatusBar(true)

        common_back.setOnClickListener { finish() }
        common_title_text.text = "领取优惠券"

        mRefreshLayout.setOnRefreshListener {
            onRefresh()
        }
        mRefreshLayout.setOnLoadMoreListener {
            onLoadMore()
        }

        list.layoutManager = LinearLayoutManager(this)
        list.itemAnimator = DefaultItemAnimator()
        (list.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        adapter = MoreYhqAdapter(this)
        list.adapter = adapter
        // The first load runs only after the adapter is attached, because the callbacks write into
        // adapter and mRefreshLayout.
        onRefresh()
    }

    private fun onRefresh() {
        // A refresh always restarts from page 1, and setList replaces whatever was shown before.
        page = 1
        presenter.findUserKlqYhjList(Consts.user!!.xqbs, Consts.user!!.masterId, page, Consts.pageSize, object : ErrorBeanCallBack<ArrayList<SpYouhuiquanplan>>() {
            override fun getSuccess(t: ArrayList<SpYouhuiquanplan>) {
                adapter?.setList(t)
                mRefreshLayout.finishRefresh()
            }

            override fun getFail(e: ApiException?) {
                mRefreshLayout.finishRefresh()
            }
        })
    }

    private fun onLoadMore() {
        // The page number goes up before the request is sent. If the request fails, it is put
        // back, so the next attempt asks for the same page again. For example, with page 2 loaded,
        // a failed load for page 3 leaves page at 2.
        page++
        presenter.findUserKlqYhjList(Consts.user!!.xqbs, Consts.user!!.masterId, page, Consts.pageSize, object : ErrorBeanCallBack<ArrayList<SpYouhuiquanplan>>() {
            override fun getSuccess(t: ArrayList<SpYouhuiquanplan>) {
                adapter?.addList(t)
                mRefreshLayout.finishLoadMore()
            }

            override fun getFail(e: ApiException?) {
                page--
                mRefreshLayout.finishLoadMore()
            }
        })
    }

    private var adapter: MoreYhqAdapter? = null
    private var page = 1

    /**
     * Claims one plan for the user by its pcbs. The callback is empty, so nothing in the list
     * changes here after the claim.
     */
    fun lqyhqpt(item: SpYouhuiquanplan) {
        presenter.saveLqyhq(Consts.user!!.masterId, item.pcbs, BeanCallBack<SpYouhuiquan> { })
    }
}
