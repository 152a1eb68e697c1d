/*
 * Wraps each remote call of the app in one shared RxJava pattern. A method takes an Observable
 * from NetWorkManager.getRequest() and passes it through ResponseTransformer or ModelTransformer,
 * then through the scheduler transformer. It then subscribes: success goes to the caller's
 * BeanCallBack or ErrorBeanCallBack, while start, failure and completion go to an optional
 * PresenterCallBack. Every subscription joins one CompositeDisposable, so despose() cancels all
 * requests still running at once. The listener field is read when each event fires, not when the
 * request starts, and failure handlers cast the error to ApiException, so the transformers must
 * deliver that type.
 */
package ltd.scmyway.yzpt.net;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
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
import ltd.scmyway.yzpt.net.exception.ApiException;
import ltd.scmyway.yzpt.net.response.ModelTransformer;
import ltd.scmyway.yzpt.net.response.Response;
import ltd.scmyway.yzpt.net.response.ResponseTransformer;
import ltd.scmyway.yzpt.net.schedulers.BaseSchedulerProvider;
import ltd.scmyway.yzpt.net.schedulers.SchedulerProvider;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * One instance can run many requests at the same time. They share only the disposable set and the
 * listener, so the tag varargs are the only way the shared getFail can tell which request failed.
 * Methods without a tag cannot be told apart there.
 */
public class Presenter {
    /**
     * Collects the subscription of every request method. In RxJava a disposed CompositeDisposable
     * stays disposed and disposes anything added later right away, so requests started after
     * despose() never deliver success, failure or onFinish.
     */
    private CompositeDisposable mDisposable;
    /**
     * Taken from the SchedulerProvider singleton, so every Presenter shares the same scheduler
     * setup. In each chain, applySchedulers() is composed after the result transformer.
     */
    private BaseSchedulerProvider schedulerProvider;
    public Presenter(){
        schedulerProvider = SchedulerProvider.getInstance();
        mDisposable = new CompositeDisposable();
    }

    /**
     * Cancels every request started through this instance; pending ones deliver nothing further.
     * The composite cannot be reused, so after this call a new Presenter is needed rather than
     * further calls on this one.
     */
    public void despose(){
        mDisposable.dispose();
    }

    /**
     * Optional shared listener; null is allowed and every use is guarded. Lambdas read the field
     * when they run, so replacing or clearing it also changes who hears about requests already in
     * flight.
     */
    private PresenterCallBack presenterCallBack;

    public PresenterCallBack getPresenterCallBack() {
        return presenterCallBack;
    }

    public void setPresenterCallBack(PresenterCallBack presenterCallBack) {
        this.presenterCallBack = presenterCallBack;
    }

    /**
     * Hooks the request methods use around a call. RxJava signals onError or onComplete for a
     * stream, never both, so onFinish does not follow a failure. A listener that shows progress
     * between onbegin and onFinish must also end it in getFail.
     */
    public interface PresenterCallBack {
        void onbegin();

        /**
         * In methods that accept a tag, the caller's varargs arrive unchanged. Methods without a
         * tag parameter call this with no extra arguments, which Java turns into an empty array
         * rather than null.
         */
        void getFail(ApiException exception, String...tag);

        void onFinish();
    }

    /**
     * Logs in with a user name and password. A fixed leading character is glued onto the user
     * name, and three fixed literals follow the password. getTokenYzm calls the same endpoint with
     * the same literals and only a different leading character, so that prefix is the only
     * difference in how the two build the request. The unwrapped Token reaches callBack, and a
     * failure reaches the listener together with tag.
     */
    public void getToken(String username, String userpassword, final BeanCallBack<Token> callBack, final String... tag) {
        if(presenterCallBack != null){
            presenterCallBack.onbegin();
        }
        // The prefix is joined by string concatenation, so a null username does not throw here;
        // Java turns it into the text "null" after the prefix.
        Disposable disposable = NetWorkManager.getRequest().getToken("￡"+username,userpassword,"c2","secret","password")
                .compose(ResponseTransformer.handleResult())
                .compose(schedulerProvider.applySchedulers())
                .subscribe(callBack::getSuccess, throwable -> {
                    if(presenterCallBack != null){
                        presenterCallBack.getFail((ApiException) throwable,tag);
                    }
                }, () -> {
                    if(presenterCallBack != null){
                        presenterCallBack.onFinish();
                    }
                });
        // Registered only after subscribe returns, so despose() can cancel it. If the composite is
        // already disposed, RxJava disposes this subscription immediately.
        mDisposable.add(disposable);
    }
    /**
     * Code-based login through the same getToken endpoint. The mobile number takes the user name's
     * place and the code takes the password's place, with only the leading character changed.
     * Callers get the same Token type as from a password login, and failures are tagged the same
     * way.
     */
    public void getTokenYzm(String mobile, String code, final BeanCallBack<Token> callBack, final String... tag) {
        if(presenterCallBack != null){
            presenterCallBack.onbegin();
        }
        Disposable disposable = NetWorkManager.getRequest().getToken("ψ"+mobile,code,"c2","secret","password")
                .compose(ResponseTransformer.handleResult())
                .compose(schedulerProvider.applySchedulers())
                .subscribe(callBack::getSuccess, throwable -> {
                    if(presenterCallBack != null){
                        presenterCallBack.getFail((ApiException) throwable,tag);
                    }
                }, () -> {
                    if(presenterCallBack != null){
                        presenterCallBack.onFinish();
                    }
                });
        mDisposable.add(disposable);
    }

    /**
     * Sends the four registration fields unchanged and in this order. It uses ModelTransformer
     * instead of ResponseTransformer, and callBack is typed BeanCallBack<Response>, so it receives
     * the whole Response rather than an inner payload. A failure is reported to the listener with
     * tag.
     */
    public void register(String username, String userpassword, String code, String xqbs, final BeanCallBack<Response> callBack, final String... tag) {
        if(presenterCallBack != null){
            presenterCallBack.onbegin();
        }
        Disposable disposable = NetWorkManager.getRequest().register(username,userpassword,code,xqbs)
                .compose(ModelTransformer.handleResult())
                .compose(schedulerProvider.applySchedulers())
                .subscribe(callBack::getSuccess, throwable -> {
                    if(presenterCallBack != null){
                        presenterCallBack.getFail((ApiException) throwable,tag);
                    }
                }, () -> {
                    if(presenterCallBack != null){
                        presenterCallBack.onFinish();
                    }
                });
        mDisposable.add(disposable);
    }

    /**
     * Takes no arguments. Its failure calls getFail without a tag, so a listener that branches on
     * tag sees an empty array for this request.
     */
    public void findXqxxList(final BeanCallBack<List<WyXqmc>> callBack) {
        if(presenterCallBack != null){
            presenterCallBack.onbegin();
        }
        Disposable disposable = NetWorkManager.getRequest().findXqxxList()
                .compose(ResponseTransformer.handleResult())
                .compose(schedulerProvider.applySchedulers())
                .subscribe(callBack::getSuccess, throwable -> {
                    if(presenterCallBack != null){
                        presenterCallBack.getFail((ApiException) throwable);
                    }
                }, () -> {
                    if(presenterCallBack != null){
                        presenterCallBack.onFinish();
                    }
                });
        mDisposable.add(disposable);
    }
    /**
     * Calls the listener's onbegin, but failures go to callBack.getFail and not to the listener.
     * After a failed check the listener therefore hears neither getFail nor onFinish; it gets
     * onFinish only on success.
     */
    public void findVersion(Integer code, final ErrorBeanCallBack<VersionResult> callBack) {
        if(presenterCallBack != null){
            presenterCallBack.onbegin();
        }
        Disposable disposable = NetWorkManager.getRequest().findVersion(code)
                .compose(ResponseTransformer.handleResult())
                .compose(schedulerProvider.applySchedulers())
                .subscribe(callBack::getSuccess, throwable -> {
                    // Unlike the BeanCallBack methods, there is no null guard here, so callBack
                    // must not be null when an error arrives.
                    callBack.getFail((ApiException) throwable);
                }, () -> {
                    if(presenterCallBack != null){
                        presenterCallBack.onFinish();
                    }
                });
        mDisposable.add(disposable);
    }

    /**
     * Requests a code for the given mobile number. ModelTransformer hands callBack the whole
     * Response. The listener sees onbegin, then either getFail with an empty tag array or
     * onFinish.
     */
    public void getSMSCode(String mobile, final BeanCallBack<Response> callBack) {
        if(presenterCallBack != null){
            presenterCallBack.onbegin();
        }
        Disposable disposable = NetWorkManager.getRequest().getSMSCode(mobile)
                .compose(ModelTransformer.handleResult())
                .compose(schedulerProvider.applySchedulers())
                .subscribe(callBack::getSuccess, throwable -> {
                    if(presenterCallBack != null){
                        presenterCallBack.getFail((ApiException) throwable);
                    }
                }, () -> {
                    if(presenterCallBack != null){
                        presenterCallBack.onFinish();
                    }
                });
        mDisposable.add(disposable);
    }

    /**
     * Skips onbegin, yet still calls the listener's onFinish on completion, so a listener may
     * receive onFinish without a matching onbegin. Failures go to callBack only.
     */
    public void getSpYezhu(String mobile, final ErrorBeanCallBack<YzptUser> callBack) {
        Disposable disposable = NetWorkManager.getRequest().getSpYezhu(mobile)
                .compose(ResponseTransformer.handleResult())
                .compose(schedulerProvider.applySchedulers())
                .subscribe(callBack::getSuccess, throwable -> {
                    callBack.getFail((ApiException) throwable);
                }, () -> {
                    if(presenterCallBack != null){
                        presenterCallBack.onFinish();
                    }
                });
        mDisposable.add(disposable);
    }

