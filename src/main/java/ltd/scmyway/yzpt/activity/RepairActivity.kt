/*
 * Runs a form for registering a service report: initView fills the shared fuwudj object and the
 * labels from Consts.user, and the location picker switches bxlx and shows or hides the
 * public-area field. Chosen images are kept in images and drawn as a grid of tiles in tu_layout,
 * with an extra "add" tile while fewer than maxSelectCount are chosen. On save the input is
 * checked, any images are uploaded first, and then fuwudj is posted through Presenter. getW must
 * run before any tile is inflated, because every tile uses the itemLayoutParams it builds.
 */
package ltd.scmyway.yzpt.activity

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bumptech.glide.Glide
import com.donkingliang.imageselector.utils.ImageSelector
import com.donkingliang.imageselector.utils.UriUtils
import com.donkingliang.imageselector.utils.VersionUtils

import kotlin.math.roundToInt

import kotlinx.android.synthetic.main.activity_repair.*

import ltd.scmyway.wyfw.common.bean.WyFuwudj
import ltd.scmyway.wyfw.common.bean.WyGlfeiyongAndXqmc
import ltd.scmyway.yzpt.BaseActivity
import ltd.scmyway.yzpt.R
import ltd.scmyway.yzpt.bean.EventTypeBeans
import ltd.scmyway.yzpt.consts.Consts
import ltd.scmyway.yzpt.net.BeanCallBack
import ltd.scmyway.yzpt.net.Presenter
import ltd.scmyway.yzpt.net.response.Response
import ltd.scmyway.yzpt.utils.DisplayUtil
import ltd.scmyway.yzpt.utils.shortToast

class RepairActivity : BaseActivity() {

    /**
     * Filled step by step by initView, the location picker, upFile and save, then sent as one
     * object by saveWyFuwudj.
     */
    var fuwudj: WyFuwudj = WyFuwudj()
    /**
     * Starts in the public-area mode, matching the default field visibility; read by the save
     * check and by save() to choose where bsdd comes from.
     */
    var bxlx ="公区报事"
    /**
     * Null until getW runs; one shared instance sizes every image and add tile.
     */
    private var itemLayoutParams: FrameLayout.LayoutParams? = null
    /**
     * Passed to the image selector as its limit, and compared against images.size to decide
     * whether the add tile is shown.
     */
    private var maxSelectCount = 6
    /**
     * Replaced or extended by onActivityResult, shrunk by each tile's delete button, and sent as a
     * whole by upFile.
     */
    private var images = ArrayList<String>()
    override fun setContentLayout(): Int {
        return R.layout.activity_repair
    }

    override fun initView() {
        // Pushes the header below the status bar; the cast only works while toplayout sits in a
        // LinearLayout.
        toplayout.layoutParams = (toplayout.layoutParams as LinearLayout.LayoutParams).apply {
            topMargin = getStatusBarHeight(this@RepairActivity)
        }
        setAndroidNativeLightStatusBar(true)
        common_title_text.text = "新增报修"
        common_back.setOnClickListener {
            finish()
        }
        // Together with the next line, lets the description wrap onto as many lines as it needs.
        repair_wtms_edit.setHorizontallyScrolling(false);
        repair_wtms_edit.setMaxLines(Int.MAX_VALUE);
        fuwudj.xqbs = Consts.user.xqbs
        add_wx_djr.text = Consts.user.name
        fuwudj.djr = Consts.user.name
        fuwudj.bsr = Consts.user.name
        add_wx_lxdh.text = Consts.user.lxdh
        fuwudj.bsrlxdh = Consts.user.lxdh
        // Records when the form was opened, not when it is saved.
        fuwudj.yysj = System.currentTimeMillis()
        var user = Consts.user
        // A null danyuan is shown as unit 1.
        add_wx_dz.text = "${user.loudong}栋${user.danyuan?:1}单元${user.louceng}层${user.fanghao}号"
        // Must come before init, since init calls addTuAddView, which reads itemLayoutParams.
        getW()
        init()
    }

