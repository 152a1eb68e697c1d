/*
 * Shows one product's detail page, chosen by the spbs string extra, and lets the user change its
 * cart count or buy it directly. initView passes the extra to findInit, which wires the buttons
 * and requests the product. When the GouwucheList arrives it is stored in data and drives
 * addBanner, addData, addSwt and addWntj. danjia is set only inside addData, so the buy-now
 * panel's totals depend on the product having loaded first. Cart changes go through the presenter,
 * and setGwcTms then refreshes the cart badge count from the server.
 */
package ltd.scmyway.yzpt.activity

import android.content.Intent
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide

import kotlinx.android.synthetic.main.activity_sp_details.*

import ltd.scmyway.wyfw.common.bean.SpDangan
import ltd.scmyway.wyfw.common.bean.SpGouwuche
import ltd.scmyway.yzpt.BaseActivity
import ltd.scmyway.yzpt.R
import ltd.scmyway.yzpt.bean.GouwucheList
import ltd.scmyway.yzpt.consts.Consts
import ltd.scmyway.yzpt.net.BeanCallBack
import ltd.scmyway.yzpt.net.ErrorBeanCallBack
import ltd.scmyway.yzpt.net.exception.ApiException
import ltd.scmyway.yzpt.net.response.Response
import ltd.scmyway.yzpt.utils.AnimatorUtils
import ltd.scmyway.yzpt.utils.GlideImageLoader
import ltd.scmyway.yzpt.utils.NumberUtil
import ltd.scmyway.yzpt.utils.shortToast

class SpDetailsActivity :BaseActivity(){
    /**
     * Unit price used for every total. addData sets it to yhjg during an active promotion and to
     * jiage otherwise; it stays 0.0 until the product loads.
     */
    private var danjia=0.0
    /**
     * Total for the buy-now panel, recomputed as danjia × gmsl on each +/- tap and before
     * ordering. With danjia 12.5 and gmsl 3 it is 37.5.
     */
    internal var ljgmjiage=0.0
    /**
     * Count in the buy-now panel, shown in item_shuliang. It starts at 1 and the remove button
     * never lowers it below 1. It is separate from data.gmsl, which is the count already in the
     * cart.
     */
    internal var gmsl:Long=1
    /**
     * Holds an empty GouwucheList until findTopSPda succeeds. The click handlers read spbs and id
     * from it, so they see the loaded product only after that callback.
     */
    internal var data:GouwucheList= GouwucheList()

    override fun initView() {
        setAndroidNativeLightStatusBar(true)
        // The !! throws if the activity was started without the spbs extra.
        findInit(intent.getStringExtra("spbs")!!)

    }

    private fun findInit(spbs:String) {
        // Pushes the top bar down by the status bar height so it sits below the status bar.
        var params: RelativeLayout.LayoutParams = toplayout.layoutParams as RelativeLayout.LayoutParams
        params.topMargin = getStatusBarHeight(this)
        toplayout.layoutParams = params
        // Back returns result code 99 and the cart icon returns 10001, so the two exits reach
        // onActivityResult with different codes.
        common_back.setOnClickListener {
            setResult(99)
            finish()
        }
       gwc_layout.setOnClickListener {
           setResult(10001)
           finish()
       }
        item_add.setOnClickListener {
            gmsl += 1
            item_shuliang.text = gmsl.toString()
            ljgmjiage= danjia * gmsl.toDouble()
            NumberUtil.JjshJgTextNoFH(ljgmjiage,item_hjje_tv)
        }
        item_remove.setOnClickListener {
            // At a count of 1 the remove tap does not go to 0. Instead it closes the buy-now panel
            // and brings back the action bar and its background. The total is still recalculated
            // from the unchanged gmsl.
            if(gmsl<=1){
                caozuo_layout.visibility=View.VISIBLE
                llgm_layout.visibility=View.GONE
                gwc_bg_sum.visibility=View.VISIBLE
            }else {
                gmsl += -1
                item_shuliang.text = gmsl.toString()
            }
            ljgmjiage= danjia * gmsl.toDouble()
            NumberUtil.JjshJgTextNoFH(ljgmjiage,item_hjje_tv)
        }
        // Creates the order for gmsl units at the current total. On code 200 it opens
        // OrderPayActivity with the returned order number; any other code shows the response
        // message.
        llgm_qd.setOnClickListener {//确定购买
          ljgmjiage= danjia * gmsl.toDouble()
          presenter.createOederToPay(Consts.getUser().masterId,1,ljgmjiage,data.spbs,gmsl,object : BeanCallBack<Response<String>> {
              override fun getSuccess(response: Response<String>) {
                  if (response.code == 200) {
                      val orderNum = response.data.toString()
                      startActivity(Intent(this@SpDetailsActivity, OrderPayActivity::class.java).putExtra("orderNum",orderNum))
                  }
                  else{
                      shortToast(this@SpDetailsActivity,response.msg)
                  }
              }
          })
        }

        // The four view builders run only after this load succeeds, and each one reads from data.
        presenter.findTopSPda(Consts.getUser().masterId,spbs,object :BeanCallBack<GouwucheList>{
            override fun getSuccess(t: GouwucheList) {
               data = t
               addBanner(data.spta)
               addData()
               addSwt(data.sptasw)
               addWntj(data.tlbs1)
            }
        })
        // Strikes through the yhqjg text, which holds the original price shown beside a
        // promotional one.
        val paint = yhqjg.getPaint()
        paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        // The badge count is requested alongside the product, without waiting for it.
        setGwcTms()
    }

