// Stands in for the app's server (stubs/server): OrderApi, OrderApi2 and the coin paths of
// CompanyApi. Orders are kept in the store; WeChat payment completes nowhere here, an order is paid
// only with coins, and coins come only from the daily share reward.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class OrderRoutes {
    private OrderRoutes() {}

    static final String UNPAID = "0", PAID = "1", CANCELLED = "2";
    private static final java.util.Set<String> sharedToday = new java.util.HashSet<>(); // usrid:date

    static void register(Router r, Store s) {
        r.auth("getorderprice", q -> {
            int price = price(s, q.need("ordertype"));
            return Json.ok("datas", Json.obj("price", price, "payprice", price,
                    "realemployee", Json.str(q.user, "realemployee")));
        });
        // OrderApi (JSON: ordertype, hscode, ...) and OrderApi2 (form: level, price, currency) share this path.
        r.auth("addpayorder", q -> {
            String no = s.nextId("O" + System.currentTimeMillis() / 1000);
            boolean recharge = !q.s("level").isEmpty();
            JsonObject o = Json.obj("orderno", no, "userid", q.uid, "status", UNPAID, "time", Store.now(), "paytime", "",
                    "recharge", recharge ? "1" : "0");
            if (recharge) {
                o.addProperty("level", q.s("level"));
                o.addProperty("price", q.i("price", 0) / 100); // sent in cents, kept in whole units
                o.addProperty("amount", q.i("price", 0) / 100); // coins: one a unit (GoldRecharge's packages)
                o.addProperty("currency", q.s("currency"));
                s.orders.put(no, o);
                // The WeChat payment fields (appid, partnerid, prepayid, noncestr, package, sign)
                // all come back as empty strings in this stub, while WeChat's app payment needs
                // real values from a WeChat prepay order to open its payment sheet; only the
                // timestamp and the order number carry data here.
                return Json.ok("datas", Json.obj("tradeid", no, "orderid", no, "appid", "", "partnerid", "",
                        "prepayid", "", "noncestr", "", "timestamp", String.valueOf(System.currentTimeMillis() / 1000),
                        "package", "", "sign", ""));
            }
            String type = q.need("ordertype");
            for (String k : new String[]{"hscode", "countrycode", "companycode"}) o.addProperty(k, q.s(k));
            o.addProperty("ordertype", type);
            o.addProperty("price", price(s, type));
            s.orders.put(no, o);
            return Json.ok("datas", Json.obj("orderno", no));
        });
        // paytype "0": the user's coins, "1": the company account's coins (PayDialog's business choice).
        r.auth("payorder", q -> {
            JsonObject o = mine(s, q);
            if (!UNPAID.equals(Json.str(o, "status"))) throw new Fail("only unpaid orders can be paid");
            String payer = AccountRoutes.payer(q);
            int price = o.get("price").getAsInt();
            if (s.coins.getOrDefault(payer, 0) < price) throw new Fail("not enough coins, the order stays unpaid");
            s.addCoins(payer, -price);
            o.addProperty("payer", payer);
            o.addProperty("status", PAID);
            o.addProperty("paytime", Store.now());
            return Json.ok();
        });
        // The app calls this only for the daily share task (GoldHall): the reward once a day.
        r.auth("addcredit", q -> {
            if (!sharedToday.add(q.uid + ":" + java.time.LocalDate.now())) throw new Fail("the share reward was claimed today");
            s.addCoins(q.uid, s.cfgInt("shareReward", 1));
            return Json.ok();
        });
        r.auth("cancelorder", q -> {
            JsonObject o = mine(s, q);
            if (!UNPAID.equals(Json.str(o, "status"))) throw new Fail("only unpaid orders can be cancelled");
            o.addProperty("status", CANCELLED);
            return Json.ok();
        });
        r.auth("delorder", q -> {
            JsonObject o = mine(s, q);
            if (PAID.equals(Json.str(o, "status"))) throw new Fail("paid orders cannot be deleted");
            s.orders.remove(Json.str(o, "orderno"));
            return Json.ok();
        });
        // The order's own user, or (CostDetailActivity) one of the company whose account paid it.
        r.auth("getorderinfo", q -> {
            JsonObject o = s.orders.get(q.need("orderno"));
            String payer = o == null ? "" : Json.str(o, "payer");
            if (o == null || !payer.equals("company:" + Json.str(q.user, "companycode"))) o = mine(s, q);
            JsonObject u = s.users.get(Json.str(o, "userid"));
            JsonObject d = Json.obj("order_price", o.get("price"), "pay_price", o.get("price"), "favourable_price", 0,
                    "userid", Json.str(o, "userid"), "paycompanycode", payer.startsWith("company:") ? payer.substring(8) : "", "refundinfo", null, "handinfo", null, "data_desc", null,
                    "orderinfo", orderInfo(o), "userinfo", Json.obj("name", Store.name(u == null ? q.user : u)), "datainfo", dataInfo(s, o));
            return Json.ok("datas", d);
        });
        r.auth("getorderlist", q -> {
            String type = q.s("ordertype").trim(), state = q.s("orderstate").trim();
            List<JsonObject> hits = new ArrayList<>();
            for (JsonObject o : s.orders.values()) {
                if (!Json.str(o, "userid").equals(q.uid) || "1".equals(Json.str(o, "recharge"))) continue;
                if (!type.isEmpty() && !type.equals(Json.str(o, "ordertype"))) continue;
                if (!state.isEmpty() && !state.equals(Json.str(o, "status"))) continue;
                hits.add(Json.obj("datainfo", dataInfo(s, o), "orderinfo", orderInfo(o), "pay_price", o.get("price")));
            }
            return Json.ok("datas", Json.arr(Json.page(hits, q.i("page", 1), q.i("pagelen", 10))));
        });
        r.auth("getorder", q -> {
            List<JsonObject> hits = new ArrayList<>();
            for (JsonObject o : s.orders.values()) {
                if (Json.str(o, "userid").equals(q.uid) && "1".equals(Json.str(o, "recharge"))) hits.add(o);
            }
            return Json.ok("datas", Json.arr(Json.page(hits, q.i("page", 1), q.i("pagelen", 10))));
        });
        r.auth("getsharecode", q -> {
            JsonObject o = Json.ok();
            o.addProperty("sharecode", Integer.toString(Math.abs(q.uid.hashCode()) % 1_000_000 + 1_000_000, 36).toUpperCase());
            return o;
        });
        r.auth("getfundinfo", q -> {
            String auth = Json.str(q.user.getAsJsonObject("authstatus"), "status");
            return Json.ok("datas", Json.obj("balance", s.coins.getOrDefault(q.uid, 0),
                    "shareapp", sharedToday.contains(q.uid + ":" + java.time.LocalDate.now()) ? "1" : "0",
                    "authen", "1".equals(auth) ? "1" : "0", "adminauthen", Json.str(q.user, "superaccount"),
                    "sendmessage", "0"));
        });
    }

    private static int price(Store s, String type) {
        JsonObject prices = s.config.getAsJsonObject("orderPrices");
        if (prices == null || !prices.has(type)) throw new Fail("unknown order type " + type);
        return prices.get(type).getAsInt();
    }

    private static JsonObject mine(Store s, Req q) {
        JsonObject o = s.orders.get(q.need("orderno"));
        if (o == null || !Json.str(o, "userid").equals(q.uid)) throw new Fail("order not found");
        return o;
    }

    private static JsonObject orderInfo(JsonObject o) {
        return Json.obj("orderno", Json.str(o, "orderno"), "ordertime", Json.str(o, "time"),
                "paytime", Json.str(o, "paytime"), "orderstate", Json.str(o, "status"));
    }

    private static JsonObject dataInfo(Store s, JsonObject o) {
        JsonObject h = s.hs(Json.str(o, "hscode"));
        JsonObject c = s.company(Json.str(o, "companycode"));
        JsonObject country = s.country(Json.str(o, "countrycode"));
        JsonObject countryInfo = country == null ? null : Json.obj("name_chn", Json.str(country, "name_chn"), "ico", Json.str(country, "ico"));
        JsonObject companyInfo = null;
        if (c != null) {
            JsonObject cc = s.country(Json.str(c, "countrycode"));
            companyInfo = Json.obj("companyname", Json.str(c, "companyname"), "companyname_en", Json.str(c, "companyname_en"),
                    "photo", Json.str(c, "photo"), "countryinfo", cc == null ? null
                            : Json.obj("name_chn", Json.str(cc, "name_chn"), "ico", Json.str(cc, "ico")));
        }
        String title = h != null ? Json.str(h, "code_desc") : c != null ? Json.str(c, "companyname") : Json.str(o, "ordertype");
        return Json.obj("ordertitle", title, "ordertype", Json.str(o, "ordertype"), "hscode", Json.str(o, "hscode"),
                "countrycode", Json.str(o, "countrycode"), "companycode", Json.str(o, "companycode"),
                "hsinfo", h == null ? null : Json.obj("code_desc", Json.str(h, "code_desc"), "code_desc_en", Json.str(h, "code_desc"),
                        "imgurl", Json.str(h, "imgurl")),
                "companyinfo", companyInfo, "countryinfo", countryInfo);
    }

    static JsonArray none() {
        return new JsonArray();
    }
}
