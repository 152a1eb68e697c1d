/*
 * Base fragment for screens that load data through a Presenter: it registers itself as the
 * presenter's callback when its view is built and disposes the presenter in onDestroy. Each
 * request start and end arrives through onbegin and onFinish, which keep a count so one animated
 * loading dialog appears when the first request starts and is dismissed when the last one ends.
 * getFail shows an error toast and then counts the request as finished. It also offers helpers for
 * status bar height and flags, opening an activity and a confirm dialog.
 */
package ltd.scmyway.yzpt.fragment

import android.annotation.TargetApi
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment

import ltd.scmyway.yzpt.AppManager
import ltd.scmyway.yzpt.R
import ltd.scmyway.yzpt.activity.LoginActivity
import ltd.scmyway.yzpt.net.Presenter
import ltd.scmyway.yzpt.net.exception.ApiException
import ltd.scmyway.yzpt.utils.shortToast

/**
 * Fragment基类
 * 做一些统一处理
 */

abstract class BaseFragment : Fragment(), Presenter.PresenterCallBack {
    /**
     * netDialog动画
     */
    private var animationDrawable: AnimationDrawable? = null

    /**
     * netDialog
     */
    private var mDialog: Dialog? = null

    /**
     * mPresenter
     */
    protected val presenter = Presenter()

    /**
     * 页面布局Id
     */
    abstract fun setContentLayout(): Int

    /**
     * 请求的数量
     */
    protected var dialogInt = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The callback is set before the layout is returned, so requests made later in the
        // lifecycle can already drive the loading dialog.
        presenter.setPresenterCallBack(this)
        return inflater.inflate(setContentLayout(), container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter lives until onDestroy, not onDestroyView, so it outlives a destroyed view
        // while the fragment is kept.
        presenter.despose()
    }

    override fun onbegin() {
        // Only the first concurrent request opens the dialog; for example, two starts show it once
        // and leave dialogInt at 2.
        if (dialogInt == 0) {
            netProgressDialog()
        }
        dialogInt++
    }

    override fun onFinish() {
        // A finish with no counted request only dismisses, so the counter never goes below zero;
        // from 2, the first finish leaves 1 and the second reaches 0 and dismisses.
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
        // A code of 200 shows no toast; otherwise the first extra string wins over the exception's
        // own message.
        if (e.code != 200) {
            if (error.isNotEmpty()) {
                requireContext().shortToast(error[0])
            } else {
                requireContext().shortToast(e.displayMessage)
            }
        }
        // Failure also ends the request, so the counter and the dialog are released here.
        onFinish()
    }

    /**
     * Builds a new Dialog on every call and stores it in mDialog; the image animation is set to
     * loop until netDismiss stops it.
     */
    fun netProgressDialog() {
        val view = LayoutInflater.from(requireContext())
            .inflate(R.layout.progress_view, null)
        val loadView = view.findViewById<View>(R.id.progress_view) as ImageView
        loadView.setImageResource(R.drawable.progress_dialog_loding)
        animationDrawable = loadView.drawable as AnimationDrawable
        animationDrawable!!.setOneShot(false)
        animationDrawable!!.start()
        mDialog = Dialog(requireContext())
        mDialog!!.setContentView(view)
        mDialog!!.setCanceledOnTouchOutside(false)
        mDialog!!.show()
    }

    fun netDismiss() {
        // The check skips a missing or already hidden dialog; the animation is stopped only when a
        // showing dialog is dismissed.
        if (mDialog != null && mDialog!!.isShowing) {
            mDialog!!.dismiss()
            animationDrawable?.stop()
        }
    }


    /**
     * 获取沉浸栏高度
     * @return
     */
    protected fun getStatusBarHeight(context: Context): Int {
        // Looks up the platform status bar dimension by name and returns 0 when no such resource
        // exists.
        val resourceId = context.resources
            .getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) {
            context.resources.getDimensionPixelSize(resourceId)
        } else 0
    }

    /**
     * 沉浸式状态栏，dark为true时状态栏字体为深色
     */
    @TargetApi(Build.VERSION_CODES.M)
    protected fun setAndroidNativeLightStatusBar(dark: Boolean) {
        val activity = requireActivity()
        val decor = activity.window.decorView
        // Both branches replace the whole flag set; only the dark branch adds the light-status-bar
        // flag, which gives dark icons.
        if (dark) {
            decor.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            decor.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        }
    }

    /**
     * 启动新Activity
     */
    protected fun openActivity(cls: Class<*>) {
        startActivity(Intent(requireActivity(), cls))
    }

    /**
     * dialog提示
     *
     * @param msg    提示内容
     * @param action 点击动作，0：取消，1：finish，2：退出并打开登录页
     */
    protected fun showDialog(msg: String, action: Int) {
        try {
            // An action of 1 finishes the host activity, 2 finishes all activities through
            // AppManager and then opens LoginActivity, and any other value only closes the dialog.
            AlertDialog.Builder(requireActivity())
                .setTitle("提示")
                .setPositiveButton("确定") { dialog: DialogInterface, _: Int ->
                    dialog.cancel()
                    if (action == 1) {
                        requireActivity().finish()
                    } else if (action == 2) {
                        //退出
                        AppManager.getInstance().finishAllActivity()
                        openActivity(LoginActivity::class.java)
                    }
                }.setNegativeButton("取消", CancelListener)
                .setMessage(msg).create().show()
        } catch (e: Exception) {
            // Exceptions while building or showing the dialog, such as requireActivity on a
            // detached fragment, are printed and not rethrown.
            e.printStackTrace()
        }
    }
}
