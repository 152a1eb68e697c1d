/*
 * Registers either a residence or a parking space for the current user and then returns to the
 * caller. The launch extra type decides which property kinds can be chosen. visibility() switches
 * which group of rows is shown and records the choice in lx, and the save handler reads lx to pick
 * the fields it checks and the presenter call it makes. Each selector row loads its choices from
 * presenter.findCodeList on every tap and passes them to showOptionsPicker, which writes the
 * selection back into that row. The integer reply either closes the screen, with result code 99
 * for a non-zero type, or shows a toast naming the problem.
 */
package ltd.scmyway.yzpt.activity

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener

import ltd.scmyway.wyfw.common.bean.WyCode
import ltd.scmyway.yzpt.BaseActivity
import ltd.scmyway.yzpt.R
import ltd.scmyway.yzpt.bean.EventTypeBeans
import ltd.scmyway.yzpt.consts.Consts
import ltd.scmyway.yzpt.net.BeanCallBack
import ltd.scmyway.yzpt.utils.SharedUtil
import ltd.scmyway.yzpt.utils.shortToast

class WyxxAddActivity : BaseActivity() {
    //物业类型 0住宅 1车位
    private var lx = 0
    /**
     * Passed unchanged to updateCwxx as its last argument; nothing in this class assigns it, so it
     * stays 0.
     */
    private var xh = 0
    //页面类型 1仅车位 2绑定住宅 其他为新增
    private var type = 0
    override fun setContentLayout(): Int {
        return R.layout.activity_wyxx_add
    }