    private fun addData() {
        spzsmc.text = data.spzsmc
        guige.text=data.gg
        // Cutoff of 24 hours before now, in epoch milliseconds (86,400,000 ms). A promotion counts
        // as active when cxsp is 1 and cxjsrq is null or later than this cutoff, so a promotion
        // whose end time passed 2 hours ago still shows as promoted.
        val oneDayAgo = System.currentTimeMillis() - 1000 * 60 * 60 * 24
        //判断是否有促销商品
        if (data.cxsp != null && data.cxsp == 1 && (data.cxjsrq ==null || data.cxjsrq > oneDayAgo )){
            // Example: jiage 20 and yhjg 15 show 15 as the price, 20 struck through in yhqjg, and
            // a saving of 5 in cxjgyjje.
            NumberUtil.JjshJgTextNoFH(data.yhjg,jiage)
            danjia=data.yhjg
            NumberUtil.JjshJgText(data.jiage,yhqjg)
            yhqjg.visibility=View.VISIBLE
            cxjgyjje.text="已减"+NumberUtil.doubleToStringText(data.jiage-data.yhjg)+"元"
        }
        else{
            NumberUtil.JjshJgTextNoFH(data.jiage,jiage)
            danjia=data.jiage
            yhqjg.visibility=View.GONE
        }
        shmc.text=data.sdsx
        //产地
        val candi= data.candi
        // Each optional attribute row (candi, zbwx, pp, spms) is hidden when its value is null or
        // empty and filled in otherwise.
        if(candi.isNullOrEmpty()){
            chandi_layout.visibility=View.GONE
        }
        else{
            chandi.text=candi
        }
        //保质期
        val zbwx= data.zbwx
        if(zbwx.isNullOrEmpty()){
            baozhiqi_layout.visibility=View.GONE
        }
        else{
            baozhiqi.text=zbwx
        }
        //品牌
        val pp= data.pp
        if(pp.isNullOrEmpty()){
            pingpai_layout.visibility=View.GONE
        }
        else{
            pingpai.text=pp
        }
        //商品描述
        val spms= data.spms
        if(spms.isNullOrEmpty()){
            spms_layout.visibility=View.GONE
        }
        else{
            // this.spms is the view; the bare spms is the local string that shadows it.
            this.spms.text=spms
        }
        //购物车中已有的数量
        if(data.gmsl>0){
            xq_item_remove.visibility=View.VISIBLE
            xq_item_shuliang.visibility=View.VISIBLE
            xq_item_shuliang.text=data.gmsl.toString()
        }else{
            xq_item_remove.visibility=View.GONE
            xq_item_shuliang.visibility=View.GONE
        }
        //判断商品的失效类型
        if(data.sfwxsp!=null && data.sfwxsp==1 || data.czlx!="上架"){
            caozuo_layout.visibility= View.GONE
            xq_item_add.visibility=View.GONE
            ts_layout.visibility=View.VISIBLE
            // sfwxsp of 1 selects the second message. Otherwise the product is unavailable only by
            // czlx and gets the first message.
            if(data.sfwxsp==null || data.sfwxsp!=1){
               ts_sxts.text="此商品已下架"
            }else{
               ts_sxts.text="此商品已失效"
            }
        }else{
            caozuo_layout.visibility=View.VISIBLE
            xq_item_add.visibility=View.VISIBLE
            ts_layout.visibility=View.GONE
            // Sends gmsl 1 with choice 1 and copies the server's id and count back into data, so
            // later add and remove calls carry the cart row id.
            add_gwc.setOnClickListener {
                //加入购物车的操作
                presenter.changeGouwuche(SpGouwuche().apply {
                    spbs = data.spbs
                    id = data.id
                    masterId = Consts.getUser().masterId
                    gmsl = 1
                    choice = 1
                },object :BeanCallBack<SpGouwuche>{
                    override fun getSuccess(gouwuche: SpGouwuche) {
                        data.id=gouwuche.id
                        data.gmsl=gouwuche.gmsl
                        xq_item_shuliang.text=gouwuche.gmsl.toString()
                        if(gouwuche.gmsl>0){
                            xq_item_remove.visibility=View.VISIBLE
                            xq_item_shuliang.visibility=View.VISIBLE
                        }
                        setGwcTms()
                    }
                })
            }
            // Sends the same request without choice. The reply's gmsl doubles as a status: above 0
            // updates the count and plays the fly-to-cart animation toward gwc_layout, -99 and -1
            // only show a toast, and any other value does nothing.
            xq_item_add.setOnClickListener {//商品数量增加按钮
                presenter.changeGouwuche(SpGouwuche().apply {
                    spbs = data.spbs
                    id = data.id
                    masterId = Consts.getUser().masterId
                    gmsl = 1
                },object :BeanCallBack<SpGouwuche>{
                    override fun getSuccess(gouwuche: SpGouwuche) {
                        if(gouwuche.gmsl>0){
                            data.id=gouwuche.id
                            data.gmsl=gouwuche.gmsl
                            xq_item_shuliang.text=gouwuche.gmsl.toString()
                            if(gouwuche.gmsl>0){
                                xq_item_remove.visibility=View.VISIBLE
                                xq_item_shuliang.visibility=View.VISIBLE
                            }
                            setGwcTms()
                            //滚球动画脚本
                            AnimatorUtils.doCartAnimator(this@SpDetailsActivity, xq_item_add, gwc_layout,llContainer,null)
                        }else if(gouwuche.gmsl==-99L){//失效商品
                            shortToast(this@SpDetailsActivity,"此商品已失效")
                        }else if(gouwuche.gmsl==-1L){//下架商品
                            shortToast(this@SpDetailsActivity,"此商品已下架")
                        }
                    }
                })

            }

          // Sends gmsl 0. When the returned count is 0 or less, the remove button and count label
          // hide again.
          xq_item_remove.setOnClickListener {
              presenter.changeGouwuche(SpGouwuche().apply {
                  spbs = data.spbs
                  id = data.id
                  masterId = Consts.getUser().masterId
                  gmsl = 0
              },object :BeanCallBack<SpGouwuche>{
                  override fun getSuccess(gouwuche: SpGouwuche) {
                      data.id=gouwuche.id
                      data.gmsl=gouwuche.gmsl
                      xq_item_shuliang.text=gouwuche.gmsl.toString()
                      if(gouwuche.gmsl<=0){
                          xq_item_remove.visibility=View.GONE
                          xq_item_shuliang.visibility=View.GONE
                      }
                      setGwcTms()
                  }
              })
          }
            // Adds one unit through addGouwuche rather than changeGouwuche, then leaves with
            // result 10001, the same code as the cart icon.
            ljgm.setOnClickListener {
                //立即购买的操作
                presenter.addGouwuche(SpGouwuche().apply {
                    spbs = data.spbs
                    id = data.id
                    masterId = Consts.getUser().masterId
                    gmsl = 1
                    choice = 1
                },object :BeanCallBack<SpGouwuche>{
                    override fun getSuccess(gouwuche: SpGouwuche?) {
                        setResult(10001)
                        finish()
                    }
                })

            }
        }


    }
    //获取商品页中加减数量后购物车的数量
    fun setGwcTms(){
        // Shows the badge only for a count above 0; a failed request hides it.
        presenter.findGwcCount(Consts.getUser().masterId,object : ErrorBeanCallBack<Int>() {
            override fun getSuccess(t: Int?) {
                if(t!! >0){
                    gwc_num.text=t.toString()
                    gwc_num.visibility=View.VISIBLE
                }else{
                    gwc_num.visibility=View.GONE
                }
            }

            override fun getFail(e: ApiException) {
                gwc_num.visibility=View.GONE
            }
        })
    }

