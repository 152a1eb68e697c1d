/*
 * Runs the startup sequence: on first start it asks for storage and microphone permissions on API
 * 23 and above, then sends the installed version code to presenter.findVersion. If the server
 * reports a newer version, a dialog that cannot be cancelled offers the update. A progress dialog
 * then tracks the APK download, and the finished file is opened for installation, first detouring
 * through the unknown-sources setting when API 26+ forbids installs. Otherwise, or when the
 * version check or download fails, findUser opens LoginActivity if no token exists, or loads the
 * user and opens MainActivity. The progress views, total and updateDialog are shared by dilog, the
 * download callback and onActivityResult.
 */
package ltd.scmyway.yzpt.activity

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.LayoutInflater
import android.widget.ProgressBar
import android.widget.TextView
import com.igexin.sdk.PushManager
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.Permission
import com.yanzhenjie.permission.PermissionListener
import com.yanzhenjie.permission.Rationale
import com.yanzhenjie.permission.RationaleListener
import java.io.File
import java.text.DecimalFormat
import ltd.scmyway.wyfw.common.bean.YzptUser
import ltd.scmyway.yzpt.BaseActivity
import ltd.scmyway.yzpt.R
import ltd.scmyway.yzpt.bean.VersionResult
import ltd.scmyway.yzpt.consts.Consts
import ltd.scmyway.yzpt.net.DownLoadApk
import ltd.scmyway.yzpt.net.DownloadCallback
import ltd.scmyway.yzpt.net.ErrorBeanCallBack
import ltd.scmyway.yzpt.net.exception.ApiException
import ltd.scmyway.yzpt.utils.FileUtil
import ltd.scmyway.yzpt.utils.SharedUtil
import ltd.scmyway.yzpt.utils.shortToast

class SplashActivity : BaseActivity() {
    var updatePb: ProgressBar? = null
    var tvUpdate: TextView? = null
    /**
     * Gives the download percentage exactly two decimals, e.g. 33.333 becomes "33.33".
     */
    val df = DecimalFormat("0.00")
    /**
     * Size reported by onTotal, which onNext divides by; while it is still 0 the float division
     * yields Infinity or NaN rather than throwing.
     */
    var total = 0
    /**
     * Created by dilog; dismissed when the download fails or when installs are still not allowed.
     */
    var updateDialog: AlertDialog? = null
    // The checks below run once; coming back from the settings screen or the background skips them.
    private var started = false

    /**
     * The outcome arrives in permissionListener; when the system asks for a rationale, the
     * library's rationale dialog is shown before the request continues.
     */
    private fun requestPermissions() {
        AndPermission.with(this).permission(Permission.STORAGE, Permission.MICROPHONE)
            .callback(permissionListener).rationale(object : RationaleListener {
                override fun showRequestPermissionRationale(requestCode: Int, rationale: Rationale?) {
                    AndPermission.rationaleDialog(this@SplashActivity, rationale).show()
                }
            }).start()
    }

    /**
     * Both outcomes call init, so startup goes on whether or not anything was granted; a permanent
     * denial also shows the library's settings dialog with request code 200.
     */
    private val permissionListener: PermissionListener = object : PermissionListener {
        override fun onFailed(requestCode: Int, deniedPermissions: MutableList<String>) {
            if (AndPermission.hasAlwaysDeniedPermission(this@SplashActivity, deniedPermissions)) {
                AndPermission.defaultSettingDialog(this@SplashActivity, 200).show()
            }
            init()
        }

        override fun onSucceed(requestCode: Int, grantPermissions: MutableList<String>) {
            init()
        }
    }

