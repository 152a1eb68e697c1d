/*
 * Builds the property-service home screen: it shows the signed-in owner's name and address, unpaid
 * fee cards, a notice list and an ad banner, and wires the service shortcuts. init runs once after
 * the activity is created and needs the fragment's view, because every step looks up views with
 * requireView. Notices, fees and banner each load through their own Presenter callback, and their
 * fit methods rebuild the matching container. Pull-to-refresh repeats those three loads. onResume
 * reloads fees and re-fetches the user, then stores the user in Consts, which the other methods
 * read through Consts.getUser().
 */
package ltd.scmyway.yzpt.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.youth.banner.Banner

import java.util.ArrayList
import java.util.Date

import ltd.scmyway.wyfw.common.bean.Gonggao
import ltd.scmyway.wyfw.common.bean.Guanggao
import ltd.scmyway.wyfw.common.bean.WyCode
import ltd.scmyway.wyfw.common.bean.WyGlfeiyongAndXqmc
import ltd.scmyway.wyfw.common.bean.YzptUser
import ltd.scmyway.yzpt.R
import ltd.scmyway.yzpt.activity.DepositActivity
import ltd.scmyway.yzpt.activity.GongGaoActivity
import ltd.scmyway.yzpt.activity.MainActivity
import ltd.scmyway.yzpt.activity.NewActivity
import ltd.scmyway.yzpt.activity.RepairActivity
import ltd.scmyway.yzpt.activity.SpDetailsActivity
import ltd.scmyway.yzpt.activity.TcjfActivity
import ltd.scmyway.yzpt.activity.WebActivity
import ltd.scmyway.yzpt.activity.WyxxAddActivity
import ltd.scmyway.yzpt.consts.Consts
import ltd.scmyway.yzpt.net.BeanCallBack
import ltd.scmyway.yzpt.net.ErrorBeanCallBack
import ltd.scmyway.yzpt.net.Presenter
import ltd.scmyway.yzpt.net.exception.ApiException
import ltd.scmyway.yzpt.utils.GlideImageLoader
import ltd.scmyway.yzpt.utils.TimeFormat
import ltd.scmyway.yzpt.utils.shortToast
import ltd.scmyway.yzpt.view.CostInfoView

/**
 * @Description 物业服务
 */
class WyfwFragment : BaseFragment() {
    /**
     * init is called here rather than in onCreate because it reads and changes the inflated view.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        init()
    }

    override fun setContentLayout(): Int {
        return R.layout.fragment_wyfw
    }

    /**
     * Runs every time the screen returns to the foreground, for example after binding property
     * info or paying a fee in another screen, so the fees and address are refreshed.
     */
    override fun onResume() {
        super.onResume()
        setAndroidNativeLightStatusBar(true)
        findFeiYong()
        presenter.getSpYezhu(Consts.getUser().masterId, object : ErrorBeanCallBack<YzptUser>() {
            override fun getSuccess(data: YzptUser) {
                // The bound flag comes only from roomno: null or "" means not bound, so the
                // address line asks the user to bind.
                Consts.isWyxx = !data.roomno.isNullOrEmpty()
                Consts.setUser(data)
                if (Consts.isWyxx) {
                    requireView().findViewById<TextView>(R.id.wyfw_grxx_useranme).text =
                        Consts.getUser().name
                    requireView().findViewById<TextView>(R.id.wyfw_grxx_dz).text =
                        Consts.getUser().loudong + "栋${Consts.getUser().danyuan}单元${Consts.getUser().louceng}-${Consts.getUser().fanghao}"
                    // Clears the bind-prompt listener that init or an earlier unbound response may
                    // have set, so a bound user's card does nothing when tapped.
                    requireView().findViewById<ConstraintLayout>(R.id.user_wyxx_layout)
                        .setOnClickListener(null)
                } else {
                    requireView().findViewById<TextView>(R.id.wyfw_grxx_dz).text =
                        "请绑定物业信息"
                    requireView().findViewById<ConstraintLayout>(R.id.user_wyxx_layout)
                        .setOnClickListener {
                            openActivity(WyxxAddActivity::class.java)
                        }
                }
            }

            // On failure, the labels keep whatever init or the last successful response set.
            override fun getFail(e: ApiException) {}
        })
    }

