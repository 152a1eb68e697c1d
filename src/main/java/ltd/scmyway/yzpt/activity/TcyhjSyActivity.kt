/*
 * Screen that applies one coupon, identified by the yhqbs extra, to a plate typed into a
 * LicensePlateView. initView reads the coupon's name and validity dates from the launching intent
 * and wires the plate view to its keyboard container. It also lets the sfxnyc checkbox show or
 * hide the plate view's last cell. inputComplete reveals the confirm button bound to the finished
 * plate, and deleteContent hides it again. A click sends yhqbs and the plate to presenter.dktcyhj,
 * and the screen closes only when the result is 1.
 */
package ltd.scmyway.yzpt.activity

import android.view.View
import android.widget.CompoundButton
import android.widget.LinearLayout

import ltd.scmyway.yzpt.view.LicensePlateView

import java.util.Date

import kotlinx.android.synthetic.main.activity_tcyhj_sy.*

import ltd.scmyway.yzpt.BaseActivity
import ltd.scmyway.yzpt.R
import ltd.scmyway.yzpt.net.BeanCallBack
import ltd.scmyway.yzpt.utils.TimeFormat
import ltd.scmyway.yzpt.utils.shortToast

class TcyhjSyActivity : BaseActivity(), LicensePlateView.InputListener {
    override fun initView() {
        val layoutParams =
            toplayout.layoutParams as LinearLayout.LayoutParams
        layoutParams.topMargin = getStatusBarHeight(this)
        toplayout.layoutParams = layoutParams
        setAndroidNativeLightStatusBar(true)

        common_title_text.text = "停车优惠抵扣"
        common_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }

        })
        // The !! throws if the launching intent lacks yhqmc, and the same holds for yhqbs below,
        // so callers must supply both extras.
        val yhqmc = intent.getStringExtra("yhqmc")!!
        yhq_item_yhjmc.text = yhqmc
        val yxqksrq = intent.getLongExtra("yxqksrq", 0L)
        // A value of -1 marks a missing end date. In that case only the start date is formatted,
        // followed by a fixed suffix instead of a second date.
        val yxqjsrq = intent.getLongExtra("yxqjsrq", -1L)
        if (yxqjsrq == -1L) {
            yhq_item_yxq.text = "${TimeFormat.format(Date(yxqksrq), "yyyy.MM.dd")}-长期"
        } else {
            yhq_item_yxq.text =
                "${TimeFormat.format(Date(yxqksrq), "yyyy.MM.dd")}-${TimeFormat.format(Date(yxqjsrq), "yyyy.MM.dd")}"
        }

        yhqbs = intent.getStringExtra("yhqbs")!!

        activity_lpv.setInputListener(this)
        activity_lpv.setKeyboardContainerLayout(main_rl_container)

        // A checked box shows the plate view's last cell and an unchecked box hides it, so the
        // number of plate cells follows the checkbox.
        sfxnyc.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                if (isChecked) {
                    activity_lpv.showLastView()
                } else {
                    activity_lpv.hideLastView()
                }
            }

        })
    }

    override fun setContentLayout(): Int {
        return R.layout.activity_tcyhj_sy
    }

    /**
     * Filled from the intent in initView. The confirm click reads it when it sends the deduction
     * request.
     */
    private var yhqbs: String = ""

    override fun inputComplete(str: String) {
        qrdk_btn.visibility = View.VISIBLE
        qrdk_btn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                presenter.dktcyhj(yhqbs,str,object :BeanCallBack<Int>{
                    override fun getSuccess(t: Int?) {
                        // A null or non-1 result shows the failure toast and keeps the screen
                        // open, so the user can retry.
                        if (t!=1){
                            shortToast(this@TcyhjSyActivity, "抵扣失败")
                        }else{
                            shortToast(this@TcyhjSyActivity,"抵扣成功")
                            finish()
                        }
                    }

                })
            }

        })
    }

    override fun deleteContent() {
        // Clearing the listener stops an incomplete plate from being submitted with the earlier
        // completed value.
        qrdk_btn.visibility = View.GONE
        qrdk_btn.setOnClickListener(null)
    }
}
