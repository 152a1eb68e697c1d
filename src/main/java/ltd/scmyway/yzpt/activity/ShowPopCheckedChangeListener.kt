/*
 * Switches the popup's time list between delivery and pickup. Choosing rb_sjps shows the
 * delivery-time prompt and gives the adapter the same list with mode 0; any other id shows the
 * pickup-time prompt with mode 1.
 */
package ltd.scmyway.yzpt.activity

import android.widget.RadioGroup
import android.widget.TextView

import ltd.scmyway.yzpt.R
import ltd.scmyway.yzpt.adapter.PssjTimeAdapter
import ltd.scmyway.yzpt.bean.PssjTime

internal class ShowPopCheckedChangeListener(private val tishi: TextView, private val adapterTime: PssjTimeAdapter, private val list: ArrayList<PssjTime>) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(radioGroup: RadioGroup, checkedId: Int) {
        if (checkedId == R.id.rb_sjps) {
            tishi.text = "请选择配送时间"
            adapterTime.setList(list, 0)
            return
        }
        // Any id other than rb_sjps lands here, including -1 from clearCheck.
        tishi.text = "请选择自提时间"
        adapterTime.setList(list, 1)
    }
}
