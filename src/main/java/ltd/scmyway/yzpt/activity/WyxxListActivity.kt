/*
 * Shows the signed-in user's property entries in a pull-to-refresh list and lets them add or
 * delete entries. Every reload goes through onRefresh, which asks the presenter for the entries
 * under the user's masterId. On success it recomputes xztype, shows or hides the add entry, hands
 * the list to the adapter and stops the spinner. initView must run before any reload, because it
 * creates the adapter that onRefresh fills. Deleting, pulling down and returning from another
 * screen all end in the same reload.
 */
package ltd.scmyway.yzpt.activity

import android.content.Intent
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import kotlinx.android.synthetic.main.activity_wyxx_list.*

import ltd.scmyway.wyfw.common.bean.WyGlfeiyongAndXqmc
import ltd.scmyway.yzpt.BaseActivity
import ltd.scmyway.yzpt.R
import ltd.scmyway.yzpt.adapter.WyxxListAdapter
import ltd.scmyway.yzpt.consts.Consts
import ltd.scmyway.yzpt.net.BeanCallBack
import ltd.scmyway.yzpt.utils.shortToast

class WyxxListActivity : BaseActivity(){

    override fun setContentLayout() = R.layout.activity_wyxx_list

    /**
     * Each refresh sets it to 1 if any property's wylx is "住宅", else 0. It is sent to
     * WyxxAddActivity as the "type" extra.
     */
    private var xztype=0

    override fun initView() {
        // Pushes the top bar down by the status bar's height so its content starts below the
        // status bar.
        val params = toplayout.layoutParams as LinearLayout.LayoutParams
        params.topMargin = getStatusBarHeight(this)
        toplayout.layoutParams = params
        setAndroidNativeLightStatusBar(true)

        common_title_text.text="我的物业信息"
        common_back.setOnClickListener {
            finish()
        }

        add_wyxx.setOnClickListener {
            val intent=Intent(this,WyxxAddActivity::class.java)
            intent.putExtra("type",xztype)
            // Request code 99 is never checked; onActivityResult reloads for any returning result.
            startActivityForResult(intent,99)
        }

        mRefreshLayout.setOnRefreshListener {
            onRefresh()
        }

        list.layoutManager = LinearLayoutManager(this)
        list.itemAnimator = DefaultItemAnimator()
        list.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        // The adapter must exist before the first onRefresh below; getSuccess uses
        // adapter?.setList, which would drop the result while it is null.
        adapter = WyxxListAdapter(this)
        list.adapter = adapter

        onRefresh()
    }

    /**
     * Null until initView assigns it.
     */
    private var adapter: WyxxListAdapter? = null

    private fun onRefresh(){
        presenter.findFyList(Consts.getUser().masterId,object : BeanCallBack<ArrayList<WyGlfeiyongAndXqmc>>{
            override fun getSuccess(bean: ArrayList<WyGlfeiyongAndXqmc>) {
                // An empty result empties the list and leaves the add entry as it was. The refresh
                // spinner is still stopped.
                xztype=0
                if(bean.isNotEmpty()) {
                    for (item in bean){
                        // The loop stops at the first match, so one "住宅" entry among any number
                        // sets xztype to 1.
                        if(item.wylx=="住宅"){
                            xztype=1
                            break
                        }
                    }
                    // hide the add entry once six or more properties are listed
                    if (bean.size>=6){
                        // For example, 6 entries hide the add entry, and a later reload returning
                        // 5 shows it again.
                        add_wyxx_layout.visibility=View.GONE
                    } else {
                        add_wyxx_layout.visibility=View.VISIBLE
                    }
                }
                adapter?.setList(bean)
                mRefreshLayout.finishRefresh()
            }
        })
    }

    fun delete(room:String){
        presenter.deleteWyxx(Consts.getUser().masterId,room,object :BeanCallBack<Int>{
            override fun getSuccess(bean: Int?) {
                // A null reply or any value other than 1 is reported as failure. The list is
                // reloaded in both cases.
                if(bean==null||bean!=1){
                    shortToast(this@WyxxListActivity,"删除失败")
                }else{
                    shortToast(this@WyxxListActivity,"删除成功")
                }
                onRefresh()
            }
        })
    }

    /**
     * Reloads after every returning activity, whatever the request or result code, so an entry
     * added in WyxxAddActivity appears.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        onRefresh()
    }
}