    private fun init() {
        // The cast needs toplayout's parent to be a FrameLayout.
        val params =
            requireView().findViewById<LinearLayout>(R.id.toplayout).layoutParams as FrameLayout.LayoutParams
        // Sets the top margin to the status-bar height so the top bar sits below the light status
        // bar set in onResume.
        params.topMargin = getStatusBarHeight(requireActivity())
        requireView().findViewById<LinearLayout>(R.id.toplayout).layoutParams = params
        requireView().findViewById<TextView>(R.id.wyfw_center_wxfw).setOnClickListener {
            // An empty or missing token counts as logged out, and the repair screen is replaced by
            // a login prompt.
            if (Consts.token.isNullOrEmpty()) {
                showDialog("是否登录?", 2)
            } else {
                startActivity(Intent(requireActivity(), RepairActivity::class.java))
            }
        }
        requireView().findViewById<TextView>(R.id.wyfw_center_wyrx).setOnClickListener {
            // The hotline number is fetched on each tap. ACTION_DIAL only fills the dialer with
            // "tel:<number>" and does not place the call.
            presenter.findLxdh(object : BeanCallBack<String> {
                override fun getSuccess(t: String) {
                    startActivity(Intent(Intent.ACTION_DIAL).also { c ->
                        c.data = Uri.parse("tel:$t")
                    })
                }
            })
        }
        requireView().findViewById<TextView>(R.id.wyfw_center_jzfw).setOnClickListener {
            (activity as MainActivity).openJjsh(true)
        }
        requireView().findViewById<TextView>(R.id.wyfw_center_wyjf).setOnClickListener {
            // Only the first code entry is read, and its value is parsed as an Int threshold.
            presenter.findCodeList("临停车最低积分", 1, object : BeanCallBack<ArrayList<WyCode>> {
                override fun getSuccess(t: ArrayList<WyCode>) {
                    // The comparison is strict: with a threshold of 100, 101 points opens parking
                    // payment, but exactly 100 shows the insufficient-points toast.
                    if (Consts.getUser().jifen > t[0].value.toInt()) {
                        openActivity(TcjfActivity::class.java)
                    } else {
                        requireContext().shortToast("当前积分不足，不可抵扣停车费")
                    }
                }
            })
        }
        // finishRefresh is called straight after the three requests start, so the spinner stops
        // before any response arrives.
        requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setOnRefreshListener {
            findFlipper()
            findFeiYong()
            findBanner()
            requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishRefresh()
        }
        requireView().findViewById<TextView>(R.id.wyfw_grxx_useranme).text =
            Consts.getUser().name
        // Uses the cached flag from the last getSpYezhu response. The onResume that follows
        // corrects the address once the fresh user arrives.
        if (Consts.isWyxx) {
            requireView().findViewById<TextView>(R.id.wyfw_grxx_dz).text =
                Consts.getUser().loudong + "栋${Consts.getUser().danyuan}单元${Consts.getUser().louceng}-${Consts.getUser().fanghao}"
        } else {
            requireView().findViewById<TextView>(R.id.wyfw_grxx_dz).text =
                "请绑定物业信息"
            requireView().findViewById<ConstraintLayout>(R.id.user_wyxx_layout)
                .setOnClickListener {
                    openActivity(WyxxAddActivity::class.java)
                }
        }

        requireView().findViewById<TextView>(R.id.home_zxzx_more_tv).setOnClickListener {
            openActivity(NewActivity::class.java)
        }
        findFlipper()
        findFeiYong()
        findBanner()
    }

    private fun findFlipper() {
        // Asks for notices for the current user's xqbs and passes them on to fitFlipper.
        Presenter().findGonggaoList(Consts.getUser().xqbs, 0, 0,
            object : BeanCallBack<ArrayList<Gonggao>> {
                override fun getSuccess(t: ArrayList<Gonggao>) {
                    fitFlipper(t)
                }
            })
    }

    private fun fitFlipper(
        t: ArrayList<Gonggao>
    ) {
        // An empty result returns before the container is cleared, so notices already on screen
        // stay visible.
        if (t.isEmpty() || t.size <= 0) {
            return
        }
        requireView().findViewById<LinearLayout>(R.id.layout_zx_new).removeAllViews()
        // Only indices 0 to 4 are added, so at most five notices show in their original order.
        t.forEachIndexed { i, item ->
            if (i < 5) {
                addNewView(item, i)
            }
        }
    }

    private fun addNewView(item: Gonggao, index: Int) {
        var gglayout = LayoutInflater.from(activity)
            .inflate(R.layout.layout_home_zx_new, null) as LinearLayout
        // The first notice uses a separate layout so it looks different from the rest.
        if (index == 0) {
            gglayout = LayoutInflater.from(activity)
                .inflate(R.layout.layout_home_zx_znew, null) as LinearLayout
        }

        gglayout.findViewById<TextView>(R.id.title).text = item.biaoti
        gglayout.findViewById<TextView>(R.id.content).text = item.nrms
        gglayout.findViewById<TextView>(R.id.newsTime).text =
            TimeFormat.format(Date(item.ztrq!!), "yyyy-MM-dd")
        // The detail screen receives the notice's fields as extras. Note that the "title" extra
        // carries lx, not biaoti.
        gglayout.setOnClickListener {
            startActivity(Intent(context, GongGaoActivity::class.java).apply {
                // 把数据传过去
                putExtra("title", item.lx)
                putExtra("tjr", item.tjr)
                putExtra("ztrq", item.ztrq!!)
                putExtra("biaoti", item.biaoti)
                putExtra("nrms", item.nrms)
                putExtra("fujian", item.fujian)
            })
        }
        requireView().findViewById<LinearLayout>(R.id.layout_zx_new).addView(gglayout)
    }

