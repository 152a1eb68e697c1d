/*
 * Declares the app's HTTP endpoints as a Retrofit service interface. Retrofit generates the
 * implementation from these annotations. Each method turns its arguments into one request and
 * returns an RxJava Observable of the parsed Response wrapper. Most calls send form-encoded
 * fields; a few send a whole object as the body, fill a URL path segment or upload multipart
 * parts. Nothing is shared between methods and no call happens until the Observable is subscribed,
 * with each subscription issuing its own request; identifiers such as masterId, xqbs and orderNum
 * recur as inputs across many calls.
 */
package ltd.scmyway.yzpt.net.request;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ltd.scmyway.wyfw.common.bean.Gonggao;
import ltd.scmyway.wyfw.common.bean.Guanggao;
import ltd.scmyway.wyfw.common.bean.LaunchPay;
import ltd.scmyway.wyfw.common.bean.QfjeAndList;
import ltd.scmyway.wyfw.common.bean.SpDangan;
import ltd.scmyway.wyfw.common.bean.SpFenleij;
import ltd.scmyway.wyfw.common.bean.SpGouwuche;
import ltd.scmyway.wyfw.common.bean.SpJfdh;
import ltd.scmyway.wyfw.common.bean.SpJszb;
import ltd.scmyway.wyfw.common.bean.SpShdz;
import ltd.scmyway.wyfw.common.bean.SpTuihuo;
import ltd.scmyway.wyfw.common.bean.SpYouhuiquan;
import ltd.scmyway.wyfw.common.bean.SpYouhuiquanplan;
import ltd.scmyway.wyfw.common.bean.Token;
import ltd.scmyway.wyfw.common.bean.WyCode;
import ltd.scmyway.wyfw.common.bean.WyFuwuEvaluate;
import ltd.scmyway.wyfw.common.bean.WyFuwudj;
import ltd.scmyway.wyfw.common.bean.WyGjhujiao;
import ltd.scmyway.wyfw.common.bean.WyGlfeiyongAndXqmc;
import ltd.scmyway.wyfw.common.bean.WyJflog;
import ltd.scmyway.wyfw.common.bean.WyQianfeimx;
import ltd.scmyway.wyfw.common.bean.WyXqmc;
import ltd.scmyway.wyfw.common.bean.WyYfeiyong;
import ltd.scmyway.wyfw.common.bean.YzptUser;
import ltd.scmyway.yzpt.bean.CreateOrder;
import ltd.scmyway.yzpt.bean.GouwucheCount;
import ltd.scmyway.yzpt.bean.GouwucheList;
import ltd.scmyway.yzpt.bean.ItemOrder;
import ltd.scmyway.yzpt.bean.MyFuwuCount;
import ltd.scmyway.yzpt.bean.MyOrderCount;
import ltd.scmyway.yzpt.bean.OrderSpXx;
import ltd.scmyway.yzpt.bean.PreOrderSpData;
import ltd.scmyway.yzpt.bean.SpPingjiaData;
import ltd.scmyway.yzpt.bean.SpPingjiaXx;
import ltd.scmyway.yzpt.bean.TuihuiXx;
import ltd.scmyway.yzpt.bean.UserCenter;
import ltd.scmyway.yzpt.bean.UserOrder;
import ltd.scmyway.yzpt.bean.VersionResult;
import ltd.scmyway.yzpt.net.response.Response;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;

/**
 * Every path begins with a slash, so Retrofit resolves it against the host root of the base URL
 * and ignores any path the base URL carries. Because the methods return Observable, the Retrofit
 * instance that creates this service needs an RxJava 2 call adapter, and its converter decides how
 * Response bodies are parsed.
 */
public interface Request {
    /**
     * Sends the five OAuth 2.0 token-request fields as an application/x-www-form-urlencoded body,
     * and grant_type selects the flow. A null argument drops its field from the form rather than
     * sending an empty value.
     */
    @FormUrlEncoded
    @POST("/auth2/oauth/token")
    Observable<Response<Token>> getToken(@Field("username") String username, @Field("password") String password, @Field("client_id")String client_id,
                                         @Field("client_secret") String client_secret, @Field("grant_type") String grant_type);

