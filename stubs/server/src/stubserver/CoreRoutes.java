// Part of the stand-in for the estate's backend server, which can't be had: sign-in, SMS codes,
// registration, the user centre, communities and property binding, code tables, notices, banners,
// hotline, coupons, points, property fees and their payments, repair/service requests, chat,
// files and the app version. WeChat Pay and Alipay are billing services this stand-in has no
// account with: their routes hand out payment parameters and record a pending intent, and nothing
// ever marks such an intent paid. Points payments settle at once from the stored state.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.EstateServer.Fail;
import stubserver.EstateServer.Req;

/**
 * Registers the estate app's backend routes on EstateServer and answers each one from the Db
 * tables. Handlers read path, form or JSON fields through Req. Most of them find the user with
 * resolveUser, which tries masterId, then lxdh, then mobile, and can fall back to the signed-in
 * user. They then read or change the stored rows. An SMS code that smsCode puts into smsCodes
 * stays there until token or register matches it and removes it. A fee paid with points goes
 * through settleFee, which books month rows, settles arrears that start before the new
 * paid-through date and appends a jflog row. Each card-payment route only records a PENDING
 * payments row through intent and returns launch parameters built from it.
 */
public class CoreRoutes {
    static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
    static final String WX_MCH_ID = "1900000000";
    static final long SMS_TTL = 5 * 60 * 1000L;

    final EstateServer s;
    final Db db;
    /** mobile -> [code, expiry ms] of the last SMS code sent (the SMS gateway's stand-in is the log). */
    public final Map<String, String[]> smsCodes = new HashMap<>();

    CoreRoutes(EstateServer s) { this.s = s; this.db = s.db; }

    public static void register(EstateServer s) {
        new CoreRoutes(s).registerAll();
    }

    void registerAll() {
        // sign-in, SMS, register, user, version
        s.route("POST", "/auth2/oauth/token", true, this::token);
        s.route("GET", "/yzpt/register/getSmsCode/{mobile}", true, this::smsCode);
        s.route("POST", "/yzpt/register/verify", true, this::register);
        s.route("POST", "/yzpt/register/version", true, this::version);
        s.route("GET", "/yzpt/getSpYezhu/{masterId}", false, r -> userJson(resolveUser(r, r.path("masterId"), false)));
        s.route("POST", "/yzpt/findXqxxList", true, this::xqxxList);
        // files
        s.route("POST", "/file/upfile", false, r -> upload(r, false));
        s.route("POST", "/file/upfiles", false, r -> upload(r, true));
        s.raw("GET", "/file/downfile/**", this::download);
        s.raw("GET", "/yszc.html", (r, ex) -> EstateServer.sendBytes(ex, 200, "text/html;charset=UTF-8",
                ("<html><head><meta charset=\"utf-8\"><title>隐私政策</title></head><body><h3>隐私政策与用户协议</h3>"
                        + "<p>本页为测试环境的占位页面。</p></body></html>").getBytes(StandardCharsets.UTF_8)));
        // user centre and statistics
        s.route("POST", "/yzpt/statistics/findPreCenter", false, this::preCenter);
        s.route("POST", "/yzpt/statistics/findMyFuwuCount", false, this::myFuwuCount);
        s.route("POST", "/yzpt/statistics/findTuihuoCount", false, r -> returnsInProgress(resolveUser(r, r.form("masterId"), true)));
        // property binding and code tables
        s.route("POST", "/yzpt/findFyList", false, r -> fyList(resolveUser(r, r.form("mobile"), true)));
        s.route("POST", "/yzpt/findFcByLxdh", false, this::fcByLxdh);
        s.route("POST", "/yzpt/findCodeList", false, this::codeList);
        s.route("POST", "/yzpt/updateFcxx", false, this::updateFcxx);
        s.route("POST", "/yzpt/updateCwxx", false, this::updateCwxx);
        s.route("POST", "/yzpt/deleteWyxx", false, this::deleteWyxx);
        // notices, banners, hotline
        s.route("POST", "/yzpt/findGonggaoList", false, this::gonggaoList);
        s.route("POST", "/yzpt/findguanggaolist", false, this::guanggaoList);
        s.route("POST", "/yzpt/findLxdh", false, this::lxdh);
        // coupons
        s.route("POST", "/yzpt/findUserKlqYhjList", false, this::klqYhjList);
        s.route("POST", "/yzpt/saveLqyhq", false, this::saveLqyhq);
        s.route("POST", "/yzpt/findUserYhjList", false, this::userYhjList);
        s.route("POST", "/yzpt/dktcyhj", false, this::dktcyhj);
        // points
        s.route("POST", "/yzpt/findJifenList", false, this::jifenList);
        s.route("POST", "/yzpt/jfdktcf", false, this::jfdktcf);
        // property fees and their payments
        s.route("POST", "/yzpt/findJfLogList", false, this::jfLogList);
        s.route("POST", "/yzpt/jfYujiaoPay", false, this::jfYujiaoPay);
        s.route("POST", "/yzpt/wxYujiaoPay", false, r -> wxPay(prepayIntent(r, "wx")));
        s.route("POST", "/yzpt/zfbYujiaoPay", false, r -> zfbPay(prepayIntent(r, "zfb")));
        s.route("POST", "/yzpt/wxQianfeiPay", false, r -> wxPay(arrearsIntent(r, "wx")));
        s.route("POST", "/yzpt/zfbQianfeiPay", false, r -> zfbPay(arrearsIntent(r, "zfb")));
        s.route("POST", "/yzpt/wxJfczPay", false, r -> wxPay(topupIntent(r, "wx")));
        s.route("POST", "/yzpt/zfbJfczPay", false, r -> zfbPay(topupIntent(r, "zfb")));
        s.route("POST", "/yzpt/wxFuwuPay", false, r -> wxPay(serviceIntent(r, "wx")));
        s.route("POST", "/yzpt/zfbFuwuPay", false, r -> zfbPay(serviceIntent(r, "zfb")));
        s.route("POST", "/pay//wxpay/orderquery", false, this::orderQuery);
        // repairs and service requests
        s.route("POST", "/yzpt/saveWyFuwudj", false, this::saveWyFuwudj);
        s.route("POST", "/yzpt/findWyFuwuList", false, this::wyFuwuList);
        s.route("POST", "/yzpt/findWyFuwu", false, this::wyFuwu);
        s.route("POST", "/yzpt/evaluateWyfw", false, this::evaluateWyfw);
        // chat
        s.route("POST", "/yzpt/sendMessage", false, this::sendMessage);
        s.route("POST", "/yzpt/findMsgList", false, this::msgList);
    }

