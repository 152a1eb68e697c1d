/*
 * Closes the given popup window on any click of the view it is attached to.
 */
package ltd.scmyway.yzpt.activity

import android.view.View
import android.widget.PopupWindow

internal class ShowPopClickListener(private val pop: PopupWindow) : View.OnClickListener {
    override fun onClick(view: View) {
        pop.dismiss()
    }
}
