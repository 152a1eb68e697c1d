/*
 * Shows the notice list for the user's xqbs in a RecyclerView with dividers, loaded once in
 * initView. The title bar is moved down by getStatusBarHeight, and the back button finishes the
 * activity. A new Presenter's findGonggaoList callback passes the result to
 * HomeNewAdapter.setData.
 */
package ltd.scmyway.yzpt.activity

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.android.synthetic.main.activity_new.*
import ltd.scmyway.wyfw.common.bean.Gonggao
import ltd.scmyway.yzpt.BaseActivity
import ltd.scmyway.yzpt.R
import ltd.scmyway.yzpt.adapter.HomeNewAdapter
import ltd.scmyway.yzpt.consts.Consts
import ltd.scmyway.yzpt.net.BeanCallBack
import ltd.scmyway.yzpt.net.Presenter

///
//通知公告
///
class NewActivity : BaseActivity() {

    private var newAdapter: HomeNewAdapter? = null

    override fun initView() {
        // 修改标题栏
        val toplayout = findViewById<View>(R.id.toplayout)
        // The cast requires toplayout's parent to be a LinearLayout, and assigning the params back
        // makes the margin change take effect in a new layout pass.
        val layoutParams = toplayout.layoutParams as LinearLayout.LayoutParams

        layoutParams.topMargin = getStatusBarHeight(this)
        findViewById<View>(R.id.toplayout).layoutParams = layoutParams
        setAndroidNativeLightStatusBar(true)

        (findViewById<View>(R.id.common_title_text) as TextView).text = "通知公告"
        findViewById<Button>(R.id.common_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })

        // 初始化公告列表
        layout_zx_new.layoutManager = LinearLayoutManager(this)
        layout_zx_new.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        newAdapter = HomeNewAdapter(this)
        layout_zx_new.adapter = newAdapter

        val presenter = Presenter()
        // The list is fetched only here, so it stays as loaded until the activity is created
        // again; there is no refresh or paging.
        presenter.findGonggaoList(Consts.getUser().xqbs, 0, 0, object : BeanCallBack<ArrayList<Gonggao>> {
            override fun getSuccess(list: ArrayList<Gonggao>?) {
                newAdapter?.setData(list!!)
            }
        })

    }

    override fun setContentLayout(): Int {
        return R.layout.activity_new
    }

}