    /**
     * Paged list: xqbs, page and rows are forwarded as given, including null. No default or range
     * check is made here, so page numbering follows whatever the request interface and server
     * expect.
     */
    public void findGonggaoList(String xqbs, Integer page, Integer rows, final BeanCallBack<ArrayList<Gonggao>> callBack) {
        if(presenterCallBack != null){
            presenterCallBack.onbegin();
        }
        Disposable disposable = NetWorkManager.getRequest().findGonggaoList(xqbs,page,rows)
                .compose(ResponseTransformer.handleResult())
                .compose(schedulerProvider.applySchedulers())
                .subscribe(callBack::getSuccess, throwable -> {
                    if(presenterCallBack != null){
                        presenterCallBack.getFail((ApiException) throwable);
                    }
                }, () -> {
                    if(presenterCallBack != null){
                        presenterCallBack.onFinish();
                    }
                });
        mDisposable.add(disposable);
    }

    /**
     * Has no arguments and follows the usual shape: onbegin, then getFail without a tag or
     * onFinish. The list reaches callBack after ResponseTransformer has unwrapped it.
     */
    public void findGuanggaoList(final BeanCallBack<List<Guanggao>> callBack) {
        if(presenterCallBack != null){
            presenterCallBack.onbegin();
        }
        Disposable disposable = NetWorkManager.getRequest().findGuanggaoList()
                .compose(ResponseTransformer.handleResult())
                .compose(schedulerProvider.applySchedulers())
                .subscribe(callBack::getSuccess, throwable -> {
                    if(presenterCallBack != null){
                        presenterCallBack.getFail((ApiException) throwable);
                    }
                }, () -> {
                    if(presenterCallBack != null){
                        presenterCallBack.onFinish();
                    }
                });
        mDisposable.add(disposable);
    }

    /**
     * Never calls onbegin, but getFail and onFinish still reach the listener. findFcByLxdh returns
     * the same element type as a List and does call onbegin.
     */
    public void findFyList(String lxdh, final BeanCallBack<ArrayList<WyGlfeiyongAndXqmc>> callBack) {
        Disposable disposable = NetWorkManager.getRequest().findFyList(lxdh)
                .compose(ResponseTransformer.handleResult())
                .compose(schedulerProvider.applySchedulers())
                .subscribe(callBack::getSuccess, throwable -> {
                    if(presenterCallBack != null){
                        presenterCallBack.getFail((ApiException) throwable);
                    }
                }, () -> {
                    if(presenterCallBack != null){
                        presenterCallBack.onFinish();
                    }
                });
        mDisposable.add(disposable);
    }

    public void saveWyFuwudj(WyFuwudj wyFuwudj, final BeanCallBack<Response> callBack) {
        if(presenterCallBack != null){
            presenterCallBack.onbegin();
        }
        Disposable disposable = NetWorkManager.getRequest().saveWyFuwudj(wyFuwudj)
                .compose(ModelTransformer.handleResult())
                .compose(schedulerProvider.applySchedulers())
                .subscribe(callBack::getSuccess, throwable -> {
                    if(presenterCallBack != null){
                        presenterCallBack.getFail((ApiException) throwable);
                    }
                }, () -> {
                    if(presenterCallBack != null){
                        presenterCallBack.onFinish();
                    }
                });
        mDisposable.add(disposable);
    }

    /**
     * Uploads one file as a multipart part. Unlike the list overload it does not call onbegin; the
     * listener gets only getFail or onFinish.
     */
    public void upfile(String path, final BeanCallBack<Map<String,String>> callBack) {
        // The File is only wrapped here. OkHttp reads its content when it writes the request body,
        // so a missing or unreadable path does not fail at this line.
        File file = new File(path);
        // The media type is always image/jpg, whatever the file's real format or extension.
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpg"), file);
        // The part is named "file", and the name sent is the last path segment:
        // "/sdcard/pics/p1.png" is sent as "p1.png".
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
        // The second argument of upfile is passed as null; the chain after it is the usual
        // ResponseTransformer and scheduler setup.
        Disposable disposable = NetWorkManager.getRequest().upfile(part,null)
                .compose(ResponseTransformer.handleResult())
                .compose(schedulerProvider.applySchedulers())
                .subscribe(callBack::getSuccess, throwable -> {
                    if(presenterCallBack != null){
                        presenterCallBack.getFail((ApiException) throwable);
                    }
                }, () -> {
                    if(presenterCallBack != null){
                        presenterCallBack.onFinish();
                    }
                });
        mDisposable.add(disposable);
    }

    /**
     * Uploads several files in one request through a map of bodies instead of separate parts.
     * Unlike the single-file overload, this one calls onbegin first.
     */
    public void upfile(ArrayList<String> paths, final BeanCallBack<Map<String,String>> callBack) {
        if(presenterCallBack != null){
            presenterCallBack.onbegin();
        }
        // A HashMap does not keep the order of paths. Two paths with the same file name in
        // different folders produce the same key, so only the later one is sent.
        Map<String ,RequestBody> map = new HashMap<>();
        // An empty list still sends the request, with an empty map.
        for (String path : paths) {
            File file = new File(path);
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpg"), file);
            // The key carries the file name after a closing quote: for "/x/p1.jpg" the key is
            // file"; filename="p1.jpg. Every key shares the "file" start, so only the file name
            // keeps entries distinct.
            map.put("file\"; filename=\""+file.getName(),requestBody);
        }
        Disposable disposable = NetWorkManager.getRequest().upfiles(map)
                .compose(ResponseTransformer.handleResult())
                .compose(schedulerProvider.applySchedulers())
                .subscribe(callBack::getSuccess, throwable -> {
                    if(presenterCallBack != null){
                        presenterCallBack.getFail((ApiException) throwable);
                    }
                }, () -> {
                    if(presenterCallBack != null){
                        presenterCallBack.onFinish();
                    }
                });
        mDisposable.add(disposable);
    }

    /**
     * Forwards lxdh and status unchanged and calls onbegin. Failures are reported without a tag.
     */
    public void findFcByLxdh(String lxdh, Integer status, final BeanCallBack<List<WyGlfeiyongAndXqmc>> callBack) {
        if(presenterCallBack != null){
            presenterCallBack.onbegin();
        }
        Disposable disposable = NetWorkManager.getRequest().findFcByLxdh(lxdh,status)
                .compose(ResponseTransformer.handleResult())
                .compose(schedulerProvider.applySchedulers())
                .subscribe(callBack::getSuccess, throwable -> {
                    if(presenterCallBack != null){
                        presenterCallBack.getFail((ApiException) throwable);

                    }
                }, () -> {
                    if(presenterCallBack != null){
                        presenterCallBack.onFinish();
                    }
                });
        mDisposable.add(disposable);
    }

    /**
     * The Double payload is passed to callBack exactly as the transformer yields it; no rounding
     * or formatting happens here.
     */
    public void findQfje(String lxdh, final BeanCallBack<Double> callBack) {
        if(presenterCallBack != null){
            presenterCallBack.onbegin();
        }
        Disposable disposable = NetWorkManager.getRequest().findQfjeByLxdh(lxdh)
                .compose(ResponseTransformer.handleResult())
                .compose(schedulerProvider.applySchedulers())
                .subscribe(callBack::getSuccess, throwable -> {
                    if(presenterCallBack != null){
                        presenterCallBack.getFail((ApiException) throwable);

                    }
                }, () -> {
                    if(presenterCallBack != null){
                        presenterCallBack.onFinish();
                    }
                });
        mDisposable.add(disposable);
    }

    /**
     * Looks up by xqid and fcid instead of lxdh. Unlike findQfje, it forwards tag to getFail, so a
     * shared listener can tell this failure apart from others.
     */
    public void findQfjeByRoom(String xqid, String fcid, final BeanCallBack<QfjeAndList> callBack, final String... tag) {
        if(presenterCallBack != null){
            presenterCallBack.onbegin();
        }
        Disposable disposable = NetWorkManager.getRequest().findQfjeByRoom(xqid,fcid)
                .compose(ResponseTransformer.handleResult())
                .compose(schedulerProvider.applySchedulers())
                .subscribe(callBack::getSuccess, throwable -> {
                    if(presenterCallBack != null){
                        presenterCallBack.getFail((ApiException) throwable,tag);

                    }
                }, () -> {
                    if(presenterCallBack != null){
                        presenterCallBack.onFinish();
                    }
                });
        mDisposable.add(disposable);
    }

    /**
     * A single lookup by xqid with the usual onbegin, getFail and onFinish sequence and no tag.
     */
    public void findXqmc(String xqid, final BeanCallBack<WyXqmc> callBack) {
        if(presenterCallBack != null){
            presenterCallBack.onbegin();
        }
        Disposable disposable = NetWorkManager.getRequest().findXqmc(xqid)
                .compose(ResponseTransformer.handleResult())
                .compose(schedulerProvider.applySchedulers())
                .subscribe(callBack::getSuccess, throwable -> {
                    if(presenterCallBack != null){
                        presenterCallBack.getFail((ApiException) throwable);

                    }
                }, () -> {
                    if(presenterCallBack != null){
                        presenterCallBack.onFinish();
                    }
                });
        mDisposable.add(disposable);
    }

