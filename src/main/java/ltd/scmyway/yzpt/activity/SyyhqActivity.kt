/*
 * Shows the claimed and unclaimed coupons for one order item and sends the updated item back to
 * the screen that opened it. The intent extra "yhjlx" chooses the mode. Mode 0 reads a
 * PreOrderShxx and answers with result code 100 together with "czyhje". Any other value reads a
 * PreOrderSpData and answers with 200. The confirm button, the title-bar back arrow, the hardware
 * back key and the no-coupon text all end the screen with that same result. Claiming a coupon
 * calls the presenter, and on success the coupon moves from the unclaimed list to the claimed
 * list.
 */
package ltd.scmyway.yzpt.activity

import android.content.Intent
import android.view.KeyEvent
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator

import kotlinx.android.synthetic.main.activity_syyhq.*

import ltd.scmyway.wyfw.common.bean.SpYouhuiquan
import ltd.scmyway.wyfw.common.bean.SpYouhuiquanplan
import ltd.scmyway.yzpt.BaseActivity
import ltd.scmyway.yzpt.R
import ltd.scmyway.yzpt.adapter.SyYhqAdapter
import ltd.scmyway.yzpt.bean.PreOrderSpData
import ltd.scmyway.yzpt.consts.Consts
import ltd.scmyway.yzpt.net.BeanCallBack
import ltd.scmyway.yzpt.utils.DisplayUtil

class SyyhqActivity : BaseActivity() {
    private var adapter: SyYhqAdapter? = null
    /**
     * Only one of spData and ptData is filled, chosen by yhjlx, and the other stays null for the
     * life of the screen.
     */
    private var spData: PreOrderSpData.PreOrderShxx? = null
    private var ptData: PreOrderSpData? = null
    /**
     * Copied from the launching intent in mode 0 and returned unchanged; nothing here recalculates
     * it.
     */
    private var czyhje = 0.00   //成长优惠金额
    private var yhjlx = 0  //0.商品优惠金额   1.拼团优惠金额

    override fun setContentLayout(): Int {
        return R.layout.activity_syyhq
    }

    override fun initView() {
        val statusBarHeight = getStatusBarHeight(this)
        val commonParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight + DisplayUtil.dip2px(
                this, 40f
            )
        )
        toplayout.layoutParams = commonParams
        toplayout.setPadding(0, statusBarHeight, 0, 0)
        toplayout.setBackgroundColor(ContextCompat.getColor(this, R.color.write))
        setAndroidNativeLightStatusBar(true)
        common_title_text.text = "优惠券"

