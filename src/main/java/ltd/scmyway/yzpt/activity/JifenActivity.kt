/*
 * Shows two points figures passed in by the launching Intent and a paged list of points records
 * fetched from the presenter. Pull-to-refresh and onResume reload page 1 and replace the list,
 * while load-more fetches the next page and appends it. Both paths share the page counter. Each
 * request ends its matching refresh or load-more animation whether it succeeds or fails.
 */
package ltd.scmyway.yzpt.activity

import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import kotlinx.android.synthetic.main.activity_jifen.*

import ltd.scmyway.wyfw.common.bean.SpJfdh
import ltd.scmyway.yzpt.BaseActivity
import ltd.scmyway.yzpt.R
import ltd.scmyway.yzpt.adapter.MyJifenAdapter
import ltd.scmyway.yzpt.consts.Consts
import ltd.scmyway.yzpt.net.ErrorBeanCallBack
import ltd.scmyway.yzpt.net.exception.ApiException

class JifenActivity : BaseActivity() {
    /**
     * Null until initView builds it, so the callbacks reach it with ?.
     */
    private var adapter:MyJifenAdapter? = null
    private var page:Int = 1
    override fun initView() {
        var params = toplayout.layoutParams as LinearLayout.LayoutParams
        params.topMargin = getStatusBarHeight(this@JifenActivity)
        toplayout.layoutParams = params
        setAndroidNativeLightStatusBar(true)
        common_title_text.text = "我的积分"
        common_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        // A missing extra defaults to 0.0 and shows as "0.0".
        my_jifen_text.text = intent.getDoubleExtra("jifen",0.0).toString()
        my_bkyjf_text.text = intent.getDoubleExtra("bkyjf",0.0).toString()

        mRefreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                onRefresh()
            }
        })
        mRefreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                onLoadMore()
            }
        })
        //实例化布局管理器
        val layoutManager = LinearLayoutManager(this@JifenActivity)
        //给RecyclerView添加布局管理器
        list.layoutManager = layoutManager
        //给RecyclerView添加动画管理器
        list.itemAnimator = DefaultItemAnimator()
        //给RecyclerView添加分割线
        list.addItemDecoration(DividerItemDecoration(this@JifenActivity,DividerItemDecoration.VERTICAL))
        adapter = MyJifenAdapter(this@JifenActivity)
        list.adapter = adapter
    }

    /**
     * Reloads page 1 every time the screen becomes visible, including the first time after
     * initView, so coming back here shows fresh data.
     */
    override fun onResume() {
        super.onResume()
        onRefresh()
    }

    private fun onRefresh(){
        // Resetting to 1 makes the next load-more ask for page 2.
        page = 1
        presenter.findJifenList(Consts.getUser().masterId,page,Consts.pageSize, object : ErrorBeanCallBack<ArrayList<SpJfdh>>(){
            override fun getSuccess(t: ArrayList<SpJfdh>) {
                adapter?.setList(t)
                mRefreshLayout.finishRefresh()
            }

            override fun getFail(e: ApiException?) {
                mRefreshLayout.finishRefresh()
            }
        })
    }
    private fun onLoadMore(){
        // The page is raised before the request and lowered again on failure, so a retry asks for
        // the same page. If loading page 3 fails, page drops back to 2 and the next load-more asks
        // for 3 again.
        page ++
        presenter.findJifenList(Consts.getUser().masterId,page,Consts.pageSize, object : ErrorBeanCallBack<ArrayList<SpJfdh>>(){
            override fun getSuccess(t: ArrayList<SpJfdh>) {
                adapter?.addList(t)
                mRefreshLayout.finishLoadMore()
            }

            override fun getFail(e: ApiException?) {
                page--
                mRefreshLayout.finishLoadMore()
            }
        })
    }
    override fun setContentLayout(): Int {
        return R.layout.activity_jifen
    }
}