    /**
     * The mobile number fills the {mobile} segment of the URL instead of going in a body, and
     * Retrofit URL-encodes it. A null value makes Retrofit throw an IllegalArgumentException
     * instead of building the request.
     */
    @GET("/yzpt/register/getSmsCode/{mobile}")
    Observable<Response<Integer>> getSMSCode(@Path("mobile") String mobile);

    /**
     * Also a GET with the id in the path, so masterId appears in the request URL itself and the
     * same null rule as getSMSCode applies.
     */
    @GET("/yzpt/getSpYezhu/{masterId}")
    Observable<Response<YzptUser>> getSpYezhu(@Path("masterId") String masterId);

    /**
     * Takes no arguments, but because this is a POST, Retrofit still attaches an empty request
     * body.
     */
    @POST("/yzpt/findXqxxList")
    Observable<Response<List<WyXqmc>>> findXqxxList();

    /**
     * Unlike the page-based lists below, this call sends no page field. Paging goes by the Long xh
     * together with pageSize, each written with toString, so xh 120 and pageSize 20 produce
     * xh=120&pageSize=20.
     */
    @FormUrlEncoded
    @POST("/yzpt/findMsgList")
    Observable<Response<ArrayList<WyGjhujiao>>> findMsgList(@Field("bs")String bs,@Field("masterId")String masterId,
                                                           @Field("xh")Long xh,@Field("pageSize")Integer pageSize);

    @FormUrlEncoded
    @POST("/yzpt/findQfjeByLxdh")
    Observable<Response<Double>> findQfjeByLxdh(@Field("mobile")String mobile);

    @FormUrlEncoded
    @POST("/yzpt/findFyList")
    Observable<Response<ArrayList<WyGlfeiyongAndXqmc>>> findFyList(@Field("mobile")String mobile);

    /**
     * type is an Integer rather than an int, so a null type omits the field and sends only mobile.
     */
    @FormUrlEncoded
    @POST("/yzpt/findFcByLxdh")
    Observable<Response<List<WyGlfeiyongAndXqmc>>> findFcByLxdh(@Field("mobile") String mobile, @Field("type")Integer type);

    @FormUrlEncoded
    @POST("/yzpt/findRoom")
    Observable<Response<WyGlfeiyongAndXqmc>> findRoom(@Field("room") String room);

    @FormUrlEncoded
    @POST("/yzpt/findXqmc")
    Observable<Response<WyXqmc>> findXqmc(@Field("xqbs") String xqbs);

    /**
     * Both identifiers go out as form fields; the coupon this creates comes back as the
     * SpYouhuiquan payload.
     */
    @FormUrlEncoded
    @POST("/yzpt/saveLqyhq")
    Observable<Response<SpYouhuiquan>> saveLqyhq(@Field("masterId") String masterId, @Field("pcbs") String pcbs);;

    /**
     * Integer fields are written with toString, so type 1, page 2 and pageSize 10 produce
     * type=1&page=2&pageSize=10 after masterId.
     */
    @FormUrlEncoded
    @POST("/yzpt/findUserYhjList")
    Observable<Response<ArrayList<SpYouhuiquan>>> findUserYhjList(@Field("masterId") String masterId,@Field("type") Integer  type,
                                                                  @Field("page")Integer page,@Field("pageSize") Integer pageSize);

    @FormUrlEncoded
    @POST("/yzpt/findUserKlqYhjList")
    Observable<Response<ArrayList<SpYouhuiquanplan>>> findUserKlqYhjList(@Field("xqbs")String xqbs,@Field("masterId") String masterId,
                                                                 @Field("page")Integer page,@Field("pageSize") Integer pageSize);