    // ================================================================== helpers

    static long now() { return System.currentTimeMillis(); }

    static String str(JsonObject o, String f) {
        JsonElement e = o == null ? null : o.get(f);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static double num(JsonObject o, String f) {
        JsonElement e = o == null ? null : o.get(f);
        if (e == null || e.isJsonNull()) return 0;
        try { return e.getAsDouble(); } catch (Exception x) { return 0; }
    }

    static Long lng(JsonObject o, String f) {
        JsonElement e = o == null ? null : o.get(f);
        if (e == null || e.isJsonNull()) return null;
        try { return e.getAsLong(); } catch (Exception x) { return null; }
    }

    static boolean empty(String v) { return v == null || v.trim().isEmpty(); }

    static double money(double v) { return Math.round(v * 100) / 100.0; }

    /** The user named by value (masterId, else mobile); when absent, the signed-in user. */
    JsonObject resolveUser(Req r, String value, boolean fallback) {
        JsonObject u = null;
        if (!empty(value)) {
            u = db.find("users", "masterId", value);
            if (u == null) u = db.find("users", "lxdh", value);
            if (u == null) u = db.find("users", "mobile", value);
        }
        if (u == null && (fallback || empty(value))) u = r.user();
        if (u == null) throw new Fail(400, "用户不存在");
        return u;
    }

    JsonObject xqxx(String xqbs) { return db.find("xqxx", "xqbs", xqbs); }

    /** The YzptUser reply: the row without its password, with wyXqmc. */
    JsonObject userJson(JsonObject u) {
        JsonObject o = u.deepCopy();
        o.remove("password");
        o.remove("pwd");
        if (!o.has("jifen") || o.get("jifen").isJsonNull()) o.addProperty("jifen", 0.0);
        JsonObject x = xqxx(str(u, "xqbs"));
        if (x != null) {
            JsonObject w = new JsonObject();
            w.addProperty("xqbs", str(x, "xqbs"));
            w.addProperty("xqmc", str(x, "xqmc"));
            o.add("wyXqmc", w);
        }
        return o;
    }

    static List<JsonObject> sortDesc(List<JsonObject> rows, final String field) {
        List<JsonObject> out = new ArrayList<>(rows);
        out.sort(Comparator.comparingDouble((JsonObject o) -> num(o, field)).reversed());
        return out;
    }

    /** Appends a SpJfdh row; gain > 0 is logged as zjjf, a spend (gain < 0) as syjf. */
    void logPoints(JsonObject u, double change, String reason) {
        JsonObject j = new JsonObject();
        j.addProperty("id", db.nextId("jfdh"));
        j.addProperty("counter", "JF" + str(j, "id"));
        j.addProperty("masterId", str(u, "masterId"));
        j.addProperty("czsj", now());
        if (change >= 0) j.addProperty("zjjf", change); else j.addProperty("syjf", -change);
        j.addProperty("jfbgyy", reason);
        db.table("jfdh").add(j);
    }

    void addPoints(JsonObject u, double change) {
        u.addProperty("jifen", money(num(u, "jifen") + change));
    }

    // ================================================================== sign-in and users

    Object token(Req r) {
        String cid = r.form("client_id"), secret = r.form("client_secret");
        if (!("c2".equals(cid) && "secret".equals(secret))) throw new Fail(401, "客户端认证失败");
        String username = r.form("username"), password = r.form("password");
        if (empty(username) || password == null) throw new Fail(400, "用户名或密码错误");
        int mode = username.codePointAt(0);
        String login = username.substring(Character.charCount(mode));
        JsonObject u = db.find("users", "mobile", login);
        if (u == null) u = db.find("users", "lxdh", login);
        if (mode == 0xFFE1) { // ￡ password
            if (u == null || !password.equals(str(u, "password"))) throw new Fail(400, "用户名或密码错误");
        } else if (mode == 0x03C8) { // ψ SMS code
            String[] c = smsCodes.get(login);
            if (c == null || !c[0].equals(password) || Long.parseLong(c[1]) < now()) throw new Fail(400, "验证码错误或已过期");
            if (u == null) throw new Fail(400, "该手机号未注册");
            smsCodes.remove(login);
        } else {
            throw new Fail(400, "用户名或密码错误");
        }
        JsonObject t = new JsonObject();
        t.addProperty("access_token", s.issueToken(str(u, "masterId")));
        t.addProperty("token_type", "bearer");
        t.addProperty("refresh_token", EstateServer.randomHex(16));
        t.addProperty("expires_in", 2591999);
        t.addProperty("scope", "all");
        return t;
    }

    Object smsCode(Req r) {
        String mobile = r.path("mobile");
        if (empty(mobile) || !mobile.matches("1\\d{10}")) throw new Fail(400, "请输入正确的手机号");
        String code = String.format("%06d", EstateServer.RANDOM.nextInt(1000000));
        smsCodes.put(mobile, new String[]{code, String.valueOf(now() + SMS_TTL)});
        System.out.println("SMS to " + mobile + ": 验证码 " + code);
        return 1;
    }

    Object register(Req r) {
        String mobile = r.form("mobile"), password = r.form("password"), code = r.form("code"), xqbs = r.form("xqbs");
        if (empty(mobile) || empty(password)) throw new Fail(400, "请输入手机号和密码");
        String[] c = smsCodes.get(mobile);
        if (c == null || code == null || !c[0].equals(code.trim()) || Long.parseLong(c[1]) < now()) throw new Fail(400, "验证码错误或已过期");
        if (db.find("users", "mobile", mobile) != null || db.find("users", "lxdh", mobile) != null) throw new Fail(400, "该手机号已注册");
        if (xqxx(xqbs) == null) throw new Fail(400, "请选择小区");
        smsCodes.remove(mobile);
        JsonObject u = new JsonObject();
        u.addProperty("id", db.nextId("users"));
        u.addProperty("masterId", "U" + str(u, "id"));
        u.addProperty("mobile", mobile);
        u.addProperty("lxdh", mobile);
        u.addProperty("password", password);
        u.addProperty("name", mobile);
        u.addProperty("xqbs", xqbs);
        u.addProperty("zcrq", now());
        u.addProperty("jifen", 0.0);
        u.addProperty("bkyjf", 0.0);
        db.table("users").add(u);
        return null;
    }

    Object version(Req r) {
        Integer v = r.formInt("version");
        JsonObject o = new JsonObject();
        JsonObject row = null;
        for (JsonObject x : db.table("version")) if (row == null || num(x, "versionCode") > num(row, "versionCode")) row = x;
        boolean newer = row != null && v != null && num(row, "versionCode") > v;
        o.addProperty("newVersion", newer);
        if (newer) {
            o.addProperty("filename", str(row, "filename"));
            o.addProperty("appDes", str(row, "appDes"));
        }
        return o;
    }

    Object xqxxList(Req r) {
        JsonArray a = new JsonArray();
        for (JsonObject x : db.table("xqxx")) {
            JsonObject o = new JsonObject();
            o.addProperty("xqbs", str(x, "xqbs"));
            o.addProperty("xqmc", str(x, "xqmc"));
            a.add(o);
        }
        return a;
    }

    // ================================================================== files

    Object upload(Req r, boolean many) {
        if (r.files().isEmpty()) throw new Fail(400, "没有上传文件");
        StringBuilder names = new StringBuilder();
        for (EstateServer.Upload u : r.files()) {
            if (names.length() > 0) names.append(',');
            names.append(s.saveFile(u.filename, u.bytes));
            if (!many) break;
        }
        Map<String, String> m = new HashMap<>();
        m.put("filename", names.toString());
        return m;
    }

    void download(Req r, com.sun.net.httpserver.HttpExchange ex) throws Exception {
        String name = r.path("**");
        byte[] b = s.loadFile(name);
        if (b == null && name != null && name.length() > 1 && (name.startsWith("m") || name.startsWith("s"))) {
            name = name.substring(1);
            b = s.loadFile(name);
        }
        if (b == null) {
            EstateServer.sendBytes(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String n = name.toLowerCase();
        String ct = n.endsWith(".png") ? "image/png" : n.endsWith(".jpg") || n.endsWith(".jpeg") ? "image/jpeg"
                : n.endsWith(".gif") ? "image/gif" : n.endsWith(".amr") ? "audio/amr" : n.endsWith(".mp3") ? "audio/mpeg"
                : n.endsWith(".m4a") ? "audio/mp4" : n.endsWith(".apk") ? "application/vnd.android.package-archive"
                : "application/octet-stream";
        EstateServer.sendBytes(ex, 200, ct, b);
    }

    // ================================================================== statistics

    Object preCenter(Req r) {
        JsonObject u = resolveUser(r, r.form("masterId"), true);
        String mid = str(u, "masterId");
        int all = 0, dzf = 0, dsh = 0;
        for (JsonObject o : db.where("orders", "masterId", mid)) { // master orders, kept by ShopRoutes
            if (num(o, "del") == 1) continue;
            String z = str(o, "ddzt");
            all++;
            if ("待支付".equals(z)) dzf++;
            if ("已支付".equals(z) || "配送中".equals(z) || "取货中".equals(z)) dsh++;
        }
        int fwjd = 0;
        for (JsonObject f : db.where("fuwu", "masterId", mid)) if (fuwuType(f) == 1) fwjd++;
        int yhj = 0;
        for (JsonObject q : db.where("yhq", "masterId", mid)) if (couponType(q) == 0) yhj++;
        JsonObject o = new JsonObject();
        o.add("yezhu", userJson(u));
        o.addProperty("orderAllCount", all);
        o.addProperty("orderDzfCount", dzf);
        o.addProperty("orderDshCount", dsh);
        o.addProperty("thCount", returnsInProgress(u));
        o.addProperty("fuwujdCount", fwjd);
        o.addProperty("yhjCount", yhj);
        return o;
    }

    int returnsInProgress(JsonObject u) {
        int n = 0;
        for (JsonObject t : db.table("returns")) { // kept by ShopRoutes
            String z = str(t, "zt");
            if (str(u, "masterId").equals(str(t, "masterId")) && num(t, "del") != 1
                    && !"已完成".equals(z) && !"已取消".equals(z)) n++;
        }
        return n;
    }

    Object myFuwuCount(Req r) {
        JsonObject u = resolveUser(r, r.form("masterId"), true);
        int slz = 0, dpj = 0;
        for (JsonObject f : db.where("fuwu", "masterId", str(u, "masterId"))) {
            int t = fuwuType(f);
            if (t == 1) slz++;
            if (t == 3) dpj++;
        }
        JsonObject o = new JsonObject();
        o.addProperty("slzCount", slz);
        o.addProperty("dpjCount", dpj);
        return o;
    }

    // ================================================================== property binding

    /** The fee records bound to the user: the house (roomno) and parking spaces cw1..cw5. */
    List<JsonObject> boundRecords(JsonObject u) {
        List<JsonObject> out = new ArrayList<>();
        List<String> rooms = new ArrayList<>();
        rooms.add(str(u, "roomno"));
        for (int i = 1; i <= 5; i++) rooms.add(str(u, "cw" + i));
        for (String room : rooms) {
            if (empty(room)) continue;
            JsonObject f = db.find("fy", "roomno", room);
            if (f != null) out.add(f);
        }
        return out;
    }

    JsonObject withXqmc(JsonObject f) {
        JsonObject o = f.deepCopy();
        JsonObject x = xqxx(str(f, "xqbs"));
        if (x != null) o.addProperty("xqmc", str(x, "xqmc"));
        return o;
    }

    Object fyList(JsonObject u) {
        JsonArray a = new JsonArray();
        for (JsonObject f : boundRecords(u)) a.add(withXqmc(f));
        return a;
    }

    Object fcByLxdh(Req r) {
        JsonObject u = resolveUser(r, r.form("mobile"), true);
        Integer type = r.formInt("type");
        JsonArray a = new JsonArray();
        for (JsonObject f : boundRecords(u)) {
            if (type != null && type == 1 && !"住宅".equals(str(f, "wylx"))) continue;
            a.add(withXqmc(f));
        }
        return a;
    }

    Object codeList(Req r) {
        String type = r.form("type");
        Integer sylx = r.formInt("sylx");
        String xqbs = str(r.user(), "xqbs");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : db.where("codes", "type", type)) {
            if (sylx != null && c.has("sylx") && num(c, "sylx") != sylx) continue;
            String cx = str(c, "xqbs");
            if (!empty(cx) && xqbs != null && !cx.equals(xqbs)) continue;
            rows.add(c);
        }
        rows.sort(Comparator.comparingDouble((JsonObject o) -> num(o, "ord")));
        JsonArray a = new JsonArray();
        for (JsonObject c : rows) {
            JsonObject o = c.deepCopy();
            o.remove("ord");
            a.add(o);
        }
        return a;
    }

    JsonObject findProperty(String xqbs, String wylx, String ld, String lc, String fh) {
        for (JsonObject f : db.table("fy")) {
            boolean house = "住宅".equals(str(f, "wylx"));
            if (house != "住宅".equals(wylx)) continue;
            if (xqbs != null && !xqbs.equals(str(f, "xqbs"))) continue;
            if (eq(ld, str(f, "loudong")) && eq(lc, str(f, "louceng")) && eq(fh, str(f, "fanghao"))) return f;
        }
        return null;
    }

    static boolean eq(String a, String b) { return a != null && b != null && a.trim().equals(b.trim()); }

    Object updateFcxx(Req r) {
        JsonObject u = resolveUser(r, r.form("masterId"), true);
        JsonObject f = findProperty(str(u, "xqbs"), "住宅", r.form("ld"), r.form("lc"), r.form("fh"));
        if (f == null) return -1;
        String qsr = r.form("qsr");
        if (empty(qsr) || !(eq(qsr, str(f, "syqr")) || eq(qsr, str(f, "syqr2")))) return -2;
        u.addProperty("loudong", str(f, "loudong"));
        u.addProperty("danyuan", str(f, "danyuan"));
        u.addProperty("louceng", str(f, "louceng"));
        u.addProperty("fanghao", str(f, "fanghao"));
        u.addProperty("roomno", str(f, "roomno"));
        JsonObject x = xqxx(str(f, "xqbs"));
        u.addProperty("shdz", (x == null ? "" : str(x, "xqmc")) + str(f, "loudong") + "栋" + str(f, "danyuan") + "单元"
                + str(f, "louceng") + "层" + str(f, "fanghao") + "号");
        String syr = r.form("syr");
        if (!empty(syr)) f.addProperty("fwsyr", syr);
        return 1;
    }

    Object updateCwxx(Req r) {
        JsonObject u = resolveUser(r, r.form("masterId"), true);
        JsonObject f = findProperty(str(u, "xqbs"), "车位", r.form("ld"), r.form("lc"), r.form("fh"));
        if (f == null) return -1;
        String room = str(f, "roomno");
        for (int i = 1; i <= 5; i++) if (room.equals(str(u, "cw" + i))) return 1;
        Integer xh = r.formInt("xh");
        if (xh != null && xh >= 1 && xh <= 5) {
            u.addProperty("cw" + xh, room);
            return 1;
        }
        for (int i = 1; i <= 5; i++) {
            if (empty(str(u, "cw" + i))) {
                u.addProperty("cw" + i, room);
                return 1;
            }
        }
        return 0;
    }

    Object deleteWyxx(Req r) {
        JsonObject u = resolveUser(r, r.form("masterId"), true);
        String room = r.form("room");
        for (int i = 1; i <= 5; i++) {
            if (!empty(room) && room.equals(str(u, "cw" + i))) {
                u.remove("cw" + i);
                return 1;
            }
        }
        return 0;
    }

    // ================================================================== notices, banners, hotline

    Object gonggaoList(Req r) {
        String xqbs = empty(r.form("xqbs")) ? str(r.user(), "xqbs") : r.form("xqbs");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject g : db.table("gonggao")) {
            if (!empty(str(g, "xqbs")) && !str(g, "xqbs").equals(xqbs)) continue;
            Long yxrq = lng(g, "yxrq");
            if (yxrq != null && yxrq < now()) continue;
            rows.add(g);
        }
        return Db.page(sortDesc(rows, "ztrq"), r.formInt("page"), r.formInt("pageSize"));
    }

    Object guanggaoList(Req r) {
        String xqbs = str(r.user(), "xqbs");
        JsonArray a = new JsonArray();
        long t = now();
        for (JsonObject g : db.table("guanggao")) {
            if (num(g, "sfwx") == 1) continue;
            if (!empty(str(g, "xqbs")) && !str(g, "xqbs").equals(xqbs)) continue;
            Long from = lng(g, "cxksrq"), to = lng(g, "cxjsrq");
            if ((from != null && from > t) || (to != null && to < t)) continue;
            a.add(g);
        }
        return a;
    }

    Object lxdh(Req r) {
        JsonObject x = xqxx(str(r.user(), "xqbs"));
        if (x == null && !db.table("xqxx").isEmpty()) x = db.table("xqxx").get(0);
        if (x == null || empty(str(x, "lxdh"))) throw new Fail(400, "暂无物业热线");
        return str(x, "lxdh");
    }

    // ================================================================== coupons

    boolean planActive(JsonObject p) {
        Long end = lng(p, "yxqjsrq");
        return num(p, "sfwx") != 1 && (end == null || end >= now())
                && (!p.has("ffzs") || num(p, "lqzs") < num(p, "ffzs"));
    }

    Object klqYhjList(Req r) {
        JsonObject u = resolveUser(r, r.form("masterId"), true);
        String xqbs = empty(r.form("xqbs")) ? str(u, "xqbs") : r.form("xqbs");
        JsonArray rows = new JsonArray();
        for (JsonObject p : db.table("yhqplan")) {
            if (!empty(str(p, "xqbs")) && !str(p, "xqbs").equals(xqbs)) continue;
            if (!planActive(p)) continue;
            JsonObject o = p.deepCopy();
            boolean held = false;
            for (JsonObject q : db.where("yhq", "pcbs", str(p, "pcbs"))) if (str(u, "masterId").equals(str(q, "masterId"))) held = true;
            o.addProperty("sflq", held ? 1 : 0);
            rows.add(o);
        }
        List<JsonElement> list = new ArrayList<>();
        for (JsonElement e : rows) list.add(e);
        return Db.page(list, r.formInt("page"), r.formInt("pageSize"));
    }

    Object saveLqyhq(Req r) {
        JsonObject u = resolveUser(r, r.form("masterId"), true);
        JsonObject p = db.find("yhqplan", "pcbs", r.form("pcbs"));
        if (p == null) throw new Fail(400, "优惠券不存在");
        for (JsonObject q : db.where("yhq", "pcbs", str(p, "pcbs"))) {
            if (str(u, "masterId").equals(str(q, "masterId"))) throw new Fail(400, "您已领取过该优惠券");
        }
        if (!planActive(p)) throw new Fail(400, "优惠券已领完或已过期");
        JsonObject q = new JsonObject();
        q.addProperty("id", db.nextId("yhq"));
        q.addProperty("yhqbs", "YHQ" + str(q, "id"));
        for (String f : new String[]{"pcbs", "xqbs", "yhqmc", "yhqlx", "xfjexz", "mjje", "zkl", "yxqksrq", "yxqjsrq",
                "syspbs", "ffr", "ffrbs"}) {
            if (p.has(f) && !p.get(f).isJsonNull()) q.add(f, p.get(f));
        }
        q.addProperty("masterId", str(u, "masterId"));
        q.addProperty("userName", str(u, "masterId"));
        q.addProperty("lqrq", now());
        q.addProperty("sfsy", 0);
        db.table("yhq").add(q);
        p.addProperty("lqzs", (long) num(p, "lqzs") + 1);
        p.addProperty("ylqzs", (long) num(p, "ylqzs") + 1);
        return q;
    }

    /** 0 usable, 1 used, 2 expired unused. */
    int couponType(JsonObject q) {
        if (num(q, "sfsy") == 1) return 1;
        Long end = lng(q, "yxqjsrq");
        return end != null && end < now() ? 2 : 0;
    }

    Object userYhjList(Req r) {
        JsonObject u = resolveUser(r, r.form("masterId"), true);
        Integer type = r.formInt("type");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject q : db.where("yhq", "masterId", str(u, "masterId"))) {
            if (couponType(q) == (type == null ? 0 : type)) rows.add(q);
        }
        return Db.page(sortDesc(rows, "lqrq"), r.formInt("page"), r.formInt("pageSize"));
    }