    /**
     * ErrorBeanCallBack variant: onbegin and onFinish go to the listener, while a failure goes
     * only to callBack. The Integer payload is handed over untouched.
     */
    public void OrderQuery(String userid, final ErrorBeanCallBack<Integer> callBack) {
        if(presenterCallBack != null){
            presenterCallBack.onbegin();
        }
        Disposable disposable = NetWorkManager.getRequest().OrderQuery(userid)
                .compose(ResponseTransformer.handleResult())
                .compose(schedulerProvider.applySchedulers())
                .subscribe(callBack::getSuccess, throwable -> {
                    callBack.getFail((ApiException) throwable);
                }, () -> {
                    if(presenterCallBack != null){
                        presenterCallBack.onFinish();
                    }
                });
        mDisposable.add(disposable);
    }

    /**
     * Never calls onbegin, and failures carry no tag. findListToLmTwo takes the same xqbs plus
     * lmbs and reports to the listener the same way.
     */
    public void findListToLmOne(String xqbs, final BeanCallBack<List<SpFenleij>> callBack) {
        Disposable disposable = NetWorkManager.getRequest().findListToLmOne(xqbs)
                .compose(ResponseTransformer.handleResult())
                .compose(schedulerProvider.applySchedulers())
                .subscribe(callBack::getSuccess, throwable -> {
                    if(presenterCallBack != null){
                        presenterCallBack.getFail((ApiException) throwable);

                    }
                }, () -> {
                    if(presenterCallBack != null){
                        presenterCallBack.onFinish();
                    }
                });
        mDisposable.add(disposable);
    }

    /**
     * Same reporting as findListToLmOne: no onbegin, and getFail without a tag, then onFinish on
     * success.
     */
    public void findListToLmTwo(String xqbs, String lmbs, final BeanCallBack<List<SpFenleij>> callBack) {
        Disposable disposable = NetWorkManager.getRequest().findListToLmTwo(xqbs,lmbs)
                .compose(ResponseTransformer.handleResult())
                .compose(schedulerProvider.applySchedulers())
                .subscribe(callBack::getSuccess, throwable -> {
                    if(presenterCallBack != null){
                        presenterCallBack.getFail((ApiException) throwable);

                    }
                }, () -> {
                    if(presenterCallBack != null){
                        presenterCallBack.onFinish();
                    }
                });
        mDisposable.add(disposable);
    }

    /**
     * Forwards all eight arguments in declaration order, nulls included. It skips onbegin and
     * sends failures only to callBack, so the listener hears nothing but onFinish on success.
     */
    public void findSpdaList(String xqbs, String masterId, String lmbs1, String lmbs, String shid, Integer px, Integer page, Integer pageSize, final ErrorBeanCallBack<ArrayList<GouwucheList>> callBack) {
        Disposable disposable = NetWorkManager.getRequest().findSpdaList(xqbs,masterId,lmbs1,lmbs,shid,px,page,pageSize)
                .compose(ResponseTransformer.handleResult())
                .compose(schedulerProvider.applySchedulers())
                .subscribe(callBack::getSuccess, throwable -> {
                    callBack.getFail((ApiException) throwable);
                }, () -> {
                    if(presenterCallBack != null){
                        presenterCallBack.onFinish();
                    }
                });
        mDisposable.add(disposable);
    }

    /**
     * Sends the whole SpGouwuche and returns an SpGouwuche to callBack. There is no onbegin, so
     * the listener sees only getFail or onFinish.
     */
    public void changeGouwuche(SpGouwuche gouwuche, final BeanCallBack<SpGouwuche> callBack) {
        Disposable disposable = NetWorkManager.getRequest().changeGouwuche(gouwuche)
                .compose(ResponseTransformer.handleResult())
                .compose(schedulerProvider.applySchedulers())
                .subscribe(callBack::getSuccess, throwable -> {
                    if(presenterCallBack != null){
                        presenterCallBack.getFail((ApiException) throwable);
                    }
                }, () -> {
                    if(presenterCallBack != null){
                        presenterCallBack.onFinish();
                    }
                });
        mDisposable.add(disposable);
    }

    /**
     * Same shape as changeGouwuche but a different endpoint. The object is forwarded as given,
     * with no check here.
     */
    public void addGouwuche(SpGouwuche gouwuche, final BeanCallBack<SpGouwuche> callBack) {
        Disposable disposable = NetWorkManager.getRequest().addGouwuche(gouwuche)
                .compose(ResponseTransformer.handleResult())
                .compose(schedulerProvider.applySchedulers())
                .subscribe(callBack::getSuccess, throwable -> {
                    if(presenterCallBack != null){
                        presenterCallBack.getFail((ApiException) throwable);
                    }
                }, () -> {
                    if(presenterCallBack != null){
                        presenterCallBack.onFinish();
                    }
                });
        mDisposable.add(disposable);
    }

    /**
     * Subscribes only success and error handlers, so completion is not observed and the listener
     * gets neither onbegin nor onFinish. Failures reach callBack only.
     */
    public void findGwcCount(String userid, final ErrorBeanCallBack<Integer> callBack) {
        Disposable disposable = NetWorkManager.getRequest().findGwcCount(userid)
                .compose(ResponseTransformer.handleResult())
                .compose(schedulerProvider.applySchedulers())
                .subscribe(callBack::getSuccess, throwable -> {
                    callBack.getFail((ApiException) throwable);
                });
        mDisposable.add(disposable);
    }

    /**
     * Forwards masterId and spbs and returns a single GouwucheList. The listener sees onbegin,
     * then getFail or onFinish.
     */
    public void findTopSPda(String masterId, String spbs, final BeanCallBack<GouwucheList> callBack) {
        if(presenterCallBack != null){
            presenterCallBack.onbegin();
        }
        Disposable disposable = NetWorkManager.getRequest().findTopSPda(masterId,spbs)
                .compose(ResponseTransformer.handleResult())
                .compose(schedulerProvider.applySchedulers())
                .subscribe(callBack::getSuccess, throwable -> {
                    if(presenterCallBack != null){
                        presenterCallBack.getFail((ApiException) throwable);
                    }
                }, () -> {
                    if(presenterCallBack != null){
                        presenterCallBack.onFinish();
                    }
                });
        mDisposable.add(disposable);
    }

    /**
     * Takes only spbs and returns a List of SpDangan, with the usual listener sequence and no tag.
     */
    public void findTopSPdaList(String spbs, final BeanCallBack<List<SpDangan>> callBack) {
        if(presenterCallBack != null){
            presenterCallBack.onbegin();
        }
        Disposable disposable = NetWorkManager.getRequest().findTopSPdaList(spbs)
                .compose(ResponseTransformer.handleResult())
                .compose(schedulerProvider.applySchedulers())
                .subscribe(callBack::getSuccess, throwable -> {
                    if(presenterCallBack != null){
                        presenterCallBack.getFail((ApiException) throwable);
                    }
                }, () -> {
                    if(presenterCallBack != null){
                        presenterCallBack.onFinish();
                    }
                });
        mDisposable.add(disposable);
    }

    /**
     * Skips onbegin and routes failures to callBack, but still reports onFinish to the listener on
     * success.
     */
    public void findGwcList(String userid, final ErrorBeanCallBack<ArrayList<GouwucheList>> callBack) {
        Disposable disposable = NetWorkManager.getRequest().findGwcList(userid)
                .compose(ResponseTransformer.handleResult())
                .compose(schedulerProvider.applySchedulers())
                .subscribe(callBack::getSuccess, throwable -> {
                    callBack.getFail((ApiException) throwable);
                }, () -> {
                    if(presenterCallBack != null){
                        presenterCallBack.onFinish();
                    }
                });
        mDisposable.add(disposable);
    }

    /**
     * Forwards id and state as given, and callBack receives the Integer result unchanged. A
     * failure is reported to the listener without a tag.
     */
    public void checkedChange(String id, Integer state, final BeanCallBack<Integer> callBack) {
        if(presenterCallBack != null){
            presenterCallBack.onbegin();
        }
        Disposable disposable = NetWorkManager.getRequest().checkedChange(id,state)
                .compose(ResponseTransformer.handleResult())
                .compose(schedulerProvider.applySchedulers())
                .subscribe(callBack::getSuccess, throwable -> {
                    if(presenterCallBack != null){
                        presenterCallBack.getFail((ApiException) throwable);
                    }
                }, () -> {
                    if(presenterCallBack != null){
                        presenterCallBack.onFinish();
                    }
                });
        mDisposable.add(disposable);
    }

    /**
     * Returns a GouwucheCount for the user id. It follows the usual listener sequence.
     */
    public void findGwcCountAndTotal(String userid, final BeanCallBack<GouwucheCount> callBack) {
        if(presenterCallBack != null){
            presenterCallBack.onbegin();
        }
        Disposable disposable = NetWorkManager.getRequest().findGwcCountAndTotal(userid)
                .compose(ResponseTransformer.handleResult())
                .compose(schedulerProvider.applySchedulers())
                .subscribe(callBack::getSuccess, throwable -> {
                    if(presenterCallBack != null){
                        presenterCallBack.getFail((ApiException) throwable);
                    }
                }, () -> {
                    if(presenterCallBack != null){
                        presenterCallBack.onFinish();
                    }
                });
        mDisposable.add(disposable);
    }

    /**
     * gmspsl is a Long, forwarded unchanged together with masterId and spbs. callBack receives the
     * unwrapped PreOrderSpData.
     */
    public void findOrderSp(String masterId, String spbs, Long gmspsl, final BeanCallBack<PreOrderSpData> callBack) {
        if(presenterCallBack != null){
            presenterCallBack.onbegin();
        }
        Disposable disposable = NetWorkManager.getRequest().findOrderSp(masterId,spbs,gmspsl)
                .compose(ResponseTransformer.handleResult())
                .compose(schedulerProvider.applySchedulers())
                .subscribe(callBack::getSuccess, throwable -> {
                    if(presenterCallBack != null){
                        presenterCallBack.getFail((ApiException) throwable);
                    }
                }, () -> {
                    if(presenterCallBack != null){
                        presenterCallBack.onFinish();
                    }
                });
        mDisposable.add(disposable);
    }

