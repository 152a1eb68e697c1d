/*
 * Searches a goods list through the presenter and keeps a comma-separated search history in shared
 * preferences under "ssnr". A search starts from the search button, from a tapped history entry,
 * or at launch when the "yhqbs" extra is non-empty. In that last case, refresh and load-more also
 * run with no keyword. onRefresh resets the page to 1 and replaces the adapter list, while
 * onLoadMore moves to the next page and appends to it. Emptying the text field shows the history
 * panel again and rebuilds it from preferences.
 */
package ltd.scmyway.yzpt.activity

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import kotlinx.android.synthetic.main.activity_search.*

import ltd.scmyway.wyfw.common.bean.SpGouwuche
import ltd.scmyway.yzpt.BaseActivity
import ltd.scmyway.yzpt.R
import ltd.scmyway.yzpt.adapter.SearchSpListAdapter
import ltd.scmyway.yzpt.bean.GouwucheList
import ltd.scmyway.yzpt.consts.Consts
import ltd.scmyway.yzpt.net.BeanCallBack
import ltd.scmyway.yzpt.net.ErrorBeanCallBack
import ltd.scmyway.yzpt.net.exception.ApiException
import ltd.scmyway.yzpt.utils.SharedUtil
import ltd.scmyway.yzpt.utils.shortToast

class SearchActivity : BaseActivity() {

    /**
     * Comes from the "yhqbs" intent extra. While it is non-empty, refresh and load-more skip the
     * keyword check. The search button sets it back to empty, so later searches depend on the
     * keyword alone.
     */
    private var yhqbs = ""
    override fun setContentLayout() = R.layout.activity_search

    private var listAdapter: SearchSpListAdapter? = null
    /**
     * Number of the last requested page: 1 after onRefresh, and one higher for each load-more.
     */
    private var page = 1
    override fun initView() {
        toplayout.setPadding(0, getStatusBarHeight(this) + 10, 10, 10)
        setAndroidNativeLightStatusBar(true)
        common_back.setOnClickListener {
            finish()
        }

        mRefreshLayout.setOnRefreshListener {
            if (yhqbs.isEmpty()) {
                if (search.text.isNullOrEmpty()) {
                    shortToast(this, "请输入搜索内容")
                    return@setOnRefreshListener
                }
            }
            onRefresh()
        }

        mRefreshLayout.setOnLoadMoreListener {
            if (yhqbs.isEmpty()) {
                if (search.text.isNullOrEmpty()) {
                    shortToast(this, "请输入搜索内容")
                    return@setOnLoadMoreListener
                }
            }
            onLoadMore()
        }

        sp_list.layoutManager = LinearLayoutManager(this)
        sp_list.itemAnimator = DefaultItemAnimator()
        sp_list.addItemDecoration(
            DividerItemDecoration(this,
                DividerItemDecoration.VERTICAL)
        )
        listAdapter = SearchSpListAdapter(this)
        sp_list.adapter = listAdapter

        search.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Only an emptied field reacts. It shows the history panel and redraws it, since a
                // search may have changed the stored history.
                if (s.toString().isEmpty()) {
                    layout_lsss_w.visibility = View.VISIBLE
                    layout_show.visibility = View.GONE
                    addSearchLs()
                }
            }

            override fun beforeTextChanged(s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int) {
            }

