/*
 * Shows the details of one return request whose id arrives in the "thbs" intent extra. initView
 * sets up the title bar and then calls init, which asks the presenter for the record. The success
 * callback fills the text and image views, builds the StepView titles and current step from the
 * status string zt, and decides whether the cancel or the delete button is shown. A successful
 * delete closes the screen. A successful cancel calls init again, so the whole screen is rebuilt
 * from the new server state.
 */
package ltd.scmyway.yzpt.activity

import android.graphics.Color
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import ltd.scmyway.yzpt.BaseActivity
import ltd.scmyway.yzpt.R
import ltd.scmyway.yzpt.bean.TuihuiXx
import ltd.scmyway.yzpt.net.BeanCallBack
import ltd.scmyway.yzpt.net.response.Response
import ltd.scmyway.yzpt.utils.NumberUtil
import ltd.scmyway.yzpt.utils.TimeFormat
import ltd.scmyway.yzpt.utils.shortToast
import ltd.scmyway.yzpt.view.StepView
import java.util.Date

class ThDetailActivity : BaseActivity() {
    override fun setContentLayout(): Int = R.layout.activity_th_detail

    override fun initView() {
        // Moves the title row down by the height from getStatusBarHeight, so it sits below the
        // status bar.
        findViewById<LinearLayout>(R.id.toplayout).setPadding(0, getStatusBarHeight(this), 0, 0)
        setAndroidNativeLightStatusBar(true)
        findViewById<TextView>(R.id.common_title_text).run {
            text = "退货详情"
        }
        findViewById<TextView>(R.id.common_title_text).run {
            setTextColor(Color.parseColor("#ffffff"))
        }
        findViewById<Button>(R.id.common_back).run {
            setBackgroundResource(R.mipmap.back_left_write)
            setOnClickListener {
                finish()
            }
        }
        // getStringExtra returns null when the extra is absent, and the !! below then throws, so
        // callers must always put "thbs" in the intent.
        val thbs = intent.getStringExtra("thbs")
        init(thbs!!)
    }