    /**
     * Returns an ArrayList of SpShdz for the user id, with the usual listener sequence and no tag.
     */
    public void findShdzList(String userid, final BeanCallBack<ArrayList<SpShdz>> callBack) {
        if(presenterCallBack != null){
            presenterCallBack.onbegin();
        }
        Disposable disposable = NetWorkManager.getRequest().findShdzList(userid)
                .compose(ResponseTransformer.handleResult())
                .compose(schedulerProvider.applySchedulers())
                .subscribe(callBack::getSuccess, throwable -> {
                    if(presenterCallBack != null){
                        presenterCallBack.getFail((ApiException) throwable);
                    }
                }, () -> {
                    if(presenterCallBack != null){
                        presenterCallBack.onFinish();
                    }
                });
        mDisposable.add(disposable);
    }

    /**
     * A single call serves both save and update, choosing by the object passed. callBack receives
     * the SpShdz that comes back.
     */
    public void saveOrUpdateShdz(SpShdz spShdz, final BeanCallBack<SpShdz> callBack) {
        if(presenterCallBack != null){
            presenterCallBack.onbegin();
        }
        Disposable disposable = NetWorkManager.getRequest().saveOrUpdateShdz(spShdz)
                .compose(ResponseTransformer.handleResult())
                .compose(schedulerProvider.applySchedulers())
                .subscribe(callBack::getSuccess, throwable -> {
                    if(presenterCallBack != null){
                        presenterCallBack.getFail((ApiException) throwable);
                    }
                }, () -> {
                    if(presenterCallBack != null){
                        presenterCallBack.onFinish();
                    }
                });
        mDisposable.add(disposable);
    }

    /**
     * Returns one SpShdz for the user id. Failures go to the listener without a tag.
     */
    public void findMrShdz(String userid, final BeanCallBack<SpShdz> callBack) {
        if(presenterCallBack != null){
            presenterCallBack.onbegin();
        }
        Disposable disposable = NetWorkManager.getRequest().findMrShdz(userid)
                .compose(ResponseTransformer.handleResult())
                .compose(schedulerProvider.applySchedulers())
                .subscribe(callBack::getSuccess, throwable -> {
                    if(presenterCallBack != null){
                        presenterCallBack.getFail((ApiException) throwable);
                    }
                }, () -> {
                    if(presenterCallBack != null){
                        presenterCallBack.onFinish();
                    }
                });
        mDisposable.add(disposable);
    }

    /**
     * Forwards userid and planId. callBack receives the unwrapped SpYouhuiquan.
     */
    public void saveLqyhq(String userid, String planId, final BeanCallBack<SpYouhuiquan> callBack) {
        if(presenterCallBack != null){
            presenterCallBack.onbegin();
        }
        Disposable disposable = NetWorkManager.getRequest().saveLqyhq(userid,planId)
                .compose(ResponseTransformer.handleResult())
                .compose(schedulerProvider.applySchedulers())
                .subscribe(callBack::getSuccess, throwable -> {
                    if(presenterCallBack != null){
                        presenterCallBack.getFail((ApiException) throwable);
                    }
                }, () -> {
                    if(presenterCallBack != null){
                        presenterCallBack.onFinish();
                    }
                });
        mDisposable.add(disposable);
    }

    /**
     * Uses ModelTransformer, so callBack gets the whole Response<String>, not just its data.
     * Failures go to the listener without a tag.
     */
    public void createOeder(CreateOrder order, final BeanCallBack<Response<String>> callBack) {
        if(presenterCallBack != null){
            presenterCallBack.onbegin();
        }
        Disposable disposable = NetWorkManager.getRequest().createOeder(order)
                .compose(ModelTransformer.handleResult())
                .compose(schedulerProvider.applySchedulers())
                .subscribe(callBack::getSuccess, throwable -> {
                    if(presenterCallBack != null){
                        presenterCallBack.getFail((ApiException) throwable);
                    }
                }, () -> {
                    if(presenterCallBack != null){
                        presenterCallBack.onFinish();
                    }
                });
        mDisposable.add(disposable);
    }

    /**
     * The callback receives the whole Response<String>. pay is passed as a Double exactly as
     * given.
     */
    public void createOederToPay(String masterId, Integer type, Double pay, String gmspbs, Long ddgmsl, final BeanCallBack<Response<String>> callBack) {
        if(presenterCallBack != null){
            presenterCallBack.onbegin();
        }
        Disposable disposable = NetWorkManager.getRequest().createOederToPay(masterId,type,pay,gmspbs,ddgmsl)
                .compose(ModelTransformer.handleResult())
                .compose(schedulerProvider.applySchedulers())
                .subscribe(callBack::getSuccess, throwable -> {
                    if(presenterCallBack != null){
                        presenterCallBack.getFail((ApiException) throwable);
                    }
                }, () -> {
                    if(presenterCallBack != null){
                        presenterCallBack.onFinish();
                    }
                });
        mDisposable.add(disposable);
    }

    /**
     * Looks up by orderNum as a String; orderUpdatePs takes its order number as a Long.
     */
    public void findJszb(String orderNum, final BeanCallBack<SpJszb> callBack) {
        if(presenterCallBack != null){
            presenterCallBack.onbegin();
        }
        Disposable disposable = NetWorkManager.getRequest().findJszb(orderNum)
                .compose(ResponseTransformer.handleResult())
                .compose(schedulerProvider.applySchedulers())
                .subscribe(callBack::getSuccess, throwable -> {
                    if(presenterCallBack != null){
                        presenterCallBack.getFail((ApiException) throwable);
                    }
                }, () -> {
                    if(presenterCallBack != null){
                        presenterCallBack.onFinish();
                    }
                });
        mDisposable.add(disposable);
    }

    /**
     * Payment request with LaunchPay payload; the tag goes to getFail so payment failures can be
     * told apart. orderPayZfb and orderPayjf take the same two arguments but return String and
     * Integer payloads.
     */
    public void orderPayWx(String masterId,String orderNum, final BeanCallBack<LaunchPay> callBack, final String...tag) {
        if(presenterCallBack != null){
            presenterCallBack.onbegin();
        }
        Disposable disposable = NetWorkManager.getRequest().orderPayWx(masterId,orderNum)
                .compose(ResponseTransformer.handleResult())
                .compose(schedulerProvider.applySchedulers())
                .subscribe(callBack::getSuccess, throwable -> {
                    if(presenterCallBack != null){
                        presenterCallBack.getFail((ApiException) throwable,tag);
                    }
                }, () -> {
                    if(presenterCallBack != null){
                        presenterCallBack.onFinish();
                    }
                });
        mDisposable.add(disposable);
    }

    /**
     * Same arguments as orderPayWx, but callBack receives a String payload. The tag is forwarded
     * on failure.
     */
    public void orderPayZfb(String masterId,String orderNum, final BeanCallBack<String> callBack, final String...tag) {
        if(presenterCallBack != null){
            presenterCallBack.onbegin();
        }
        Disposable disposable = NetWorkManager.getRequest().orderPayZfb(masterId,orderNum)
                .compose(ResponseTransformer.handleResult())
                .compose(schedulerProvider.applySchedulers())
                .subscribe(callBack::getSuccess, throwable -> {
                    if(presenterCallBack != null){
                        presenterCallBack.getFail((ApiException) throwable,tag);
                    }
                }, () -> {
                    if(presenterCallBack != null){
                        presenterCallBack.onFinish();
                    }
                });
        mDisposable.add(disposable);
    }

    /**
     * Forwards xqbs, payer and dz unchanged and returns a LaunchPay. zfbQianfeiPay below takes the
     * same arguments and returns a String.
     */
    public void wxQianfeiPay(String xqbs, String payer, String dz, final BeanCallBack<LaunchPay> callBack, final String...tag) {
        if(presenterCallBack != null){
            presenterCallBack.onbegin();
        }
        Disposable disposable = NetWorkManager.getRequest().wxQianfeiPay(xqbs,payer,dz)
                .compose(ResponseTransformer.handleResult())
                .compose(schedulerProvider.applySchedulers())
                .subscribe(callBack::getSuccess, throwable -> {
                    if(presenterCallBack != null){
                        presenterCallBack.getFail((ApiException) throwable,tag);
                    }
                }, () -> {
                    if(presenterCallBack != null){
                        presenterCallBack.onFinish();
                    }
                });
        mDisposable.add(disposable);
    }

    /**
     * Counterpart of wxQianfeiPay with a String payload. The tag is forwarded to getFail.
     */
    public void zfbQianfeiPay(String xqbs, String payer, String dz, final BeanCallBack<String> callBack, final String...tag) {
        if(presenterCallBack != null){
            presenterCallBack.onbegin();
        }
        Disposable disposable = NetWorkManager.getRequest().zfbQianfeiPay(xqbs,payer,dz)
                .compose(ResponseTransformer.handleResult())
                .compose(schedulerProvider.applySchedulers())
                .subscribe(callBack::getSuccess, throwable -> {
                    if(presenterCallBack != null){
                        presenterCallBack.getFail((ApiException) throwable,tag);
                    }
                }, () -> {
                    if(presenterCallBack != null){
                        presenterCallBack.onFinish();
                    }
                });
        mDisposable.add(disposable);
    }