    Object dktcyhj(Req r) {
        JsonObject q = db.find("yhq", "yhqbs", r.form("yhqbs"));
        String cph = r.form("cph");
        if (q == null || !str(r.user(), "masterId").equals(str(q, "masterId"))) return 0;
        if (!"停车券".equals(str(q, "yhqlx")) || couponType(q) != 0 || empty(cph)) return 0;
        Long start = lng(q, "yxqksrq");
        if (start != null && start > now()) return 0;
        q.addProperty("sfsy", 1);
        q.addProperty("syrq", now());
        q.addProperty("syspbm", cph);
        return 1;
    }

    // ================================================================== points

    Object jifenList(Req r) {
        JsonObject u = resolveUser(r, r.form("masterId"), true);
        List<JsonObject> rows = new ArrayList<>();
        rows.addAll(db.where("jfdh", "masterId", str(u, "masterId")));
        return Db.page(sortDesc(rows, "czsj"), r.formInt("page"), r.formInt("pageSize"));
    }

    Object jfdktcf(Req r) {
        JsonObject u = resolveUser(r, r.form("masterId"), true);
        String cph = r.form("cph");
        if (empty(cph)) return 0;
        double charge = 0;
        for (JsonObject c : db.where("codes", "type", "临停车最低积分")) {
            String cx = str(c, "xqbs");
            if (empty(cx) || cx.equals(str(u, "xqbs"))) { charge = Double.parseDouble(str(c, "value")); break; }
        }
        if (charge <= 0 || num(u, "jifen") < charge) return 0;
        addPoints(u, -charge);
        if (u.has("bkyjf") && !u.get("bkyjf").isJsonNull()) u.addProperty("bkyjf", money(Math.max(0, num(u, "bkyjf") - charge)));
        logPoints(u, -charge, "临停车缴费 " + cph);
        return 1;
    }

