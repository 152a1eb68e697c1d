/*
 * Shows a product list filtered by a first-level category column, an optional second-level
 * category chosen in a right-side drawer, and a sort spinner, plus a cart total bar with a
 * checkout button. init wires every listener and loads the first-level categories. Any change of
 * category, filter or sort goes through onRefresh, which reloads page 1 using the shared fields
 * lmbs, px and page, and rebuilds the drawer's buttons when no second-level filter is set. findJe
 * and getSum keep jiage, the checked-cart total, current, and checkout sends that value. onRefresh
 * and onLoadMore dereference sortAdapter with !!, so they depend on init having created it.
 */
package ltd.scmyway.yzpt.fragment

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.RadioButton

import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import kotlinx.android.synthetic.main.fragment_jjsh.*

import ltd.scmyway.wyfw.common.bean.SpFenleij
import ltd.scmyway.wyfw.common.bean.SpGouwuche
import ltd.scmyway.yzpt.R
import ltd.scmyway.yzpt.activity.MainActivity
import ltd.scmyway.yzpt.activity.OrderPayActivity
import ltd.scmyway.yzpt.activity.SearchActivity
import ltd.scmyway.yzpt.activity.WyxxAddActivity
import ltd.scmyway.yzpt.adapter.SpListAdapter
import ltd.scmyway.yzpt.adapter.SpSortAdapter
import ltd.scmyway.yzpt.bean.GouwucheList
import ltd.scmyway.yzpt.consts.Consts
import ltd.scmyway.yzpt.net.BeanCallBack
import ltd.scmyway.yzpt.net.ErrorBeanCallBack
import ltd.scmyway.yzpt.net.exception.ApiException
import ltd.scmyway.yzpt.net.response.Response
import ltd.scmyway.yzpt.utils.DisplayUtil
import ltd.scmyway.yzpt.utils.NumberUtil
import ltd.scmyway.yzpt.utils.shortToast
import ltd.scmyway.yzpt.view.FNRadioGroup

class JjshFragment : BaseFragment() {

    /**
     * One-based page index for findSpdaList: onRefresh resets it to 1, and onLoadMore increments
     * it and steps back on failure.
     */
    private var page = 1

    private var sortAdapter: SpSortAdapter? = null

    private var listAdapter: SpListAdapter? = null

    /**
     * Position of the selected jjsh_sort_px entry, passed unchanged to findSpdaList as the sort
     * option.
     */
    private var px = 0

    /**
     * Tag of the checked second-level radio button. An empty value means no second-level filter,
     * and it also lets onRefresh rebuild the drawer's buttons.
     */
    private var lmbs = ""

    override fun setContentLayout(): Int {
        return R.layout.fragment_jjsh
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        init()
    }

    override fun onResume() {
        super.onResume()
        setAndroidNativeLightStatusBar(false)

        // The flag is cleared before the click is posted, so only one resume acts on it. The click
        // runs 50 ms later and only when a view holder exists at layout position 2, so a short or
        // not-yet-laid-out list is left alone.
        if (Consts.isJzfw) {
            Consts.isJzfw = false
            jjsh_sort_list.postDelayed({
                // 如果item存在那么执行点击
                if (jjsh_sort_list.findViewHolderForLayoutPosition(2) != null)
                    jjsh_sort_list.findViewHolderForAdapterPosition(2)?.itemView?.performClick()
            }, 50)
        }

        // Reloads the cart total on every resume, not only the first time the fragment is shown.
        findJe()
    }

