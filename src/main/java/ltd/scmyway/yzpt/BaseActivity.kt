/*
 * Base class for this app's screens. onCreate registers the activity with AppManager, inflates the
 * layout that subclasses supply, sets up the status bar and then runs initView. It acts as the
 * Presenter callback, so one shared loading dialog is driven by a counter of open network requests
 * and failures appear as toasts. Helpers cover status-bar styling, focus, spinner reads, confirm
 * dialogs and a one-level option picker.
 */
package ltd.scmyway.yzpt

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatSpinner

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener

import ltd.scmyway.yzpt.activity.LoginActivity
import ltd.scmyway.yzpt.net.Presenter
import ltd.scmyway.yzpt.net.exception.ApiException
import ltd.scmyway.yzpt.utils.shortToast

/**
 * Activity基类
 *
 */
abstract class BaseActivity : AppCompatActivity(), Presenter.PresenterCallBack {
    private var mDialog: Dialog? = null
    private var animationDrawable: AnimationDrawable? = null
    /**
     * Counts network requests that have begun but not yet finished, so overlapping requests share
     * one progress dialog.
     */
    protected var dialogInt = 0
    var presenter: Presenter = Presenter()
        protected set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //添加到activity管理工具类
        AppManager.getInstance().addActivity(this)
        // Must run before initView so subclasses can find their views.
        setContentView(setContentLayout())
        setStatusBarColor()
        // This replaces the systemUiVisibility flags just set by setStatusBarColor rather than
        // adding to them, so only LAYOUT_FULLSCREEN remains.
        setStatusBarVisible(true)
        initView()
        // The callback is registered only after initView returns.
        presenter.setPresenterCallBack(this)
    }

    abstract fun setContentLayout(): Int

    abstract fun initView()

    /**
     * 防止系统字体没锁定
     *
     * @return
     */
    override fun getResources(): Resources {
        val res = super.getResources()
        val config = Configuration()
        // Resetting every field to its default, fontScale included (1), keeps text size
        // independent of the system font setting; this happens on every call.
        config.setToDefaults()
        res.updateConfiguration(config, res.displayMetrics)
        return res
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.despose()
        //结束指定Activity
        AppManager.getInstance().finishActivity(this)
    }

    override fun onbegin() {
        // Only the first open request (count 0 to 1) creates the dialog.
        if (dialogInt == 0) {
            netProgressDialog()
        }
        dialogInt++
    }

    override fun onFinish() {
        // When the count is already 0, the dialog is just dismissed, so the count never goes below
        // zero.
        if (dialogInt == 0) {
            netDismiss()
        } else {
            dialogInt--
            if (dialogInt == 0) {
                netDismiss()
            }
        }
    }

    override fun getFail(e: ApiException, vararg error: String) {
        // A code of 200 gets no toast; an explicit error string takes precedence over the
        // exception's message.
        if (e.code != 200) {
            if (error.size > 0) {
                shortToast(this, error[0])
            } else {
                shortToast(this, e.displayMessage)
            }
        }
        // A failure also counts as a finished request, lowering the counter.
        onFinish()
    }

    /**
     * 将状态栏颜色变成外层颜色
     */
    protected fun setStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
            window.statusBarColor = Color.TRANSPARENT
        } else {
            val attr = window.attributes
            attr.flags = attr.flags or WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
            window.attributes = attr
        }
    }

    /**
     * 设置状态栏文字颜色，true 时使用深色文字
     *
     * @param darkStatusBar true：深色文字
     */
    protected fun setAndroidNativeLightStatusBar(darkStatusBar: Boolean) {
        val decorView = window.decorView
        if (darkStatusBar) {
            // The dark-text flag replaces, rather than adds to, any flags set earlier.
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
    }

    protected fun setStatusBarVisible(visible: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (visible) {
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            } else {
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_FULLSCREEN
            }
        }
    }

    /**
     * 获取手机状态栏高度
     *
     * @param context
     * @return
     */
    protected fun getStatusBarHeight(context: Context): Int {
        var result = 0
        val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        // Returns 0 when the platform has no such dimension.
        if (resourceId > 0) {
            result = context.resources.getDimensionPixelSize(resourceId)
        }
        return result
    }

    fun setFocus(view: View) {
        if (view is EditText) {
            // An EditText is cleared before it takes focus.
            view.setText("")
        }
        view.isFocusable = true
        view.requestFocus()
        view.isFocusableInTouchMode = true
        view.requestFocusFromTouch()
    }

    /**
     * 打开Activity
     *
     * @param cls
     */
    protected fun openActivity(cls: Class<*>) {
        startActivity(Intent(this, cls))
    }

    protected fun openActivityForResult(cls: Class<*>, requestCode: Int) {
        startActivityForResult(Intent(this, cls), requestCode)
    }

    protected fun getSelect(view: AppCompatSpinner): String {
        var dn = if (null == view.selectedItem) "" else view.selectedItem.toString()
        // An item that starts and ends with "-", such as "-abc-", counts as no choice and yields
        // "", as does a null selection.
        if (dn.startsWith("-") && dn.endsWith("-")) {
            dn = ""
        }
        return dn
    }

    fun netProgressDialog() {
        val view = LayoutInflater.from(this).inflate(R.layout.progress_view, null)
        val loadingImageView = view.findViewById<ImageView>(R.id.progress_view)
        loadingImageView.setImageResource(R.drawable.progress_dialog_loding)
        // The cast requires the drawable resource to be an animation; with isOneShot false it
        // loops until netDismiss stops it.
        animationDrawable = loadingImageView.drawable as AnimationDrawable
        animationDrawable!!.isOneShot = false
        animationDrawable!!.start()
        mDialog = Dialog(this)
        mDialog!!.setContentView(view)
        // Touching outside cannot close it; only netDismiss does.
        mDialog!!.setCanceledOnTouchOutside(false)
        mDialog!!.show()
    }

    fun netDismiss() {
        if (mDialog != null && mDialog!!.isShowing) {
            mDialog!!.dismiss()
            // The animation is stopped only if the dialog was still showing.
            animationDrawable?.stop()
        }
    }

    protected fun showDialog(msg: String, lx: Int) {
        try {
            AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setPositiveButton("确定") { dialog, which ->
                        dialog.cancel()
                        // lx 1 closes this screen, lx 2 closes every tracked activity and opens
                        // login, and any other value only closes the dialog.
                        if (lx == 1) {
                            finish()
                        } else if (lx == 2) {
                            AppManager.getInstance().finishAllActivity()
                            openActivity(LoginActivity::class.java)
                        }
                    }
                    .setNegativeButton("取消") { dialog, which -> dialog.cancel() }
                    .setMessage(msg)
                    .create().show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun showOptionsPicker(title: String, list: List<String>, listener: OnOptionsSelectListener) {
        val pvOptions = OptionsPickerBuilder(this, listener)
                .setTitleText(title).build<Any>()//条件选择器初始化
        // The list feeds a single column; the listener gets the chosen index.
        pvOptions.setPicker(list)//一级选择器
        pvOptions.show()
    }
}