        list_view.layoutManager = LinearLayoutManager(this)
        list_view.itemAnimator = DefaultItemAnimator()
        (list_view.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        // A missing extra defaults to 0, so product mode. Every value other than 0, not just 1,
        // takes the else branch.
        yhjlx = intent.getIntExtra("yhjlx", 0)
        //0.商品优惠金额   1.拼团优惠金额
        when (yhjlx) {
            0 -> {
                czyhje = intent.getDoubleExtra("czyhje", 0.00)
                // The cast is to a non-null type, so it throws if the "item" extra is absent or
                // has another type.
                spData = intent.getSerializableExtra("item") as PreOrderSpData.PreOrderShxx
                qd_btn.setOnClickListener {
                    val intent = Intent()
                    intent.putExtra("item", spData)
                    intent.putExtra("czyhje", czyhje)
                    // setResult runs before finish() so the caller receives the code and intent
                    // when this screen closes.
                    setResult(100, intent)
                    finish()
                }
                common_back.setOnClickListener {
                    val intent = Intent()
                    intent.putExtra("item", spData)
                    intent.putExtra("czyhje", czyhje)
                    setResult(100, intent)
                    finish()
                }

                // In mode 0 the adapter gets the item's full price jiage and the flag 0.
                adapter = SyYhqAdapter(this, spData!!.jiage, 0)
                list_view.adapter = adapter
                adapter?.setList(spData!!.ylqyhq, spData!!.wlqyhq)
                //不使用优惠券的逻辑处理
                no_user_yhq_text.setOnClickListener {
                    if (spData!!.ylqyhq != null && spData!!.ylqyhq.size > 0) {
                        // Before returning, clears the check flag on the claimed coupon at the
                        // adapter's noCkeck index; that index must lie within ylqyhq.
                        spData!!.ylqyhq[adapter?.noCkeck!!].ischeck = false
                    }
                    val intent = Intent()
                    intent.putExtra("item", spData)
                    intent.putExtra("czyhje", czyhje)
                    setResult(100, intent)
                    finish()
                }
            }

            else -> {
                ptData = intent.getSerializableExtra("item") as PreOrderSpData

                qd_btn.setOnClickListener {
                    val intent = Intent()
                    intent.putExtra("item", ptData)
                    setResult(200, intent)
                    finish()
                }
                common_back.setOnClickListener {
                    val intent = Intent()
                    intent.putExtra("item", ptData)
                    setResult(200, intent)
                    finish()
                }

                // In group mode the adapter gets the price after sjyhje is taken off, for example
                // 100.0 - 20.0 = 80.0, together with the flag 1.
                adapter = SyYhqAdapter(this, ptData!!.jiage - ptData!!.sjyhje, 1)
                list_view.adapter = adapter
                adapter?.setList(ptData!!.ylqyhq, ptData!!.wlqyhq)
                //不使用优惠券的逻辑处理
                no_user_yhq_text.setOnClickListener {
                    if (ptData!!.ylqyhq != null && ptData!!.ylqyhq.size > 0) {
                        ptData!!.ylqyhq[adapter?.noCkeck!!].ischeck = false
                    }
                    val intent = Intent()
                    intent.putExtra("item", ptData)
                    setResult(200, intent)
                    finish()
                }
            }
        }

    }

    /**
     * 即时商品的领取优惠券
     */
    fun lqyhqsj(item: SpYouhuiquanplan){
        // On success the claimed plan leaves wlqyhq and the returned coupon is appended to ylqyhq.
        // Both lists are then pushed to the adapter again. This relies on spData, so it only works
        // in mode 0.
        presenter.saveLqyhq(Consts.getUser().masterId, item.pcbs, object : BeanCallBack<SpYouhuiquan> {
            override fun getSuccess(o: SpYouhuiquan) {
                spData!!.wlqyhq.remove(item)
                spData!!.ylqyhq.add(o)
                adapter?.setList(spData!!.ylqyhq, spData!!.wlqyhq)
            }
        })
    }

    /**
     * 拼团商品的领取优惠券
     */
    fun lqyhqpt(item: SpYouhuiquanplan){
        // This is the mode-1 counterpart of lqyhqsj and updates ptData in the same order. It fails
        // if the screen was opened in mode 0.
        presenter.saveLqyhq(Consts.getUser().masterId, item.pcbs, object : BeanCallBack<SpYouhuiquan> {
            override fun getSuccess(o: SpYouhuiquan) {
                ptData!!.wlqyhq.remove(item)
                ptData!!.ylqyhq.add(o)
                adapter?.setList(ptData!!.ylqyhq, ptData!!.wlqyhq)
            }
        })
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The repeatCount check makes a held back key set the result only once.
        if (keyCode == KeyEvent.KEYCODE_BACK && event != null && event.repeatCount == 0) { //这里是判断按下的是,返回键。
            when (yhjlx) {
                0 -> {
                    val intent = Intent()
                    intent.putExtra("item", spData)
                    intent.putExtra("czyhje", czyhje)
                    setResult(100, intent)
                    finish()
                }

                else -> {
                    val intent = Intent()
                    intent.putExtra("item", ptData)
                    setResult(200, intent)
                    finish()
                }
            }

        }
        // The default back handling still runs after the result has been set and finish() called.
        return super.onKeyDown(keyCode, event)
    }
}