    private fun init() {
        toplayout.setPadding(0, getStatusBarHeight(requireActivity()), 0, 0)

        /**
         * 刷新控制
         */
        mRefreshLayout.setOnRefreshListener { onRefresh() }
        mRefreshLayout.setOnLoadMoreListener { onLoadMore() }

        /**
         * 分类列表与商品列表
         */
        jjsh_sort_list.layoutManager = LinearLayoutManager(requireContext())
        jjsh_sort_list.itemAnimator = DefaultItemAnimator()
        sortAdapter = SpSortAdapter(requireContext(), this)
        jjsh_sort_list.adapter = sortAdapter
        jjsh_sp_list.layoutManager = LinearLayoutManager(requireContext())
        jjsh_sp_list.itemAnimator = DefaultItemAnimator()
        jjsh_sp_list.addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL))
        listAdapter = SpListAdapter(requireContext(), this)
        jjsh_sp_list.adapter = listAdapter
        // Loads the first-level categories for the user's xqbs. Removing the match and inserting
        // it at index 0 moves it to the front: [A, 家政维修, B] becomes [家政维修, A, B]. If nothing
        // matches, the list order is unchanged.
        presenter.findListToLmOne(Consts.getUser().xqbs, object : BeanCallBack<MutableList<SpFenleij>> {
            override fun getSuccess(list: MutableList<SpFenleij>) {
                // An empty list leaves only the two fixed categories. If no "家政维修" category
                // exists, the first item is kept.
                var jjwx = list.firstOrNull() ?: return
                for (spFenleij in list) {
                    if (spFenleij.lm1 == "家政维修") {
                        jjwx = spFenleij
                        break
                    }
                }
                list.remove(jjwx)
                list.add(0, jjwx)
                sortAdapter?.addList(list)
                // Starts from an unfiltered reload of the first category's products.
                onSortItemClick()
            }
        })

        /**
         * 筛选控制
         */
        shaixuan.setOnClickListener {
            if (drawer_layout.isDrawerOpen(Gravity.RIGHT)) {
                drawer_layout.closeDrawer(Gravity.RIGHT)
            } else drawer_layout.openDrawer(Gravity.RIGHT)
        }
        // 默认不允许侧边栏滑出
        drawer_layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        drawer_layout.addDrawerListener(object : DrawerLayout.DrawerListener {
            override fun onDrawerStateChanged(newState: Int) {}
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {}
            override fun onDrawerClosed(drawerView: View) {}
            override fun onDrawerOpened(drawerView: View) {}
        })

        // A found, checked button sets lmbs from its tag and reloads the list. If no view has
        // checkedId, the second-level filter is dropped through onSortItemClick.
        shaixuan_ejfl_layout.setOnCheckedChangeListener(object : FNRadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: FNRadioGroup, checkedId: Int) {
                val checkRb = group.findViewById<RadioButton>(checkedId)
                if (checkRb != null) {
                    if (checkRb.isChecked) {
                        lmbs = checkRb.tag.toString()
                        onRefresh()
                    }
                } else onSortItemClick()
            }
        })


        shaixuan_clear_btn.setOnClickListener {
            shaixuan_ejfl_layout.clearCheck()
        }
        shaixuan_determine_btn.setOnClickListener {
            drawer_layout.closeDrawer(Gravity.RIGHT)
        }

        jjsh_search.setOnClickListener {
            val intent = Intent(requireContext(), SearchActivity::class.java)
            intent.putExtra("yhqbs", "")
            // The result for request code 10001 is handled in onActivityResult.
            startActivityForResult(intent, 10001)
        }

        jjsh_sort_px.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(adapterView: AdapterView<*>?) {}
            override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, position: Int, id: Long) {
                px = position
                onRefresh()
            }
        }

        jjsh_js_btn.setOnClickListener {
            // Checkout needs a non-empty shdz. Otherwise the user is sent to WyxxAddActivity. The
            // order uses jiage as last computed by getSum, and on code 200 response.data is passed
            // on as the order number.
            if (Consts.getUser().shdz != null && Consts.getUser().shdz.isNotEmpty())
                presenter.createOederToPay(Consts.getUser().masterId, 0, jiage, "", 0, object : BeanCallBack<Response<String>> {
                    override fun getSuccess(response: Response<String>) {
                        if (response.code == 200) {
                            val orderNo = response.data.toString()
                            val intent = Intent(requireContext(), OrderPayActivity::class.java)
                            intent.putExtra("orderNum", orderNo)
                            startActivity(intent)
                        } else shortToast(requireContext(), response.msg)
                    }
                })
            else {
                shortToast(requireContext(), "请先绑定物业信息")
                openActivity(WyxxAddActivity::class.java)
            }
        }

        onRefresh()
    }

    /**
     * Builds one 90×40 dp drawer button for a second-level category. Its text is lm2 and its tag
     * carries lmbs, which the group's check listener reads back. The text turns bold while the
     * button is checked.
     */
    private fun addEjflItem(item: SpFenleij) {
        val radioButton = RadioButton(requireContext())
        radioButton.buttonDrawable = null
        radioButton.setBackgroundResource(R.drawable.jjsh_sx_bg)
        radioButton.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT).apply {
            width = DisplayUtil.dip2px(requireContext(), 90f)
            height = DisplayUtil.dip2px(requireContext(), 40f)
        }
        radioButton.gravity = Gravity.CENTER
        radioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        // A generated id lets findViewById(checkedId) in the group listener resolve this exact
        // button.
        radioButton.id = View.generateViewId()
        radioButton.text = item.lm2
        radioButton.tag = item.lmbs
        radioButton.setOnCheckedChangeListener { buttonView, isChecked ->
            buttonView.setTypeface(null, if (isChecked) {
                Typeface.BOLD
            } else Typeface.NORMAL)
        }

        shaixuan_ejfl_layout.addView(radioButton)
    }

    /**
     * Shows the total bar only for a non-empty cart and recomputes the sum. A failed request is
     * ignored, so the bar keeps its previous state.
     */
    private fun findJe() {
        presenter.findGwcList(Consts.getUser().masterId, object : ErrorBeanCallBack<ArrayList<GouwucheList>>() {
            override fun getSuccess(gwcList: ArrayList<GouwucheList>?) {
                if (gwcList != null && gwcList.size > 0) {
                    go_to_js_layout.visibility = View.VISIBLE
                    getSum(gwcList)
                } else go_to_js_layout.visibility = View.GONE
            }

            override fun getFail(e: ApiException) {
            }
        })
    }

    private var jiage = 0.0
    /**
     * Sums only lines with choice 1. Promotion price yhjg applies when cxsp is 1 and cxjsrq is
     * null or later than now in epoch milliseconds. Otherwise jiage applies. Example: gmsl 3, yhjg
     * 8, jiage 10, with an active promotion, adds 24; once cxjsrq has passed it adds 30.
     */
    private fun getSum(gwcList: ArrayList<GouwucheList>?) {
        // Reset first so repeated calls don't accumulate. For an empty or null list the field
        // stays 0 and the text view is not updated.
        jiage = 0.0
        gwcList?.let { list ->
            if (list.size > 0) {
                for (gwc in list) {
                    // Only checked lines go into the order, so only they count.
                    if (gwc.choice != 1) continue
                    val cxsp = gwc.cxsp
                    val cxjsrq = gwc.cxjsrq
                    if (cxsp == null || cxsp != 1 || (cxjsrq != null && cxjsrq <= System.currentTimeMillis())) {
                        jiage += gwc.jiage * gwc.gmsl.toDouble()
                    } else jiage += gwc.yhjg * gwc.gmsl.toDouble()
                }

                NumberUtil.JjshJgText(jiage, jjsh_hjje_tv)
            }
        }
    }

    /**
     * Replaces every drawer button with the second-level categories under the given first-level
     * lmbs.
     */
    private fun findEjlm(lmbs: String) {
        presenter.findListToLmTwo(Consts.getUser().xqbs, lmbs, object : BeanCallBack<List<SpFenleij>> {
            override fun getSuccess(list: List<SpFenleij>) {
                shaixuan_ejfl_layout.removeAllViews()
                for (spFenleij in list) {
                    addEjflItem(spFenleij)
                }
            }
        })
    }

    /**
     * Clears the second-level filter so the following onRefresh also reloads the drawer's buttons
     * for the current category.
     */
    fun onSortItemClick() {
        lmbs = ""
        onRefresh()
    }


    /**
     * Reloads from page 1 for the category returned by sortAdapter.getData(), using lmbs and px.
     * setList replaces the rows, and both success and failure end the refresh animation.
     */
    fun onRefresh() {
        page = 1
        val fenlei = sortAdapter?.getData()!!
        presenter.findSpdaList(Consts.getUser().xqbs, Consts.getUser().masterId, fenlei.lmbs1, lmbs, "", px, page, Consts.pageSize,
                object : ErrorBeanCallBack<ArrayList<GouwucheList>>() {
                    override fun getSuccess(gwcList: ArrayList<GouwucheList>) {
                        listAdapter?.setList(gwcList, fenlei.lmbs1)
                        mRefreshLayout.finishRefresh()
                    }

                    override fun getFail(e: ApiException) {
                        mRefreshLayout.finishRefresh()
                    }
                })

        // 这两个分类不加载二级分类
        if (fenlei.lmbs1 == "tjsp" || fenlei.lmbs1 == "dzcx") {
            jjsh_sort_list_top.visibility = View.GONE
        } else {
            jjsh_sort_list_top.visibility = View.VISIBLE
            if (lmbs.isBlank()) {
                findEjlm(fenlei.lmbs1)
            }
        }

    }

    /**
     * The page is advanced before the request and restored on failure. If page 2 fails, page goes
     * back to 1 and the next load-more asks for page 2 again. addList appends rows rather than
     * replacing them.
     */
    private fun onLoadMore() {
        page++
        val fenlei = sortAdapter?.getData()!!
        presenter.findSpdaList(Consts.getUser().xqbs, Consts.getUser().masterId, fenlei.lmbs1, lmbs, "", px, page, Consts.pageSize,
                object : ErrorBeanCallBack<ArrayList<GouwucheList>>() {
                    override fun getSuccess(gwcList: ArrayList<GouwucheList>) {
                        listAdapter?.addList(gwcList)
                        mRefreshLayout.finishLoadMore()
                    }

                    override fun getFail(e: ApiException?) {
                        page--
                        mRefreshLayout.finishLoadMore()
                    }
                })
    }

    /**
     * After the server returns the updated cart line, the row at position is replaced,
     * MainActivity.setGwcTms is called, and findJe recomputes the total bar.
     */
    fun changeGouwuche(gwc: SpGouwuche, position: Int) {
        presenter.changeGouwuche(gwc, object : BeanCallBack<SpGouwuche> {
            override fun getSuccess(gouwuche: SpGouwuche) {
                listAdapter?.setItem(gouwuche, position)
                (activity as MainActivity).setGwcTms()
                findJe()
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Back from the details screen (result 99) reloads the list. 10001/10001 comes back from
        // the details or search screen started above and opens the cart.
        if (requestCode == 10001 && resultCode == 99) {
            onRefresh()
        } else if (requestCode == 10001 && resultCode == 10001) {
            (activity as MainActivity).openGwc()
        }
    }

}
