/*
 * Shows the details of one reported service matter, loaded by the id passed in the "sxbs" extra.
 * initView sets up the title bar, then init fetches the record through the presenter. On success,
 * four section builders fill the screen in a fixed order: basic info, service handling, payment
 * and rating. The handling, payment and rating sections each hide their whole layout when their
 * own date field is null, so a record shows only the stages that have dates. Attachment fields are
 * comma-separated ids that addImage turns into downloaded images inside grid layouts.
 */
package ltd.scmyway.yzpt.activity

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.GridLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide

import java.util.Date

import ltd.scmyway.wyfw.common.bean.WyFuwudj
import ltd.scmyway.yzpt.BaseActivity
import ltd.scmyway.yzpt.R
import ltd.scmyway.yzpt.net.BeanCallBack
import ltd.scmyway.yzpt.utils.NumberUtil
import ltd.scmyway.yzpt.utils.TimeFormat

class ReportDetailsActivity : BaseActivity() {
    override fun initView() {
        // Pads the top layout by the status bar height so the title row starts below the status
        // bar, which pairs with the light status bar flag set next.
        findViewById<LinearLayout>(R.id.toplayout).setPadding(0, getStatusBarHeight(this), 0, 0)
        setAndroidNativeLightStatusBar(true)
        findViewById<TextView>(R.id.common_title_text).text = "报事详情"

        findViewById<Button>(R.id.common_back).setOnClickListener { finish() }

        init()
    }



    private fun init() {
        // Callers must put the record id in the "sxbs" extra, because the !! on the next line
        // throws if it is absent.
        val sxbs = intent.getStringExtra("sxbs")
        // Only the success callback is handled. The four builders each look up their own views and
        // read only the fetched record, so none depends on another's output.
        presenter.findWyFuwu(sxbs!!, object : BeanCallBack<WyFuwudj> {
            override fun getSuccess(t: WyFuwudj) {
                addJcxx(t)
                addFwxx(t)
                addPay(t)
                addPj(t)
            }
        })
    }

    private fun addPj(t: WyFuwudj) {
        // With no rating date, the whole rating section is hidden and the method returns before
        // any other rating field is read.
        if (t.pjrq == null) {
            val pingjiaLayout = findViewById<LinearLayout>(R.id.report_pingjia_layout)
            pingjiaLayout.visibility = View.GONE
            return
        }
        val grade  = findViewById<RatingBar>(R.id.report_pjfz)
        // pjfz must be non-null whenever pjrq is set.
        grade.setRating(t.pjfz!!.toFloat())

        val date  = findViewById<TextView>(R.id.report_pjrq)
        // The millisecond timestamp is wrapped in a Date and formatted with the same pattern used
        // for every date on this screen.
        date.text = TimeFormat.format(Date(t.pjrq!!), "yyy年MM月dd日 HH:mm")

        val text  = findViewById<TextView>(R.id.report_pjnr)
        text.text = t.pjnr


        // pjfj holds attachment ids separated by commas. Each id is appended to the download path
        // and added as one image, so "a,b" adds two images. A null or empty value hides the
        // picture row instead.
        if (t.pjfj != null && !t.pjfj.isEmpty()){
            val tuLayout = findViewById<LinearLayout>(R.id.pingjia_tu_layout_layout)
            tuLayout.visibility = View.VISIBLE
            for (fj in t.pjfj!!.split(",")) {
                val tu = findViewById<GridLayout>(R.id.pingjia_tu_layout)
                addImage("http://files.example:8701/file/downfile/" + fj, tu)
            }
        }else{
            val tuLayout = findViewById<LinearLayout>(R.id.pingjia_tu_layout_layout)
            tuLayout.visibility = View.GONE
        }

    }

    private fun addPay(t: WyFuwudj) {
        // The payment section is shown only once a payment date exists. Otherwise it is hidden,
        // and the transaction number and payment method are never set.
        if (t.ffrq == null) {
            val payLayout = findViewById<LinearLayout>(R.id.report_pay_layout)
            payLayout.visibility = View.GONE
            return
        }
        val number  = findViewById<TextView>(R.id.report_jydh)
        number.text = t.jydh
        val type  = findViewById<TextView>(R.id.report_zffs)
        type.text = t.zffs
        val date  = findViewById<TextView>(R.id.report_zfrq)
        date.text = TimeFormat.format(Date(t.ffrq!!), "yyy年MM月dd日 HH:mm")
    }