    override fun initView() {
        // Adds the status bar height to the top bar's top margin; the cast assumes toplayout sits
        // in a LinearLayout and throws ClassCastException otherwise.
        val params = this.findViewById<View>(R.id.toplayout).layoutParams as LinearLayout.LayoutParams
        params.topMargin = getStatusBarHeight(this)
        this.findViewById<View>(R.id.toplayout).layoutParams = params
        this.setAndroidNativeLightStatusBar(true)
        this.findViewById<TextView>(R.id.common_title_text).text = "新增物业信息"
        // The listener reads type at tap time, so it sees the value taken from the intent below;
        // any non-zero mode returns code 99 even when nothing was saved.
        this.findViewById<Button>(R.id.common_back).setOnClickListener {
            if (type != 0)
                setResult(99)
            finish()
        }
        // A missing extra gives 0, the plain add mode; 1 limits the form to parking, 2 binds a
        // residence under another title, and any other value behaves like 0.
        type = intent.getIntExtra("type", 0)
        // In modes 1 and 2, visibility() sets both lx and the shown rows. The default branch only
        // sets the label, so lx keeps its initial 0 and the rows stay as the layout declares them.
        when (type) {
            1 -> {
                visibility("车位")
                findViewById<TextView>(R.id.wyxx_wylx).text = "车位"
            }
            2 -> {
                visibility("住宅")
                findViewById<TextView>(R.id.wyxx_wylx).text = "住宅"
                findViewById<TextView>(R.id.common_title_text).text = "绑定住宅信息"
            }
            else -> findViewById<TextView>(R.id.wyxx_wylx).text = "住宅"
        }
        findViewById<TextView>(R.id.wyxx_wylx).setOnClickListener {
            // The choices are rebuilt on each tap. Mode 1 offers only 车位, so a parking-only launch
            // cannot switch to residence; every other mode offers both.
            val optionsItems = ArrayList<EventTypeBeans>()
            if (type == 1) {
                optionsItems.add(EventTypeBeans("", "车位"))
            } else {
            optionsItems.add(EventTypeBeans("", "住宅"))
                optionsItems.add(EventTypeBeans("", "车位"))
            }
            showOptionsPicker("物业类型", optionsItems,
                    OnOptionsSelectListener { p1, p2, p3, v ->
                        val tx = optionsItems[p1].name
                        this.findViewById<TextView>(R.id.wyxx_wylx).text = tx
                        // The chosen name goes through visibility(), so picking 车位 sets lx to 1
                        // and swaps the rows before the next save.
                        visibility(tx)
                    })
        }
        findViewById<TextView>(R.id.wyxx_loudong).setOnClickListener {
            // Fetches the 楼栋 codes on every tap, with no caching; only getSuccess is overridden
            // here, so the picker opens only when that callback runs.
            presenter.findCodeList("楼栋",0,object :BeanCallBack<java.util.ArrayList<WyCode>>{
                override fun getSuccess(t: java.util.ArrayList<WyCode>) {
                    val optionsItems = ArrayList<EventTypeBeans>()
                    // Only each code's mc is kept, as the name with an empty first field. The
                    // picker's index p1 maps straight back into optionsItems, so the row shows the
                    // chosen mc.
                    t.forEach { code ->
                        optionsItems.add(EventTypeBeans("",code.mc))
                    }
                    showOptionsPicker("楼栋",optionsItems,object :OnOptionsSelectListener{
                        override fun onOptionsSelect(p1: Int, p2: Int, p3: Int, v: View?) {
                            findViewById<TextView>(R.id.wyxx_loudong).text = optionsItems[p1].name
                        }
                    })
                }
            })
        }
        findViewById<TextView>(R.id.wyxx_louceng).setOnClickListener {
            // The same fetch, map and pick flow as the building row, using the 房屋楼层 category for
            // the floor row.
            presenter.findCodeList("房屋楼层",0,object :BeanCallBack<java.util.ArrayList<WyCode>>{
                override fun getSuccess(t: java.util.ArrayList<WyCode>) {
                    val optionsItems = ArrayList<EventTypeBeans>()
                    t.forEach { code ->
                        optionsItems.add(EventTypeBeans("",code.mc))
                    }
                    showOptionsPicker("楼层",optionsItems,object :OnOptionsSelectListener{
                        override fun onOptionsSelect(p1: Int, p2: Int, p3: Int, v: View?) {
                            findViewById<TextView>(R.id.wyxx_louceng).text = optionsItems[p1].name
                        }
                    })
                }
            })
        }
        findViewById<TextView>(R.id.wyxx_fanghao).setOnClickListener {
            // The same flow with the 房号 category; room is a picked value here even though the save
            // toast asks the user to enter it.
            presenter.findCodeList("房号",0,object :BeanCallBack<java.util.ArrayList<WyCode>>{
                override fun getSuccess(t: java.util.ArrayList<WyCode>) {
                    val optionsItems = ArrayList<EventTypeBeans>()
                    t.forEach { code ->
                        optionsItems.add(EventTypeBeans("",code.mc))
                    }
                    showOptionsPicker("房号",optionsItems,object :OnOptionsSelectListener{
                        override fun onOptionsSelect(p1: Int, p2: Int, p3: Int, v: View?) {
                            findViewById<TextView>(R.id.wyxx_fanghao).text = optionsItems[p1].name
                        }
                    })
                }
            })
        }
        findViewById<TextView>(R.id.wyxx_cwloudong).setOnClickListener {
            // The same flow for the parking building row, using 车位楼栋; the parking rows are read
            // only when lx is 1.
            presenter.findCodeList("车位楼栋",0,object :BeanCallBack<java.util.ArrayList<WyCode>>{
                override fun getSuccess(t: java.util.ArrayList<WyCode>) {
                    val optionsItems = ArrayList<EventTypeBeans>()
                    t.forEach { code ->
                        optionsItems.add(EventTypeBeans("",code.mc))
                    }
                    showOptionsPicker("车位楼栋",optionsItems,object :OnOptionsSelectListener{
                        override fun onOptionsSelect(p1: Int, p2: Int, p3: Int, v: View?) {
                            findViewById<TextView>(R.id.wyxx_cwloudong).text = optionsItems[p1].name
                        }
                    })
                }
            })
        }
        findViewById<TextView>(R.id.wyxx_cwlouceng).setOnClickListener {
            // The same flow with 车位楼层 for the parking floor row.
            presenter.findCodeList("车位楼层",0,object :BeanCallBack<java.util.ArrayList<WyCode>>{
                override fun getSuccess(t: java.util.ArrayList<WyCode>) {
                    val optionsItems = ArrayList<EventTypeBeans>()
                    t.forEach { code ->
                        optionsItems.add(EventTypeBeans("",code.mc))
                    }
                    showOptionsPicker("车位楼层",optionsItems,object :OnOptionsSelectListener{
                        override fun onOptionsSelect(p1: Int, p2: Int, p3: Int, v: View?) {
                            findViewById<TextView>(R.id.wyxx_cwlouceng).text = optionsItems[p1].name
                        }
                    })
                }
            })
        }

        findViewById<TextView>(R.id.save).setOnClickListener {
            // lx picks the branch, so the rows checked are the ones visibility() last showed;
            // hidden rows keep their text but are not sent.
            if (lx == 0) {
                val building = findViewById<TextView>(R.id.wyxx_loudong).text.toString()
                // The checks use isEmpty and stop at the first blank field, in the order building,
                // floor, room, owner; a whitespace-only owner counts as filled.
                if (building.isEmpty()) {
                    shortToast(this,"请选择楼栋")
                    return@setOnClickListener
                }
                val floor = findViewById<TextView>(R.id.wyxx_louceng).text.toString()
                if (floor.isEmpty()) {
                    shortToast(this,"请选择楼层")
                    return@setOnClickListener
                }
                val room = findViewById<TextView>(R.id.wyxx_fanghao).text.toString()
                if (room.isEmpty()) {
                    shortToast(this,"请输入房号")
                    return@setOnClickListener
                }
                val owner = findViewById<EditText>(R.id.wyxx_quanshuren).text.toString()
                if (owner.isEmpty()) {
                    shortToast(this,"请输入权属人姓名")
                    return@setOnClickListener
                }
                // The occupant is the only residence field allowed to be empty, and it is passed
                // as is.
                val occupant = findViewById<EditText>(R.id.wyxx_shiyongren).text.toString()
                // The reply is handled as follows: 1 means saved, -1 means no matching property
                // record, and -2 is shown as a wrong owner name. Any other value, null included,
                // gets the generic failure toast.
                presenter.updateFcxx(Consts.user.masterId,building,floor,room,owner,occupant,object :BeanCallBack<Int>{
                    override fun getSuccess(t: Int?) {
                        if (t == 1) {
                            // Only a residence save sets the shared Consts.isWyxx flag and stores
                            // the current time under wyxx_edit; the parking branch leaves both
                            // unchanged.
                            Consts.isWyxx = true
                            shortToast(this@WyxxAddActivity,"保存成功")
                            SharedUtil.putLong(this@WyxxAddActivity,"wyxx_edit",System.currentTimeMillis())
                            // Code 99 is set only for a non-zero type; in the default mode the
                            // caller gets the activity's default result.
                            if (type != 0)
                                setResult(99)
                            finish()
                        } else if (t == -1) {
                            shortToast(this@WyxxAddActivity,"找不到对应的房产信息")
                        } else if (t == -2) {
                            shortToast(this@WyxxAddActivity,"请输入正确的权属人姓名")
                        } else {
                            shortToast(this@WyxxAddActivity,"保存失败")
                        }
                    }
                })

            } else {
                // The parking branch reads its own cw rows, so a residence building chosen earlier
                // is not reused. The required order is building, floor, then space number.
                val building = findViewById<TextView>(R.id.wyxx_cwloudong).text.toString()
                if (building.isEmpty()) {
                    shortToast(this,"请选择楼栋")
                    return@setOnClickListener
                }
                val floor = findViewById<TextView>(R.id.wyxx_cwlouceng).text.toString()
                if (floor.isEmpty()) {
                    shortToast(this,"请选择楼层")
                    return@setOnClickListener
                }
                val space = findViewById<EditText>(R.id.wyxx_cwh).text.toString()
                if (space.isEmpty()) {
                    shortToast(this,"请输入车位号")
                    return@setOnClickListener
                }
                // The typed space number and xh (0 here) are sent with the user's masterId. Only 1
                // and -1 get their own handling; anything else, null included, reports failure.
                presenter.updateCwxx(Consts.user.masterId,building,floor,space,xh,object :BeanCallBack<Int>{
                    override fun getSuccess(t: Int?) {
                        if (t == 1) {
                            shortToast(this@WyxxAddActivity,"保存成功")
                            if (type != 0)
                                setResult(99)
                            finish()
                        } else if (t == -1) {
                            shortToast(this@WyxxAddActivity,"找不到对应的房产信息")
                        } else {
                            shortToast(this@WyxxAddActivity,"保存失败")
                        }
                    }
                })
            }
        }
    }

