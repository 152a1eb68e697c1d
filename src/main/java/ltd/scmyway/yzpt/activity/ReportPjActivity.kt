/*
 * A service-evaluation screen where the user sets a star rating, writes text and attaches up to
 * maxSelectCount photos, then submits. Photos are chosen through ImageSelector with request code
 * 1001, and onActivityResult rebuilds the tu_layout grid from the images list. On submit, any
 * photos are uploaded first and the returned filename is stored on evaluate before save posts it;
 * with no photos, save posts straight away. getW must run before any tile is added, because every
 * tile reuses the layout params it builds.
 */
package ltd.scmyway.yzpt.activity

import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.GridLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView

import com.bumptech.glide.Glide
import com.donkingliang.imageselector.utils.ImageSelector
import com.donkingliang.imageselector.utils.UriUtils
import com.donkingliang.imageselector.utils.VersionUtils

import kotlin.math.roundToInt

import ltd.scmyway.wyfw.common.bean.WyFuwuEvaluate
import ltd.scmyway.yzpt.BaseActivity
import ltd.scmyway.yzpt.R
import ltd.scmyway.yzpt.net.BeanCallBack
import ltd.scmyway.yzpt.net.response.Response
import ltd.scmyway.yzpt.utils.DisplayUtil
import ltd.scmyway.yzpt.utils.shortToast

class ReportPjActivity : BaseActivity() {
    /**
     * Shared by every photo tile and by the add tile; null until getW runs.
     */
    private var itemLayoutParams: FrameLayout.LayoutParams? = null
    private var evaluate = WyFuwuEvaluate()//评价
    private var maxSelectCount = 6//照片
    /**
     * Selected photo paths; both the grid and the upload are built from this list.
     */
    private var images = ArrayList<String>()//照片
    override fun setContentLayout(): Int {
        return R.layout.activity_report_pj
    }

    override fun initView() {
        val view = findViewById<View>(R.id.toplayout)
        val layoutParams = view.layoutParams as LinearLayout.LayoutParams
        // Top margin equal to the status bar height keeps the title bar below the status bar.
        layoutParams.topMargin = getStatusBarHeight(this)
        findViewById<View>(R.id.toplayout).layoutParams = layoutParams
        setAndroidNativeLightStatusBar(true)
        findViewById<TextView>(R.id.common_title_text).text = "服务评价"
        findViewById<Button>(R.id.common_back).setOnClickListener {
            finish()
        }
        findViewById<EditText>(R.id.report_pjnr).setHorizontallyScrolling(false);
        findViewById<EditText>(R.id.report_pjnr).maxLines = Integer.MAX_VALUE

        // The caller must pass the sxbs extra; the !! throws if it is absent.
        val sxbs = intent.getStringExtra("sxbs")!!
        findViewById<TextView>(R.id.report_sxbs).text = sxbs
        evaluate.sxbs = sxbs
        findViewById<RatingBar>(R.id.report_pjfz).rating = 5F
        findViewById<RatingBar>(R.id.report_pjfz).setOnRatingBarChangeListener(object : RatingBar.OnRatingBarChangeListener {
            override fun onRatingChanged(ratingBar: RatingBar?, rating: Float, fromUser: Boolean) {
                // Keeps the rating at 1 or more, so a submitted pjfz is never 0; the default is 5.
                if (rating < 1) {
                    findViewById<RatingBar>(R.id.report_pjfz).rating = 1F
                }
            }
        })
        findViewById<Button>(R.id.save_btn).setOnClickListener {
            // With photos, save is reached only from the upload callback, so the filename is set
            // before posting.
            if (images.size > 0) {
                upFile()
            } else {
                save()
            }
        }
        getW()
        addTuAddView()
    }

    private fun save() {
        // toInt truncates, so a rating of 3.5 is sent as 3.
        evaluate.pjfz = findViewById<RatingBar>(R.id.report_pjfz).rating.toInt()
        evaluate.pjnr = findViewById<EditText>(R.id.report_pjnr).text.toString()
        presenter.evaluateWyfw(
            evaluate,
            object : BeanCallBack<Response<Any>> {
                override fun getSuccess(response: Response<Any>) {
                    // Only code 200 closes the screen; any other code shows the server message and
                    // keeps the input.
                    if (response.code == 200) {
                        shortToast("评价成功")
                        finish()
                    } else {
                        shortToast(response.msg)
                    }
                }
            }
        )
    }

