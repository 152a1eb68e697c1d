/*
 * Extension functions on a nullable Context that show a toast with either text or a string
 * resource ID, for a short or long time. Each call creates and shows a fresh Toast rather than
 * reusing one.
 */
package ltd.scmyway.yzpt.utils

import android.content.Context
import android.widget.Toast

/**
 * Desc Toast 显示的扩展方法（短时 / 长时）
 */
fun Context?.shortToast(text: CharSequence?) {
    val mToast = Toast.makeText(this, text, Toast.LENGTH_SHORT)
    mToast.show()
}

fun Context?.shortToast(resID: Int) {
    val mToast = Toast.makeText(this, resID, Toast.LENGTH_SHORT)
    mToast.show()
}

fun Context?.longToast(text: CharSequence?) {
    val mToast = Toast.makeText(this, text, Toast.LENGTH_LONG)
    mToast.show()
}

fun Context?.longToast(resID: Int) {
    val mToast = Toast.makeText(this, resID, Toast.LENGTH_LONG)
    mToast.show()
}
