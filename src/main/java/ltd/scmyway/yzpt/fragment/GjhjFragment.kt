/*
 * Shows the fragment_gjhj layout and, once the activity is created, hides the header's back button
 * and sets the header title.
 */
package ltd.scmyway.yzpt.fragment

import android.os.Bundle
import android.view.View

import kotlinx.android.synthetic.main.fragment_gjhj.*

import ltd.scmyway.yzpt.R

/**
 * 管家呼叫Fragment
 */

class GjhjFragment : BaseFragment() {

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        init()
    }

    private fun init() {
        // INVISIBLE hides the button but keeps its space in the header layout.
        common_back.visibility = View.INVISIBLE
        common_title_text.text = "管家呼叫"
    }

    override fun setContentLayout(): Int {
        return R.layout.fragment_gjhj
    }
}
