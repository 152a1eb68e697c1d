/*
 * Collects a product review for the key passed in the "id" extra. That same key is used to look up
 * the shop name, product name and image, and is sent back as the counter field of the submitted
 * review. The star rating starts at 5 and cannot go below 1. A reply with code 200 closes the
 * screen; any other code shows the reply's message in a toast.
 */
package ltd.scmyway.yzpt.activity

import android.widget.LinearLayout
import android.widget.RatingBar

import com.bumptech.glide.Glide

import kotlinx.android.synthetic.main.activity_sp_pj.*

import ltd.scmyway.yzpt.BaseActivity
import ltd.scmyway.yzpt.R
import ltd.scmyway.yzpt.bean.SpPingjiaData
import ltd.scmyway.yzpt.bean.SpPingjiaXx
import ltd.scmyway.yzpt.net.BeanCallBack
import ltd.scmyway.yzpt.net.response.Response
import ltd.scmyway.yzpt.utils.shortToast

class SpPjActivity : BaseActivity() {

    override fun initView() {
        val toparams: LinearLayout.LayoutParams = toplayout.layoutParams
                as LinearLayout.LayoutParams
        toparams.topMargin = getStatusBarHeight(this)
        toplayout.layoutParams = toparams
        //绘制Android原生的状态栏，原生状态栏为浅色主题
        setAndroidNativeLightStatusBar(true)

        common_title_text.text = "商品评价"
        common_back.setOnClickListener {
            finish()
        }

        // These two calls let the review text wrap across any number of lines instead of scrolling
        // sideways.
        sp_pjnr.setHorizontallyScrolling(false)
        sp_pjnr.setMaxLines(Int.MAX_VALUE)
        // Throws if the screen was started without an "id" extra.
        val id = intent.getStringExtra("id")!!

        presenter.findPjxx(id, object: BeanCallBack<SpPingjiaXx>{
            override fun getSuccess(t: SpPingjiaXx) {
                order_top_shmc.text = t.shMc
                one_spxx_spmc.text = t.spzsmc
                Glide.with(this@SpPjActivity).load("http://files.example:8701/file/downfile/${t.sptaS}").into(one_spxx_spta)
            }
        })

        sp_pjfz.rating = 5F
        sp_pjfz.setOnRatingBarChangeListener(object: RatingBar.OnRatingBarChangeListener{
            override fun onRatingChanged(ratingBar: RatingBar?, rating: Float, fromUser: Boolean) {
                // Setting the rating to 1 calls this listener again, but 1 passes the check, so
                // the clamp runs only once.
                if(rating < 1){
                    sp_pjfz.rating = 1F
                }
            }
        })

        save_btn.setOnClickListener {
            save(id)
        }
    }

    private fun save(id: String) {
        val data = SpPingjiaData()
        data.counter = id
        data.pjnr = sp_pjnr.text.toString()
        // toInt drops the fraction, so 3.5 stars is sent as 3.
        data.xj = sp_pjfz.rating.toInt()
        presenter.evaluateOrderSp(data, object: BeanCallBack<Response<Any>>{
            override fun getSuccess(t: Response<Any>) {
                if(t.code == 200){
                    shortToast(this@SpPjActivity, "评价成功")
                    finish()
                }else{
                    shortToast(this@SpPjActivity, t.msg)
                }
            }
        })
    }

    override fun setContentLayout(): Int {
        return R.layout.activity_sp_pj
    }
}
