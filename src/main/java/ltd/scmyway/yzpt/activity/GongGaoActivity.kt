/*
 * Shows one notice passed in through intent extras: a title, a heading, a formatted date, body
 * text and a row of images built from a comma-separated attachment string.
 */
package ltd.scmyway.yzpt.activity

import android.widget.ImageView
import android.widget.LinearLayout

import com.bumptech.glide.Glide

import java.util.Date

import kotlinx.android.synthetic.main.activity_gong_gao.*
import ltd.scmyway.yzpt.BaseActivity
import ltd.scmyway.yzpt.R
import ltd.scmyway.yzpt.utils.TimeFormat

class GongGaoActivity : BaseActivity() {
    override fun setContentLayout(): Int = R.layout.activity_gong_gao

    override fun initView() {
        // Keep the title bar below the status bar
        val layoutParams = toplayout.layoutParams as LinearLayout.LayoutParams
        layoutParams.topMargin = getStatusBarHeight(this)
        toplayout.layoutParams = layoutParams
        setAndroidNativeLightStatusBar(true)

        common_back.setOnClickListener { finish() }

        common_title_text.text = intent.getStringExtra("title")
        biaoti.text = intent.getStringExtra("biaoti")
        // ztrq is read as epoch milliseconds, and a missing extra falls back to 0, which is the
        // epoch itself.
        ztrq.text = TimeFormat.format(Date(intent.getLongExtra("ztrq", 0)), "yyyy年M月d日")
        nrms.text = intent.getStringExtra("nrms")
        // A null extra adds no images; otherwise each comma-separated part is appended to fujian,
        // in order, as its own ImageView that Glide fills asynchronously from the download path
        // ending in that part.
        intent.getStringExtra("fujian")?.split(",")?.forEach {
            val imageView = ImageView(this)
            Glide.with(this).load("http://app.example:8701/file/downfile/$it").into(imageView)
            fujian.addView(imageView)
        }
    }
}
