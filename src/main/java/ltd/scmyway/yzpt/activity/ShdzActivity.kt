/*
 * Shows the current user's saved delivery addresses and lets the user add one or pick one to hand
 * back to the calling screen. The address list is fetched with the user's masterId and loaded into
 * the adapter, both on start and whenever the edit screen reports result 102. Picking happens in
 * checkItem, which saves the item first and returns its contact fields as result 99. A result 101
 * from the edit screen is also forwarded as result 99.
 */
package ltd.scmyway.yzpt.activity

import android.content.Intent
import android.widget.LinearLayout

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_shdz.*

import ltd.scmyway.wyfw.common.bean.SpShdz
import ltd.scmyway.yzpt.BaseActivity
import ltd.scmyway.yzpt.R
import ltd.scmyway.yzpt.adapter.ShdzAdapter
import ltd.scmyway.yzpt.consts.Consts
import ltd.scmyway.yzpt.net.BeanCallBack

class ShdzActivity : BaseActivity() {

    /**
     * Created in initView; the network callbacks reach it through a safe call, so a callback that
     * arrives while it is still null does nothing.
     */
    private var adapter: ShdzAdapter? = null

    override fun initView() {
        val toparams: LinearLayout.LayoutParams = toplayout.layoutParams
                as LinearLayout.LayoutParams
        // Pushes the header down by the status bar height so it is not drawn underneath the status
        // bar.
        toparams.topMargin = getStatusBarHeight(this)
        toplayout.layoutParams = toparams
        //绘制Android原生的状态栏，原生状态栏为浅色主题
        setAndroidNativeLightStatusBar(true)


        common_title_text.text = "收货地址"
        common_back.setOnClickListener {
            finish()
        }

        // May be null; it is passed to the adapter and also decides which type the edit screen is
        // opened with.
        val id = intent.getStringExtra("id")

        list_view.layoutManager = LinearLayoutManager(this)
        list_view.itemAnimator = DefaultItemAnimator()
        list_view.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        adapter = ShdzAdapter(this, id)
        list_view.adapter = adapter

        add_shdz_layout.setOnClickListener {
            val intent = Intent(this@ShdzActivity, EditShdzActivity::class.java)
            // Type 102 is sent when no "id" extra was given or it is empty, and 101 otherwise.
            intent.putExtra("type", if(id.isNullOrEmpty()) 102 else 101)
            startActivityForResult(intent, 101)
        }
        presenter.findShdzList(Consts.getUser().masterId, object : BeanCallBack<ArrayList<SpShdz>>{
            override fun getSuccess(t: ArrayList<SpShdz>) {
                adapter?.setList(t)
            }
        })
    }

    override fun setContentLayout(): Int {
        return R.layout.activity_shdz
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both branches expect request 101 from the add button. Result 101 passes the edit
        // screen's data up unchanged and closes this screen. Result 102 only refreshes the list.
        if (requestCode == 101 && resultCode == 101) {
            setResult(99, data)
            finish()
        } else if (requestCode == 101 && resultCode == 102) {
            presenter.findShdzList(Consts.getUser().masterId, object : BeanCallBack<ArrayList<SpShdz>>{
                override fun getSuccess(t: ArrayList<SpShdz>) {
                    adapter?.setList(t)
                }
            })
        }
    }

    fun checkItem(item: SpShdz) {
        // scxz is set to 1 before saving. The screen closes only if the saved item comes back with
        // a non-empty id; otherwise it stays open with no message.
        item.scxz = 1
        presenter.saveOrUpdateShdz(item, object : BeanCallBack<SpShdz> {
            override fun getSuccess(t: SpShdz) {
                if(!t.id.isNullOrEmpty()){
                    val intent = Intent()
                    intent.putExtra("id", t.id)
                    intent.putExtra("lxr", t.lxr)
                    intent.putExtra("lxdh", t.lxdh)
                    intent.putExtra("shdz", t.shdz)
                    setResult(99, intent)
                    finish()
                }
            }
        })
    }
}