            override fun onTextChanged(s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int) {
            }
        })

        serach_btn.setOnClickListener {
            // A keyword of only spaces is rejected here, while the refresh and load-more listeners
            // accept it because they only check for empty text.
            if (search.text.isNullOrBlank()) {
                shortToast(this, "请输入搜索内容")
            } else {
                layout_lsss_w.visibility = View.GONE
                layout_show.visibility = View.VISIBLE
                // Clearing yhqbs turns this into a plain keyword search, so later pulls need a
                // keyword again.
                yhqbs = ""
                // the new keyword goes first and its earlier occurrence is removed from the history
                var text = search.text.toString() + ","
                val ssnr = SharedUtil.getString(this, "ssnr", "")
                if (ssnr.contains(search.text.toString())) {
                    // Example: keyword "b", stored "a,b,bc": dropping the entry "b" leaves "a,bc",
                    // giving "b,a,bc".
                    text += ssnr.split(",").filter { it != search.text.toString() }.joinToString(",")
                } else {
                    text += ssnr
                }

                // Caps the history at ten entries. Example: the new keyword plus ten stored
                // entries gives 11 pieces, and cutting at the last comma drops the oldest one.
                // Only one entry is dropped per search.
                if (text.split(",").size > 10) {
                    text = text.substring(0, text.lastIndexOf(","))
                }
                // On the first search the stored history is empty, so text is "kw,"; removing the
                // trailing comma stores "kw".
                if (text.endsWith(",")) {
                    text = text.substring(0, text.length - 1)
                }
                SharedUtil.putString(this, "ssnr", text)
                // The history is saved first, then the search runs with the keyword read from the
                // field.
                onRefresh()
            }
        }

        delete.setOnClickListener {
            try {
                // Confirming clears both the stored history and the drawn entries. Any exception
                // from building or showing the dialog is only printed.
                AlertDialog.Builder(this).setTitle("提示")
                    .setPositiveButton("确定") { dialog, _ ->
                        dialog.cancel()
                        SharedUtil.putString(this, "ssnr", "")
                        layout_lsss.removeAllViews()
                        delete.visibility = View.GONE
                    }.setNegativeButton("取消") { dialog, _ ->
                        dialog.cancel()
                    }
                    .setMessage("确认删除全部历史记录？").create().show()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // The !! throws if the activity starts without the "yhqbs" extra. An empty value means a
        // normal keyword search, and a non-empty one loads results at once.
        yhqbs = intent.getStringExtra("yhqbs")!!
        if (yhqbs.isNotEmpty()) {
            onRefresh()
        }
        addSearchLs()
    }

    private fun addSearchLs() {
        layout_lsss.removeAllViews()
        val ssnr = SharedUtil.getString(this, "ssnr", "")
        // An empty stored string means there is no history, so nothing is drawn.
        if (ssnr.isNullOrEmpty()) {
            return
        }
        val split = ssnr.split(",")
        // Shows the clear-all button once there is at least one entry to delete.
        if (split.isNotEmpty()) {
            delete.visibility = View.VISIBLE
        } else return
        split.forEach {
            val layout =
                LayoutInflater.from(this).inflate(R.layout.layout_ssls_item, null) as LinearLayout
            val textView = layout.findViewById<TextView>(R.id.search_name)
            textView.text = it
            // Tapping an entry puts its text in the field with the cursor at the end, then runs
            // the search button's handler. That handler also moves this entry to the front of the
            // history.
            layout.setOnClickListener {
                search.setText(textView.text.toString())
                search.setSelection(textView.text.toString().length)
                serach_btn.callOnClick()
            }
            layout_lsss.addView(layout)
        }
    }

    fun onRefresh() {
        // Sends xqbs and masterId from the current user, together with yhqbs, the field text, page
        // 1 and the configured page size.
        page = 1
        presenter.findSerachList(Consts.getUser().xqbs,
            yhqbs,
            search.text.toString(),
            Consts.getUser().masterId,
            page,
            Consts.pageSize,
            object : ErrorBeanCallBack<ArrayList<GouwucheList>>() {
                override fun getFail(e: ApiException?) {
                    mRefreshLayout.finishRefresh()
                }

                override fun getSuccess(t: ArrayList<GouwucheList>) {
                    // The list is replaced only on success; on failure the old list stays and only
                    // the indicator stops.
                    listAdapter?.setList(t)
                    mRefreshLayout.finishRefresh()
                }

            })
    }

    private fun onLoadMore() {
        // The page is advanced before the request. getFail steps it back, so the next load-more
        // asks for the same page again.
        page++
        presenter.findSerachList(Consts.getUser().xqbs,
            yhqbs,
            search.text.toString(),
            Consts.getUser().masterId,
            page,
            Consts.pageSize,
            object : ErrorBeanCallBack<ArrayList<GouwucheList>>() {
                override fun getFail(e: ApiException?) {
                    page--
                    mRefreshLayout.finishLoadMore()
                }

                override fun getSuccess(t: ArrayList<GouwucheList>) {
                    listAdapter?.addList(t)
                    mRefreshLayout.finishLoadMore()
                }

            })
    }

    fun changeGouwuche(gwc: SpGouwuche,
            position: Int) {
        // The presenter returns the changed item, which replaces the row at the given position.
        presenter.changeGouwuche(gwc, BeanCallBack<SpGouwuche> { t ->
            listAdapter?.setItem(t, position)
        })
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result of 10001 from a screen started with request 10001 is passed up with the same
        // code, and this screen closes; any other result is ignored.
        if (requestCode == 10001 && resultCode == 10001) {
            setResult(10001)
            finish()
        }
    }


}