    // ================================================================== property fees

    Object jfLogList(Req r) {
        JsonObject u = resolveUser(r, r.form("masterId"), true);
        List<String> rooms = new ArrayList<>();
        for (JsonObject f : boundRecords(u)) rooms.add(str(f, "roomno"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject l : db.table("jflog")) if (rooms.contains(str(l, "roomno"))) rows.add(l);
        return Db.page(sortDesc(rows, "jfrq"), r.formInt("page"), r.formInt("pageSize"));
    }

    /** The fee record dz bound to the user, or a failure. */
    JsonObject boundRoom(JsonObject u, String dz) {
        for (JsonObject f : boundRecords(u)) if (str(f, "roomno").equals(dz)) return f;
        throw new Fail(400, "找不到对应的房产信息");
    }

    Object jfYujiaoPay(Req r) {
        JsonObject u = resolveUser(r, r.form("masterId"), true);
        JsonObject f = boundRoom(u, r.form("dz"));
        Double yjfy = r.formDouble("yjfy");
        if (yjfy == null || yjfy <= 0 || num(f, "yfyhj") <= 0) throw new Fail(400, "缴费金额不正确");
        if (num(u, "jifen") < yjfy) return 0;
        addPoints(u, -yjfy);
        logPoints(u, -yjfy, "积分缴纳物业费");
        settleFee(u, f, yjfy, "积分", "2", "JF" + System.currentTimeMillis());
        return 1;
    }

    /** Moves the paid-through date by the months the amount covers and books the payment. */
    void settleFee(JsonObject u, JsonObject f, double amount, String zffs, String jffs, String jydh) {
        double monthly = num(f, "yfyhj");
        int months = Math.max(1, (int) Math.round(amount / monthly));
        Long old = lng(f, "fydqrq");
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(old == null ? now() : old);
        double qfje = 0;
        for (JsonObject q : db.where("qfmx", "roomno", str(f, "roomno"))) if (lng(q, "bjrq") == null) qfje += num(q, "je");
        for (int i = 0; i < months; i++) {
            Calendar m = (Calendar) c.clone();
            m.add(Calendar.MONTH, i);
            m.add(Calendar.DAY_OF_MONTH, 1);
            JsonObject y = new JsonObject();
            y.addProperty("id", db.nextId("yfmx"));
            y.addProperty("counter", "YF" + str(y, "id"));
            y.addProperty("xqbs", str(f, "xqbs"));
            y.addProperty("roomno", str(f, "roomno"));
            y.addProperty("nian", m.get(Calendar.YEAR));
            y.addProperty("yue", m.get(Calendar.MONTH) + 1);
            y.addProperty("je", monthly);
            y.addProperty("jydh", jydh);
            y.addProperty("jfrq", now());
            db.table("yfmx").add(y);
        }
        c.add(Calendar.MONTH, months);
        long until = c.getTimeInMillis();
        // arrears months that start before the new paid-through date are settled
        for (JsonObject q : db.where("qfmx", "roomno", str(f, "roomno"))) {
            if (lng(q, "bjrq") != null) continue;
            Calendar m = Calendar.getInstance();
            m.clear();
            m.set((int) num(q, "nian"), (int) num(q, "yue") - 1, 1);
            if (m.getTimeInMillis() < until) {
                q.addProperty("bjrq", now());
                q.addProperty("jydh", jydh);
            }
        }
        f.addProperty("fydqrq", until);
        JsonObject l = new JsonObject();
        l.addProperty("id", db.nextId("jflog"));
        l.addProperty("counter", lng(l, "id"));
        l.addProperty("xqbs", str(f, "xqbs"));
        l.addProperty("roomno", str(f, "roomno"));
        l.addProperty("wylx", str(f, "wylx"));
        l.addProperty("jfr", str(u, "name"));
        l.addProperty("je", money(amount));
        l.addProperty("jfrq", now());
        l.addProperty("jffs", jffs);
        l.addProperty("zffs", zffs);
        if (old != null) l.addProperty("fydqrq", old);
        l.addProperty("bcfydqrq", until);
        l.addProperty("yfs", months);
        l.addProperty("qfje", money(qfje));
        l.addProperty("jydh", jydh);
        db.table("jflog").add(l);
    }

    // ------------------------------------------------------------------ billing-service payments

    JsonObject intent(JsonObject u, String kind, String ref, double amount, String channel, String subject) {
        if (amount <= 0) throw new Fail(400, "支付金额不正确");
        JsonObject p = new JsonObject();
        p.addProperty("id", db.nextId("payments"));
        p.addProperty("outTradeNo", "P" + System.currentTimeMillis() + str(p, "id"));
        p.addProperty("kind", kind);
        p.addProperty("ref", ref);
        p.addProperty("amount", money(amount));
        p.addProperty("masterId", str(u, "masterId"));
        p.addProperty("channel", channel);
        p.addProperty("status", "PENDING");
        p.addProperty("subject", subject);
        p.addProperty("created", now());
        db.table("payments").add(p);
        return p;
    }

    JsonObject prepayIntent(Req r, String channel) {
        JsonObject u = resolveUser(r, r.form("masterId"), true);
        JsonObject f = boundRoom(u, r.form("dz"));
        Double yjfy = r.formDouble("yjfy");
        if (num(f, "yfyhj") <= 0) throw new Fail(400, "该房产无需缴费");
        return intent(u, "fee_prepay", str(f, "roomno"), yjfy == null ? 0 : yjfy, channel, "物业费预缴 " + str(f, "roomno"));
    }

    JsonObject arrearsIntent(Req r, String channel) {
        JsonObject u = resolveUser(r, r.form("masterId"), true);
        JsonObject f = boundRoom(u, r.form("dz"));
        double sum = 0;
        for (JsonObject q : db.where("qfmx", "roomno", str(f, "roomno"))) if (lng(q, "bjrq") == null) sum += num(q, "je");
        if (sum <= 0) {
            Long until = lng(f, "fydqrq");
            if (until != null && until < now()) {
                Calendar a = Calendar.getInstance(), b = Calendar.getInstance();
                a.setTimeInMillis(until);
                int months = (b.get(Calendar.YEAR) - a.get(Calendar.YEAR)) * 12 + b.get(Calendar.MONTH) - a.get(Calendar.MONTH);
                sum = Math.max(1, months) * num(f, "yfyhj");
            }
        }
        if (sum <= 0) throw new Fail(400, "当前没有欠费");
        return intent(u, "fee_arrears", str(f, "roomno"), sum, channel, "物业费欠费 " + str(f, "roomno"));
    }

    JsonObject topupIntent(Req r, String channel) {
        JsonObject u = resolveUser(r, r.form("masterId"), true);
        Double yjfy = r.formDouble("yjfy");
        return intent(u, "points_topup", str(u, "masterId"), yjfy == null ? 0 : yjfy, channel, "积分充值");
    }

    JsonObject serviceIntent(Req r, String channel) {
        JsonObject u = resolveUser(r, r.form("masterId"), true);
        JsonObject f = db.find("fuwu", "sxbs", r.form("sxbs"));
        if (f == null || !str(u, "masterId").equals(str(f, "masterId"))) throw new Fail(400, "服务单不存在");
        if (lng(f, "ffrq") != null) throw new Fail(400, "该服务已支付");
        return intent(u, "service", str(f, "sxbs"), num(f, "fwje"), channel, "物业服务费 " + str(f, "sxbs"));
    }

    static String md5Upper(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02X", b & 0xff));
            return sb.toString();
        } catch (Exception e) { throw new RuntimeException(e); }
    }

