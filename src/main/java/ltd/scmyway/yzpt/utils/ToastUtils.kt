package ltd.scmyway.yzpt.utils

import android.content.Context
import android.widget.Toast

/**
 * Desc Toast 的两参数写法 shortToast(context, text)，效果与 ToastUtil.kt 的扩展方法相同。
 * It sits in its own file (JVM class ToastUtilsKt): in ToastUtil.kt's class ToastUtilKt it would
 * have the same JVM signature as the extension Context?.shortToast(CharSequence?).
 */
fun shortToast(context: Context?, text: CharSequence?) {
    // Each call makes a new Toast, so repeated calls queue instead of replacing one another.
    val mToast = Toast.makeText(context, text, Toast.LENGTH_SHORT)
    mToast.show()
}