    private fun init() {
        add_wx_bswz.setOnClickListener {
            var list = ArrayList<EventTypeBeans>()
            list.add(EventTypeBeans("","公区"))
            list.add(EventTypeBeans("","户内"))
            showOptionsPicker("报事位置",list,object : OnOptionsSelectListener{
                override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
                    // options1 indexes the same list that was passed to the picker, so index 1
                    // gives 户内.
                    var name = list[options1].name
                    add_wx_bswz.text = name
                    if(name =="户内"){
                        bxlx = "户内报事"
                        add_wx_gqwz.visibility = View.GONE
                    }else{
                        bxlx = "公区报事"
                        add_wx_gqwz.visibility = View.VISIBLE
                    }
                }
            })
        }

        save_btn.setOnClickListener {

            // The typed location is required only in the public-area mode; in the 户内 mode save
            // uses the address label instead.
            if (bxlx == "公区报事" && repair_bsdz.text.isNullOrBlank()) {
                setFocus(repair_bsdz)
                shortToast(this, "请描述待报事位置")
                return@setOnClickListener
            }
            if (repair_wtms_edit.text.isNullOrBlank()) {
                setFocus(repair_wtms_edit)
                shortToast(this, "请输入问题描述")
                return@setOnClickListener
            }
            //有图片先上传图片
            if (images.size > 0) {
                upFile()
            } else {
                save()
            }
        }
        addTuAddView()
    }

    private fun findFcByLxdh() {
        presenter.findFcByLxdh(Consts.user.masterId, 1, object : BeanCallBack<List<WyGlfeiyongAndXqmc>?> {
            override fun getSuccess(data: List<WyGlfeiyongAndXqmc>?) {
                if (data != null) {
                    if (data.isNotEmpty()) {
                        var list = ArrayList<String>()
                        for (xqmc in data) {
                            list.add("${xqmc.xqmc}·${xqmc.loudong}栋${xqmc.danyuan?:1}单元${xqmc.louceng}层${xqmc.fanghao}号")
                        }
                        showOptionsPicker("",list as ArrayList<*>,object : OnOptionsSelectListener{
                            override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
                                data[options1].let {
                                    fuwudj.xqbs = it.xqbs
                                    add_wx_dz.text = "${it.xqmc}·${it.loudong}栋${it.danyuan}单元${it.louceng}层${it.fanghao}号"
                                }
                            }
                        })
                    }
                }
            }
        })
    }


    /**
     * bsdd comes from the address label in the 户内 mode and from the typed location otherwise.
     */
    private fun save() {
        fuwudj.sxlx = bxlx
        if(bxlx == "户内报事"){
            fuwudj.bsdd = add_wx_dz.text.toString()
        }else{
            fuwudj.bsdd = repair_bsdz.text.toString()
        }

        fuwudj.nrYsp = repair_wtms_edit.text.toString()
        fuwudj.sxly = "APP用户自主登记"
        Presenter().saveWyFuwudj(fuwudj, object : BeanCallBack<Response<Any>> {
            override fun getSuccess(data: Response<Any>) {
                // Only code 200 closes the screen; any other code shows the server message and
                // keeps the form open for another try.
                if (data.code == 200) {
                    shortToast(this@RepairActivity, "登记成功")
                    finish()
                } else {
                    shortToast(this@RepairActivity, data.msg)
                }
            }
        })
    }

    /**
     * Fits four square tiles per row. If the two dip2px insets give 60 and 132 on a 1080-pixel
     * screen, each tile is (1080 - 192) / 4 = 222 pixels.
     */
    private fun getW() {
        val mScreenWidth = resources.displayMetrics.widthPixels
        val width = ((mScreenWidth - DisplayUtil.dip2px(
            this,
            20f
        ) - DisplayUtil.dip2px(this, 44f)) / 4.0f).roundToInt()
        itemLayoutParams =
            FrameLayout.LayoutParams(width, width)
        itemLayoutParams!!.setMargins(
            DisplayUtil.dip2px(this, 3f),
            DisplayUtil.dip2px(this, 8f),
            DisplayUtil.dip2px(this, 8f),
            0
        )

    }


    /**
     * The selector is seeded with the current images so earlier picks stay checked; request code
     * 1001 must match onActivityResult.
     */
    private fun addTuAddView() {
        val frameLayout: FrameLayout =
            LayoutInflater.from(this).inflate(R.layout.add_image_select, null) as FrameLayout
        val imageView =
            frameLayout.findViewById<ImageView>(R.id.image)
        imageView.layoutParams = itemLayoutParams
        imageView.setOnClickListener {
            ImageSelector.builder()
                .useCamera(true)
                .setSingle(false)
                .setMaxSelectCount(maxSelectCount)
                .setSelected(images)
                .start(this,
                    1001
                )
        }
        tu_layout.addView(frameLayout)
    }

    private fun addTuView(path: String) {
        val frameLayout: FrameLayout =
            LayoutInflater.from(this).inflate(R.layout.add_image, null) as FrameLayout
        val imageView =
            frameLayout.findViewById<ImageView>(R.id.image)
        imageView.layoutParams = itemLayoutParams
        val del_image = frameLayout.findViewById<ImageView>(R.id.del_image)
        // On Android Q and later the path is turned into a content Uri for Glide; on earlier
        // versions the raw path is loaded.
        if (VersionUtils.isAndroidQ()) {
            val uri = UriUtils.getImageContentUri(this, path)
            Glide.with(this)
                .load(uri)
                .into(imageView)
        } else {
            Glide.with(this)
                .load(path)
                .into(imageView)
        }
        // With 6 images there is no add tile; deleting one leaves 5, which equals maxSelectCount -
        // 1, so an add tile is appended. Smaller counts already have one.
        del_image.setOnClickListener {
            tu_layout.removeView(frameLayout)
            images.remove(path)
            if (images.size == maxSelectCount - 1) {
                addTuAddView()
            }
        }
        tu_layout.addView(frameLayout)
    }

    /**
     * The picker returns indexes into items, which is cast to MutableList<Any> so that any element
     * type can be shown.
     */
    private fun showOptionsPicker(title:String,items:ArrayList<*>, listener: OnOptionsSelectListener) {
        OptionsPickerBuilder(this, listener)
            .setTitleText(title)
            .isRestoreItem(false)
            .build<Any>().apply {
                setPicker(items as MutableList<Any>?)
                show()
            }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Ignores other request codes and results without data, such as a cancelled selection.
        if (requestCode == 1001
            && data != null
        ) {
            val isCameraImage = data.getBooleanExtra(
                ImageSelector.IS_CAMERA_IMAGE,
                false
            )
            // A camera shot returns only the new photo, so it is appended; a gallery pick returns
            // the whole selection, so it replaces the list.
            if (isCameraImage) {
                images.addAll(data.getStringArrayListExtra(ImageSelector.SELECT_RESULT)!!)
            } else {
                images = data.getStringArrayListExtra(ImageSelector.SELECT_RESULT)!!
            }
            // An empty result leaves the current tiles as they are; otherwise the grid is rebuilt
            // from scratch so no old tiles remain.
            if (images.size > 0) {
                tu_layout.removeAllViews()
                for (path in images) {
                    addTuView(path)
                }
                // The add tile goes last and is left out once the limit is reached.
                if (images.size < maxSelectCount) {
                    addTuAddView()
                }
            }
        }
    }

    private fun upFile() {
        presenter.upfile(images, object : BeanCallBack<Map<String, String>> {
            // Only the success path is handled; fjTp takes the "filename" entry, which is null if
            // the map lacks that key.
            override fun getSuccess(data: Map<String, String>) {
                fuwudj.fjTp = data["filename"]
                save()
            }

        })
    }



}