    /** WeChat APP-pay launch parameters (LaunchPay) for a pending intent. */
    static JsonObject wxPay(JsonObject p) {
        String prepayid = "wx" + EstateServer.randomHex(14);
        String nonce = EstateServer.randomHex(16);
        long ts = System.currentTimeMillis() / 1000;
        p.addProperty("prepayid", prepayid);
        JsonObject o = new JsonObject();
        o.addProperty("appid", WX_APP_ID);
        o.addProperty("partnerid", WX_MCH_ID);
        o.addProperty("prepayid", prepayid);
        o.addProperty("packages", "Sign=WXPay");
        o.addProperty("noncestr", nonce);
        o.addProperty("timestamp", ts);
        // WeChat Pay checks this MD5 sign against the merchant's own API key, but here the key is
        // the fixed text "stub". The prepayid above is also random, whereas WeChat Pay issues a
        // prepay id from its unified-order call. These parameters therefore only have the shape of
        // a real APP-pay launch.
        o.addProperty("sign", md5Upper("appid=" + WX_APP_ID + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid="
                + WX_MCH_ID + "&prepayid=" + prepayid + "&timestamp=" + ts + "&key=stub"));
        return o;
    }

    /** An Alipay APP-pay order string for a pending intent. */
    static JsonPrimitive zfbPay(JsonObject p) {
        try {
            JsonObject biz = new JsonObject();
            biz.addProperty("out_trade_no", str(p, "outTradeNo"));
            biz.addProperty("total_amount", String.format("%.2f", num(p, "amount")));
            biz.addProperty("subject", str(p, "subject"));
            biz.addProperty("product_code", "QUICK_MSECURITY_PAY");
            String ts = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
            String unsigned = "app_id=2021000000000000&biz_content=" + biz + "&charset=utf-8&method=alipay.trade.app.pay"
                    + "&notify_url=http://app.example:8701/pay/alipay/notify&sign_type=RSA2&timestamp=" + ts + "&version=1.0";
            // sign_type claims RSA2, which for Alipay means an RSA signature over SHA-256 made
            // with the app's private key. This stub instead sends a bare SHA-256 digest of the
            // unsigned string in Base64, which is not an RSA signature. The app_id above is
            // likewise a fixed value.
            String sign = Base64.getEncoder().encodeToString(
                    MessageDigest.getInstance("SHA-256").digest(unsigned.getBytes(StandardCharsets.UTF_8)));
            StringBuilder sb = new StringBuilder();
            for (String kv : unsigned.split("&(?=[a-z_]+=)")) {
                int eq = kv.indexOf('=');
                if (sb.length() > 0) sb.append('&');
                sb.append(kv, 0, eq + 1).append(URLEncoder.encode(kv.substring(eq + 1), "UTF-8"));
            }
            sb.append("&sign=").append(URLEncoder.encode(sign, "UTF-8"));
            return new JsonPrimitive(sb.toString());
        } catch (Exception e) { throw new RuntimeException(e); }
    }

