/*
 * Collects a contact name, phone number and address, checks that none is blank, and sends them as
 * an SpShdz to presenter.saveOrUpdateShdz. initView reads the intent first. A non-empty id puts
 * the screen in edit mode with prefilled fields, and that id and the type extra are passed to save
 * through the button's listener. save builds the bean with or without the id. The callback treats
 * a returned bean that has an id as success, passes the saved values back through setResult and
 * closes the screen.
 */
package ltd.scmyway.yzpt.activity

import android.content.Intent
import android.widget.LinearLayout

import kotlinx.android.synthetic.main.activity_edit_shdz.*
import ltd.scmyway.wyfw.common.bean.SpShdz
import ltd.scmyway.yzpt.BaseActivity
import ltd.scmyway.yzpt.R
import ltd.scmyway.yzpt.consts.Consts
import ltd.scmyway.yzpt.net.BeanCallBack
import ltd.scmyway.yzpt.utils.shortToast

class EditShdzActivity : BaseActivity() {
    override fun setContentLayout(): Int = R.layout.activity_edit_shdz

    override fun initView() {
        // Keep the title bar below the status bar
        val layoutParams = toplayout.layoutParams as LinearLayout.LayoutParams
        layoutParams.topMargin = getStatusBarHeight(this)
        toplayout.layoutParams = layoutParams
        setAndroidNativeLightStatusBar(true)

        common_title_text.text = "新建收货地址"
        common_back.setOnClickListener {
            finish()
        }
        // Turning off horizontal scrolling and removing the line cap lets a long address wrap onto
        // as many lines as it needs instead of scrolling sideways.
        et_address.setHorizontallyScrolling(false)
        et_address.maxLines = Int.MAX_VALUE
        val id = intent.getStringExtra("id")
        val type = intent.getIntExtra("type", 0)
        // Only type 102 shows 保存; every other value, including the default 0 when the extra is
        // missing, shows 保存并使用.
        save.text = if (type == 102) "保存" else "保存并使用"
        // A null or empty id means a new address, so the title and the empty fields stay as they
        // are.
        if (!id.isNullOrEmpty()) {
            common_title_text.text = "修改收货地址"
            et_shr.setText(intent.getStringExtra("lxr"))
            et_sjhm.setText(intent.getStringExtra("lxdh"))
            et_address.setText(intent.getStringExtra("shdz"))
        }
        save.setOnClickListener { save(id, type) }
    }

    private fun save(id: String?, type: Int) {
        // Checks run in field order and stop at the first blank field, so each tap shows one toast
        // naming one field; whitespace-only text counts as blank.
        if (et_shr.text.isNullOrBlank()) {
            shortToast(this, "请填写收货人姓名")
            return
        }
        if (et_sjhm.text.isNullOrBlank()) {
            shortToast(this, "请填写收货人手机号码")
            return
        }
        if (et_address.text.isNullOrBlank()) {
            shortToast(this, "请填写收货人详细地址，具体到门牌号")
            return
        }
        // The edit branch sends the existing id so the call targets that record; the new-address
        // branch leaves id unset and fixes mrdz at 0.
        if (!id.isNullOrEmpty()) {
            val shdz = SpShdz().apply {
                this.id = id
                this.lxr = et_shr.text.toString()
                this.lxdh = et_sjhm.text.toString()
                this.shdz = et_address.text.toString()
                this.userId = Consts.getUser().masterId
                this.scxz = 1
                // An edit keeps the address's default flag, handed over by the list.
                this.mrdz = intent.getIntExtra("mrdz", 0)
            }
            presenter.saveOrUpdateShdz(shdz, object : BeanCallBack<SpShdz>{
                override fun getSuccess(shdz: SpShdz) {
                    // An empty id in the returned bean is treated as failure, and the screen stays
                    // open so the user can try again.
                    if (shdz.id.isNullOrEmpty()) {
                        shortToast(this@EditShdzActivity, "修改失败")
                    } else {
                        shortToast(this@EditShdzActivity, "修改成功")
                        // The caller's type is echoed back as the result code; putExtra returns
                        // the Intent, so the let block yields the filled Intent.
                        setResult(type, Intent().let {
                            it.putExtra("id", shdz.id)
                            it.putExtra("lxr", shdz.lxr)
                            it.putExtra("lxdh", shdz.lxdh)
                            it.putExtra("shdz", shdz.shdz)
                        })
                        finish()
                    }
                }
            })
        } else {
            val shdz = SpShdz().apply {
                this.lxr = et_shr.text.toString()
                this.lxdh = et_sjhm.text.toString()
                this.shdz = et_address.text.toString()
                this.userId = Consts.getUser().masterId
                this.scxz = 1
                this.mrdz = 0
            }
            presenter.saveOrUpdateShdz(shdz, object : BeanCallBack<SpShdz>{
                override fun getSuccess(shdz: SpShdz) {
                    if (shdz.id.isNullOrEmpty()) {
                        shortToast(this@EditShdzActivity, "保存失败")
                    } else {
                        shortToast(this@EditShdzActivity, "保存成功")
                        setResult(type, Intent().let {
                            it.putExtra("id", shdz.id)
                            it.putExtra("lxr", shdz.lxr)
                            it.putExtra("lxdh", shdz.lxdh)
                            it.putExtra("shdz", shdz.shdz)
                        })
                        finish()
                    }
                }
            })
        }
    }
}