    /**
     * The Integer version is sent as plain decimal text, and the answer arrives as a
     * VersionResult.
     */
    @FormUrlEncoded
    @POST("/yzpt/register/version")
    Observable<Response<VersionResult>> findVersion(@Field("version") Integer version);

    @POST("/yzpt/findLxdh")
    Observable<Response<String>> findLxdh();

    /**
     * The first-level lookup needs only xqbs; findListToLmTwo below adds lmbs to narrow to the
     * next level.
     */
    @FormUrlEncoded
    @POST("/yzpt/findListToLmOne")
    Observable<Response<List<SpFenleij>>> findListToLmOne(@Field("xqbs") String xqbs);

    @FormUrlEncoded
    @POST("/yzpt/findListToLmTwo")
    Observable<Response<List<SpFenleij>>> findListToLmTwo(@Field("xqbs") String xqbs,@Field("lmbs") String lmbs);

    /**
     * The eight parameters become eight form entries in declaration order. Any String filter left
     * null, such as lmbs1, lmbs or shid, is left out of the form, so the same method serves both
     * filtered and unfiltered listings.
     */
    @FormUrlEncoded
    @POST("/yzpt/findSpdaList")
    Observable<Response<ArrayList<GouwucheList>>> findSpdaList(@Field("xqbs") String xqbs,@Field("masterId") String masterId,
                                                               @Field("lmbs1") String lmbs1,@Field("lmbs") String lmbs,
                                                               @Field("shid") String shid,@Field("px") Integer px,@Field("page")Integer page,
                                                               @Field("pageSize")Integer pageSize);

    @FormUrlEncoded
    @POST("/yzpt/findTopSPdaList")
    Observable<Response<List<SpDangan>>> findTopSPdaList(@Field("spbs") String spbs);

    /**
     * The parameter text goes out as "text", and a null yhqbs is omitted. This lets one call search
     * with or without a coupon filter.
     */
    @FormUrlEncoded
    @POST("/yzpt/serach/findlist")
    Observable<Response<ArrayList<GouwucheList>>> findSerachList(@Field("xqbs") String xqbs,@Field("yhqbs") String yhqbs,
                                                                 @Field("text") String text, @Field("masterId") String masterId,
                                                                 @Field("page") Integer page, @Field("pageSize")Integer pageSize);

    @POST("/yzpt/findguanggaolist")
    Observable<Response<List<Guanggao>>> findGuanggaoList();

    /**
     * Paged the same way as the other page/pageSize lists, scoped by xqbs.
     */
    @FormUrlEncoded
    @POST("/yzpt/findGonggaoList")
    Observable<Response<ArrayList<Gonggao>>> findGonggaoList(@Field("xqbs") String xqbs,@Field("page")Integer page,
                                                             @Field("pageSize")Integer pageSize);

    @FormUrlEncoded
    @POST("/yzpt/findTopSPda")
    Observable<Response<GouwucheList>> findTopSPda(@Field("masterId") String masterId,@Field("spbs") String spbs);

    @POST("/yzpt/addGouwuche")
    Observable<Response<SpGouwuche>> addGouwuche(@Body SpGouwuche spGouwuche);

    @POST("/yzpt/changeGouwuche")
    Observable<Response<SpGouwuche>> changeGouwuche(@Body SpGouwuche spGouwuche);

    /**
     * choice is an Integer; a null choice leaves only id in the form.
     */
    @FormUrlEncoded
    @POST("/yzpt/checkedChange")
    Observable<Response<Integer>> checkedChange(@Field("id") String id,@Field("choice") Integer choice);

    @FormUrlEncoded
    @POST("/yzpt/findGwcCount")
    Observable<Response<Integer>> findGwcCount(@Field("masterId") String masterId);

    @FormUrlEncoded
    @POST("/yzpt/findGwcList")
    Observable<Response<ArrayList<GouwucheList>>> findGwcList(@Field("masterId") String masterId);

