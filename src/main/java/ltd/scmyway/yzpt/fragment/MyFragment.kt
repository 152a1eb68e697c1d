/*
 * Builds the personal-centre tab: it sets up the header, shows the logged-in or logged-out panel
 * based on Consts.token, and wires each tile to its screen. onActivityCreated creates and
 * registers the WeChat API before init() runs, so the share click has a client to send through.
 * Each onResume calls onRefresh, which fetches the user-centre data, stores the returned owner as
 * the current user and fills in the name, address, points, coupon count and tile badges. Order
 * screens are opened for a result with code 10001, and onActivityResult uses that code to switch
 * the host MainActivity to its cart.
 */
package ltd.scmyway.yzpt.fragment

import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import ltd.scmyway.yzpt.AppManager
import ltd.scmyway.yzpt.R
import ltd.scmyway.yzpt.activity.AboutActivity
import ltd.scmyway.yzpt.activity.JfDepositActivity
import ltd.scmyway.yzpt.activity.JifenActivity
import ltd.scmyway.yzpt.activity.LoginActivity
import ltd.scmyway.yzpt.activity.MainActivity
import ltd.scmyway.yzpt.activity.MyOrderActivity
import ltd.scmyway.yzpt.activity.MyPayActivity
import ltd.scmyway.yzpt.activity.MyReportActivity
import ltd.scmyway.yzpt.activity.OrderPjListActivity
import ltd.scmyway.yzpt.activity.SpthActivity
import ltd.scmyway.yzpt.activity.WyxxAddActivity
import ltd.scmyway.yzpt.activity.WyxxListActivity
import ltd.scmyway.yzpt.bean.UserCenter
import ltd.scmyway.yzpt.consts.Consts
import ltd.scmyway.yzpt.net.BeanCallBack
import ltd.scmyway.yzpt.utils.SharedUtil
import ltd.scmyway.yzpt.view.TabItem

