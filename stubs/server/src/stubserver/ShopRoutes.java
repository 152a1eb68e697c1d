// Part of the stand-in for the estate's backend server, which can't be had: the shop routes
// (catalogue, cart, orders and checkout, order payments, product evaluations, returns and
// delivery addresses), working on the tables seeded from seed-shop.json. WeChat Pay and Alipay
// intents are recorded and never settled (no merchant accounts); paying by points settles at once.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ShopRoutes {
    // shop tables (seed-shop.json)
    static final String SHOPS = "shops", CATS = "categories", PRODUCTS = "products", CART = "cart",
            ADDRS = "addresses", ORDERS = "orders", SUBS = "subOrders", LINES = "orderLines",
            EVALS = "evaluations", RETURNS = "returns";
    // core tables (seed.json, CoreRoutes)
    static final String USERS = "users", PLANS = "yhqplan", COUPONS = "yhq", POINTS = "jfdh", INTENTS = "payments";

    static final String ON_SALE = "上架", PENDING = "待支付", PAID = "已支付", CANCELLED = "已取消",
            DELIVERY = "商家派送", PICKUP = "自提";
    static final long EXPIRY_MS = 5 * 60 * 1000L;

    final EstateServer s;
    final Db db;
    private long lastNum;

    ShopRoutes(EstateServer s) { this.s = s; this.db = s.db; }

    public static void register(EstateServer s) { new ShopRoutes(s).routes(); }

    void routes() {
        // ---------------------------------------------------------------- catalogue
        s.route("POST", "/yzpt/findListToLmOne", false, r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : db.table(CATS)) if (!has(c, "lm2") && inXq(c, xq(r)) && !"0".equals(str(c, "sfyx"))) out.add(c);
            out.sort(Comparator.comparingLong(c -> lng(c, "ord", 0)));
            return arr(out);
        });
        s.route("POST", "/yzpt/findListToLmTwo", false, r -> {
            String parent = r.form("lmbs");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : db.table(CATS))
                if (has(c, "lm2") && eq(str(c, "lmbs1"), parent) && inXq(c, xq(r)) && !"0".equals(str(c, "sfyx"))) out.add(c);
            out.sort(Comparator.comparingLong(c -> lng(c, "ord", 0)));
            return arr(out);
        });
        s.route("POST", "/yzpt/findSpdaList", false, r -> {
            String lmbs1 = r.form("lmbs1"), lmbs = r.form("lmbs"), shid = r.form("shid");
            Integer px = r.formInt("px");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : db.table(PRODUCTS)) {
                if (!onSale(p) || !inXq(p, xq(r))) continue;
                if ("tjsp".equals(lmbs1)) { if (lng(p, "tjsp", 0) != 1) continue; }
                else if ("dzcx".equals(lmbs1)) { if (!promo(p)) continue; }
                else if (!empty(lmbs1) && !eq(str(p, "lmbs1"), lmbs1)) continue;
                if (!empty(lmbs) && !eq(str(p, "lmbs"), lmbs)) continue;
                if (!empty(shid) && !eq(str(p, "shId"), shid)) continue;
                out.add(p);
            }
            if (px != null && (px == 1 || px == 2)) {
                Comparator<JsonObject> byPrice = Comparator.comparingDouble(ShopRoutes::unit);
                out.sort(px == 1 ? byPrice : byPrice.reversed());
            }
            return goodsPage(out, uid(r), r);
        });
        s.route("POST", "/yzpt/serach/findlist", false, r -> {
            String text = r.form("text"), yhqbs = r.form("yhqbs");
            JsonObject coupon = empty(yhqbs) ? null : db.find(COUPONS, "yhqbs", yhqbs);
            if (!empty(yhqbs) && coupon == null) throw new EstateServer.Fail(400, "优惠券不存在");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : db.table(PRODUCTS)) {
                if (!onSale(p) || !inXq(p, xq(r))) continue;
                if (!empty(text) && !(contains(str(p, "spmc"), text) || contains(str(p, "spzsmc"), text))) continue;
                if (coupon != null && !couponFits(coupon, p)) continue;
                out.add(p);
            }
            return goodsPage(out, uid(r), r);
        });
        s.route("POST", "/yzpt/findTopSPda", false, r -> {
            JsonObject p = db.find(PRODUCTS, "spbs", r.form("spbs"));
            if (p == null) throw new EstateServer.Fail(400, "商品不存在");
            return goods(p, uid(r));
        });
        s.route("POST", "/yzpt/findTopSPdaList", false, r -> {
            JsonArray out = new JsonArray();
            String list = r.form("spbs");
            if (!empty(list)) for (String spbs : list.split(",")) {
                JsonObject p = db.find(PRODUCTS, "spbs", spbs.trim());
                if (p != null) out.add(p);
            }
            return out;
        });

        // ---------------------------------------------------------------- cart
        s.route("POST", "/yzpt/changeGouwuche", false, r -> changeCart(r, false));
        s.route("POST", "/yzpt/addGouwuche", false, r -> changeCart(r, true));
        s.route("POST", "/yzpt/checkedChange", false, r -> {
            JsonObject row = db.find(CART, "id", r.form("id"));
            if (row == null || !eq(str(row, "masterId"), uid(r))) throw new EstateServer.Fail(400, "购物车中没有该商品");
            Integer choice = r.formInt("choice");
            row.addProperty("choice", choice != null && choice == 1 ? 1 : 0);
            return 1;
        });
        s.route("POST", "/yzpt/findGwcCount", false, r -> {
            long n = 0;
            for (JsonObject c : db.where(CART, "masterId", uid(r))) n += lng(c, "gmsl", 0);
            return n;
        });
        s.route("POST", "/yzpt/findGwcList", false, r -> {
            // rows of one merchant next to each other, merchants in the order their first row was added
            Map<String, List<JsonObject>> byShop = new LinkedHashMap<>();
            for (JsonObject c : db.where(CART, "masterId", uid(r))) {
                JsonObject p = db.find(PRODUCTS, "spbs", str(c, "spbs"));
                if (p == null) continue;
                byShop.computeIfAbsent(String.valueOf(str(p, "shId")), k -> new ArrayList<>()).add(goods(p, uid(r)));
            }
            JsonArray out = new JsonArray();
            for (List<JsonObject> rows : byShop.values()) for (JsonObject g : rows) out.add(g);
            return out;
        });

        // ---------------------------------------------------------------- addresses
        s.route("POST", "/yzpt/findShdzList", false, r -> arr(db.where(ADDRS, "userId", uid(r))));
        s.route("POST", "/yzpt/findMrShdz", false, r -> {
            List<JsonObject> mine = db.where(ADDRS, "userId", uid(r));
            for (JsonObject a : mine) if (lng(a, "scxz", 0) == 1) return a;
            for (JsonObject a : mine) if (lng(a, "mrdz", 0) == 1) return a;
            return mine.isEmpty() ? null : mine.get(0);
        });
        s.route("POST", "/yzpt/saveOrUpdateShdz", false, r -> {
            JsonObject b = r.json();
            String mid = uid(r);
            JsonObject row = empty(str(b, "id")) ? null : db.find(ADDRS, "id", str(b, "id"));
            if (row != null && !eq(str(row, "userId"), mid)) throw new EstateServer.Fail(400, "地址不存在");
            if (row == null) {
                if (empty(str(b, "shdz"))) throw new EstateServer.Fail(400, "请填写收货地址");
                row = new JsonObject();
                row.addProperty("id", String.valueOf(db.nextId(ADDRS)));
                row.addProperty("userId", mid);
                row.addProperty("mrdz", 0);
                row.addProperty("scxz", 0);
                db.table(ADDRS).add(row);
            }
            for (String f : new String[]{"lxr", "lxdh", "shdz", "mrdz", "scxz"}) if (has(b, f)) row.add(f, b.get(f));
            for (JsonObject a : db.where(ADDRS, "userId", mid)) {
                if (a == row) continue;
                if (lng(row, "scxz", 0) == 1) a.addProperty("scxz", 0);
                if (lng(row, "mrdz", 0) == 1) a.addProperty("mrdz", 0);
            }
            return row;
        });

        // ---------------------------------------------------------------- orders
        s.route("POST", "/yzpt/findOrderSp", false, r -> preview(r));
        s.route("POST", "/yzpt/createOederToPay", false, r -> {
            JsonObject u = r.user();
            Integer type = r.formInt("type");
            boolean buyNow = type != null && type == 1;
            List<Item> items = buyNow ? single(r.form("gmspbs"), r.formLong("ddgmsl")) : chosenCart(uid(r));
            if (empty(str(u, "shdz"))) throw new EstateServer.Fail(400, "请先绑定房产，完善收货地址");
            JsonObject m = createOrder(u, items, new JsonObject[0], str(u, "name"), str(u, "lxdh"), str(u, "shdz"), null, false);
            if (!buyNow) removeFromCart(uid(r), items);
            return String.valueOf(lng(m, "orderNum", 0));
        });
        s.route("POST", "/yzpt/createOeder", false, r -> {
            JsonObject u = r.user(), b = r.json();
            boolean buyNow = lng(b, "sfddgm", 0) == 1;
            List<Item> items = buyNow ? single(str(b, "gmspbs"), lng(b, "ddgmsl", 1)) : chosenCart(uid(r));
            String lxr = str(u, "name"), lxdh = str(u, "lxdh"), shdz = str(u, "shdz");
            if (!empty(str(b, "shdzId"))) {
                JsonObject a = db.find(ADDRS, "id", str(b, "shdzId"));
                if (a == null || !eq(str(a, "userId"), uid(r))) throw new EstateServer.Fail(400, "收货地址不存在");
                lxr = str(a, "lxr"); lxdh = str(a, "lxdh"); shdz = str(a, "shdz");
            }
            if (empty(shdz)) throw new EstateServer.Fail(400, "请选择收货地址");
            List<JsonObject> opts = new ArrayList<>();
            if (b.has("shxxs") && b.get("shxxs").isJsonArray())
                for (JsonElement e : b.getAsJsonArray("shxxs")) if (e.isJsonObject()) opts.add(e.getAsJsonObject());
            JsonObject m = createOrder(u, items, opts.toArray(new JsonObject[0]), lxr, lxdh, shdz,
                    str(b, "yhqid"), lng(b, "sfsyjf", 0) == 1);
            if (!buyNow) removeFromCart(uid(r), items);
            if (dbl(m, "pay", 0) <= 0) settle(m, dbl(m, "jfdx", 0) > 0 ? "积分" : "优惠券", "YH" + lng(m, "orderNum", 0));
            return String.valueOf(lng(m, "orderNum", 0));
        });
        s.route("POST", "/yzpt/findUserOederList", false, r -> {
            expireOrders();
            Integer type = r.formInt("type");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject m : db.where(ORDERS, "masterId", uid(r))) {
                if (lng(m, "del", 0) == 1 || !inTab(str(m, "ddzt"), type == null ? 0 : type)) continue;
                out.add(m);
            }
            out.sort((a, b) -> Long.compare(lng(b, "xdsj", 0), lng(a, "xdsj", 0)));
            JsonArray page = Db.page(out, r.formInt("page"), r.formInt("pageSize"));
            JsonArray res = new JsonArray();
            for (JsonElement e : page) {
                JsonObject v = e.getAsJsonObject().deepCopy();
                JsonArray lines = new JsonArray();
                for (JsonObject l : whereNum(LINES, "morderNum", lng(v, "orderNum", 0))) lines.add(lineView(l));
                v.add("list", lines);
                res.add(v);
            }
            return res;
        });
        s.route("POST", "/yzpt/findOrder", false, r -> {
            expireOrders();
            JsonObject m = master(r, r.form("orderNum"));
            JsonObject v = m.deepCopy();
            JsonArray subs = new JsonArray();
            for (JsonObject sub : whereNum(SUBS, "morderNum", lng(m, "orderNum", 0))) {
                JsonObject sv = sub.deepCopy();
                JsonObject shop = db.find(SHOPS, "shId", str(sub, "shId"));
                sv.addProperty("shmc", shop != null ? str(shop, "shMc") : str(sub, "shName"));
                if (shop != null) { sv.addProperty("address", str(shop, "address")); sv.addProperty("lxdh", str(shop, "lxdh")); }
                JsonArray lines = new JsonArray();
                for (JsonObject l : whereNum(LINES, "orderNum", lng(sub, "orderNum", 0))) lines.add(lineView(l));
                sv.add("list", lines);
                subs.add(sv);
            }
            v.add("list", subs);
            return v;
        });
        s.route("POST", "/yzpt/findJszb", false, r -> {
            expireOrders();
            return master(r, r.form("orderNum"));
        });
        s.route("POST", "/yzpt/cancelOrder", false, r -> {
            expireOrders();
            JsonObject m = master(r, r.form("orderNum"));
            String st = str(m, "ddzt");
            if (CANCELLED.equals(st)) return 1;
            if (!PENDING.equals(st) && !PAID.equals(st)) return -1;
            cancel(m);
            return 1;
        });
        s.route("POST", "/yzpt/deleteOrder", false, r -> {
            JsonObject m = master(r, r.form("orderNum"));
            String st = str(m, "ddzt");
            if (!"已完成".equals(st) && !"已送达".equals(st) && !CANCELLED.equals(st)) return 0;
            m.addProperty("del", 1);
            return 1;
        });
        s.route("POST", "/yzpt/orderUpdatePs", false, r -> {
            String num = r.form("orderNum");
            List<JsonObject> subs = new ArrayList<>();
            JsonObject one = findNum(SUBS, "orderNum", num(num));
            if (one != null) subs.add(one);
            else subs.addAll(whereNum(SUBS, "morderNum", num(num)));
            int changed = 0;
            for (JsonObject sub : subs) {
                if (!eq(str(sub, "masterId"), uid(r)) || !PAID.equals(str(sub, "ddzt")) || PICKUP.equals(str(sub, "psfs"))) continue;
                JsonObject m = findNum(ORDERS, "orderNum", lng(sub, "morderNum", 0));
                double fee = dbl(sub, "psfy", 0);
                sub.addProperty("psfs", PICKUP);
                sub.addProperty("psfy", 0.0);
                sub.addProperty("pay", round2(dbl(sub, "pay", 0) - fee));
                if (m != null && fee > 0) {
                    m.addProperty("psfy", round2(dbl(m, "psfy", 0) - fee));
                    m.addProperty("pay", round2(dbl(m, "pay", 0) - fee));
                    if ("积分".equals(str(m, "zffs"))) addPoints(str(m, "masterId"), fee, "订单抵扣取消(改为自提退配送费)");
                    else m.addProperty("outRefundNo", "RF" + newNum());
                }
                changed++;
            }
            return changed > 0 ? 1 : 0;
        });

        // ---------------------------------------------------------------- order payments
        // the launch parameters and order string are made by CoreRoutes, as for the fee payments
        s.route("POST", "/yzpt/orderPayWx", false, r -> CoreRoutes.wxPay(intent(payable(r), "wx")));
        s.route("POST", "/yzpt/orderPayZfb", false, r -> CoreRoutes.zfbPay(intent(payable(r), "zfb")));
        s.route("POST", "/yzpt/orderPayjf", false, r -> {
            JsonObject m = payable(r);
            JsonObject u = userRow(str(m, "masterId"));
            double pay = dbl(m, "pay", 0);
            if (u == null || dbl(u, "jifen", 0) < pay) throw new EstateServer.Fail(400, "积分不足");
            u.addProperty("jifen", round2(dbl(u, "jifen", 0) - pay));
            logPoints(str(u, "masterId"), pay, null, "订单积分支付");
            JsonObject in = intent(m, "jf");
            in.addProperty("status", "PAID");
            in.addProperty("paidAt", System.currentTimeMillis());
            settle(m, "积分", str(in, "outTradeNo"));
            return 1;
        });

        // ---------------------------------------------------------------- product evaluations
        s.route("POST", "/yzpt/findPjList", false, r -> {
            Integer type = r.formInt("type");
            boolean done = type != null && type == 2;
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject e : db.where(EVALS, "masterId", uid(r))) if (has(e, "pjsj") == done) out.add(e);
            String key = done ? "pjsj" : "cjrq";
            out.sort((a, b) -> Long.compare(lng(b, key, 0), lng(a, key, 0)));
            JsonArray res = new JsonArray();
            for (JsonElement e : Db.page(out, r.formInt("page"), r.formInt("pageSize"))) res.add(evalView(e.getAsJsonObject()));
            return res;
        });
        s.route("POST", "/yzpt/findPjxx", false, r -> {
            JsonObject e = db.find(EVALS, "counter", r.form("id"));
            if (e == null || !eq(str(e, "masterId"), uid(r))) throw new EstateServer.Fail(400, "评价记录不存在");
            return evalView(e);
        });
        s.route("POST", "/yzpt/evaluateOrderSp", false, r -> {
            JsonObject b = r.json();
            JsonObject e = db.find(EVALS, "counter", str(b, "counter"));
            if (e == null || !eq(str(e, "masterId"), uid(r))) throw new EstateServer.Fail(400, "评价记录不存在");
            if (has(e, "pjsj")) throw new EstateServer.Fail(400, "该商品已评价");
            long xj = lng(b, "xj", 0);
            if (xj < 1 || xj > 5) throw new EstateServer.Fail(400, "请选择评价星级");
            e.addProperty("xj", xj);
            e.addProperty("pjnr", str(b, "pjnr") == null ? "" : str(b, "pjnr"));
            e.addProperty("pjsj", System.currentTimeMillis());
            JsonObject echo = new JsonObject();
            echo.addProperty("counter", str(e, "counter"));
            echo.add("pjnr", e.get("pjnr"));
            echo.addProperty("xj", xj);
            return echo;
        });

        // ---------------------------------------------------------------- returns
        s.route("POST", "/yzpt/findThList", false, r -> {
            Integer lx = r.formInt("lx");
            boolean closed = lx != null && lx == 1;
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject t : db.where(RETURNS, "masterId", uid(r)))
                if (lng(t, "del", 0) != 1 && isClosedReturn(t) == closed) out.add(t);
            out.sort((a, b) -> Long.compare(lng(b, "yhthrq", 0), lng(a, "yhthrq", 0)));
            JsonArray res = new JsonArray();
            for (JsonElement e : Db.page(out, r.formInt("page"), r.formInt("pageSize"))) res.add(returnView(e.getAsJsonObject()));
            return res;
        });
        s.route("POST", "/yzpt/findThxq", false, r -> returnView(ownReturn(r)));
        s.route("POST", "/yzpt/qxtuihuo", false, r -> {
            JsonObject t = ownReturn(r);
            String zt = str(t, "zt");
            if (CANCELLED.equals(zt)) return -1;
            if (!Arrays.asList("提交申请", "商家已审核", "取货中").contains(zt)) return 0;
            t.addProperty("zt", CANCELLED);
            t.addProperty("qxrq", System.currentTimeMillis());
            for (JsonObject l : db.where(LINES, "thbs", str(t, "thbs"))) { l.remove("thbs"); l.remove("thsl"); }
            return 1;
        });
        s.route("POST", "/yzpt/deleteTuihuo", false, r -> {
            JsonObject t = ownReturn(r);
            if (!isClosedReturn(t)) return 0;
            t.addProperty("del", 1);
            return 1;
        });
        s.route("POST", "/yzpt/findTuihuo", false, r -> {
            JsonObject l = orderLine(r.form("spbs"), r.form("orderNum"), uid(r));
            if (l == null) throw new EstateServer.Fail(400, "订单商品不存在");
            JsonObject v = lineView(l);
            v.addProperty("lxr", str(r.user(), "name"));
            v.addProperty("lxdh", str(r.user(), "lxdh"));
            return v;
        });
        s.route("POST", "/yzpt/orderTuiHuo", false, r -> {
            JsonObject b = r.json();
            JsonObject l = orderLine(str(b, "spbs"), str(b, "orderNum"), uid(r));
            if (l == null) throw new EstateServer.Fail(400, "订单商品不存在");
            if (!empty(str(l, "thbs"))) return -1;
            JsonObject sub = findNum(SUBS, "orderNum", lng(l, "orderNum", 0));
            String st = sub == null ? null : str(sub, "ddzt");
            if (st == null || PENDING.equals(st) || CANCELLED.equals(st)) throw new EstateServer.Fail(400, "当前订单状态不能退货");
            long thsl = lng(b, "thsl", 1);
            if (thsl < 1 || thsl > lng(l, "gmsl", 0)) throw new EstateServer.Fail(400, "退货数量不正确");
            double danjia = lng(l, "gmsl", 0) > 0 ? dbl(l, "yfje", 0) / lng(l, "gmsl", 0) : dbl(l, "jiage", 0);
            long now = System.currentTimeMillis();
            JsonObject t = new JsonObject();
            String thbs = "TH" + newNum();
            t.addProperty("thbs", thbs);
            t.addProperty("spbs", str(l, "spbs"));
            t.addProperty("danjia", round2(danjia));
            t.addProperty("thsl", thsl);
            t.addProperty("masterId", uid(r));
            t.addProperty("orderNum", String.valueOf(lng(l, "orderNum", 0)));
            t.addProperty("yhthrq", now);
            t.addProperty("thje", round2(danjia * thsl));
            t.addProperty("sjthje", round2(danjia * thsl));
            t.addProperty("ghjf", 0.0);
            t.addProperty("xqbs", str(l, "xqbs"));
            t.addProperty("thly", str(b, "thly"));
            t.addProperty("shId", str(l, "shId"));
            t.addProperty("lxr", empty(str(b, "lxr")) ? str(r.user(), "name") : str(b, "lxr"));
            t.addProperty("lxdh", empty(str(b, "lxdh")) ? str(r.user(), "lxdh") : str(b, "lxdh"));
            t.addProperty("zt", "提交申请");
            t.addProperty("thdz", str(sub, "shdz"));
            t.addProperty("del", 0);
            db.table(RETURNS).add(t);
            l.addProperty("thbs", thbs);
            l.addProperty("thsl", thsl);
            return 1;
        });
    }

    // ==================================================================== cart

    Object changeCart(EstateServer.Req r, boolean buyNow) {
        JsonObject b = r.json();
        String mid = uid(r), spbs = str(b, "spbs");
        boolean add = buyNow || lng(b, "gmsl", 0) >= 1;
        Long choice = buyNow ? Long.valueOf(1) : (has(b, "choice") ? lng(b, "choice", 0) : null);
        JsonObject p = db.find(PRODUCTS, "spbs", spbs);
        JsonObject reply = new JsonObject();
        reply.addProperty("spbs", spbs);
        reply.addProperty("masterId", mid);
        if (p == null || lng(p, "sfwxsp", 0) == 1) { reply.addProperty("gmsl", -99L); return reply; }
        if (!ON_SALE.equals(str(p, "czlx"))) { reply.addProperty("gmsl", -1L); return reply; }
        JsonObject row = empty(str(b, "id")) ? null : db.find(CART, "id", str(b, "id"));
        if (row != null && !eq(str(row, "masterId"), mid)) row = null;
        if (row == null) row = cartRow(mid, spbs);
        if (add) {
            if (row == null) {
                row = new JsonObject();
                row.addProperty("id", String.valueOf(db.nextId(CART)));
                row.addProperty("spbs", spbs);
                row.addProperty("masterId", mid);
                row.addProperty("gmsl", 0L);
                row.addProperty("choice", 1);
                db.table(CART).add(row);
            }
            long n = lng(row, "gmsl", 0) + 1;
            long cap = lng(p, "xzgmsl", 0);
            if (cap > 0 && n > cap) throw new EstateServer.Fail(400, "该商品限购" + cap + "件");
            row.addProperty("gmsl", n);
        } else {
            if (row == null) { reply.addProperty("gmsl", 0L); return reply; }
            long n = lng(row, "gmsl", 0) - 1;
            if (n <= 0) {
                db.table(CART).remove(row);
                reply.addProperty("gmsl", 0L);
                reply.add("choice", row.get("choice"));
                return reply;
            }
            row.addProperty("gmsl", n);
        }
        if (choice != null) row.addProperty("choice", choice);
        return row.deepCopy();
    }

    JsonObject cartRow(String mid, String spbs) {
        for (JsonObject c : db.where(CART, "masterId", mid)) if (eq(str(c, "spbs"), spbs)) return c;
        return null;
    }

    /** A product as GouwucheList: product fields + shMc + the user's cart id/gmsl/choice. */
    JsonObject goods(JsonObject p, String mid) {
        JsonObject g = p.deepCopy();
        JsonObject shop = db.find(SHOPS, "shId", str(p, "shId"));
        if (shop != null) g.addProperty("shMc", str(shop, "shMc"));
        if (!has(g, "spta")) g.addProperty("spta", has(g, "sptaS") ? str(g, "sptaS") : "");
        JsonObject c = cartRow(mid, str(p, "spbs"));
        g.addProperty("masterId", mid);
        if (c != null) {
            g.addProperty("id", str(c, "id"));
            g.addProperty("gmsl", lng(c, "gmsl", 0));
            g.addProperty("choice", lng(c, "choice", 0));
        } else {
            g.addProperty("gmsl", 0L);
        }
        return g;
    }

    JsonArray goodsPage(List<JsonObject> products, String mid, EstateServer.Req r) {
        JsonArray res = new JsonArray();
        for (JsonElement e : Db.page(products, r.formInt("page"), r.formInt("pageSize"))) res.add(goods(e.getAsJsonObject(), mid));
        return res;
    }

    static class Item {
        final JsonObject p; final long qty;
        Item(JsonObject p, long qty) { this.p = p; this.qty = qty; }
    }

    List<Item> single(String spbs, Long qty) {
        JsonObject p = db.find(PRODUCTS, "spbs", spbs);
        if (p == null) throw new EstateServer.Fail(400, "商品不存在");
        List<Item> out = new ArrayList<>();
        out.add(new Item(p, qty == null || qty < 1 ? 1 : qty));
        return out;
    }

    List<Item> chosenCart(String mid) {
        List<Item> out = new ArrayList<>();
        for (JsonObject c : db.where(CART, "masterId", mid)) {
            if (lng(c, "choice", 0) != 1 || lng(c, "gmsl", 0) < 1) continue;
            JsonObject p = db.find(PRODUCTS, "spbs", str(c, "spbs"));
            if (p != null) out.add(new Item(p, lng(c, "gmsl", 0)));
        }
        if (out.isEmpty()) throw new EstateServer.Fail(400, "请选择商品");
        return out;
    }

    void removeFromCart(String mid, List<Item> items) {
        for (Item it : items) {
            JsonObject c = cartRow(mid, str(it.p, "spbs"));
            if (c != null) db.table(CART).remove(c);
        }
    }

    // ==================================================================== orders

    /** The confirm screen's PreOrderSpData: goods per merchant, coupons and points. */
    JsonObject preview(EstateServer.Req r) {
        JsonObject u = r.user();
        String mid = uid(r), spbs = r.form("spbs");
        List<Item> items;
        if (!empty(spbs)) items = single(spbs, r.formLong("gmspsl"));
        else {
            try { items = chosenCart(mid); } catch (EstateServer.Fail f) { items = new ArrayList<>(); }
        }
        Map<String, List<Item>> byShop = group(items);
        JsonObject d = new JsonObject();
        double total = 0;
        JsonArray list = new JsonArray();
        for (Map.Entry<String, List<Item>> e : byShop.entrySet()) {
            JsonObject shop = db.find(SHOPS, "shId", e.getKey());
            double amount = 0;
            JsonArray goods = new JsonArray();
            for (Item it : e.getValue()) {
                amount += unit(it.p) * it.qty;
                JsonObject g = goods(it.p, mid);
                g.addProperty("gmsl", it.qty);
                goods.add(g);
            }
            amount = round2(amount);
            total += amount;
            JsonObject sh = new JsonObject();
            sh.addProperty("shid", e.getKey());
            sh.addProperty("shmc", shop == null ? e.getKey() : str(shop, "shMc"));
            sh.addProperty("mpsfje", shop == null ? 0.0 : dbl(shop, "mpsfje", 0));
            sh.addProperty("psfje", shop == null ? 0.0 : dbl(shop, "psfje", 0));
            sh.addProperty("jiage", amount);
            sh.addProperty("psfs", DELIVERY);
            sh.addProperty("ljsc", true);
            sh.addProperty("yhje", 0.0);
            sh.addProperty("zspsfy", 0.0);
            sh.add("wlqyhq", claimablePlans(u, e.getKey()));
            sh.add("ylqyhq", usableCoupons(mid, e.getKey(), amount));
            sh.add("list", goods);
            list.add(sh);
        }
        d.addProperty("jiage", round2(total));
        d.addProperty("sjyhje", 0.0);
        d.addProperty("ptyhje", 0.0);
        d.addProperty("psfy", 0.0);
        d.addProperty("jifen", (long) Math.floor(dbl(u, "jifen", 0)));
        d.addProperty("sfsyJifen", false);
        d.add("list", list);
        d.add("wlqyhq", claimablePlans(u, null));
        d.add("ylqyhq", usableCoupons(mid, null, round2(total)));
        return d;
    }

    /**
     * Creates the master order, one sub-order per merchant and the lines; spends the coupons and
     * (when asked) points, 100 points = 1 yuan. Amounts are computed here, never taken from the client.
     */
    JsonObject createOrder(JsonObject u, List<Item> items, JsonObject[] shopOpts, String lxr, String lxdh, String shdz,
                           String ptYhqid, boolean usePoints) {
        for (Item it : items) {
            if (lng(it.p, "sfwxsp", 0) == 1) throw new EstateServer.Fail(400, "商品【" + str(it.p, "spzsmc") + "】已失效");
            if (!ON_SALE.equals(str(it.p, "czlx"))) throw new EstateServer.Fail(400, "商品【" + str(it.p, "spzsmc") + "】已下架");
        }
        String mid = str(u, "masterId"), xqbs = str(u, "xqbs");
        long now = System.currentTimeMillis();
        long mNum = newNum();
        double spje = 0, psfy = 0, sjyh = 0, mpsje = 0;
        long qty = 0;
        List<JsonObject> subs = new ArrayList<>(), lines = new ArrayList<>(), spent = new ArrayList<>();
        for (Map.Entry<String, List<Item>> e : group(items).entrySet()) {
            String shId = e.getKey();
            JsonObject shop = db.find(SHOPS, "shId", shId);
            JsonObject opt = null;
            for (JsonObject o : shopOpts) if (eq(str(o, "shid"), shId)) opt = o;
            long sNum = newNum();
            double amount = 0;
            for (Item it : e.getValue()) {
                double unit = unit(it.p), price = dbl(it.p, "jiage", 0);
                JsonObject l = new JsonObject();
                l.addProperty("spbs", str(it.p, "spbs"));
                l.addProperty("orderNum", sNum);
                l.addProperty("morderNum", mNum);
                l.addProperty("gmsl", it.qty);
                l.addProperty("jiage", price);
                l.addProperty("yhjiage", unit);
                l.addProperty("yhje", round2((price - unit) * it.qty));
                l.addProperty("yfje", round2(unit * it.qty));
                l.addProperty("masterId", mid);
                l.addProperty("shId", shId);
                l.addProperty("xqbs", xqbs);
                lines.add(l);
                amount += unit * it.qty;
                qty += it.qty;
            }
            amount = round2(amount);
            String psfs = opt != null && PICKUP.equals(str(opt, "psfs")) ? PICKUP : DELIVERY;
            double threshold = shop == null ? 0 : dbl(shop, "mpsfje", 0);
            double fee = PICKUP.equals(psfs) || amount >= threshold || shop == null ? 0 : dbl(shop, "psfje", 0);
            if (fee > 0) mpsje = Math.max(mpsje, threshold);
            double yh = 0;
            String yhq = opt == null ? null : str(opt, "yhqid");
            if (!empty(yhq)) {
                JsonObject c = usableCoupon(mid, yhq, shId, amount);
                yh = round2(discount(c, amount));
                spent.add(c);
            }
            JsonObject sub = new JsonObject();
            sub.addProperty("orderNum", sNum);
            sub.addProperty("morderNum", mNum);
            sub.addProperty("xqbs", xqbs);
            sub.addProperty("masterId", mid);
            sub.addProperty("xdsj", now);
            sub.addProperty("spje", amount);
            sub.addProperty("psfy", fee);
            sub.addProperty("sjyh", yh);
            sub.addProperty("ptyh", 0.0);
            sub.addProperty("jfdx", 0.0);
            sub.addProperty("pay", round2(amount + fee - yh));
            sub.addProperty("shdz", shdz);
            sub.addProperty("shrmc", lxr);
            sub.addProperty("shrlxdh", lxdh);
            sub.addProperty("shId", shId);
            sub.addProperty("shName", shop == null ? shId : str(shop, "shMc"));
            sub.addProperty("ddzt", PENDING);
            sub.addProperty("psfs", psfs);
            if (!empty(yhq)) sub.addProperty("yhqbs", yhq);
            if (opt != null && has(opt, "pssj")) sub.addProperty("qwpssj", String.valueOf(lng(opt, "pssj", 0)));
            sub.addProperty("sfmpsf", fee > 0 ? 0 : 1);
            subs.add(sub);
            spje += amount; psfy += fee; sjyh += yh;
        }
        double ptyh = 0;
        if (!empty(ptYhqid)) {
            JsonObject c = usableCoupon(mid, ptYhqid, null, spje);
            ptyh = round2(Math.min(discount(c, spje), Math.max(0, spje - sjyh)));
            spent.add(c);
        }
        double rest = round2(spje + psfy - sjyh - ptyh);
        double jfdx = 0, pointsUsed = 0;
        JsonObject ur = userRow(mid);
        if (usePoints && ur != null && dbl(ur, "jifen", 0) >= 100 && rest > 0) {
            jfdx = Math.min(Math.floor(dbl(ur, "jifen", 0)) / 100.0, rest);
            jfdx = Math.floor(jfdx * 100) / 100.0;
            pointsUsed = Math.round(jfdx * 100);
            ur.addProperty("jifen", round2(dbl(ur, "jifen", 0) - pointsUsed));
            logPoints(mid, pointsUsed, null, "订单抵扣");
        }
        for (JsonObject c : spent) { c.addProperty("sfsy", 1); c.addProperty("syrq", now); }
        JsonObject m = new JsonObject();
        m.addProperty("orderNum", mNum);
        m.addProperty("masterId", mid);
        m.addProperty("xqbs", xqbs);
        m.addProperty("xdsj", now);
        m.addProperty("spje", round2(spje));
        m.addProperty("psfy", round2(psfy));
        m.addProperty("ptyh", ptyh);
        m.addProperty("sjyh", round2(sjyh));
        m.addProperty("jfdx", jfdx);
        m.addProperty("pay", Math.max(0, round2(rest - jfdx)));
        m.addProperty("jifen", pointsUsed);
        m.addProperty("bcddjf", Math.floor(Math.max(0, rest - jfdx)));
        m.addProperty("ddzt", PENDING);
        if (!empty(ptYhqid)) m.addProperty("yhqbs", ptYhqid);
        m.addProperty("gmspsl", qty);
        m.addProperty("del", 0);
        m.addProperty("mpsje", mpsje);
        db.table(ORDERS).add(m);
        db.table(SUBS).addAll(subs);
        db.table(LINES).addAll(lines);
        return m;
    }

    Map<String, List<Item>> group(List<Item> items) {
        Map<String, List<Item>> m = new LinkedHashMap<>();
        for (Item it : items) m.computeIfAbsent(String.valueOf(str(it.p, "shId")), k -> new ArrayList<>()).add(it);
        return m;
    }

    /** Marks a master order and its sub-orders paid. */
    void settle(JsonObject m, String zffs, String jydh) {
        long now = System.currentTimeMillis();
        for (JsonObject o : withSubs(m)) {
            o.addProperty("ddzt", PAID);
            o.addProperty("zfrq", now);
            o.addProperty("zffs", zffs);
            o.addProperty("jydh", jydh);
        }
    }

    /** Cancels an unpaid or paid order and undoes it: points and coupons back, points payments refunded. */
    void cancel(JsonObject m) {
        String mid = str(m, "masterId");
        double back = dbl(m, "jifen", 0);
        if (PAID.equals(str(m, "ddzt"))) {
            if ("积分".equals(str(m, "zffs"))) back += dbl(m, "pay", 0);
            else if (dbl(m, "pay", 0) > 0) m.addProperty("outRefundNo", "RF" + newNum());
        }
        if (back > 0) addPoints(mid, back, "订单抵扣取消");
        for (JsonObject o : withSubs(m)) {
            o.addProperty("ddzt", CANCELLED);
            String yhq = str(o, "yhqbs");
            JsonObject c = empty(yhq) ? null : db.find(COUPONS, "yhqbs", yhq);
            if (c != null) { c.addProperty("sfsy", 0); c.remove("syrq"); }
        }
    }

    /** Unpaid orders give up after 5 minutes, as the app does (MyOrderListAdapter). */
    void expireOrders() {
        long limit = System.currentTimeMillis() - EXPIRY_MS;
        for (JsonObject m : new ArrayList<>(db.table(ORDERS)))
            if (PENDING.equals(str(m, "ddzt")) && lng(m, "xdsj", 0) < limit) cancel(m);
    }

    List<JsonObject> withSubs(JsonObject m) {
        List<JsonObject> out = new ArrayList<>();
        out.add(m);
        out.addAll(whereNum(SUBS, "morderNum", lng(m, "orderNum", 0)));
        return out;
    }

    /** The user's master order by master number (or by one of its sub-order numbers). */
    JsonObject master(EstateServer.Req r, String num) {
        JsonObject m = findNum(ORDERS, "orderNum", num(num));
        if (m == null) {
            JsonObject sub = findNum(SUBS, "orderNum", num(num));
            if (sub != null) m = findNum(ORDERS, "orderNum", lng(sub, "morderNum", 0));
        }
        if (m == null || lng(m, "del", 0) == 1 || !eq(str(m, "masterId"), uid(r))) throw new EstateServer.Fail(400, "订单不存在");
        return m;
    }

    JsonObject payable(EstateServer.Req r) {
        expireOrders();
        JsonObject m = master(r, r.form("orderNum"));
        if (CANCELLED.equals(str(m, "ddzt"))) throw new EstateServer.Fail(400, "订单已取消");
        if (!PENDING.equals(str(m, "ddzt"))) throw new EstateServer.Fail(400, "当前订单已支付");
        return m;
    }

    /** Records a payment intent; WeChat and Alipay intents stay PENDING (no merchant account here). */
    JsonObject intent(JsonObject m, String channel) {
        JsonObject in = new JsonObject();
        in.addProperty("id", db.nextId(INTENTS));
        in.addProperty("outTradeNo", "P" + System.currentTimeMillis() + str(in, "id"));
        in.addProperty("kind", "order");
        in.addProperty("ref", String.valueOf(lng(m, "orderNum", 0)));
        in.addProperty("amount", dbl(m, "pay", 0));
        in.addProperty("masterId", str(m, "masterId"));
        in.addProperty("channel", channel);
        in.addProperty("status", "PENDING");
        in.addProperty("subject", "商城订单 " + lng(m, "orderNum", 0));
        in.addProperty("created", System.currentTimeMillis());
        db.table(INTENTS).add(in);
        return in;
    }

    static boolean inTab(String ddzt, int type) {
        switch (type) {
            case 1: return PENDING.equals(ddzt);
            case 2: return PAID.equals(ddzt) || "配送中".equals(ddzt) || "取货中".equals(ddzt);
            case 3: return "已完成".equals(ddzt) || "已送达".equals(ddzt);
            case 4: return CANCELLED.equals(ddzt);
            default: return true;
        }
    }

    /** An order line as OrderSpXx: line + product names/picture + merchant name. */
    JsonObject lineView(JsonObject l) {
        JsonObject v = l.deepCopy();
        JsonObject p = db.find(PRODUCTS, "spbs", str(l, "spbs"));
        if (p != null) for (String f : new String[]{"spzsmc", "spmc", "sptaS"}) if (has(p, f)) v.add(f, p.get(f));
        JsonObject shop = db.find(SHOPS, "shId", str(l, "shId"));
        v.addProperty("shmc", shop != null ? str(shop, "shMc") : String.valueOf(str(l, "shId")));
        return v;
    }

    JsonObject orderLine(String spbs, String orderNum, String mid) {
        if (empty(spbs) || empty(orderNum)) return null;
        for (JsonObject l : db.where(LINES, "spbs", spbs))
            if (eq(str(l, "masterId"), mid) && (lng(l, "orderNum", 0) == num(orderNum) || lng(l, "morderNum", 0) == num(orderNum))) return l;
        return null;
    }

    // ==================================================================== coupons and points (core tables)

    boolean couponFits(JsonObject c, JsonObject p) {
        String syspbs = str(c, "syspbs");
        if (!empty(syspbs)) return Arrays.asList(syspbs.split(",")).contains(str(p, "spbs"));
        String ffrbs = str(c, "ffrbs");
        if (!empty(ffrbs) && db.find(SHOPS, "shId", ffrbs) != null) return eq(ffrbs, str(p, "shId"));
        return true;
    }

    /** Merchant coupon when shId is given, else a platform one (issuer not a merchant). */
    boolean scopeMatches(JsonObject c, String shId) {
        String ffrbs = str(c, "ffrbs");
        boolean merchant = !empty(ffrbs) && db.find(SHOPS, "shId", ffrbs) != null;
        return shId == null ? !merchant : merchant && eq(ffrbs, shId);
    }

    static boolean valid(JsonObject c, long now) {
        return lng(c, "yxqksrq", 0) <= now && (!has(c, "yxqjsrq") || lng(c, "yxqjsrq", 0) >= now);
    }

    JsonArray usableCoupons(String mid, String shId, double amount) {
        JsonArray out = new JsonArray();
        long now = System.currentTimeMillis();
        for (JsonObject c : db.where(COUPONS, "masterId", mid)) {
            String lx = str(c, "yhqlx");
            if (lng(c, "sfsy", 0) == 1 || !valid(c, now) || !scopeMatches(c, shId)) continue;
            if (!"满减券".equals(lx) && !"折扣券".equals(lx)) continue;
            if (dbl(c, "xfjexz", 0) > amount) continue;
            JsonObject v = c.deepCopy();
            v.remove("ischeck");
            out.add(v);
        }
        return out;
    }

    JsonArray claimablePlans(JsonObject u, String shId) {
        JsonArray out = new JsonArray();
        long now = System.currentTimeMillis();
        for (JsonObject p : db.table(PLANS)) {
            if (lng(p, "sfwx", 0) == 1 || (has(p, "yxqjsrq") && lng(p, "yxqjsrq", 0) < now) || !scopeMatches(p, shId)) continue;
            if (!"满减券".equals(str(p, "yhqlx")) && !"折扣券".equals(str(p, "yhqlx"))) continue;
            if (has(p, "xqbs") && !eq(str(p, "xqbs"), str(u, "xqbs"))) continue;
            if (has(p, "ffzs") && lng(p, "lqzs", 0) >= lng(p, "ffzs", 0)) continue;
            boolean held = false;
            for (JsonObject c : db.where(COUPONS, "masterId", str(u, "masterId"))) if (eq(str(c, "pcbs"), str(p, "pcbs"))) held = true;
            if (held) continue;
            JsonObject v = p.deepCopy();
            v.addProperty("sflq", 0);
            out.add(v);
        }
        return out;
    }

    JsonObject usableCoupon(String mid, String yhqbs, String shId, double amount) {
        JsonObject c = db.find(COUPONS, "yhqbs", yhqbs);
        if (c == null || !eq(str(c, "masterId"), mid) || lng(c, "sfsy", 0) == 1 || !valid(c, System.currentTimeMillis())
                || !scopeMatches(c, shId) || dbl(c, "xfjexz", 0) > amount
                || !("满减券".equals(str(c, "yhqlx")) || "折扣券".equals(str(c, "yhqlx"))))
            throw new EstateServer.Fail(400, "优惠券不可用");
        return c;
    }

    static double discount(JsonObject c, double amount) {
        double mjje = dbl(c, "mjje", 0);
        if ("折扣券".equals(str(c, "yhqlx"))) return Math.min(amount * (1 - dbl(c, "zkl", 1)), mjje);
        return Math.min(mjje, amount);
    }

    JsonObject userRow(String mid) { return db.find(USERS, "masterId", mid); }

    void addPoints(String mid, double pts, String reason) {
        JsonObject u = userRow(mid);
        if (u == null || pts <= 0) return;
        u.addProperty("jifen", round2(dbl(u, "jifen", 0) + pts));
        logPoints(mid, null, pts, reason);
    }

    /** A points-history row (SpJfdh): spends in syjf, gains in zjjf. */
    void logPoints(String mid, Double syjf, Double zjjf, String reason) {
        JsonObject j = new JsonObject();
        j.addProperty("id", db.nextId(POINTS));
        j.addProperty("counter", "JF" + str(j, "id"));
        j.addProperty("masterId", mid);
        j.addProperty("czsj", System.currentTimeMillis());
        if (syjf != null) j.addProperty("syjf", syjf);
        if (zjjf != null) j.addProperty("zjjf", zjjf);
        j.addProperty("jfbgyy", reason);
        db.table(POINTS).add(j);
    }

    // ==================================================================== evaluations and returns

    JsonObject evalView(JsonObject e) {
        JsonObject v = e.deepCopy();
        JsonObject p = db.find(PRODUCTS, "spbs", str(e, "spbs"));
        if (p != null) {
            for (String f : new String[]{"spzsmc", "spmc", "sptaS", "shId"}) if (has(p, f)) v.add(f, p.get(f));
            JsonObject shop = db.find(SHOPS, "shId", str(p, "shId"));
            if (shop != null) v.addProperty("shMc", str(shop, "shMc"));
        }
        return v;
    }

    static boolean isClosedReturn(JsonObject t) {
        String zt = str(t, "zt");
        return "已完成".equals(zt) || CANCELLED.equals(zt);
    }

    JsonObject ownReturn(EstateServer.Req r) {
        JsonObject t = db.find(RETURNS, "thbs", r.form("thbs"));
        if (t == null || lng(t, "del", 0) == 1 || !eq(str(t, "masterId"), uid(r))) throw new EstateServer.Fail(400, "退货记录不存在");
        return t;
    }

    JsonObject returnView(JsonObject t) {
        JsonObject v = t.deepCopy();
        JsonObject p = db.find(PRODUCTS, "spbs", str(t, "spbs"));
        if (p != null) for (String f : new String[]{"spzsmc", "spmc", "sptaS"}) if (has(p, f)) v.add(f, p.get(f));
        if (!has(v, "sjthje")) v.addProperty("sjthje", dbl(t, "thje", 0));
        if (!has(v, "ghjf")) v.addProperty("ghjf", 0.0);
        return v;
    }

    // ==================================================================== small helpers

    /** New 18-digit number: yyyyMMddHHmmss + 4 digits, strictly increasing. */
    synchronized long newNum() {
        long n = Long.parseLong(new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())) * 10000 + 1;
        if (n <= lastNum) n = lastNum + 1;
        lastNum = n;
        return n;
    }

    /** Order numbers are 18 digits, beyond a double's precision: compared as longs here, not through Db.find. */
    static long num(String s) {
        try { return Long.parseLong(s.trim()); } catch (Exception e) { return -1; }
    }

    JsonObject findNum(String table, String field, long n) {
        for (JsonObject o : db.table(table)) if (has(o, field) && lng(o, field, 0) == n) return o;
        return null;
    }

    List<JsonObject> whereNum(String table, String field, long n) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : db.table(table)) if (has(o, field) && lng(o, field, 0) == n) out.add(o);
        return out;
    }

    static String uid(EstateServer.Req r) { return str(r.user(), "masterId"); }

    static String xq(EstateServer.Req r) { return str(r.user(), "xqbs"); }

    static boolean inXq(JsonObject row, String xqbs) { return !has(row, "xqbs") || xqbs == null || eq(str(row, "xqbs"), xqbs); }

    static boolean onSale(JsonObject p) { return ON_SALE.equals(str(p, "czlx")) && lng(p, "sfwxsp", 0) != 1; }

    static boolean promo(JsonObject p) {
        return lng(p, "cxsp", 0) == 1 && has(p, "yhjg") && (!has(p, "cxjsrq") || lng(p, "cxjsrq", 0) > System.currentTimeMillis());
    }

    /** Effective unit price: the promotion price while it runs, else the list price. */
    static double unit(JsonObject p) { return promo(p) ? dbl(p, "yhjg", 0) : dbl(p, "jiage", 0); }

    static double round2(double d) { return Math.round(d * 100) / 100.0; }

    static JsonArray arr(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject o : rows) a.add(o);
        return a;
    }

    static boolean has(JsonObject o, String f) { return o != null && o.has(f) && !o.get(f).isJsonNull(); }

    static String str(JsonObject o, String f) { return has(o, f) && o.get(f).isJsonPrimitive() ? o.get(f).getAsString() : null; }

    static long lng(JsonObject o, String f, long def) {
        try { return has(o, f) ? o.get(f).getAsNumber().longValue() : def; }
        catch (Exception e) {
            try { return (long) Double.parseDouble(o.get(f).getAsString()); } catch (Exception e2) { return def; }
        }
    }

    static double dbl(JsonObject o, String f, double def) {
        try { return has(o, f) ? Double.parseDouble(o.get(f).getAsString()) : def; } catch (Exception e) { return def; }
    }

    static boolean empty(String s) { return s == null || s.trim().isEmpty(); }

    static boolean eq(String a, String b) { return a != null && a.equals(b); }

    static boolean contains(String hay, String needle) { return hay != null && hay.contains(needle.trim()); }
}