    /**
     * Returns a GouwucheCount object, whereas findGwcCount above returns a bare Integer for the
     * same masterId.
     */
    @FormUrlEncoded
    @POST("/yzpt/findGwcCountAndTotal")
    Observable<Response<GouwucheCount>> findGwcCountAndTotal(@Field("masterId") String masterId);

    @FormUrlEncoded
    @POST("/yzpt/findMrShdz")
    Observable<Response<SpShdz>> findMrShdz(@Field("masterId") String masterId);

    /**
     * One body-based call covers both saving a new address and updating one; the SpShdz object is
     * serialized whole.
     */
    @POST("/yzpt/saveOrUpdateShdz")
    Observable<Response<SpShdz>> saveOrUpdateShdz(@Body SpShdz spShdz);

    @FormUrlEncoded
    @POST("/yzpt/findPjList")
    Observable<Response<ArrayList<SpPingjiaXx>>> findPjList(@Field("masterId") String masterId,@Field("type") Integer type,
                                                          @Field("page") Integer page,@Field("pageSize")Integer pageSize);

    @FormUrlEncoded
    @POST("/yzpt/findPjxx")
    Observable<Response<SpPingjiaXx>> findPjxx(@Field("id") String id);

    @FormUrlEncoded
    @POST("/yzpt/findShdzList")
    Observable<Response<ArrayList<SpShdz>>> findShdzList(@Field("masterId") String masterId);

    /**
     * The CreateOrder object is serialized as the body, and the result is a String inside
     * Response.
     */
    @POST("/yzpt/createOeder")
    Observable<Response<String>> createOeder(@Body CreateOrder createOrder);

    /**
     * pay is a Double written with Double.toString, so 12.5 goes out as "12.5", but values of 10^7
     * and above take exponent form: 10000000.0 is sent as "1.0E7". ddgmsl is a Long and is written
     * as plain digits.
     */
    @FormUrlEncoded
    @POST("/yzpt/createOederToPay")
    Observable<Response<String>> createOederToPay(@Field("masterId") String masterId,@Field("type") Integer type,@Field("pay") Double pay,
                                          @Field("gmspbs") String gmspbs,@Field("ddgmsl") Long ddgmsl);

    @FormUrlEncoded
    @POST("/yzpt/findUserOederList")
    Observable<Response<ArrayList<UserOrder>>> findUserOederList(@Field("masterId") String masterId,@Field("type") Integer type,
                                                            @Field("page")Integer page,@Field("pageSize")Integer pageSize);
    
    @FormUrlEncoded
    @POST("/yzpt/findOrder")
    Observable<Response<ItemOrder>> findOrder(@Field("orderNum")String orderNum);

    /**
     * This path sits under /pay rather than /yzpt, but it still resolves against the same host
     * root as every other method.
     */
    @FormUrlEncoded
    @POST("/pay//wxpay/orderquery")
    Observable<Response<Integer>> OrderQuery(@Field("userid")String userid);

    @FormUrlEncoded
    @POST("/yzpt/deleteOrder")
    Observable<Response<Integer>> deleteOrder(@Field("orderNum")String orderNum);

    @FormUrlEncoded
    @POST("/yzpt/cancelOrder")
    Observable<Response<Integer>> cancelOrder(@Field("orderNum")String orderNum);

    /**
     * All five values are form fields; time is an Integer, so a null time drops that field.
     */
    @FormUrlEncoded
    @POST("/yzpt/sendMessage")
    Observable<Response<String>> sendMessage(@Field("bs")String bs,@Field("masterId")String masterId,
                                             @Field("mtlx")String mtlx,@Field("msg")String msg,@Field("time")Integer time);

    /**
     * The statistics calls share the /yzpt/statistics prefix and are each keyed by masterId alone.
     */
    @FormUrlEncoded
    @POST("/yzpt/statistics/findOrderCount")
    Observable<Response<MyOrderCount>> findOrderCount(@Field("masterId")String masterId);

    @FormUrlEncoded
    @POST("/yzpt/statistics/findPjCount")
    Observable<Response<Integer>> findPjCount(@Field("masterId")String masterId);

