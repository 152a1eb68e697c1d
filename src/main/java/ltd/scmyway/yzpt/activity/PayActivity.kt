/*
 * Base activity for payment screens with three pay types, 0, 1 and 2, bound to check_weixin_pay,
 * check_zhifubao_pay and check_jifen_pay. payInit must run after the layout with these views is
 * set, because it looks each one up. After that, a click on a row or its checkbox clears the box
 * for the current payType, checks the chosen box, updates payType and saves it under "zflx"
 * through SharedUtil. Because payType records which box is checked, uncheck has to run before
 * payType changes.
 */
package ltd.scmyway.yzpt.activity

import android.widget.CheckBox
import android.widget.LinearLayout

import ltd.scmyway.yzpt.BaseActivity
import ltd.scmyway.yzpt.R
import ltd.scmyway.yzpt.utils.SharedUtil

abstract class PayActivity : BaseActivity() {
    /**
     * Starts at 0, so the first box counts as selected until the user picks another.
     */
    protected var payType = 0
    /**
     * Clears only the box for the current payType and does nothing for other values, so it relies
     * on payType matching the box that is checked.
     */
    protected fun uncheck() {
        when (payType) {
            0 -> findViewById<CheckBox>(R.id.check_weixin_pay).isChecked = false
            1 -> findViewById<CheckBox>(R.id.check_zhifubao_pay).isChecked = false
            2 -> findViewById<CheckBox>(R.id.check_jifen_pay).isChecked = false
        }
    }

    /**
     * Checks a box but leaves payType and the saved value alone, so a caller must also set payType
     * or a later uncheck clears the wrong box.
     */
    protected fun check(type: Int) {
        when (type) {
            0 -> findViewById<CheckBox>(R.id.check_weixin_pay).isChecked = true
            1 -> findViewById<CheckBox>(R.id.check_zhifubao_pay).isChecked = true
            2 -> findViewById<CheckBox>(R.id.check_jifen_pay).isChecked = true
        }
    }

    protected fun payInit() {
        findViewById<LinearLayout>(R.id.check_weixin_layout).setOnClickListener {
            uncheck()
            findViewById<CheckBox>(R.id.check_weixin_pay).isChecked = true
            payType = 0
            SharedUtil.putInt(this@PayActivity, "zflx", payType)
        }
        // A click toggles a checkbox, so tapping the box already checked would clear it. Forcing
        // it back to true keeps one type selected.
        findViewById<CheckBox>(R.id.check_weixin_pay).setOnClickListener {
            uncheck()
            findViewById<CheckBox>(R.id.check_weixin_pay).isChecked = true
            payType = 0
            SharedUtil.putInt(this@PayActivity, "zflx", payType)
        }
        findViewById<LinearLayout>(R.id.check_zhifubao_layout).setOnClickListener {
            uncheck()
            findViewById<CheckBox>(R.id.check_zhifubao_pay).isChecked = true
            payType = 1
            SharedUtil.putInt(this@PayActivity, "zflx", payType)
        }
        findViewById<CheckBox>(R.id.check_zhifubao_pay).setOnClickListener {
            uncheck()
            findViewById<CheckBox>(R.id.check_zhifubao_pay).isChecked = true
            payType = 1
            SharedUtil.putInt(this@PayActivity, "zflx", payType)
        }
        findViewById<LinearLayout>(R.id.check_jifen_layout).setOnClickListener {
            uncheck()
            findViewById<CheckBox>(R.id.check_jifen_pay).isChecked = true
            payType = 2
            SharedUtil.putInt(this@PayActivity, "zflx", payType)
        }
        findViewById<CheckBox>(R.id.check_jifen_pay).setOnClickListener {
            uncheck()
            findViewById<CheckBox>(R.id.check_jifen_pay).isChecked = true
            payType = 2
            SharedUtil.putInt(this@PayActivity, "zflx", payType)
        }
    }
}
