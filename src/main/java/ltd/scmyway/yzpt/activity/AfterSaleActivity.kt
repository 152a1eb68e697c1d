/*
 * Shows one purchased item as a return request and submits it. initView styles the header, then
 * init reads the item and order keys from the intent and asks the presenter for the item. The
 * success callback fills in the picture, name, price and contact fields. It also enables a
 * quantity stepper that keeps the shared shuliang field between 1 and the bought quantity gmsl.
 * The submit button requires a typed reason, then tuihuo builds an SpTuihuo from the loaded item
 * and the current fields and posts it, closing with result 1001 when the server reports a new or
 * an existing request.
 */
package ltd.scmyway.yzpt.activity

import android.graphics.Color
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide

import ltd.scmyway.wyfw.common.bean.SpTuihuo
import ltd.scmyway.yzpt.BaseActivity
import ltd.scmyway.yzpt.R
import ltd.scmyway.yzpt.bean.OrderSpXx
import ltd.scmyway.yzpt.consts.Consts
import ltd.scmyway.yzpt.net.BeanCallBack
import ltd.scmyway.yzpt.net.response.Response
import ltd.scmyway.yzpt.utils.NumberUtil
import ltd.scmyway.yzpt.utils.shortToast

class AfterSaleActivity : BaseActivity() {
    override fun initView() {
        findViewById<LinearLayout>(R.id.toplayout).setPadding(0, getStatusBarHeight(this), 0, 0)
        //深色状态栏
        setAndroidNativeLightStatusBar(true)
        findViewById<TextView>(R.id.common_title_text).text = "退货"
        findViewById<TextView>(R.id.common_title_text).setTextColor(Color.parseColor("#ffffff"))
        findViewById<Button>(R.id.common_back).setBackgroundResource(R.mipmap.back_left_write)
        findViewById<Button>(R.id.common_back).setOnClickListener { finish() }
        init()
    }

    private fun init() {
        // Both extras are required: `!!` throws if the caller omits either one.
        val spbs = intent.getStringExtra("spbs")!!
        val ordernum = intent.getStringExtra("orderNum")!!
        // Holds the item only after findTuihuo succeeds. Until then submitting sends nothing.
        var spxx: OrderSpXx? = null
        presenter.findTuihuo(spbs, ordernum, object : BeanCallBack<OrderSpXx> {
            override fun getSuccess(t: OrderSpXx) {
                spxx = t
                Glide.with(this@AfterSaleActivity)
                    .load("http://app.example:8701/file/downfile/" + t.sptaS)
                    .into(findViewById<ImageView>(R.id.tuihuo_spta))
                findViewById<TextView>(R.id.tuihuo_name).text = t.spzsmc
                findViewById<TextView>(R.id.tuihuo_shuliang).text = "数量：" + t.gmsl
                // The stepper starts at the full bought quantity, e.g. gmsl 3 shows 3, which can
                // then be lowered to 1.
                shuliang = t.gmsl!!.toLong()
                findViewById<TextView>(R.id.item_shuliang).text = shuliang.toString()
                NumberUtil.JjshJgText(
                    t.yfje,
                    findViewById<TextView>(R.id.tuihuo_jiage)
                )
                findViewById<EditText>(R.id.username).setText(t.lxr)
                findViewById<EditText>(R.id.userlxdh).setText(t.lxdh)
                findViewById<ImageView>(R.id.item_remove).setOnClickListener {
                    // The lower bound is one item, so at shuliang 1 the tap is ignored.
                    if (shuliang <= 1) return@setOnClickListener
                    findViewById<TextView>(R.id.item_shuliang).text = (--shuliang).toString()
                }
                findViewById<ImageView>(R.id.item_add).setOnClickListener {
                    // The upper bound is the bought quantity read from the same item, e.g. with
                    // gmsl 3 and shuliang 3 further taps are ignored.
                    if (shuliang >= t.gmsl!!) return@setOnClickListener
                    findViewById<TextView>(R.id.item_shuliang).text = (++shuliang).toString()
                }
            }
        })
        // Shows whatever shuliang holds at this point, which is 1 from the field initializer
        // unless the lookup callback has already replaced it.
        findViewById<TextView>(R.id.item_shuliang).text = shuliang.toString()
        findViewById<Button>(R.id.save_btn).setOnClickListener {
            val wtms = findViewById<EditText>(R.id.repair_wtms_edit)
            when {
                // Only the reason is checked; the contact name and phone are sent exactly as
                // typed, even when empty.
                wtms.text.toString() == "" -> {
                    shortToast(this, "请输入退货原因")
                }
                else -> {
                    spxx?.let { tuihuo(it) }
                }
            }
        }
    }

    /**
     * Combines the loaded item, the logged-in user from Consts.getUser() and the current form
     * values into one request, then maps the reply to a toast.
     */
    private fun tuihuo(spxx: OrderSpXx) {
        val tuihuo = SpTuihuo()
        tuihuo.spbs = spxx.spbs
        tuihuo.danjia = spxx.jiage
        tuihuo.thsl = shuliang
        tuihuo.masterId = Consts.getUser().masterId
        tuihuo.orderNum = spxx.orderNum.toString()
        tuihuo.lxr = findViewById<EditText>(R.id.username).text.toString()
        tuihuo.lxdh = findViewById<EditText>(R.id.userlxdh).text.toString()
        tuihuo.thly = findViewById<EditText>(R.id.repair_wtms_edit).text.toString()
        tuihuo.shId = spxx.shId
        tuihuo.xqbs = Consts.getUser().xqbs
        // Refund amount is unit price times chosen quantity, e.g. jiage 12 and shuliang 2 give 24;
        // this throws if jiage is null.
        tuihuo.thje = spxx.jiage!! * shuliang
        presenter.orderTuiHuo(tuihuo, object : BeanCallBack<Response<Int>> {
            override fun getSuccess(t: Response<Int>) {
                // A non-200 code gives a generic service error. With 200, data 1 means accepted
                // and -1 means a request already exists; both return 1001 to the opener and close.
                // Any other value keeps the screen open.
                if (t.code == 200) {
                    if (t.data == 1) {
                        shortToast(this@AfterSaleActivity, "退货申请提交成功")
                        setResult(1001)
                        finish()
                    } else if (t.data == -1) {
                        shortToast(this@AfterSaleActivity, "当前商品已申请退货，请到退货管理中查看")
                        setResult(1001)
                        finish()
                    } else {
                        shortToast(this@AfterSaleActivity, "退货申请提交失败")
                    }
                } else {
                    shortToast(this@AfterSaleActivity, "服务异常！")
                }
            }
        })
    }

    /**
     * Quantity chosen for return, shared by the stepper listeners and tuihuo.
     */
    var shuliang = 1L
    override fun setContentLayout(): Int {
        return R.layout.activity_after_sale
    }
}