    @FormUrlEncoded
    @POST("/yzpt/statistics/findTuihuoCount")
    Observable<Response<Integer>> findTuihuoCount(@Field("masterId")String masterId);

    @FormUrlEncoded
    @POST("/yzpt/statistics/findPreCenter")
    Observable<Response<UserCenter>> findPreCenter(@Field("masterId")String masterId);

    /**
     * orderPayZfb returns a String payload, whereas orderPayWx returns a LaunchPay object; both
     * identify the order by the same masterId and orderNum pair.
     */
    @FormUrlEncoded
    @POST("/yzpt/orderPayZfb")
    Observable<Response<String>> orderPayZfb(@Field("masterId")String masterId,@Field("orderNum")String orderNum);

    @FormUrlEncoded
    @POST("/yzpt/orderPayWx")
    Observable<Response<LaunchPay>> orderPayWx(@Field("masterId") String masterId,@Field("orderNum")String orderNum);
    
	/**
	 * The third payment variant for the same masterId and orderNum pair returns an Integer rather
	 * than a payment payload.
	 */
	@FormUrlEncoded
	@POST("/yzpt/orderPayjf")
	Observable<Response<Integer>> orderPayjf(@Field("masterId")String masterId,@Field("orderNum")String orderNum);

	@FormUrlEncoded
	@POST("/yzpt/zfbQianfeiPay")
	Observable<Response<String>> zfbQianfeiPay(@Field("xqbs")String xqbs,@Field("masterId")String masterId,@Field("dz")String dz);
    
	/**
	 * yjfy follows the same Double-to-text rule described for pay in createOederToPay.
	 */
	@FormUrlEncoded
	@POST("/yzpt/zfbYujiaoPay")
	Observable<Response<String>> zfbYujiaoPay(@Field("masterId")String masterId,@Field("dz")String dz,@Field("yjfy")Double yjfy);

	@FormUrlEncoded
	@POST("/yzpt/wxQianfeiPay")
	Observable<Response<LaunchPay>> wxQianfeiPay(@Field("xqbs")String xqbs,@Field("masterId") String masterId,@Field("dz")String dz);

	@FormUrlEncoded
	@POST("/yzpt/wxYujiaoPay")
	Observable<Response<LaunchPay>> wxYujiaoPay(@Field("masterId")String masterId,@Field("dz")String dz,@Field("yjfy")Double yjfy);

	/**
	 * ld, lc and fh are Strings, but xh is an Integer; a null xh omits that field.
	 */
	@FormUrlEncoded
	@POST("/yzpt/updateCwxx")
	Observable<Response<Integer>> updateCwxx(@Field("masterId")String masterId,@Field("ld")String ld,@Field("lc")String lc, @Field("fh")String fh, @Field("xh")Integer xh);

	/**
	 * Takes the same location fields as updateCwxx, but sends qsr and syr in place of xh.
	 */
	@FormUrlEncoded
	@POST("/yzpt/updateFcxx")
	Observable<Response<Integer>> updateFcxx(@Field("masterId")String masterId,@Field("ld")String ld,@Field("lc")String lc, @Field("fh")String fh, @Field("qsr")String qsr, @Field("syr")String syr);
    
    /**
     * Paged by page and pageSize, with lx as an Integer filter that is omitted when null.
     */
    @FormUrlEncoded
    @POST("/yzpt/findThList")
    Observable<Response<ArrayList<TuihuiXx>>> findThList(@Field("masterId")String masterId,@Field("lx")Integer lx,@Field("page") Integer page,@Field("pageSize") Integer pageSize);
    
    @FormUrlEncoded
    @POST("/yzpt/findThxq")
    Observable<Response<TuihuiXx>> findThxq(@Field("thbs")String thbs);
    
    @FormUrlEncoded
    @POST("/yzpt/qxtuihuo")
    Observable<Response<Integer>> qxtuihuo(@Field("thbs")String thbs);

