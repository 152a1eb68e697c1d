/*
 * Screen where a plate is typed into a LicensePlateView and then submitted with the user's
 * masterId through presenter.jfdktcf. initView places the header below the status bar and shows
 * the user's jifen and bkyjf values. It also fills a two-column grid from the comma-separated
 * plate history stored under the "cph" key. inputComplete and deleteContent together control the
 * confirm button, which is shown and bound to the current plate only between those two callbacks.
 * On a result of 1 the plate is written to the head of that history before the screen closes.
 */
package ltd.scmyway.yzpt.activity

import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager

import kotlinx.android.synthetic.main.activity_tcjf.*

import ltd.scmyway.yzpt.BaseActivity
import ltd.scmyway.yzpt.R
import ltd.scmyway.yzpt.adapter.CphAdapter
import ltd.scmyway.yzpt.consts.Consts
import ltd.scmyway.yzpt.net.BeanCallBack
import ltd.scmyway.yzpt.utils.SharedUtil
import ltd.scmyway.yzpt.utils.shortToast
import ltd.scmyway.yzpt.view.LicensePlateView

class TcjfActivity : BaseActivity(), LicensePlateView.InputListener {
    override fun initView() {
        // The top margin is set to the status bar height so the header stays clear of the status
        // bar. The cast assumes toplayout sits inside a LinearLayout.
        val layoutParams =
            toplayout.layoutParams as LinearLayout.LayoutParams
        layoutParams.topMargin = getStatusBarHeight(this)
        toplayout.layoutParams = layoutParams
        setAndroidNativeLightStatusBar(true)

        common_title_text.text = "临停车缴费"
        common_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }

        })
        common_search.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                openActivity(LtcPayListActivity::class.java)
            }

        })
        my_jifen_text.text = "${Consts.getUser().jifen}"
        // A null bkyjf is replaced with 0.0 on the shared user object, so the text below shows 0.0
        // rather than "null".
        if (Consts.getUser().bkyjf == null) Consts.getUser().bkyjf = 0.0
        my_bkyjf_text.text = "${Consts.getUser().bkyjf}"
        activity_lpv.setInputListener(this)
        activity_lpv.setKeyboardContainerLayout(main_rl_container)


        // History is one comma-joined string such as "A,B,C". An empty or missing value leaves the
        // grid without an adapter.
        val cphs = SharedUtil.getString(this, "cph", "")
        if (!cphs.isNullOrEmpty()) {
            val splits = cphs.split(",")
            if (splits.isNotEmpty()) {
                layout_lscp.layoutManager = GridLayoutManager(this, 2)
                layout_lscp.itemAnimator = DefaultItemAnimator()
                layout_lscp.adapter = CphAdapter(this, splits)
            }
        }
    }

    override fun setContentLayout(): Int {
        return R.layout.activity_tcjf
    }


    fun setText(str: String) {
        activity_lpv.setText(str)
    }

    override fun inputComplete(str: String) {
        qrdk_btn.visibility = View.VISIBLE
        // Each completion replaces the previous listener, so a click submits the plate from the
        // latest completion.
        qrdk_btn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                presenter.jfdktcf(Consts.getUser().masterId, str, object : BeanCallBack<Int> {
                    override fun getSuccess(t: Int?) {
                        // Any result other than 1, including null, counts as failure and leaves
                        // the history untouched.
                        if (t != 1) {
                            shortToast(this@TcjfActivity, "抵扣失败")
                        } else {
                            // Move the plate to the front of the history, keeping at most 8 entries
                            var cphs = SharedUtil.getString(this@TcjfActivity, "cph", "")
                            // contains is a substring test, but the filter removes only exact
                            // matches. For example, "A,B,C" with str "B" becomes "A,C", and the
                            // prepend below then gives "B,A,C".
                            if (cphs.contains(str)) {
                                cphs = cphs.split(",").filter { it != str }.joinToString(",")
                            }
                            cphs = "$str,$cphs"
                            // If 8 plates are stored and a new one is added, the list holds 9.
                            // Cutting at the last comma drops the oldest entry and leaves 8.
                            if (cphs.split(",").size > 8) {
                                var endIndex = cphs.lastIndexOf(",")
                                cphs = cphs.substring(0, endIndex)
                            }
                            // When the history was empty, the prepend gives "str," and this strips
                            // the trailing comma.
                            if (cphs.endsWith(",")) {
                                cphs = cphs.substring(0, cphs.length - 1)
                            }
                            SharedUtil.putString(this@TcjfActivity, "cph", cphs)
                            shortToast(this@TcjfActivity, "抵扣成功")
                            finish()
                        }
                    }
                })
            }

        })
    }

    override fun deleteContent() {
        // Hiding the button and dropping its listener prevents an edited plate from being
        // submitted with the earlier completed value.
        qrdk_btn.visibility = View.GONE
        qrdk_btn.setOnClickListener(null)
    }
}