    /**
     * Builds a new single-level picker on each call, titled with title, and reports the selected
     * index through listener; the caller resolves that index against its own optionsItems.
     */
    private fun showOptionsPicker(title: String,optionsItems:ArrayList<EventTypeBeans>,listener:OnOptionsSelectListener) {
        // 条件选择器
        val pvOptions = OptionsPickerBuilder(this, listener).setTitleText(title)
                .isRestoreItem(false)
                .build<Any>()
        // The cast only changes the static type to fit the picker's Any element type; the same
        // ArrayList instance is passed in.
        pvOptions.setPicker(optionsItems as MutableList<Any>?)
        pvOptions.show()
    }

    /**
     * Exactly "住宅" selects the residence rows and sets lx to 0; any other string, including 车位 or
     * an empty one, selects parking and sets lx to 1. Both the row container and its inner field
     * are toggled, and GONE removes hidden rows from the layout instead of leaving blank space.
     */
    fun visibility(name:String) {
        if ("住宅" == name) {
            lx = 0
            findViewById<LinearLayout>(R.id.wyxx_loudong_layout).visibility = View.VISIBLE
            findViewById<TextView>(R.id.wyxx_loudong).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.wyxx_louceng_layout).visibility = View.VISIBLE
            findViewById<TextView>(R.id.wyxx_louceng).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.wyxx_fanghao_layout).visibility = View.VISIBLE
            findViewById<TextView>(R.id.wyxx_fanghao).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.wyxx_quanshuren_layout).visibility = View.VISIBLE
            findViewById<EditText>(R.id.wyxx_quanshuren).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.wyxx_shiyongren_layout).visibility = View.VISIBLE
            findViewById<EditText>(R.id.wyxx_shiyongren).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.wyxx_cwloudong_layout).visibility = View.GONE
            findViewById<TextView>(R.id.wyxx_cwloudong).visibility = View.GONE
            findViewById<LinearLayout>(R.id.wyxx_cwlouceng_layout).visibility = View.GONE
            findViewById<TextView>(R.id.wyxx_cwlouceng).visibility = View.GONE
            findViewById<LinearLayout>(R.id.wyxx_cwh_layout).visibility = View.GONE
            findViewById<EditText>(R.id.wyxx_cwh).visibility = View.GONE
        } else {
            lx = 1
            findViewById<LinearLayout>(R.id.wyxx_loudong_layout).visibility = View.GONE
            findViewById<TextView>(R.id.wyxx_loudong).visibility = View.GONE
            findViewById<LinearLayout>(R.id.wyxx_louceng_layout).visibility = View.GONE
            findViewById<TextView>(R.id.wyxx_louceng).visibility = View.GONE
            findViewById<LinearLayout>(R.id.wyxx_fanghao_layout).visibility = View.GONE
            findViewById<TextView>(R.id.wyxx_fanghao).visibility = View.GONE
            findViewById<LinearLayout>(R.id.wyxx_quanshuren_layout).visibility = View.GONE
            findViewById<EditText>(R.id.wyxx_quanshuren).visibility = View.GONE
            findViewById<LinearLayout>(R.id.wyxx_shiyongren_layout).visibility = View.GONE
            findViewById<EditText>(R.id.wyxx_shiyongren).visibility = View.GONE
            findViewById<LinearLayout>(R.id.wyxx_cwloudong_layout).visibility = View.VISIBLE
            findViewById<TextView>(R.id.wyxx_cwloudong).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.wyxx_cwlouceng_layout).visibility = View.VISIBLE
            findViewById<TextView>(R.id.wyxx_cwlouceng).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.wyxx_cwh_layout).visibility = View.VISIBLE
            findViewById<EditText>(R.id.wyxx_cwh).visibility = View.VISIBLE
        }
    }

}