    @FormUrlEncoded
    @POST("/yzpt/deleteTuihuo")
    Observable<Response<Integer>> deleteTuihui(@Field("thbs")String thbs);

    @FormUrlEncoded
    @POST("/yzpt/findTuihuo")
    Observable<Response<OrderSpXx>> findTuihuo(@Field("spbs")String spbs,@Field("orderNum") String orderNum);
    
    /**
     * The SpTuihuo object is serialized as the body rather than split into form fields.
     */
    @POST("/yzpt/orderTuiHuo")
    Observable<Response<Integer>> orderTuiHuo(@Body SpTuihuo spTuihuo);
    
    @POST("/yzpt/evaluateOrderSp")
    Observable<Response<SpPingjiaData>> evaluateOrderSp(@Body SpPingjiaData spPingjiaData);
    
	/**
	 * Declared with the fully qualified raw Response, which is the same class as the import. No
	 * payload type parameter reaches the converter; register and saveWyFuwudj are declared the
	 * same way.
	 */
	@POST("/yzpt/evaluateWyfw")
	Observable<ltd.scmyway.yzpt.net.response.Response> evaluateWyfw(@Body WyFuwuEvaluate wyFuwuEvaluate);

    @FormUrlEncoded
    @POST("/yzpt/deleteWyxx")
    Observable<Response<Integer>> deleteWyxx(@Field("masterId")String masterId, @Field("room") String room);
    
    @FormUrlEncoded
    @POST("/yzpt/dktcyhj")
    Observable<Response<Integer>> dktcyhj(@Field("yhqbs")String yhqbs, @Field("cph")String cph);

    /**
     * orderNum is a Long here, while the other order calls take it as a String. Long.toString
     * writes plain digits, so 1234567 is sent as "1234567" in both cases.
     */
    @FormUrlEncoded
    @POST("/yzpt/orderUpdatePs")
    Observable<Response<Integer>> orderUpdatePs(@Field("orderNum")Long orderNum);
    
    @POST("/yzpt/register/verify")
    @FormUrlEncoded
    Observable<Response> register(@Field("mobile") String mobile, @Field("password")String password,
                                  @Field("code") String code, @Field("xqbs") String xqbs);

    @FormUrlEncoded
    @POST("/yzpt/findWyFuwuList")
    Observable<Response<ArrayList<WyFuwudj>>> findWyFuwuList(@Field("xqbs")String xqbs,@Field("masterId") String masterId, @Field("lx")Integer lx,
                                                            @Field("page")Integer page, @Field("pageSize")Integer pageSize);

    @FormUrlEncoded
    @POST("/yzpt/findWyFuwu")
    Observable<Response<WyFuwudj>> findWyFuwu(@Field("sxbs")String sxbs);

    /**
     * type is a String here, while sylx is an Integer that is omitted when null.
     */
    @FormUrlEncoded
    @POST("/yzpt/findCodeList")
    Observable<Response<ArrayList<WyCode>>> findCodeList(@Field("type")String type,@Field("sylx") Integer sylx);

    @POST("/yzpt/saveWyFuwudj")
    Observable<Response> saveWyFuwudj(@Body() WyFuwudj wyFuwudj);

    /**
     * Like the other payment pairs, this variant returns LaunchPay, while zfbFuwuPay below returns
     * a String for the same masterId and sxbs.
     */
    @FormUrlEncoded
    @POST("/yzpt/wxFuwuPay")
    Observable<Response<LaunchPay>> wxFuwuPay(@Field("masterId") String masterId,@Field("sxbs")String sxbs);;

    @FormUrlEncoded
    @POST("/yzpt/zfbFuwuPay")
    Observable<Response<String>> zfbFuwuPay(@Field("masterId") String masterId,@Field("sxbs")String sxbs);

    /**
     * gmspsl is a Long sent as plain digits alongside the masterId and spbs pair.
     */
    @FormUrlEncoded
    @POST("/yzpt/findOrderSp")
    Observable<Response<PreOrderSpData>> findOrderSp(@Field("masterId") String masterId,@Field("spbs")String spbs
                                                        ,@Field("gmspsl")Long gmspsl);

