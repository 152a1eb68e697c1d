/*
 * A shared, stateless listener that cancels whichever dialog was clicked.
 */
package ltd.scmyway.yzpt.fragment

import android.content.DialogInterface

/**
 * 取消按钮：关闭对话框
 */
internal object CancelListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.cancel()
    }
}