    /**
     * Forwards payer, dz and the Double sum unchanged, with no rounding here. The payload is a
     * LaunchPay, and the tag goes to getFail.
     */
    public void wxYujiaoPay(String payer, String dz, Double sum, final BeanCallBack<LaunchPay> callBack, final String...tag) {
        if(presenterCallBack != null){
            presenterCallBack.onbegin();
        }
        Disposable disposable = NetWorkManager.getRequest().wxYujiaoPay(payer,dz,sum)
                .compose(ResponseTransformer.handleResult())
                .compose(schedulerProvider.applySchedulers())
                .subscribe(callBack::getSuccess, throwable -> {
                    if(presenterCallBack != null){
                        presenterCallBack.getFail((ApiException) throwable,tag);
                    }
                }, () -> {
                    if(presenterCallBack != null){
                        presenterCallBack.onFinish();
                    }
                });
        mDisposable.add(disposable);
    }

    /**
     * Same arguments as wxYujiaoPay, but callBack receives a String payload.
     */
    public void zfbYujiaoPay(String payer, String dz, Double sum, final BeanCallBack<String> callBack, final String...tag) {
        if(presenterCallBack != null){
            presenterCallBack.onbegin();
        }
        Disposable disposable = NetWorkManager.getRequest().zfbYujiaoPay(payer,dz,sum)
                .compose(ResponseTransformer.handleResult())
                .compose(schedulerProvider.applySchedulers())
                .subscribe(callBack::getSuccess, throwable -> {
                    if(presenterCallBack != null){
                        presenterCallBack.getFail((ApiException) throwable,tag);
                    }
                }, () -> {
                    if(presenterCallBack != null){
                        presenterCallBack.onFinish();
                    }
                });
        mDisposable.add(disposable);
    }

    /**
     * Third variant of the same request, with the same arguments and an Integer payload. The tag
     * is forwarded on failure.
     */
    public void jfYujiaoPay(String payer, String dz, Double sum, final BeanCallBack<Integer> callBack, final String...tag) {
        if(presenterCallBack != null){
            presenterCallBack.onbegin();
        }
        Disposable disposable = NetWorkManager.getRequest().jfYujiaoPay(payer,dz,sum)
                .compose(ResponseTransformer.handleResult())
                .compose(schedulerProvider.applySchedulers())
                .subscribe(callBack::getSuccess, throwable -> {
                    if(presenterCallBack != null){
                        presenterCallBack.getFail((ApiException) throwable,tag);
                    }
                }, () -> {
                    if(presenterCallBack != null){
                        presenterCallBack.onFinish();
                    }
                });
        mDisposable.add(disposable);
    }

    /**
     * Calls onbegin on the listener but sends failures only to callBack. After a failure the
     * listener therefore gets no closing event, since onFinish does not follow an error.
     */
    public void findUserOederList(String userid,Integer type, Integer page, Integer rows, final ErrorBeanCallBack<ArrayList<UserOrder>> callBack) {
        if(presenterCallBack != null){
            presenterCallBack.onbegin();
        }
        Disposable disposable = NetWorkManager.getRequest().findUserOederList(userid,type,page,rows)
                .compose(ResponseTransformer.handleResult())
                .compose(schedulerProvider.applySchedulers())
                .subscribe(callBack::getSuccess, throwable -> {
                    callBack.getFail((ApiException) throwable);
                }, () -> {
                    if(presenterCallBack != null){
                        presenterCallBack.onFinish();
                    }
                });
        mDisposable.add(disposable);
    }

    /**
     * ModelTransformer gives callBack the whole Response<Integer>. The id is forwarded unchanged.
     */
    public void cancelOrder(String id, final BeanCallBack<Response<Integer>> callBack) {
        if(presenterCallBack != null){
            presenterCallBack.onbegin();
        }
        Disposable disposable = NetWorkManager.getRequest().cancelOrder(id)
                .compose(ModelTransformer.handleResult())
                .compose(schedulerProvider.applySchedulers())
                .subscribe(callBack::getSuccess, throwable -> {
                    if(presenterCallBack != null){
                        presenterCallBack.getFail((ApiException) throwable);
                    }
                }, () -> {
                    if(presenterCallBack != null){
                        presenterCallBack.onFinish();
                    }
                });
        mDisposable.add(disposable);
    }

    /**
     * Same shape as cancelOrder: the whole Response<Integer> goes to callBack, and failures reach
     * the listener without a tag.
     */
    public void deleteOrder(String id, final BeanCallBack<Response<Integer>> callBack) {
        if(presenterCallBack != null){
            presenterCallBack.onbegin();
        }
        Disposable disposable = NetWorkManager.getRequest().deleteOrder(id)
                .compose(ModelTransformer.handleResult())
                .compose(schedulerProvider.applySchedulers())
                .subscribe(callBack::getSuccess, throwable -> {
                    if(presenterCallBack != null){
                        presenterCallBack.getFail((ApiException) throwable);
                    }
                }, () -> {
                    if(presenterCallBack != null){
                        presenterCallBack.onFinish();
                    }
                });
        mDisposable.add(disposable);
    }

    /**
     * Looks up by ordernum and returns an ItemOrder, with the usual listener sequence.
     */
    public void findOrder(String ordernum, final BeanCallBack<ItemOrder> callBack) {
        if(presenterCallBack != null){
            presenterCallBack.onbegin();
        }
        Disposable disposable = NetWorkManager.getRequest().findOrder(ordernum)
                .compose(ResponseTransformer.handleResult())
                .compose(schedulerProvider.applySchedulers())
                .subscribe(callBack::getSuccess, throwable -> {
                    if(presenterCallBack != null){
                        presenterCallBack.getFail((ApiException) throwable);
                    }
                }, () -> {
                    if(presenterCallBack != null){
                        presenterCallBack.onFinish();
                    }
                });
        mDisposable.add(disposable);
    }

    /**
     * Sends the whole SpTuihuo. ModelTransformer gives callBack the full Response<Integer>.
     */
    public void orderTuiHuo(SpTuihuo tuihuo, final BeanCallBack<Response<Integer>> callBack) {
        if(presenterCallBack != null){
            presenterCallBack.onbegin();
        }
        Disposable disposable = NetWorkManager.getRequest().orderTuiHuo(tuihuo)
                .compose(ModelTransformer.handleResult())
                .compose(schedulerProvider.applySchedulers())
                .subscribe(callBack::getSuccess, throwable -> {
                    if(presenterCallBack != null){
                        presenterCallBack.getFail((ApiException) throwable);
                    }
                }, () -> {
                    if(presenterCallBack != null){
                        presenterCallBack.onFinish();
                    }
                });
        mDisposable.add(disposable);
    }

    /**
     * Forwards spbs and orderNum. callBack receives the unwrapped OrderSpXx.
     */
    public void findTuihuo(String spbs, String orderNum, final BeanCallBack<OrderSpXx> callBack) {
        if(presenterCallBack != null){
            presenterCallBack.onbegin();
        }
        Disposable disposable = NetWorkManager.getRequest().findTuihuo(spbs,orderNum)
                .compose(ResponseTransformer.handleResult())
                .compose(schedulerProvider.applySchedulers())
                .subscribe(callBack::getSuccess, throwable -> {
                    if(presenterCallBack != null){
                        presenterCallBack.getFail((ApiException) throwable);
                    }
                }, () -> {
                    if(presenterCallBack != null){
                        presenterCallBack.onFinish();
                    }
                });
        mDisposable.add(disposable);
    }

    /**
     * Paged list: userId, type, page and rows are forwarded as given. callBack receives an
     * ArrayList of TuihuiXx.
     */
    public void findThList(String userId, Integer type, Integer page, Integer rows, final BeanCallBack<ArrayList<TuihuiXx>> callBack) {
        if(presenterCallBack != null){
            presenterCallBack.onbegin();
        }
        Disposable disposable = NetWorkManager.getRequest().findThList(userId,type,page,rows)
                .compose(ResponseTransformer.handleResult())
                .compose(schedulerProvider.applySchedulers())
                .subscribe(callBack::getSuccess, throwable -> {
                    if(presenterCallBack != null){
                        presenterCallBack.getFail((ApiException) throwable);
                    }
                }, () -> {
                    if(presenterCallBack != null){
                        presenterCallBack.onFinish();
                    }
                });
        mDisposable.add(disposable);
    }

    /**
     * Single lookup by thid. findThList returns a list of the same TuihuiXx type.
     */
    public void findThxq(String thid, final BeanCallBack<TuihuiXx> callBack) {
        if(presenterCallBack != null){
            presenterCallBack.onbegin();
        }
        Disposable disposable = NetWorkManager.getRequest().findThxq(thid)
                .compose(ResponseTransformer.handleResult())
                .compose(schedulerProvider.applySchedulers())
                .subscribe(callBack::getSuccess, throwable -> {
                    if(presenterCallBack != null){
                        presenterCallBack.getFail((ApiException) throwable);
                    }
                }, () -> {
                    if(presenterCallBack != null){
                        presenterCallBack.onFinish();
                    }
                });
        mDisposable.add(disposable);
    }

    /**
     * Uses ModelTransformer, so callBack gets the whole Response<Integer>. It is keyed by thid,
     * like findThxq and deleteTuihui.
     */
    public void qxtuihuo(String thid, final BeanCallBack<Response<Integer>> callBack) {
        if(presenterCallBack != null){
            presenterCallBack.onbegin();
        }
        Disposable disposable = NetWorkManager.getRequest().qxtuihuo(thid)
                .compose(ModelTransformer.handleResult())
                .compose(schedulerProvider.applySchedulers())
                .subscribe(callBack::getSuccess, throwable -> {
                    if(presenterCallBack != null){
                        presenterCallBack.getFail((ApiException) throwable);
                    }
                }, () -> {
                    if(presenterCallBack != null){
                        presenterCallBack.onFinish();
                    }
                });
        mDisposable.add(disposable);
    }