    @Multipart
    @POST("/file/upfile")
    Observable<Response<Map<String,String>>> upfile(@Part MultipartBody.Part file,@Part MultipartBody.Part file2);

    /**
     * Each map entry becomes one part, named by its key, with the RequestBody as its content.
     * Retrofit throws on a null key or value instead of skipping the entry.
     */
    @Multipart
    @POST("/file/upfiles")
    Observable<Response<Map<String,String>>> upfiles(@PartMap Map<String,RequestBody> map);
    
    /**
     * Both fields are Strings; the result combines an amount and a list in one QfjeAndList
     * payload.
     */
    @FormUrlEncoded
    @POST("/yzpt/findQfjeByRoom")
	Observable<Response<QfjeAndList>> findQfjeByRoom(@Field("xqbs") String xqbs,@Field("room")String room);
    
	@FormUrlEncoded
	@POST("/yzpt/findQhList")
	Observable<Response<ArrayList<WyQianfeimx>>> findQhList(@Field("xqbs")String xqbs,@Field("room") String room);
        
    /**
     * yjfy is written with Double.toString, so 50.0 goes out as "50.0".
     */
    @FormUrlEncoded
    @POST("/yzpt/wxJfczPay")
	Observable<Response<LaunchPay>> wxJfczPay(@Field("masterId")String masterId, @Field("yjfy")Double yjfy);

    @FormUrlEncoded
    @POST("/yzpt/zfbJfczPay")
	Observable<Response<String>> zfbJfczPay(@Field("masterId")String masterId, @Field("yjfy")Double yjfy);

	/**
	 * Paged by page and pageSize, scoped by xqbs and room.
	 */
	@FormUrlEncoded
	@POST("/yzpt/findJfjlList")
	Observable<Response<ArrayList<WyYfeiyong>>> findJfjlList(@Field("xqbs")String xqbs,@Field("room")String room,@Field("page")Integer page, @Field("pageSize")Integer pageSize);

	@FormUrlEncoded
	@POST("/yzpt/findJifenList")
	Observable<Response<ArrayList<SpJfdh>>> findJifenList(@Field("masterId")String masterId,@Field("page")Integer page, @Field("pageSize")Integer pageSize);

	/**
	 * Keyed by masterId and cph, and returns an Integer.
	 */
	@FormUrlEncoded
	@POST("/yzpt/jfdktcf")
	Observable<Response<Integer>> jfdktcf(@Field("masterId")String masterId, @Field("cph")String cph);

	/**
	 * Paged by page and pageSize for one masterId.
	 */
	@FormUrlEncoded
	@POST("/yzpt/findJfLogList")
	Observable<Response<ArrayList<WyJflog>>> findJfLogList(@Field("masterId")String masterId,@Field("page")Integer page, @Field("pageSize")Integer pageSize);
	
	/**
	 * Takes the same fields as zfbYujiaoPay and wxYujiaoPay but returns an Integer instead of a
	 * payment payload.
	 */
	@FormUrlEncoded
	@POST("/yzpt/jfYujiaoPay")
	Observable<Response<Integer>> jfYujiaoPay(@Field("masterId")String masterId, @Field("dz")String dz,@Field("yjfy") Double yjfy);
	
    /**
     * Looks up a single SpJszb by the order number sent as a String.
     */
    @FormUrlEncoded
    @POST("/yzpt/findJszb")
    Observable<Response<SpJszb>> findJszb(@Field("orderNum")String orderNum);
    
    /**
     * Unlike the other statistics calls, this one sends xqbs together with masterId.
     */
    @FormUrlEncoded
    @POST("/yzpt/statistics/findMyFuwuCount")
	Observable<Response<MyFuwuCount>> findMyFuwuCount(@Field("xqbs")String xqbs ,@Field("masterId") String masterId);

}