    private fun addBanner(spta: String) {
        val images=ArrayList<String>()
        // Each comma-separated name in spta becomes one URL with the "m" prefix, so "a.jpg,b.jpg"
        // gives two banner pages. start() has to come after all the setters.
        for(name in spta.split(",")){
            images.add("http://app.example:8701/file/downfile/m"+name)
        }
        //设置图片加载方式
        banner.setImageLoader(GlideImageLoader())
        //设置banner样式
        banner.setBannerStyle(1)
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(6)
        //设置图片集合
        banner.setImages(images)
        //设置自动轮播
        banner.isAutoPlay(true)
        //banner设置方法全部调用完毕时最后调用
        banner.start()
    }

    /**
     * A null swzs hides the section title. Otherwise each comma-separated name becomes an
     * ImageView loaded with the "s" prefix and is added to swtzs in order. An empty string still
     * splits into one item.
     */
    private fun addSwt(swzs: String?) {
       if(swzs!=null){
           val swtzs = swzs.split(",")
           swzs_title.visibility=View.VISIBLE
           for(item in swtzs){
               val iv=ImageView(this)
               Glide.with(this).load("http://app.example:8701/file/downfile/s"+item).into(iv)
               this.swtzs.addView(iv)
           }
       }else{
           swzs_title.visibility=View.GONE
       }
    }