    /**
     * Same shape as qxtuihuo, taking thid and handing the whole Response<Integer> to callBack.
     */
    public void deleteTuihui(String thid, final BeanCallBack<Response<Integer>> callBack) {
        if(presenterCallBack != null){
            presenterCallBack.onbegin();
        }
        Disposable disposable = NetWorkManager.getRequest().deleteTuihui(thid)
                .compose(ModelTransformer.handleResult())
                .compose(schedulerProvider.applySchedulers())
                .subscribe(callBack::getSuccess, throwable -> {
                    if(presenterCallBack != null){
                        presenterCallBack.getFail((ApiException) throwable);
                    }
                }, () -> {
                    if(presenterCallBack != null){
                        presenterCallBack.onFinish();
                    }
                });
        mDisposable.add(disposable);
    }

    /**
     * Forwards xqid and lxdh. The ArrayList of WyQianfeimx reaches callBack after
     * ResponseTransformer has unwrapped it.
     */
    public void findQhList(String xqid, String lxdh, final BeanCallBack<ArrayList<WyQianfeimx>> callBack) {
        if(presenterCallBack != null){
            presenterCallBack.onbegin();
        }
        Disposable disposable = NetWorkManager.getRequest().findQhList(xqid,lxdh)
                .compose(ResponseTransformer.handleResult())
                .compose(schedulerProvider.applySchedulers())
                .subscribe(callBack::getSuccess, throwable -> {
                    if(presenterCallBack != null){
                        presenterCallBack.getFail((ApiException) throwable);
                    }
                }, () -> {
                    if(presenterCallBack != null){
                        presenterCallBack.onFinish();
                    }
                });
        mDisposable.add(disposable);
    }

    /**
     * Paged by page and rows and keyed by xqid and fcid, the same pair findQfjeByRoom uses.
     */
    public void findJfjlList(String xqid, String fcid, Integer page, Integer rows, final BeanCallBack<ArrayList<WyYfeiyong>> callBack) {
        if(presenterCallBack != null){
            presenterCallBack.onbegin();
        }
        Disposable disposable = NetWorkManager.getRequest().findJfjlList(xqid,fcid,page,rows)
                .compose(ResponseTransformer.handleResult())
                .compose(schedulerProvider.applySchedulers())
                .subscribe(callBack::getSuccess, throwable -> {
                    if(presenterCallBack != null){
                        presenterCallBack.getFail((ApiException) throwable);
                    }
                }, () -> {
                    if(presenterCallBack != null){
                        presenterCallBack.onFinish();
                    }
                });
        mDisposable.add(disposable);
    }

    /**
     * Subscribes without a completion handler and never calls onbegin, so the listener hears
     * nothing at all from this request. Failures go to callBack only.
     */
    public void findWyFuwuList(String xqbs,String userId, Integer lx, Integer page, Integer pageSize, final ErrorBeanCallBack<ArrayList<WyFuwudj>> callBack) {
        Disposable disposable = NetWorkManager.getRequest().findWyFuwuList(xqbs,userId,lx,page,pageSize)
                .compose(ResponseTransformer.handleResult())
                .compose(schedulerProvider.applySchedulers())
                .subscribe(callBack::getSuccess, throwable -> {
                    callBack.getFail((ApiException) throwable);
                });
        mDisposable.add(disposable);
    }

    /**
     * Returns one WyFuwudj by id; saveWyFuwudj sends the same type the other way.
     */
    public void findWyFuwu(String id, final BeanCallBack<WyFuwudj> callBack) {
        if(presenterCallBack != null){
            presenterCallBack.onbegin();
        }
        Disposable disposable = NetWorkManager.getRequest().findWyFuwu(id)
                .compose(ResponseTransformer.handleResult())
                .compose(schedulerProvider.applySchedulers())
                .subscribe(callBack::getSuccess, throwable -> {
                    if(presenterCallBack != null){
                        presenterCallBack.getFail((ApiException) throwable);
                    }
                }, () -> {
                    if(presenterCallBack != null){
                        presenterCallBack.onFinish();
                    }
                });
        mDisposable.add(disposable);
    }

    /**
     * The payload is a LaunchPay. On failure getFail gets the tag.
     */
    public void wxFuwuPay(String masterId, String sxbs, final BeanCallBack<LaunchPay> callBack, final String... tag) {
        if(presenterCallBack != null){
            presenterCallBack.onbegin();
        }
        // masterId and sxbs are forwarded unchanged. zfbFuwuPay below builds the identical chain
        // against its own endpoint.
        Disposable disposable = NetWorkManager.getRequest().wxFuwuPay(masterId,sxbs)
                .compose(ResponseTransformer.handleResult())
                .compose(schedulerProvider.applySchedulers())
                .subscribe(callBack::getSuccess, throwable -> {
                    if(presenterCallBack != null){
                        presenterCallBack.getFail((ApiException) throwable,tag);
                    }
                }, () -> {
                    if(presenterCallBack != null){
                        presenterCallBack.onFinish();
                    }
                });
        mDisposable.add(disposable);
    }

    /**
     * The payload is a String. On failure getFail gets the tag.
     */
    public void zfbFuwuPay(String masterId, String sxbs, final BeanCallBack<String> callBack, final String... tag) {
        if(presenterCallBack != null){
            presenterCallBack.onbegin();
        }
        Disposable disposable = NetWorkManager.getRequest().zfbFuwuPay(masterId,sxbs)
                .compose(ResponseTransformer.handleResult())
                .compose(schedulerProvider.applySchedulers())
                .subscribe(callBack::getSuccess, throwable -> {
                    if(presenterCallBack != null){
                        presenterCallBack.getFail((ApiException) throwable,tag);
                    }
                }, () -> {
                    if(presenterCallBack != null){
                        presenterCallBack.onFinish();
                    }
                });
        mDisposable.add(disposable);
    }

    /**
     * Sends the WyFuwuEvaluate object whole. ModelTransformer gives callBack the full Response.
     */
    public void evaluateWyfw(WyFuwuEvaluate fuwuEvaluate, final BeanCallBack<Response> callBack) {
        if(presenterCallBack != null){
            presenterCallBack.onbegin();
        }
        Disposable disposable = NetWorkManager.getRequest().evaluateWyfw(fuwuEvaluate)
                .compose(ModelTransformer.handleResult())
                .compose(schedulerProvider.applySchedulers())
                .subscribe(callBack::getSuccess, throwable -> {
                    if(presenterCallBack != null){
                        presenterCallBack.getFail((ApiException) throwable);
                    }
                }, () -> {
                    if(presenterCallBack != null){
                        presenterCallBack.onFinish();
                    }
                });
        mDisposable.add(disposable);
    }

    /**
     * Calls onbegin. The failure handler calls callBack.getFail before the listener, so an
     * exception thrown inside callBack.getFail would stop the listener's getFail from running.
     */
    public void findPjList(String masterId,Integer type, Integer page, Integer rows, final ErrorBeanCallBack<ArrayList<SpPingjiaXx>> callBack) {
        if(presenterCallBack != null){
            presenterCallBack.onbegin();
        }
        Disposable disposable = NetWorkManager.getRequest().findPjList(masterId,type,page,rows)
                .compose(ResponseTransformer.handleResult())
                .compose(schedulerProvider.applySchedulers())
                .subscribe(callBack::getSuccess, throwable -> {
                    // Failures reach callBack and presenterCallBack, which also ends what onbegin
                    // started.
                    callBack.getFail((ApiException) throwable);
                    if(presenterCallBack != null){
                        presenterCallBack.getFail((ApiException) throwable);
                    }
                }, () -> {
                    if(presenterCallBack != null){
                        presenterCallBack.onFinish();
                    }
                });
        mDisposable.add(disposable);
    }

    /**
     * Single lookup by id. findPjList returns a list of the same SpPingjiaXx type.
     */
    public void findPjxx(String id, final BeanCallBack<SpPingjiaXx> callBack) {
        if(presenterCallBack != null){
            presenterCallBack.onbegin();
        }
        Disposable disposable = NetWorkManager.getRequest().findPjxx(id)
                .compose(ResponseTransformer.handleResult())
                .compose(schedulerProvider.applySchedulers())
                .subscribe(callBack::getSuccess, throwable -> {
                    if(presenterCallBack != null){
                        presenterCallBack.getFail((ApiException) throwable);
                    }
                }, () -> {
                    if(presenterCallBack != null){
                        presenterCallBack.onFinish();
                    }
                });
        mDisposable.add(disposable);
    }

    /**
     * Sends SpPingjiaData whole and uses ModelTransformer, so callBack gets the full Response.
     */
    public void evaluateOrderSp(SpPingjiaData pingjiaData, final BeanCallBack<Response> callBack) {
        if(presenterCallBack != null){
            presenterCallBack.onbegin();
        }
        Disposable disposable = NetWorkManager.getRequest().evaluateOrderSp(pingjiaData)
                .compose(ModelTransformer.handleResult())
                .compose(schedulerProvider.applySchedulers())
                .subscribe(callBack::getSuccess, throwable -> {
                    if(presenterCallBack != null){
                        presenterCallBack.getFail((ApiException) throwable);
                    }
                }, () -> {
                    if(presenterCallBack != null){
                        presenterCallBack.onFinish();
                    }
                });
        mDisposable.add(disposable);
    }