    /** 1 when the newest WeChat payment of the user named by userid is paid, else 0 (none is ever settled here). */
    Object orderQuery(Req r) {
        JsonObject last = null;
        for (JsonObject p : db.where("payments", "masterId", str(resolveUser(r, r.form("userid"), false), "masterId")))
            if ("wx".equals(str(p, "channel"))) last = p;
        return last != null && "PAID".equals(str(last, "status")) ? 1 : 0;
    }

    // ================================================================== service requests

    /** 1 in progress (or finished and unpaid), 3 awaiting evaluation, 4 evaluated. */
    static int fuwuType(JsonObject f) {
        if (lng(f, "pjrq") != null) return 4;
        if (lng(f, "fwwcrq") == null) return 1;
        if (num(f, "fwje") > 0 && lng(f, "ffrq") == null) return 1;
        return 3;
    }

    Object saveWyFuwudj(Req r) {
        JsonObject b = r.json();
        JsonObject u = r.user();
        if (empty(str(b, "nrYsp"))) throw new Fail(400, "请填写报事内容");
        JsonObject f = b.deepCopy();
        f.addProperty("id", db.nextId("fuwu"));
        f.addProperty("sxbs", "FW" + str(f, "id"));
        f.addProperty("xh", str(f, "id"));
        f.addProperty("masterId", str(u, "masterId"));
        if (empty(str(f, "xqbs"))) f.addProperty("xqbs", str(u, "xqbs"));
        if (empty(str(f, "bsr"))) f.addProperty("bsr", str(u, "name"));
        if (empty(str(f, "bsrlxdh"))) f.addProperty("bsrlxdh", str(u, "lxdh"));
        if (empty(str(f, "sxly"))) f.addProperty("sxly", "APP用户自主登记");
        f.addProperty("djrq", now());
        if (lng(f, "yysj") == null) f.addProperty("yysj", now());
        for (String k : new String[]{"fwaprq", "fwwcrq", "fwje", "ffrq", "pjrq", "pjfz"}) f.remove(k);
        db.table("fuwu").add(f);
        return null;
    }