    /**
     * Can run more than once for the same id. Each run rebinds every view and sets new click
     * listeners, and setOnClickListener replaces the listener from the previous run.
     */
    fun init(thbs: String) {
        presenter.findThxq(thbs, object : BeanCallBack<TuihuiXx> {
            override fun getSuccess(xx: TuihuiXx) {
                NumberUtil.JjshJgText(xx.sjthje, findViewById(R.id.th_detail_sjth))//实际退款金额
                NumberUtil.JjshJgText(xx.thje, findViewById(R.id.th_detail_thje))//申请退款金额
                // Dividing by 100.0 gives a floating-point result, so a value of 250 is shown as
                // 2.5 rather than being truncated.
                NumberUtil.JjshJgText(xx.ghjf / 100.0, findViewById(R.id.th_detail_jfdkje))//积分抵扣金额
                Glide.with(this@ThDetailActivity)
                    .load("http://app.returns.example:8701/file/downfile/" + xx.sptaS)
                    .into(findViewById<ImageView>(R.id.th_tv_spta))
                findViewById<TextView>(R.id.th_tv_spmc).run {
                    text = xx.spzsmc
                }
                NumberUtil.JjshJgText(xx.danjia, findViewById(R.id.th_tv_jiage))
                findViewById<TextView>(R.id.th_tv_shuliang).run {
                    text = "数量：" + xx.thsl
                }
                findViewById<TextView>(R.id.th_detail_fwdh).run {
                    text = xx.thbs
                }
                findViewById<TextView>(R.id.th_detail_sqsj).run {
                    // Date(Long) reads yhthrq as milliseconds since the epoch.
                    text = TimeFormat.format(Date(xx.yhthrq), "yyyy-MM-dd HH:mm:ss")
                }
                findViewById<TextView>(R.id.th_detail_sqly).run {
                    text = xx.thly
                }
                findViewById<TextView>(R.id.th_detail_qhdz).run {
                    text = xx.thdz
                }
                findViewById<TextView>(R.id.th_detail_lxr).run {
                    text = xx.lxr
                }
                findViewById<TextView>(R.id.th_detail_lxdh).run {
                    text = xx.lxdh
                }
                if (xx.zt == "已取消") {
                    // The steps shown for a cancelled return depend on how far it got before cancelling
                    if (xx.qhaprq != null) {
                        // currentStep is a zero-based index: 3 points at the last of these four
                        // titles, the cancelled entry.
                        val status = arrayOf("提交申请", "商家已审核", "取货中", "已取消")
                        findViewById<StepView>(R.id.stepView).run {
                            setTitles(status)
                            currentStep = 3
                        }
                    } else if (xx.sjthrq != null) {
                        val status = arrayOf("提交申请", "商家已审核", "已取消")
                        findViewById<StepView>(R.id.stepView).run {
                            setTitles(status)
                            currentStep = 2
                        }
                    } else {
                        val status = arrayOf("提交申请", "已取消")
                        findViewById<StepView>(R.id.stepView).run {
                            setTitles(status)
                            currentStep = 1
                        }
                    }
                } else {
                    // All non-cancelled statuses share these six titles, so the status only
                    // selects an index, from 1 up to 5 for the last title.
                    val status = arrayOf("提交申请", "商家已审核", "取货中", "退货中", "退款中", "已完成")
                    findViewById<StepView>(R.id.stepView).run {
                        setTitles(status)
                    }
                    // A status that matches none of these branches sets no step here.
                    if (xx.zt == "已完成") {
                        findViewById<StepView>(R.id.stepView).run {
                            currentStep = 5
                        }
                    } else if (xx.zt == "退款中") {
                        findViewById<StepView>(R.id.stepView).run {
                            currentStep = 4
                        }
                    } else if (xx.zt == "退货中") {
                        findViewById<StepView>(R.id.stepView).run {
                            currentStep = 3
                        }
                    } else if (xx.zt == "取货中") {
                        findViewById<StepView>(R.id.stepView).run {
                            currentStep = 2
                        }
                    } else if (xx.zt == "商家已审核") {
                        findViewById<StepView>(R.id.stepView).run {
                            currentStep = 1
                        }
                    }
                }
                // Both visibilities are set explicitly in every branch. When init reruns after a
                // cancel, the button state from the earlier run is then fully replaced.
                if (xx.zt == "已完成" || xx.zt == "已取消") {
                    findViewById<TextView>(R.id.cancel_order).visibility = View.GONE
                    findViewById<TextView>(R.id.delete_order).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.delete_order).run {
                        setOnClickListener {
                            // Success requires both HTTP-style code 200 and data equal to 1. Any
                            // other data value shows a failure toast, and any other code shows a
                            // service-error toast.
                            presenter.deleteTuihui(thbs, object : BeanCallBack<Response<Int>> {
                                override fun getSuccess(integerResponse: Response<Int>) {
                                    if (integerResponse.code == 200) {
                                        if (integerResponse.data == 1) {
                                            this@ThDetailActivity.shortToast("删除成功！")
                                            finish()
                                        } else {
                                            this@ThDetailActivity.shortToast("删除失败！")
                                        }
                                    } else {
                                        this@ThDetailActivity.shortToast("服务异常！")
                                    }
                                }
                            })
                        }
                    }
                } else {
                    // For this status neither the cancel nor the delete action is offered.
                    if (xx.zt == "退货中") {
                        findViewById<TextView>(R.id.cancel_order).visibility = View.GONE
                        findViewById<TextView>(R.id.delete_order).visibility = View.GONE
                    } else {
                        // Every other non-final status offers only cancel.
                        findViewById<TextView>(R.id.cancel_order).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.delete_order).visibility = View.GONE
                        findViewById<TextView>(R.id.cancel_order).run {
                            setOnClickListener {
                                presenter.qxtuihuo(thbs, object : BeanCallBack<Response<Int>> {
                                    override fun getSuccess(integerResponse: Response<Int>) {
                                        if (integerResponse.code == 200) {
                                            if (integerResponse.data == 1) {
                                                this@ThDetailActivity.shortToast("取消成功！")
                                                // Reloads instead of editing views locally, so the
                                                // new status redraws the steps and swaps the cancel
                                                // button for delete.
                                                init(thbs)
                                            } else {
                                                this@ThDetailActivity.shortToast("取消失败！")
                                            }
                                        } else {
                                            this@ThDetailActivity.shortToast("服务异常！")
                                        }
                                    }
                                })
                            }
                        }
                    }
                }
            }
        })
    }
}