    /**
     * Skips onbegin but forwards tag to getFail. It is the only tagged method here that does not
     * call onbegin first.
     */
    public void findPreCenter(String userId, final BeanCallBack<UserCenter> callBack, final String...tag) {
        Disposable disposable = NetWorkManager.getRequest().findPreCenter(userId)
                .compose(ResponseTransformer.handleResult())
                .compose(schedulerProvider.applySchedulers())
                .subscribe(callBack::getSuccess, throwable -> {
                    if(presenterCallBack != null){
                        presenterCallBack.getFail((ApiException) throwable,tag);
                    }
                }, () -> {
                    if(presenterCallBack != null){
                        presenterCallBack.onFinish();
                    }
                });
        mDisposable.add(disposable);
    }

    /**
     * Forwards xqbs and masterId. callBack receives the unwrapped MyFuwuCount.
     */
    public void findMyFuwuCount(String xqbs, String masterId, final BeanCallBack<MyFuwuCount> callBack) {
        if(presenterCallBack != null){
            presenterCallBack.onbegin();
        }
        Disposable disposable = NetWorkManager.getRequest().findMyFuwuCount(xqbs,masterId)
                .compose(ResponseTransformer.handleResult())
                .compose(schedulerProvider.applySchedulers())
                .subscribe(callBack::getSuccess, throwable -> {
                    if(presenterCallBack != null){
                        presenterCallBack.getFail((ApiException) throwable);
                    }
                }, () -> {
                    if(presenterCallBack != null){
                        presenterCallBack.onFinish();
                    }
                });
        mDisposable.add(disposable);
    }

    /**
     * Returns an Integer count for userId. Failures go to the listener without a tag.
     */
    public void findTuihuoCount(String userId, final BeanCallBack<Integer> callBack) {
        if(presenterCallBack != null){
            presenterCallBack.onbegin();
        }
        Disposable disposable = NetWorkManager.getRequest().findTuihuoCount(userId)
                .compose(ResponseTransformer.handleResult())
                .compose(schedulerProvider.applySchedulers())
                .subscribe(callBack::getSuccess, throwable -> {
                    if(presenterCallBack != null){
                        presenterCallBack.getFail((ApiException) throwable);
                    }
                }, () -> {
                    if(presenterCallBack != null){
                        presenterCallBack.onFinish();
                    }
                });
        mDisposable.add(disposable);
    }

    /**
     * Returns a MyOrderCount for userId, with the usual onbegin, getFail and onFinish sequence.
     */
    public void findOrderCount(String userId, final BeanCallBack<MyOrderCount> callBack) {
        if(presenterCallBack != null){
            presenterCallBack.onbegin();
        }
        Disposable disposable = NetWorkManager.getRequest().findOrderCount(userId)
                .compose(ResponseTransformer.handleResult())
                .compose(schedulerProvider.applySchedulers())
                .subscribe(callBack::getSuccess, throwable -> {
                    if(presenterCallBack != null){
                        presenterCallBack.getFail((ApiException) throwable);
                    }
                }, () -> {
                    if(presenterCallBack != null){
                        presenterCallBack.onFinish();
                    }
                });
        mDisposable.add(disposable);
    }

    /**
     * Takes spId and returns an Integer, following the same shape as findTuihuoCount.
     */
    public void findPjCount(String spId, final BeanCallBack<Integer> callBack) {
        if(presenterCallBack != null){
            presenterCallBack.onbegin();
        }
        Disposable disposable = NetWorkManager.getRequest().findPjCount(spId)
                .compose(ResponseTransformer.handleResult())
                .compose(schedulerProvider.applySchedulers())
                .subscribe(callBack::getSuccess, throwable -> {
                    if(presenterCallBack != null){
                        presenterCallBack.getFail((ApiException) throwable);
                    }
                }, () -> {
                    if(presenterCallBack != null){
                        presenterCallBack.onFinish();
                    }
                });
        mDisposable.add(disposable);
    }

    /**
     * No onbegin; failures go only to callBack, while success still calls the listener's onFinish.
     * Paging arguments are forwarded as given.
     */
    public void findUserYhjList(String userId, Integer type, Integer page, Integer rows, final ErrorBeanCallBack<ArrayList<SpYouhuiquan>> callBack) {
        Disposable disposable = NetWorkManager.getRequest().findUserYhjList(userId,type,page,rows)
                .compose(ResponseTransformer.handleResult())
                .compose(schedulerProvider.applySchedulers())
                .subscribe(callBack::getSuccess, throwable -> {
                    callBack.getFail((ApiException) throwable);
                }, () -> {
                    if(presenterCallBack != null){
                        presenterCallBack.onFinish();
                    }
                });
        mDisposable.add(disposable);
    }

    /**
     * Same reporting as findUserYhjList, but keyed by xqbs and masterId, with an SpYouhuiquanplan
     * list as payload.
     */
    public void findUserKlqYhjList(String xqbs, String masterId, Integer page, Integer rows, final ErrorBeanCallBack<ArrayList<SpYouhuiquanplan>> callBack) {
        Disposable disposable = NetWorkManager.getRequest().findUserKlqYhjList(xqbs,masterId,page,rows)
                .compose(ResponseTransformer.handleResult())
                .compose(schedulerProvider.applySchedulers())
                .subscribe(callBack::getSuccess, throwable -> {
                    callBack.getFail((ApiException) throwable);
                }, () -> {
                    if(presenterCallBack != null){
                        presenterCallBack.onFinish();
                    }
                });
        mDisposable.add(disposable);
    }

    /**
     * Forwards id and cph unchanged. callBack receives the Integer result.
     */
    public void dktcyhj(String id, String cph, final BeanCallBack<Integer> callBack) {
        if(presenterCallBack != null){
            presenterCallBack.onbegin();
        }
        Disposable disposable = NetWorkManager.getRequest().dktcyhj(id,cph)
                .compose(ResponseTransformer.handleResult())
                .compose(schedulerProvider.applySchedulers())
                .subscribe(callBack::getSuccess, throwable -> {
                    if(presenterCallBack != null){
                        presenterCallBack.getFail((ApiException) throwable);
                    }
                }, () -> {
                    if(presenterCallBack != null){
                        presenterCallBack.onFinish();
                    }
                });
        mDisposable.add(disposable);
    }

    /**
     * No onbegin; failures go only to callBack, and page and pageSize are forwarded unchanged.
     */
    public void findJifenList(String userId, Integer page, Integer pageSize, final ErrorBeanCallBack<ArrayList<SpJfdh>> callBack) {
        Disposable disposable = NetWorkManager.getRequest().findJifenList(userId,page,pageSize)
                .compose(ResponseTransformer.handleResult())
                .compose(schedulerProvider.applySchedulers())
                .subscribe(callBack::getSuccess, throwable -> {
                    callBack.getFail((ApiException) throwable);
                }, () -> {
                    if(presenterCallBack != null){
                        presenterCallBack.onFinish();
                    }
                });
        mDisposable.add(disposable);
    }

    /**
     * Forwards six arguments in order, the search text included, with no trimming or empty check
     * here. It skips onbegin and sends failures to callBack.
     */
    public void findSerachList(String xqbs, String yhqbs, String text, String masterId, Integer page, Integer rows, final ErrorBeanCallBack<ArrayList<GouwucheList>> callBack) {
        Disposable disposable = NetWorkManager.getRequest().findSerachList(xqbs,yhqbs,text,masterId,page,rows)
                .compose(ResponseTransformer.handleResult())
                .compose(schedulerProvider.applySchedulers())
                .subscribe(callBack::getSuccess, throwable -> {
                    callBack.getFail((ApiException) throwable);
                }, () -> {
                    if(presenterCallBack != null){
                        presenterCallBack.onFinish();
                    }
                });
        mDisposable.add(disposable);
    }

    /**
     * type is a String and sylx an Integer, both forwarded as given. callBack receives an
     * ArrayList of WyCode.
     */
    public void findCodeList(String type, Integer sylx, final BeanCallBack<ArrayList<WyCode>> callBack) {
        if(presenterCallBack != null){
            presenterCallBack.onbegin();
        }
        Disposable disposable = NetWorkManager.getRequest().findCodeList(type,sylx)
                .compose(ResponseTransformer.handleResult())
                .compose(schedulerProvider.applySchedulers())
                .subscribe(callBack::getSuccess, throwable -> {
                    if(presenterCallBack != null){
                        presenterCallBack.getFail((ApiException) throwable);
                    }
                }, () -> {
                    if(presenterCallBack != null){
                        presenterCallBack.onFinish();
                    }
                });
        mDisposable.add(disposable);
    }

    /**
     * Forwards six String fields in declaration order; nulls are not filtered here. callBack
     * receives the Integer result.
     */
    public void updateFcxx(String masterId, String ld, String lc, String fh, String qsr, String syr, final BeanCallBack<Integer> callBack) {
        if(presenterCallBack != null){
            presenterCallBack.onbegin();
        }
        Disposable disposable = NetWorkManager.getRequest().updateFcxx(masterId,ld,lc,fh,qsr,syr)
                .compose(ResponseTransformer.handleResult())
                .compose(schedulerProvider.applySchedulers())
                .subscribe(callBack::getSuccess, throwable -> {
                    if(presenterCallBack != null){
                        presenterCallBack.getFail((ApiException) throwable);
                    }
                }, () -> {
                    if(presenterCallBack != null){
                        presenterCallBack.onFinish();
                    }
                });
        mDisposable.add(disposable);
    }