    Object wyFuwuList(Req r) {
        JsonObject u = resolveUser(r, r.form("masterId"), true);
        Integer lx = r.formInt("lx");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject f : db.where("fuwu", "masterId", str(u, "masterId"))) {
            boolean take;
            if (lx == null) take = true;
            else if (lx == 2) take = lng(f, "fwwcrq") != null && num(f, "fwje") > 0 && lng(f, "ffrq") == null;
            else take = fuwuType(f) == lx;
            if (take) rows.add(f);
        }
        return Db.page(sortDesc(rows, "djrq"), r.formInt("page"), r.formInt("pageSize"));
    }

    Object wyFuwu(Req r) {
        JsonObject f = db.find("fuwu", "sxbs", r.form("sxbs"));
        if (f == null) throw new Fail(400, "服务单不存在");
        return f;
    }

    Object evaluateWyfw(Req r) {
        JsonObject b = r.json();
        JsonObject f = db.find("fuwu", "sxbs", str(b, "sxbs"));
        if (f == null || !str(r.user(), "masterId").equals(str(f, "masterId"))) throw new Fail(400, "服务单不存在");
        if (fuwuType(f) != 3) throw new Fail(400, "当前服务不能评价");
        Long pjfz = lng(b, "pjfz");
        if (pjfz == null || pjfz < 1 || pjfz > 5) throw new Fail(400, "请选择评分");
        f.addProperty("pjfz", pjfz);
        f.addProperty("pjnr", str(b, "pjnr") == null ? "" : str(b, "pjnr"));
        if (!empty(str(b, "pjfj"))) f.addProperty("pjfj", str(b, "pjfj"));
        f.addProperty("pjrq", now());
        return null;
    }

    // ================================================================== chat

    JsonObject openThread(JsonObject u, String bs, boolean create) {
        if (!empty(bs)) {
            JsonObject t = db.find("hjm", "hjbs", bs);
            if (t != null && str(u, "masterId").equals(str(t, "yzId"))) return t;
        }
        for (JsonObject t : db.where("hjm", "yzId", str(u, "masterId"))) if (num(t, "clbs") != 5) return t;
        if (!create) return null;
        JsonObject t = new JsonObject();
        t.addProperty("id", db.nextId("hjm"));
        t.addProperty("hjbs", "HJ" + str(t, "id"));
        t.addProperty("yzId", str(u, "masterId"));
        t.addProperty("xqbs", str(u, "xqbs"));
        t.addProperty("hjr", str(u, "name"));
        t.addProperty("hjrq", now());
        t.addProperty("gxrq", now());
        t.addProperty("clbs", 1);
        t.addProperty("hjjs", 1);
        db.table("hjm").add(t);
        return t;
    }

    Object sendMessage(Req r) {
        JsonObject u = r.user();
        String mtlx = r.form("mtlx"), msg = r.form("msg");
        if (empty(mtlx)) throw new Fail(400, "消息类型不能为空");
        if (empty(msg)) throw new Fail(400, "消息内容不能为空");
        JsonObject t = openThread(u, r.form("bs"), true);
        JsonObject m = new JsonObject();
        long xh = db.nextId("hj");
        m.addProperty("id", xh);
        m.addProperty("hjbs", str(t, "hjbs"));
        m.addProperty("xh", xh);
        m.addProperty("yzId", str(u, "masterId"));
        m.addProperty("hjfx", 0);
        m.addProperty("hjr", str(u, "name"));
        m.addProperty("hjrq", now());
        m.addProperty("mtlx", mtlx);
        m.addProperty("nrYsp", msg);
        Integer time = r.formInt("time");
        m.addProperty("time", time == null ? 0 : time);
        m.addProperty("isread", 0);
        db.table("hj").add(m);
        t.addProperty("gxrq", now());
        return str(t, "hjbs");
    }

    Object msgList(Req r) {
        JsonObject u = r.user();
        String bs = r.form("bs");
        Long xh = r.formLong("xh");
        Integer size = r.formInt("pageSize");
        List<String> threads = new ArrayList<>();
        JsonObject t = empty(bs) ? null : db.find("hjm", "hjbs", bs);
        if (t != null && str(u, "masterId").equals(str(t, "yzId"))) threads.add(bs);
        else for (JsonObject x : db.where("hjm", "yzId", str(u, "masterId"))) threads.add(str(x, "hjbs"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject m : db.table("hj")) {
            if (!threads.contains(str(m, "hjbs"))) continue;
            if (xh != null && xh == -1) {
                if (num(m, "hjfx") == 1 && num(m, "isread") == 0) rows.add(m);
            } else if (xh == null || xh <= 0 || num(m, "xh") < xh) {
                rows.add(m);
            }
        }
        List<JsonObject> out = sortDesc(rows, "xh");
        if (xh != null && xh == -1) {
            java.util.Collections.reverse(out);
        } else if (size != null && size > 0 && out.size() > size) {
            out = new ArrayList<>(out.subList(0, size));
        }
        for (JsonObject m : out) if (num(m, "hjfx") == 1) m.addProperty("isread", 1);
        JsonArray a = new JsonArray();
        for (JsonObject m : out) a.add(m);
        return a;
    }
}