    private fun addFwxx(t: WyFuwudj) {

        // When fwaprq is null, the service section is hidden and the method returns before the
        // pay-entry check at the end. The pay entry can therefore only appear for records that
        // have fwaprq.
        if (t.fwaprq == null){
            val fwxx = findViewById<LinearLayout>(R.id.report_fwxx_layout)
            fwxx.visibility = View.GONE
            return
        }
        val fwxx = findViewById<LinearLayout>(R.id.report_fwxx_layout)
        // Visibility is set explicitly both ways here and in each sub-row below, so every row's
        // state follows the record rather than the layout file's defaults.
        fwxx.visibility = View.VISIBLE
        val fwry = findViewById<TextView>(R.id.report_fwry)
        fwry.text = t.fwry
        val fwrlxdh = findViewById<TextView>(R.id.report_fwrlxdh)
        fwrlxdh.text = t.fwryLxdh
        if(t.fwjg != null && !t.fwjg.isEmpty()){
            val fwxx = findViewById<RelativeLayout>(R.id.report_fwjg_layout)
            fwxx.visibility = View.VISIBLE
            val state = findViewById<TextView>(R.id.report_fwjg)
            state.text = t.fwjg
        }else{
            val fwxx = findViewById<RelativeLayout>(R.id.report_fwjg_layout)
            fwxx.visibility = View.GONE
        }
        if (t.fwwcrq != null) {
            val fwxx = findViewById<RelativeLayout>(R.id.report_fwwcsj_layout)
            fwxx.visibility = View.VISIBLE
            val fwwcsj = findViewById<TextView>(R.id.report_fwwcsj)
            fwwcsj.text = TimeFormat.format(Date(t.fwwcrq!!), "yyy年MM月dd日 HH:mm")
        } else {
            val fwxx = findViewById<RelativeLayout>(R.id.report_fwwcsj_layout)
            fwxx.visibility = View.GONE
        }
        if (t.fwje != null) {
            val fwxx = findViewById<RelativeLayout>(R.id.report_fwje_layout)
            fwxx.visibility = View.VISIBLE
            val fwje = findViewById<TextView>(R.id.report_fwje)
            fwje.text = "￥"+NumberUtil.doubleToStringText(t.fwje!!)
        } else {
            val fwxx = findViewById<RelativeLayout>(R.id.report_fwje_layout)
            fwxx.visibility = View.GONE
        }
        // Same comma-separated attachment handling as the other sections, but into the
        // service-result grid.
        if (t.fwfj != null && !t.fwfj.isEmpty()){
            val tuLayout = findViewById<LinearLayout>(R.id.fujg_tu_layout_layout)
            tuLayout.visibility = View.VISIBLE
            for (fj in t.fwfj!!.split(",")) {
                val tu = findViewById<GridLayout>(R.id.fujg_tu_layout)
                addImage("http://files.example:8701/file/downfile/" + fj, tu)
            }
        }else{
            val tuLayout = findViewById<LinearLayout>(R.id.fujg_tu_layout_layout)
            tuLayout.visibility = View.GONE
        }
        // A charged amount with no payment date shows the pay block. Tapping the amount text opens
        // ReportPayActivity with the same sxbs. For example, fwje=50.0 with ffrq=null shows the
        // block; once ffrq is set this branch is skipped and the block keeps its layout
        // visibility.
        if (t.ffrq == null && t.fwje != null) {
            val fwxx = findViewById<LinearLayout>(R.id.caozuo_layout)
            fwxx.visibility = View.VISIBLE
            findViewById<TextView>(R.id.pay_je_text).text = "￥"+NumberUtil.doubleToStringText(t.fwje!!)
            findViewById<TextView>(R.id.pay_je_text).setOnClickListener {
                this.startActivity(Intent(this,
                        ReportPayActivity::class.java)
                        .putExtra("sxbs", t.sxbs))
            }
        }
    }

    /**
     * Fills the basic report fields, which are always shown. yysj is forced non-null, so this
     * method expects every record to carry it before the attachment images are added.
     */
    private fun addJcxx(t: WyFuwudj) {
        val sxly = findViewById<TextView>(R.id.report_sxly)
        sxly.text = t.sxly
        val bsr = findViewById<TextView>(R.id.report_bsr)
        bsr.text = t.bsr

        val lxdh = findViewById<TextView>(R.id.report_lxdh)
        lxdh.text = t.bsrlxdh

        val yysj = findViewById<TextView>(R.id.repair_yysmsj)
        yysj.text = TimeFormat.format(Date(t.yysj!!), "yyy年MM月dd日 HH:mm")

        val nr = findViewById<TextView>(R.id.repair_nr)
        nr.text = t.nrYsp

        if (t.fjTp != null && !t.fjTp.isEmpty()){
            val tuLayout = findViewById<LinearLayout>(R.id.tu_layout_layout)
            tuLayout.visibility = View.VISIBLE
            for (fj in t.fjTp!!.split(",")) {
                val tu = findViewById<GridLayout>(R.id.tu_layout)
                addImage("http://files.example:8701/file/downfile/" + fj, tu)
            }
        }else{
            val tuLayout = findViewById<LinearLayout>(R.id.tu_layout_layout)
            tuLayout.visibility = View.GONE
        }

    }

    /**
     * Inflates one image item per URL, lets Glide load the picture into its ImageView
     * asynchronously, and appends the item to the given grid. Items are only ever added, never
     * removed.
     */
    private fun addImage(fj: String, tu: GridLayout) {
        val item = LayoutInflater.from(this)
                .inflate(R.layout.layout_order_image_item, null) as LinearLayout
        val tuItem = item.findViewById<ImageView>(R.id.more_spxx_spta)
        Glide.with(this)
                .load(fj)
                .into(tuItem)
        tu.addView(item)
    }

    /**
     * Supplies the layout that every findViewById in this activity looks up.
     */
    override fun setContentLayout(): Int {
        return R.layout.activity_report_details
    }
}