    private fun findBanner() {
        // Loads the ad list and hands it to fitBanner.
        Presenter().findGuanggaoList(object : BeanCallBack<List<Guanggao>> {
            override fun getSuccess(t: List<Guanggao>) {
                fitBanner(t)
            }
        })
    }

    private fun fitBanner(t: List<Guanggao>) {
        // Builds one image URL per ad, in list order, by adding the ad's sptp to a fixed
        // file-download prefix.
        val arrayList: MutableList<String> = ArrayList()
        if (t.isNotEmpty() && t.isNotEmpty()) {
            for (spzs in t) {
                arrayList.add("http://app.property.example:8701/file/downfile/" + spzs.sptp)
            }
        }
        // The banner rotates every 3000 ms. Because the URLs were built in the same order as t,
        // click index i maps to ad t[i].
        requireView().findViewById<Banner>(R.id.banner).setBannerStyle(1)
            .setImageLoader(GlideImageLoader())
            .setImages(arrayList)
            .setDelayTime(3000)
            .setIndicatorGravity(6)
            .setOnBannerListener { i ->
                val spzs = t[i]
                // An ad whose linkType is "链接" opens link as a web page titled spzsmc. Any other
                // type treats link as a goods identifier (spbs).
                if (spzs.linkType == "链接") {
                    startActivity(Intent(requireContext(), WebActivity::class.java).apply {
                        putExtra("title", spzs.spzsmc)
                        putExtra("url", spzs.link)
                    })
                } else {
                    startActivity(Intent(requireContext(), SpDetailsActivity::class.java).apply {
                        putExtra("spbs", spzs.link)
                    })
                }
            }.start()
    }

    private fun findFeiYong() {
        // Loads the user's fee records by masterId.
        presenter.findFyList(Consts.getUser().masterId, object : BeanCallBack<ArrayList<WyGlfeiyongAndXqmc>> {
            override fun getSuccess(t: ArrayList<WyGlfeiyongAndXqmc>) {
                // An empty list returns without calling fitFeiYong, so fee cards from an earlier
                // load stay on screen.
                if (t.isEmpty()) {
                    return
                }
                fitFeiYong(t)
            }
        })
    }

    private fun fitFeiYong(
        t: List<WyGlfeiyongAndXqmc>
    ) {
        // Clears the container first, so calls from onResume and from refresh rebuild the cards
        // instead of adding duplicates.
        requireView().findViewById<LinearLayout>(R.id.wyfw_fyxx).removeAllViews()
        t.forEach { item ->
            // 没有应付费用则不显示
            if (item.yfyhj == null || item.yfyhj == 0.0) {
                return@forEach
            }
            val costInfoView = CostInfoView(requireContext())
            // A wylx of "住宅" is labelled as a property fee with its icon. Any other type is shown
            // as a parking-space fee.
            costInfoView.setFyName(if (item.wylx == "住宅") "物业费" else "车位费")
            costInfoView.setDrawableLeft(if (item.wylx == "住宅") R.mipmap.wyfw_grxx_fy_item_wyf else R.mipmap.wyfw_grxx_fy_item_cwf)
            // Residential example: loudong 3, danyuan null, louceng 5, fanghao 02 gives
            // "3栋1单元5层02号". A missing unit defaults to 1, and non-residential addresses leave the
            // unit out.
            val roomDz = if (item.wylx == "住宅") "${item.loudong}栋${item.danyuan ?: "1"}单元${item.louceng}层${item.fanghao}号"
            else "${item.loudong}栋${item.louceng}层${item.fanghao}号"

            costInfoView.setFyDz("($roomDz)")
            // setFyDqrq fills the due-date part of the card from the item and returns qf, which is
            // sent on to the payment screen.
            val qf = costInfoView.setFyDqrq(item)
            costInfoView.jfBtn.setOnClickListener {
                // The payment screen gets the same formatted address shown on the card, along with
                // the room, amount due, qf and due date.
                startActivity(Intent(requireActivity(), DepositActivity::class.java).apply {
                    putExtra("wylx", item.wylx)
                    putExtra("roomdz", roomDz)
                    putExtra("room", item.roomno)
                    putExtra("yfyhj", item.yfyhj)
                    putExtra("qf", qf)
                    putExtra("fydqrq", item.fydqrq)
                })
            }
            requireView().findViewById<LinearLayout>(R.id.wyfw_fyxx).addView(costInfoView)
        }
    }
}
