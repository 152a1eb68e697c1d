/*
 * Handles taps on the points checkbox of an order: checking it applies the points discount,
 * unchecking removes it. The amount due is price plus delivery fee minus the two discounts in
 * data, and points convert at 100 per currency unit. Each change sets data.sfsyJifen, rewrites the
 * points label, and writes the new total to both heji and the activity's gwc_hjje_tv.
 */
package ltd.scmyway.yzpt.activity

import android.widget.CompoundButton
import android.widget.TextView

import androidx.core.content.ContextCompat

import ltd.scmyway.yzpt.R
import ltd.scmyway.yzpt.bean.PreOrderSpData
import ltd.scmyway.yzpt.utils.NumberUtil

internal class AddDetailsCheckedChangeListener(private val activity: PreCreateOrderActivity, private val data: PreOrderSpData, private val jf: TextView, private val heji: TextView) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(compoundButton: CompoundButton, isChecked: Boolean) {
        // Only pressed changes count, so a setChecked call from code leaves the data and totals
        // unchanged.
        if (compoundButton.isPressed) {
            if (isChecked) {
                data.sfsyJifen = true
                val jiage = data.jiage+data.psfy - data.sjyhje - data.ptyhje
                // 100 points are worth 1 currency unit
                var jian = data.jifen / 100.0
                // Stays 0 when the points are worth no more than the amount due, meaning all
                // points are used.
                var jf_s = 0L
                // When points exceed the amount, the discount is capped at the amount. For
                // example, 1500 points give 15.0; on an amount of 12.34 the discount becomes 12.34
                // and the remaining points are 1500 - 1234 = 266.
                if (jiage < jian) {
                    jian = NumberUtil.doubleToStringText(jiage).toDouble()
                    jf_s = data.jifen - Math.round(jian * 100)
                }
                jf.text = "剩余积分$jf_s,可减免：-￥$jian"
                jf.setTextColor(ContextCompat.getColor(activity, R.color.red))
                NumberUtil.JjshJgText(data.jiage+data.psfy - data.sjyhje - data.ptyhje - jian, heji)
                NumberUtil.JjshJgText(data.jiage+data.psfy - data.sjyhje - data.ptyhje - jian, activity.findViewById(R.id.gwc_hjje_tv))
                return
            }
            data.sfsyJifen = false
            jf.text = "积分：" + data.jifen + "，可兑换"
            jf.setTextColor(ContextCompat.getColor(activity, R.color._76x3))
            NumberUtil.JjshJgText(data.jiage+data.psfy - data.sjyhje - data.ptyhje, heji)
            NumberUtil.JjshJgText(data.jiage+data.psfy - data.sjyhje - data.ptyhje, activity.findViewById(R.id.gwc_hjje_tv))
        }
    }
}