    /**
     * Shares masterId, ld, lc and fh with updateFcxx, but adds an Integer xh instead of the two
     * String fields.
     */
    public void updateCwxx(String masterId, String ld, String lc, String fh, Integer xh, final BeanCallBack<Integer> callBack) {
        if(presenterCallBack != null){
            presenterCallBack.onbegin();
        }
        Disposable disposable = NetWorkManager.getRequest().updateCwxx(masterId,ld,lc,fh,xh)
                .compose(ResponseTransformer.handleResult())
                .compose(schedulerProvider.applySchedulers())
                .subscribe(callBack::getSuccess, throwable -> {
                    if(presenterCallBack != null){
                        presenterCallBack.getFail((ApiException) throwable);
                    }
                }, () -> {
                    if(presenterCallBack != null){
                        presenterCallBack.onFinish();
                    }
                });
        mDisposable.add(disposable);
    }

    /**
     * Single lookup by roomId. callBack receives one WyGlfeiyongAndXqmc, the element type of
     * findFyList.
     */
    public void findRoom(String roomId, final BeanCallBack<WyGlfeiyongAndXqmc> callBack) {
        if(presenterCallBack != null){
            presenterCallBack.onbegin();
        }
        Disposable disposable = NetWorkManager.getRequest().findRoom(roomId)
                .compose(ResponseTransformer.handleResult())
                .compose(schedulerProvider.applySchedulers())
                .subscribe(callBack::getSuccess, throwable -> {
                    if(presenterCallBack != null){
                        presenterCallBack.getFail((ApiException) throwable);
                    }
                }, () -> {
                    if(presenterCallBack != null){
                        presenterCallBack.onFinish();
                    }
                });
        mDisposable.add(disposable);
    }

    /**
     * Forwards masterId and room. callBack receives the Integer result, and failures reach the
     * listener without a tag.
     */
    public void deleteWyxx(String masterId, String room, final BeanCallBack<Integer> callBack) {
        if(presenterCallBack != null){
            presenterCallBack.onbegin();
        }
        Disposable disposable = NetWorkManager.getRequest().deleteWyxx(masterId,room)
                .compose(ResponseTransformer.handleResult())
                .compose(schedulerProvider.applySchedulers())
                .subscribe(callBack::getSuccess, throwable -> {
                    if(presenterCallBack != null){
                        presenterCallBack.getFail((ApiException) throwable);
                    }
                }, () -> {
                    if(presenterCallBack != null){
                        presenterCallBack.onFinish();
                    }
                });
        mDisposable.add(disposable);
    }

    /**
     * Same arguments shape as dktcyhj, but userId replaces id.
     */
    public void jfdktcf(String userId, String cph, final BeanCallBack<Integer> callBack) {
        if(presenterCallBack != null){
            presenterCallBack.onbegin();
        }
        Disposable disposable = NetWorkManager.getRequest().jfdktcf(userId,cph)
                .compose(ResponseTransformer.handleResult())
                .compose(schedulerProvider.applySchedulers())
                .subscribe(callBack::getSuccess, throwable -> {
                    if(presenterCallBack != null){
                        presenterCallBack.getFail((ApiException) throwable);
                    }
                }, () -> {
                    if(presenterCallBack != null){
                        presenterCallBack.onFinish();
                    }
                });
        mDisposable.add(disposable);
    }

    /**
     * Same arguments as orderPayWx and orderPayZfb, with an Integer payload. The tag is forwarded
     * on failure.
     */
    public void orderPayjf(String masterId,String orderNum, final BeanCallBack<Integer> callBack, final String...tag) {
        if(presenterCallBack != null){
            presenterCallBack.onbegin();
        }
        Disposable disposable = NetWorkManager.getRequest().orderPayjf(masterId,orderNum)
                .compose(ResponseTransformer.handleResult())
                .compose(schedulerProvider.applySchedulers())
                .subscribe(callBack::getSuccess, throwable -> {
                    if(presenterCallBack != null){
                        presenterCallBack.getFail((ApiException) throwable,tag);
                    }
                }, () -> {
                    if(presenterCallBack != null){
                        presenterCallBack.onFinish();
                    }
                });
        mDisposable.add(disposable);
    }

    /**
     * Calls onbegin on the listener but routes failures to callBack only, so the listener gets no
     * closing event after an error.
     */
    public void findJfLogList(String userid, Integer page, Integer rows, final ErrorBeanCallBack<ArrayList<WyJflog>> callBack) {
        if(presenterCallBack != null){
            presenterCallBack.onbegin();
        }
        Disposable disposable = NetWorkManager.getRequest().findJfLogList(userid,page,rows)
                .compose(ResponseTransformer.handleResult())
                .compose(schedulerProvider.applySchedulers())
                .subscribe(callBack::getSuccess, throwable -> {
                    callBack.getFail((ApiException) throwable);
                }, () -> {
                    if(presenterCallBack != null){
                        presenterCallBack.onFinish();
                    }
                });
        mDisposable.add(disposable);
    }

    /**
     * Skips onbegin. All five arguments are forwarded unchanged, and the String payload goes to
     * callBack.
     */
    public void sendMessage(String bs, String masterId, String mtlx, String msg, Integer time, final BeanCallBack<String> callBack) {
        Disposable disposable = NetWorkManager.getRequest().sendMessage(bs,masterId,mtlx,msg,time)
                .compose(ResponseTransformer.handleResult())
                .compose(schedulerProvider.applySchedulers())
                .subscribe(callBack::getSuccess, throwable -> {
                    if(presenterCallBack != null){
                        presenterCallBack.getFail((ApiException) throwable);
                    }
                }, () -> {
                    if(presenterCallBack != null){
                        presenterCallBack.onFinish();
                    }
                });
        mDisposable.add(disposable);
    }

    /**
     * The Long last and Integer rows are forwarded unchanged. The method skips onbegin and sends
     * failures only to callBack.
     */
    public void findMsgList(String bs, String masterId, Long last, Integer rows, final ErrorBeanCallBack<ArrayList<WyGjhujiao>> callBack) {
        Disposable disposable = NetWorkManager.getRequest().findMsgList(bs,masterId,last,rows)
                .compose(ResponseTransformer.handleResult())
                .compose(schedulerProvider.applySchedulers())
                .subscribe(callBack::getSuccess, throwable -> {
                    callBack.getFail((ApiException) throwable);
                }, () -> {
                    if(presenterCallBack != null){
                        presenterCallBack.onFinish();
                    }
                });
        mDisposable.add(disposable);
    }

    /**
     * Takes no arguments and skips onbegin. Its failure reaches the listener without a tag.
     */
    public void findLxdh(final BeanCallBack<String> callBack) {
        Disposable disposable = NetWorkManager.getRequest().findLxdh()
                .compose(ResponseTransformer.handleResult())
                .compose(schedulerProvider.applySchedulers())
                .subscribe(callBack::getSuccess, throwable -> {
                    if(presenterCallBack != null){
                        presenterCallBack.getFail((ApiException) throwable);
                    }
                }, () -> {
                    if(presenterCallBack != null){
                        presenterCallBack.onFinish();
                    }
                });
        mDisposable.add(disposable);
    }

    /**
     * Forwards payer and sum and returns a LaunchPay. zfbJfczPay takes the same arguments and
     * returns a String.
     */
    public void wxJfczPay(String payer, Double sum, final BeanCallBack<LaunchPay> callBack, final String...tag) {
        if(presenterCallBack != null){
            presenterCallBack.onbegin();
        }
        Disposable disposable = NetWorkManager.getRequest().wxJfczPay(payer,sum)
                .compose(ResponseTransformer.handleResult())
                .compose(schedulerProvider.applySchedulers())
                .subscribe(callBack::getSuccess, throwable -> {
                    if(presenterCallBack != null){
                        presenterCallBack.getFail((ApiException) throwable,tag);
                    }
                }, () -> {
                    if(presenterCallBack != null){
                        presenterCallBack.onFinish();
                    }
                });
        mDisposable.add(disposable);
    }

    /**
     * Counterpart of wxJfczPay with a String payload. The tag is forwarded to getFail.
     */
    public void zfbJfczPay(String payer, Double sum, final BeanCallBack<String> callBack, final String...tag) {
        if(presenterCallBack != null){
            presenterCallBack.onbegin();
        }
        Disposable disposable = NetWorkManager.getRequest().zfbJfczPay(payer,sum)
                .compose(ResponseTransformer.handleResult())
                .compose(schedulerProvider.applySchedulers())
                .subscribe(callBack::getSuccess, throwable -> {
                    if(presenterCallBack != null){
                        presenterCallBack.getFail((ApiException) throwable,tag);
                    }
                }, () -> {
                    if(presenterCallBack != null){
                        presenterCallBack.onFinish();
                    }
                });
        mDisposable.add(disposable);
    }

    /**
     * The order number is a Long here, while the other order methods take a String. A caller
     * holding the String form must convert it first.
     */
    public void orderUpdatePs(Long orderNum, final BeanCallBack<Integer> callBack) {
        if(presenterCallBack != null){
            presenterCallBack.onbegin();
        }
        Disposable disposable = NetWorkManager.getRequest().orderUpdatePs(orderNum)
                .compose(ResponseTransformer.handleResult())
                .compose(schedulerProvider.applySchedulers())
                .subscribe(callBack::getSuccess, throwable -> {
                    if(presenterCallBack != null){
                        presenterCallBack.getFail((ApiException) throwable);
                    }
                }, () -> {
                    if(presenterCallBack != null){
                        presenterCallBack.onFinish();
                    }
                });
        mDisposable.add(disposable);
    }
}