    override fun onStart() {
        super.onStart()
        if (started) return
        started = true
        // Runtime permissions exist only from API 23, which is what "greater than LOLLIPOP_MR1"
        // selects; older devices go straight to init.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            requestPermissions()
        } else {
            init()
        }
    }


    /**
     * getVersionInfo returns -1 when the package info can't be read, and any value not above 0
     * skips the server call. With newVersion true the only button closes the dialog, shows the
     * progress dialog and starts downloading vresult.filename; a failed request falls through to
     * findUser as if the app were current.
     */
    private fun init() {
        val versionInfo = getVersionInfo()
        if (versionInfo > 0) {
            presenter.findVersion(versionInfo.toInt(), object : ErrorBeanCallBack<VersionResult>() {
                override fun getSuccess(t: VersionResult) {
                    t.let { vresult ->
                        if (vresult.newVersion) {
                            val dialog = AlertDialog.Builder(this@SplashActivity)
                                .setTitle("检测到有新版本")
                                .setPositiveButton("更新") { dialog, which ->
                                    dialog.cancel()
                                    dilog()
                                    downLoad(vresult.filename)
                                }
                                .create()
                            dialog.setCancelable(false)
                            dialog.setMessage(vresult.appDes)
                            dialog.show()
                        } else {
                            findUser()
                        }
                    }
                }

                override fun getFail(e: ApiException) {
                    findUser()
                }
            })
        } else {
            findUser()
        }
    }

    fun findUser() {
        // A null or empty token means no session; getFail below writes an empty token, so after a
        // failed user load the next start also lands on login.
        if (Consts.token == null || Consts.token!!.isEmpty()) {
            openActivity(LoginActivity::class.java)
            finish()
        } else {
            val username = SharedUtil.getString(this@SplashActivity, "username")
            PushManager.getInstance().bindAlias(this@SplashActivity, username)
            // On success the user is stored in Consts before MainActivity opens; on failure the
            // token is cleared both in memory and in shared preferences.
            presenter.getSpYezhu(username, object : ErrorBeanCallBack<YzptUser>() {

                override fun getSuccess(t: YzptUser) {
                    Consts.setUser(t)
                    openActivity(MainActivity::class.java)
                    finish()
                }

                override fun getFail(e: ApiException) {
                    netDismiss()
                    Consts.token = ""
                    SharedUtil.putString(this@SplashActivity, "token", "")
                    openActivity(LoginActivity::class.java)
                    finish()
                }
            })
        }
    }

    /**
     * Target is yzpt.apk inside the "downfile" directory from FileUtil; filname, taken from the
     * version result, is handed to DownLoadApk together with that path.
     */
    fun downLoad(filname: String) {

        val saveFilePath = FileUtil.getSaveFilePath(this, "downfile")
        DownLoadApk.Download(File(saveFilePath, "yzpt.apk").absolutePath, filname, object : DownloadCallback {
            override fun onStart() {

            }

            // The bar's max and total share one unit, so bar position and percent text stay in
            // step.
            override fun onTotal(total: Int) {
                updatePb?.max = total
                this@SplashActivity.total = total
            }

            override fun onNext(value: Int) {
                updatePb?.progress = value

                // E.g. total 2000 and value 500 give 0.25 × 100 = 25, shown as "25.00%".
                val percent = (value.toFloat() / total) * 100
                tvUpdate?.text = df.format(percent) + "%"
            }

            override fun onComplete() {
                // From API 26, installing an APK needs the per-app unknown-sources permission;
                // without it the user is sent to that settings page, and the answer returns to
                // onActivityResult under request code 121.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !packageManager.canRequestPackageInstalls()){
                    val dilog = AlertDialog.Builder(this@SplashActivity)
                        .setTitle("温馨提示")

                        .setPositiveButton("确定") { dialog, which ->
                            dialog.cancel()
                            val uri = Uri.parse("package:$packageName")
                            val intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, uri)
                            startActivityForResult(intent, 121)
                        }
                        .create()
                    dilog.setCancelable(false)
                    dilog.setMessage("需要打开允许来自此来源，请去设置中开启此权限")
                    dilog.show()
                }else{
                    // The activity finishes before FileUtil.openFile is called with the saved APK,
                    // so backing out of the installer does not return to the splash.
                    finish()
                    FileUtil.openFile(File(FileUtil.getSaveFilePath(this@SplashActivity, "downfile"), "yzpt.apk"), this@SplashActivity)
                }
            }

            // A failed download closes the progress dialog, shows a toast and continues startup as
            // if no update existed.
            override fun onError(e: Throwable) {
                e.printStackTrace()
                updateDialog?.dismiss()
                shortToast("下载失败")
                findUser()
            }

        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The settings screen returns a cancelled result when left with back, so the permission
        // itself is checked.
        if(requestCode == 121 && (resultCode == RESULT_OK || packageManager.canRequestPackageInstalls())){
            finish()
            FileUtil.openFile(File(FileUtil.getSaveFilePath(this@SplashActivity, "downfile"), "yzpt.apk"), this@SplashActivity)
        } else if (requestCode == 121) {
            // Still not allowed: the update is offered again, as on a fresh start.
            updateDialog?.dismiss()
            init()
        }
    }

    /**
     * Uses versionCode below API 28 and longVersionCode from API 28 on; any exception yields -1,
     * which init treats as a reason to skip the version check.
     */
    private fun getVersionInfo(): Long {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return try {
                val pi = packageManager.getPackageInfo(packageName, 0)
                pi.versionCode.toLong()
            } catch (e: Exception) {
                e.printStackTrace()
                -1L
            }
        }else {
            return try {
                val packageInfo = packageManager.getPackageInfo(packageName, 0)
                packageInfo.longVersionCode
            } catch (e: Exception) {
                e.printStackTrace()
                -1L
            }
        }
    }

    /**
     * Must run before download callbacks arrive so updatePb and tvUpdate are set; the safe calls
     * otherwise drop progress updates. The dialog cannot be cancelled, so back does not hide it
     * mid-download.
     */
    fun dilog() {
        var builder = AlertDialog.Builder(this)
        val inflate = LayoutInflater.from(this).inflate(R.layout.version_update_download, null)
        updatePb = inflate.findViewById(R.id.update_pb)
        tvUpdate = inflate.findViewById(R.id.tv_update)
        builder.setView(inflate)
        builder.setCancelable(false)

        updateDialog = builder.show()
    }

    override fun setContentLayout(): Int {
        return R.layout.activity_splash
    }

    override fun initView() {

    }
}