class MyFragment : BaseFragment() {
    private val APP_ID = "YOUR_WECHAT_APP_ID"
    /**
     * Set in onActivityCreated and used only by wxshare, so a share before that point has no
     * client.
     */
    private var api: IWXAPI? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The app is registered right after creation so that sendReq calls made later through this
        // instance are accepted by WeChat.
        api = WXAPIFactory.createWXAPI(requireContext(), APP_ID, true);
        api?.registerApp(APP_ID)
        // init runs here because every step looks up views with requireView(), which needs the
        // fragment's view to already exist.
        init()
    }


    private fun init() {
        // The status bar height becomes top padding so the header content sits below the status
        // bar instead of under it.
        requireView().findViewById<LinearLayout>(R.id.toplayout).setPadding(0, getStatusBarHeight(requireActivity()), 0, 0)
        requireView().findViewById<Button>(R.id.common_back).visibility = View.INVISIBLE
        requireView().findViewById<TextView>(R.id.common_title_text).text = "个人中心"
        requireView().findViewById<TextView>(R.id.common_title_text).setTextColor(Color.parseColor("#ffffff"))
        // The login state is read once, when init runs; the login row only gets a click handler in
        // the logged-out branch.
        if (Consts.token.isNullOrEmpty()) {
            requireView().findViewById<LinearLayout>(R.id.my_login).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.my_no_login).visibility = View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.rl_login).setOnClickListener {
                openActivity(LoginActivity::class.java)
            }
        } else {
            requireView().findViewById<LinearLayout>(R.id.my_login).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.my_no_login).visibility = View.GONE
        }

        // 生活缴费
        requireView().findViewById<TabItem>(R.id.my_wyfw_fy).setOnClickListener {
            // Tiles that need an account check the token again at click time, since it can change
            // after init has run.
            if (Consts.token.isNullOrEmpty()) {
                showDialog("当前尚未登录，是否登录?", 2)
                openActivity(LoginActivity::class.java)
            } else openActivity(MyPayActivity::class.java)
        }
        // 我的报事
        requireView().findViewById<TabItem>(R.id.my_wyfw_bs).setOnClickListener {
            if (Consts.token.isNullOrEmpty()) {
                showDialog("当前尚未登录，是否登录?", 2)
                openActivity(LoginActivity::class.java)
            } else openActivity(MyReportActivity::class.java)
        }
        // 待支付
        requireView().findViewById<TabItem>(R.id.my_dd_dzf).setOnClickListener {
            // The "type" extra picks the order list filter: 1 here, 2 for awaiting delivery, 0 for
            // all. Request code 10001 is what onActivityResult matches.
            startActivityForResult(Intent(requireContext(), MyOrderActivity::class.java).putExtra("type", 1), 10001)
        }
        // 待收货
        requireView().findViewById<TabItem>(R.id.my_dd_dsh).setOnClickListener {
            startActivityForResult(Intent(requireContext(), MyOrderActivity::class.java).putExtra("type", 2), 10001)
        }
        // 待评价
        requireView().findViewById<TabItem>(R.id.my_dd_pj).setOnClickListener {
            startActivity(Intent(requireContext(), OrderPjListActivity::class.java))
        }
        // 商品退货
        requireView().findViewById<TabItem>(R.id.my_dd_th).setOnClickListener {
            startActivity(Intent(requireContext(), SpthActivity::class.java))
        }
        // 关于
        requireView().findViewById<LinearLayout>(R.id.tv_xtgl_about_layout).setOnClickListener {
            openActivity(AboutActivity::class.java)
        }
        // 全部订单
        requireView().findViewById<TabItem>(R.id.my_dd_all).setOnClickListener {
            startActivityForResult(Intent(requireContext(), MyOrderActivity::class.java).putExtra("type", 0), 10001)
        }
        // 优惠券
        requireView().findViewById<RelativeLayout>(R.id.my_top_yhq).setOnClickListener {
            // A click on this tile sends an image share through WeChat.
            wxshare()
        }
        // 积分
        requireView().findViewById<RelativeLayout>(R.id.my_top_jf).setOnClickListener {
            val intent = Intent(requireContext(), JifenActivity::class.java).putExtra("jifen", Consts.getUser().jifen)
            // A null bkyjf is replaced with 0.0 on the stored user itself, so the extra below and
            // any later reads get a number.
            if (Consts.getUser().bkyjf == null) {
                Consts.getUser().bkyjf = 0.0
            }
            startActivity(intent.putExtra("bkyjf", Consts.getUser().bkyjf))
        }
        // 退出登录
        requireView().findViewById<Button>(R.id.my_loginout_btn).setOnClickListener {
            // Logout clears both the in-memory token and user and the persisted token and
            // username. The login screen is opened before AppManager closes its tracked
            // activities.
            Consts.token = ""
            Consts.setUser(null)
            SharedUtil.putString(requireContext(), "token", "")
            SharedUtil.putString(requireContext(), "username", "")
            openActivity(LoginActivity::class.java)
            AppManager.getInstance().finishAllActivity()
        }
        requireView().findViewById<TextView>(R.id.my_wyfw_bs_tip).setOnClickListener {
            openActivity(JfDepositActivity::class.java)
        }
        // This sets the first label and target for the property-info row; onRefresh rebinds both
        // once fresh data arrives.
        if (Consts.isWyxx) {
            requireView().findViewById<TextView>(R.id.tv_xtgl_wyxx).text = "我的物业信息"
            requireView().findViewById<LinearLayout>(R.id.tv_xtgl_wyxx_layout).setOnClickListener {
                openActivity(WyxxListActivity::class.java)
            }
        } else {
            requireView().findViewById<TextView>(R.id.tv_xtgl_wyxx).text = "请绑定物业信息"
            requireView().findViewById<LinearLayout>(R.id.tv_xtgl_wyxx_layout).setOnClickListener {
                openActivity(WyxxAddActivity::class.java)
            }
        }

    }

    override fun onResume() {
        super.onResume()
        // false is passed because the header behind the status bar is dark and the title text is
        // white.
        setAndroidNativeLightStatusBar(false)
        // A refresh on every resume keeps the counts current after the user comes back from order,
        // payment or report screens.
        onRefresh()
    }

    private fun onRefresh() {
        // The query uses the masterId of the currently stored user, so a user must already be set
        // when the tab resumes.
        presenter.findPreCenter(Consts.getUser().masterId, object : BeanCallBack<UserCenter> {
            override fun getSuccess(bean: UserCenter) {
                // The stored user is replaced first, so the address lines below read the freshly
                // returned values.
                Consts.setUser(bean.yezhu)
                requireView().findViewById<TextView>(R.id.my_name).text = bean.yezhu.name
                if (Consts.isWyxx) {
                    // The address is built as building + "栋" + unit + "单元" + floor + "-" + room.
                    // For example, 3, 2, 5 and "01" give "3栋2单元5-01".
                    requireView().findViewById<TextView>(R.id.my_xqmc).text = Consts.getUser().loudong + "栋" + Consts.getUser().danyuan + "单元" + Consts.getUser().louceng + "-" + Consts.getUser().fanghao
                    requireView().findViewById<TextView>(R.id.tv_xtgl_wyxx).text = "我的物业信息"
                    requireView().findViewById<LinearLayout>(R.id.tv_xtgl_wyxx_layout).setOnClickListener {
                        openActivity(WyxxListActivity::class.java)
                    }
                } else {
                    requireView().findViewById<TextView>(R.id.my_xqmc).text = "请绑定物业信息"
                    requireView().findViewById<TextView>(R.id.tv_xtgl_wyxx).text = "请绑定物业信息"
                    requireView().findViewById<LinearLayout>(R.id.tv_xtgl_wyxx_layout).setOnClickListener {
                        openActivity(WyxxAddActivity::class.java)
                    }
                }
                requireView().findViewById<TextView>(R.id.my_jifen_text).text = bean.yezhu.jifen.toString()
                requireView().findViewById<TextView>(R.id.my_yhj_text).text = bean.yhjCount.toString()
                // setTms puts a count on each TabItem: service reports, unpaid orders,
                // awaiting-delivery orders and returns.
                requireView().findViewById<TabItem>(R.id.my_wyfw_bs).setTms(bean.fuwujdCount)
                requireView().findViewById<TabItem>(R.id.my_dd_dzf).setTms(bean.orderDzfCount)
                requireView().findViewById<TabItem>(R.id.my_dd_dsh).setTms(bean.orderDshCount)
                requireView().findViewById<TabItem>(R.id.my_dd_th).setTms(bean.thCount)
            }
        })
    }


    private fun wxshare() {
        // The bundled ewm mipmap is decoded and sent as the image content of the WeChat message.
        val bitmap = BitmapFactory.decodeResource(resources, R.mipmap.ewm)
        val imgObj = WXImageObject(bitmap)
        //设置分享图片
        val msg = WXMediaMessage()
        msg.mediaObject = imgObj
        val req = SendMessageToWX.Req()
        // The current time in milliseconds becomes the request's transaction tag, which gives each
        // share request its own value.
        req.transaction = System.currentTimeMillis().toString()
        req.message = msg
        api!!.sendReq(req)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both codes must be 10001, so the order screen has to set that result code for the host
        // to switch to the cart. The cast means this only works when the fragment is hosted by
        // MainActivity.
        if (requestCode == 10001 && resultCode == 10001) {
            (activity as MainActivity).openGwc()
        }
    }

    /**
     * BaseFragment uses this to inflate fragment_my, which holds every view id looked up above.
     */
    override fun setContentLayout() = R.layout.fragment_my
}