    /**
     * Requests the products listed in tlbs1 and adds a card only for those whose czlx is the
     * listed-status string. Each card shows yhjg when cxsp is 1 and jiage otherwise. Tapping a
     * card opens another SpDetailsActivity for that spbs, stacked on top of this one.
     */
    private fun addWntj(spbs: String?) {
        if(spbs.isNullOrEmpty()){
            wntj_title.visibility=View.GONE
            wntj_scroll.visibility=View.GONE
        }else{
            presenter.findTopSPdaList(spbs,object :BeanCallBack<List<SpDangan>> {
                override fun getSuccess(list: List<SpDangan>?) {
                    if(list!=null && !list.isEmpty()){
                        for(item in list){
                            if(item.czlx=="上架"){
                                val vi=LayoutInflater.from(this@SpDetailsActivity).inflate(R.layout.layout_sp_item_s,null,false)
                                vi.findViewById<TextView>(R.id.tj_item_name).text=item.spzsmc
                                val jiage= vi.findViewById<TextView>(R.id.tj_item_jiage)
                                if(item.cxsp!=null && item.cxsp==1){
                                    NumberUtil.JjshJgText(item.yhjg,jiage)
                                }else{
                                    NumberUtil.JjshJgText(item.jiage,jiage)
                                }
                                vi.setOnClickListener {
                                    startActivity(Intent(this@SpDetailsActivity,SpDetailsActivity::class.java).putExtra("spbs",item.spbs))
                                }
                                val iv = vi.findViewById<ImageView>(R.id.tj_item_spta)
                                // Card images use sptaS with no prefix letter, unlike the banner
                                // and detail images.
                                Glide.with(this@SpDetailsActivity).load("http://app.example:8701/file/downfile/"+item.sptaS).into(iv)
                                wntj.addView(vi)
                            }
                        }
                    }
                }
            })
        }
    }

    /**
     * Layout resource for this screen, handed to BaseActivity.
     */
    override fun setContentLayout(): Int {
       return R.layout.activity_sp_details
    }

}