    private fun getW() {
        // Tile side is the screen width minus two dp insets, split four ways; e.g. if those insets
        // come to 60 and 132 px on a 1080 px screen, (1080-60-132)/4 = 222 px.
        var w: Int = (resources.displayMetrics.widthPixels - DisplayUtil.dip2px(
            this@ReportPjActivity,
            20F
        ) - DisplayUtil.dip2px(this, 44F)).toFloat().div(4f).roundToInt()

        itemLayoutParams = FrameLayout.LayoutParams(w, w)
        // Margins are 3dp left, 8dp top, 8dp right, 0 bottom.
        itemLayoutParams!!.setMargins(DisplayUtil.dip2px(this@ReportPjActivity, 3F), DisplayUtil.dip2px(this@ReportPjActivity, 8F), DisplayUtil.dip2px(this@ReportPjActivity, 8F), 0)

    }

    private fun addTuAddView() {
        // The add tile is always appended, so it sits after the photo tiles.
        var frameLayout = LayoutInflater.from(this).inflate(R.layout.add_image_select, null) as FrameLayout
        var image = frameLayout.findViewById<ImageView>(R.id.image)
        image.layoutParams = itemLayoutParams
        image.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The current paths are passed in so they come back pre-selected; the result
                    // arrives in onActivityResult under 1001.
                    ImageSelector.builder()
                        .useCamera(true) // 设置是否使用拍照
                        .setSingle(false)  //设置是否单选
                        .setMaxSelectCount(maxSelectCount)
                        .setSelected(images) // 把已选的图片传入默认选中。
                        .start(this@ReportPjActivity, 1001) // 打开相册
                }
            }
        )
        findViewById<GridLayout>(R.id.tu_layout).addView(frameLayout)
    }

    private fun addTuView(path: String) {
        var frameLayout = LayoutInflater.from(this).inflate(R.layout.add_image, null) as FrameLayout
        var image = frameLayout.findViewById<ImageView>(R.id.image)
        image.layoutParams = itemLayoutParams
        var del_image = frameLayout.findViewById<ImageView>(R.id.del_image)
        // On Android Q and above the image is loaded through a content Uri built from the path;
        // below that, from the path itself.
        if (VersionUtils.isAndroidQ()) {
            var uri: Uri = UriUtils.getImageContentUri(this, path)
            Glide.with(this).load(uri).into(image)
        } else {
            Glide.with(this).load(path).into(image)
        }
        del_image.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    findViewById<GridLayout>(R.id.tu_layout).removeView(frameLayout)
                    images.remove(path)
                    // The add tile exists only while the count is under the limit, so it is
                    // re-added only when a delete drops the count from 6 to 5.
                    if (images.size == maxSelectCount - 1) {
                        addTuAddView()
                    }
                }
            }
        )
        findViewById<GridLayout>(R.id.tu_layout).addView(frameLayout)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1001 && data != null) {
            val isCameraImage = data.getBooleanExtra("is_camera_image", false)
            // A camera result is added to the existing list, while a gallery result replaces it,
            // because the gallery was opened with the current paths pre-selected.
            if (isCameraImage) {
                images.addAll(data.getStringArrayListExtra("select_result")!!)
            } else {
                images = data.getStringArrayListExtra("select_result")!!
            }

            if (images.size > 0) {
                // The grid is rebuilt from scratch: one tile per path, then the add tile if under
                // the limit; e.g. 4 photos give 5 tiles and 6 photos give 6.
                findViewById<GridLayout>(R.id.tu_layout).removeAllViews()
                for (path in images) {
                    addTuView(path)
                }

                if (images.size < maxSelectCount) {
                    addTuAddView()
                }
            }
        }
    }

    private fun upFile() {
        presenter.upfile(
            images,
            object : BeanCallBack<Map<String, String>> {
                override fun getSuccess(map: Map<String, String>) {
                    // The upload result's filename value is put in pjfj so it is posted with the
                    // evaluation.
                    evaluate.pjfj = map["filename"]
                    save()
                }
            }
        )
    }
}
