// Stands in for the app's server (stubs/server): the account area's paths: coins spent on HS
// subscriptions and exhibitor tickets, the coin records, the company account (balance, bank details,
// bills, invoice data, spending rights, admin transfer, with their system notices), and the global salesmen (seeded from
// data/salesmen.json) with their profile, clients, goods and demands.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class AccountRoutes {
    private AccountRoutes() {}

    /** GlobalSalesmanActivity's region tabs: unit id -> countries.json region. */
    private static final Map<String, String> REGIONS = Map.of("1", "Asia", "2", "America", "3", "Europe", "4", "Africa", "5", "Oceania");

    static void register(Router r, Store s, Path dir) throws IOException {
        List<JsonObject> salesmen = Store.list(dir, "salesmen.json");

        registerCoins(r, s);
        registerBought(r, s);
        // The HS code heading the report and subscription screens.
        r.open("geths6baseinfoV1", q -> {
            JsonObject g = goods(s, q.need("hscode"));
            if (g == null) throw new Fail("HS code not found");
            return Json.ok("datas", g);
        });
        r.open("getcountrymenu", q -> {
            String region = REGIONS.getOrDefault(q.s("unitid"), "");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : s.countries) {
                if (region.equals(Json.str(c, "region"))) out.add(Json.obj("code", Json.str(c, "code"), "name", Json.str(c, "name")));
            }
            return Json.ok("datas", Json.arr(out));
        });
        r.open("getcountrysaler", q -> {
            String region = REGIONS.getOrDefault(q.s("unitid"), ""), only = q.s("countrycode");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject m : salesmen) {
                for (JsonElement code : m.getAsJsonArray("countries")) {
                    JsonObject c = s.country(code.getAsString());
                    if (c == null || !region.equals(Json.str(c, "region")) || !only.isEmpty() && !only.equalsIgnoreCase(Json.str(c, "code"))) continue;
                    out.add(Json.obj("userid", Json.str(m, "saleid"), "username", Json.str(m, "username"),
                            "username_en", Json.str(m, "username_en"), "score", Json.str(m, "score"), "job", Json.str(m, "job"),
                            "pic", Json.str(m, "pic"), "taglst", m.get("tag"),
                            "countryinfo", Json.obj("code", Json.str(c, "code"), "unit", q.s("unitid"),
                                    "name_chn", Json.str(c, "name_chn"), "name_en", Json.str(c, "name"), "ico", Json.str(c, "ico"))));
                    break;
                }
            }
            return Json.ok("datas", Json.arr(out));
        });
        r.open("getsaleinfo", q -> {
            JsonObject m = salesman(salesmen, q.need("saleid"));
            JsonArray countries = new JsonArray();
            for (JsonElement code : m.getAsJsonArray("countries")) {
                JsonObject c = s.country(code.getAsString());
                if (c != null) countries.add(Json.obj("code", Json.str(c, "code"), "name_chn", Json.str(c, "name_chn"),
                        "ico", Json.str(c, "ico"), "status", "1"));
            }
            JsonObject first = countries.size() == 0 ? null : countries.get(0).getAsJsonObject();
            JsonObject info = Json.obj("userid", Json.str(m, "saleid"), "appuserid", Json.str(m, "appuserid"),
                    "username", Json.str(m, "username"), "username_en", Json.str(m, "username_en"), "remark", Json.str(m, "remark"),
                    "pic", Json.str(m, "pic"), "job", Json.str(m, "job"), "country_list", countries,
                    "country", first == null ? "" : Json.str(first, "name_chn"), "score", Json.str(m, "score"), "tag", m.get("tag"));
            return Json.ok("datas", Json.obj("saleinfo", info, "demandlst", Json.arr(Json.page(demands(s, m), 1, 1)),
                    "companylst", Json.arr(Json.page(clients(s, m), 1, 1)), "hscodelst", Json.arr(goods(s, m))));
        });
        // reqtype 0: clients, 1: goods, 2: demands (UserApi2's three getsaledata calls).
        r.open("getsaledata", q -> {
            JsonObject m = salesman(salesmen, q.need("saleid"));
            String type = q.s("reqtype");
            List<JsonObject> all = "0".equals(type) ? clients(s, m) : "1".equals(type) ? goods(s, m) : demands(s, m);
            return Json.ok("datas", Json.arr(Json.page(all, q.i("page", 1), q.i("pagelen", 20))));
        });
    }

    /** Coins spent outside orders (HS subscriptions, exhibitor tickets), oldest first. */
    private static final List<JsonObject> spent = new ArrayList<>();
    private static final Map<String, JsonObject> bills = new HashMap<>();       // companycode -> billing info
    /** System notices not yet fetched: usrid -> notices. Their msgid is the kind (SystemMessageV1.getType). */
    private static final Map<String, List<JsonObject>> notices = new HashMap<>();
    /** OrderRoutes' order types as the coin records' data types (ExchangeRecordActivity opens by them). */
    private static final Map<String, String> DATATYPES = Map.of("0", "5", "1", "3", "2", "6", "3", "7");

    static void registerCoins(Router r, Store s) {
        // Goods6ExchangeActivity: 10 coins a unit of the HS code.
        r.auth("exchangehs6", q -> {
            JsonObject h = s.hs(q.need("hscode"));
            int count = q.i("count", 0), fee = q.i("fee", 0);
            if (h == null) throw new Fail("HS code not found");
            if (count < 1 || fee != 10 * count) throw new Fail("the fee is 10 coins a unit");
            spend(s, q.uid, fee);
            spent.add(Json.obj("userid", q.uid, "payer", q.uid, "datatype", "4", "hscode", Json.str(h, "hscode"),
                    "code_desc", Json.str(h, "code_desc"), "months", String.valueOf(count), "amount", String.valueOf(fee),
                    "time", Store.now(), "country", "", "companycode", ""));
            return Json.ok();
        });
        // The goods the user subscribed to with coins (exchangehs6), each running its months from the first subscription.
        r.auth("getpaygoods", q -> {
            Map<String, JsonObject> out = new LinkedHashMap<>();
            for (JsonObject e : spent) {
                if (!q.uid.equals(Json.str(e, "userid")) || !"4".equals(Json.str(e, "datatype"))) continue;
                JsonObject g = out.computeIfAbsent(Json.str(e, "hscode"), k -> goods(s, k));
                String from = g.has("stopdate") ? Json.str(g, "stopdate") : Json.str(e, "time").substring(0, 10);
                g.addProperty("stopdate", java.time.LocalDate.parse(from).plusMonths(Integer.parseInt(Json.str(e, "months"))).toString());
                g.addProperty("pic", Json.str(g, "imgurl"));
            }
            return Json.ok("datas", Json.arr(new ArrayList<>(out.values())));
        });
        // BuyTicketDialog: paytype "1" pays from the company account, else from the user's coins.
        r.auth("buyexhibitorticket", q -> {
            JsonObject h = s.hs(q.need("hscode")), show = null;
            for (JsonObject e : s.exhibitions) if (Json.str(h == null ? new JsonObject() : h, "hscode").equals(Json.str(e, "hscode"))) show = e;
            if (h == null || show == null || !show.has("ticket_price")) throw new Fail("no exhibition shows this HS code");
            int amount = show.get("ticket_price").getAsInt();
            if (q.i("amount", 0) != amount) throw new Fail("the ticket costs " + amount + " coins");
            if (hasTicket(q.uid, Json.str(h, "hscode"))) throw new Fail("ticket already bought");
            String payer = payer(q);
            spend(s, payer, amount);
            spent.add(Json.obj("userid", q.uid, "payer", payer, "datatype", "8", "hscode", Json.str(h, "hscode"),
                    "code_desc", Json.str(h, "code_desc"), "months", "", "amount", String.valueOf(amount),
                    "time", Store.now(), "country", "", "companycode", Json.str(q.user, "companycode")));
            return Json.ok();
        });
        r.auth("getconsumerecord", q -> {
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject o : s.orders.values()) {
                if (!q.uid.equals(Json.str(o, "userid")) || !OrderRoutes.PAID.equals(Json.str(o, "status"))
                        || "1".equals(Json.str(o, "recharge"))) continue;
                JsonObject h = s.hs(Json.str(o, "hscode"));
                all.add(Json.obj("datatype", DATATYPES.getOrDefault(Json.str(o, "ordertype"), ""), "hscode", Json.str(o, "hscode"),
                        "code_desc", h == null ? "" : Json.str(h, "code_desc"), "months", "", "amount", Json.str(o, "price"),
                        "time", Json.str(o, "paytime"), "country", Json.str(o, "countrycode"), "companycode", Json.str(o, "companycode")));
            }
            for (JsonObject e : spent) if (q.uid.equals(Json.str(e, "userid"))) all.add(Json.pick(e, "datatype", "hscode",
                    "code_desc", "months", "amount", "time", "country", "companycode"));
            all.sort((a, b) -> Json.str(b, "time").compareTo(Json.str(a, "time")));
            return Json.ok("datas", Json.arr(Json.page(all, q.i("page", 1), q.i("pagelen", 10))));
        });
        // The company account (BusinessAccountActivity and its menu).
        r.auth("getcompanyfund", q -> Json.ok("datas", Json.obj("balance", s.coins.getOrDefault("company:" + mine(q), 0))));
        r.auth("getpayinfo", q -> Json.ok("datas", s.config.has("payInfo") ? s.config.get("payInfo") : new JsonObject()));
        // Company recharges are bank transfers booked by hand; none is booked in the stand-in.
        r.auth("getrechargerecord", q -> {
            mine(q);
            return Json.ok("datas", new JsonArray());
        });
        // itype "0": data bought from the company account, "1": the rest (tickets).
        r.auth("getcompanypayrecord", q -> {
            String code = mine(q), payer = "company:" + code, itype = q.s("itype");
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject o : s.orders.values()) {
                if (!payer.equals(Json.str(o, "payer")) || !"0".equals(itype)) continue;
                JsonObject u = s.users.get(Json.str(o, "userid"));
                JsonObject h = s.hs(Json.str(o, "hscode"));
                all.add(Json.obj("orderid", Json.str(o, "orderno"), "datatype", DATATYPES.getOrDefault(Json.str(o, "ordertype"), ""),
                        "userinfo", u == null ? null : s.brief(u), "payuserinfo", u == null ? null : s.brief(u),
                        "code_desc", h == null ? "" : Json.str(h, "code_desc"), "hscode", Json.str(o, "hscode"),
                        "country", Json.str(o, "countrycode"), "companycode", Json.str(o, "companycode"), "refund", "0",
                        "amount", Json.str(o, "price"), "time", Json.str(o, "paytime"), "hsinfo", goods(s, Json.str(o, "hscode")),
                        "countryinfo", place(s, Json.str(o, "countrycode")), "companyinfo", firm(s, Json.str(o, "companycode"))));
            }
            for (JsonObject e : spent) {
                if (!payer.equals(Json.str(e, "payer")) || "0".equals(itype)) continue;
                JsonObject u = s.users.get(Json.str(e, "userid"));
                all.add(Json.obj("orderid", "", "datatype", Json.str(e, "datatype"), "userinfo", u == null ? null : s.brief(u),
                        "payuserinfo", u == null ? null : s.brief(u), "code_desc", Json.str(e, "code_desc"),
                        "hscode", Json.str(e, "hscode"), "country", "", "companycode", code, "refund", "0",
                        "amount", Json.str(e, "amount"), "time", Json.str(e, "time")));
            }
            return Json.ok("datas", Json.arr(Json.page(all, q.i("page", 1), q.i("pagelen", 10))));
        });
        r.auth("getbillinfo", q -> Json.ok("datas", bills.get(mine(q))));
        r.auth("addbillinfo", q -> {
            String code = admin(q);
            JsonObject b = new JsonObject();
            for (String k : new String[]{"bill_title", "rate_no", "bankname", "card_no", "tel_no", "address"}) b.addProperty(k, q.s(k));
            if (Json.str(b, "bill_title").isBlank()) throw new Fail("invoice title empty");
            bills.put(code, b);
            return Json.ok();
        });
        // The right of a certified employee to spend the company account's coins.
        r.auth("addemployeeauth", q -> employee(s, q, "1"));
        r.auth("rememployeeauth", q -> employee(s, q, "0"));
        // SystemMsgActivity: the notices not yet fetched; the app keeps them on the device.
        r.auth("getnotifydata", q -> {
            List<JsonObject> mine = notices.remove(q.uid);
            return Json.ok("datas", Json.arr(mine == null ? new ArrayList<>() : mine));
        });
        r.auth("transferadmin", q -> {
            String code = admin(q);
            JsonObject u = s.user(q.need("userid"));
            if (!code.equals(Json.str(u, "companycode")) || u == q.user) throw new Fail("not another employee of this company");
            u.addProperty("superaccount", "1");
            q.user.addProperty("superaccount", "0");
            notice(s, u, "Company admin", "You are now the admin of " + companyName(s, code) + ".");
            return Json.ok();
        });
    }

    /** BuyDataServiceActivity's four tabs: the data bought, searchtype "0" by the user, else with the company account. */
    static void registerBought(Router r, Store s) {
        r.auth("getchnreportlst", q -> Json.ok("datas", Json.arr(Json.page(goodsBought(s, q, "0"), q.i("page", 1), q.i("pagelen", 20)))));
        r.auth("getreportlst", q -> Json.ok("datas", Json.arr(Json.page(goodsBought(s, q, "1"), q.i("page", 1), q.i("pagelen", 20)))));
        r.auth("getcountryrecord", q -> Json.ok("datas", Json.arr(Json.page(goodsBought(s, q, "2"), q.i("page", 1), q.i("pagelen", 20)))));
        r.auth("getcompanyrecord", q -> {
            List<JsonObject> out = new ArrayList<>();
            java.util.Set<String> seen = new java.util.HashSet<>();
            String hs = q.s("hscode").trim(); // the company bill-of-lading screen of one goods sends it
            for (JsonObject o : bought(s, q, "3")) {
                if (!hs.isEmpty() && !hs.equals(Json.str(o, "hscode"))) continue;
                JsonObject c = s.company(Json.str(o, "companycode"));
                if (c == null || !seen.add(Json.str(c, "companycode"))) continue;
                JsonObject cc = s.country(Json.str(c, "countrycode"));
                out.add(Json.obj("companycode", Json.str(c, "companycode"), "companyname", Json.str(c, "companyname"),
                        "company_name_en", Json.str(c, "companyname_en"), "photo", Json.str(c, "photo"), "countryinfo", cc == null ? null
                                : Json.obj("code", Json.str(cc, "code"), "ico", Json.str(cc, "ico"), "name_chn", Json.str(cc, "name_chn"), "name_en", Json.str(cc, "name"))));
            }
            return Json.ok("datas", Json.arr(Json.page(out, q.i("page", 1), q.i("pagelen", 20))));
        });
        // The HS codes bought for one company, and the countries bought for one HS code.
        r.auth("getcompanyrecordone", q -> {
            String code = q.need("companycode");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject o : bought(s, q, "3")) if (code.equals(Json.str(o, "companycode"))) out.add(goods(s, Json.str(o, "hscode")));
            out.removeIf(java.util.Objects::isNull);
            return Json.ok("datas", Json.arr(out));
        });
        r.auth("getcountryrecordone", q -> {
            String hs = q.need("hscode");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject o : bought(s, q, "2")) {
                JsonObject c = s.country(Json.str(o, "countrycode"));
                if (c != null && hs.equals(Json.str(o, "hscode"))) out.add(Json.obj("code", Json.str(c, "code"),
                        "name_chn", Json.str(c, "name_chn"), "name_en", Json.str(c, "name")));
            }
            return Json.ok("datas", Json.arr(out));
        });
    }

    /** Paid orders of the type, the user's own (searchtype "0" or none) or paid with the user's company account. */
    private static List<JsonObject> bought(Store s, Req q, String type) {
        boolean company = !q.s("searchtype").isEmpty() && !"0".equals(q.s("searchtype"));
        String payer = "company:" + Json.str(q.user, "companycode");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : s.orders.values()) {
            if (!OrderRoutes.PAID.equals(Json.str(o, "status")) || !type.equals(Json.str(o, "ordertype"))) continue;
            if (company ? payer.equals(Json.str(o, "payer")) : q.uid.equals(Json.str(o, "userid"))) out.add(o);
        }
        return out;
    }

    private static List<JsonObject> goodsBought(Store s, Req q, String type) {
        List<JsonObject> out = new ArrayList<>();
        java.util.Set<String> seen = new java.util.HashSet<>();
        for (JsonObject o : bought(s, q, type)) {
            JsonObject g = goods(s, Json.str(o, "hscode"));
            if (g != null && seen.add(Json.str(o, "hscode"))) out.add(g);
        }
        return out;
    }

    private static JsonObject goods(Store s, String hscode) {
        JsonObject h = s.hs(hscode);
        return h == null ? null : Json.obj("hscode", Json.str(h, "hscode"), "code_desc", Json.str(h, "code_desc"),
                "code_desc_en", Json.str(h, "code_desc"), "imgurl", Json.str(h, "imgurl"));
    }

    /** CostRecordFragment's country and company of an expense row. */
    private static JsonObject place(Store s, String code) {
        JsonObject c = s.country(code);
        return c == null ? null : Json.obj("ico", Json.str(c, "ico"), "name_chn", Json.str(c, "name_chn"), "name", Json.str(c, "name"));
    }

    private static JsonObject firm(Store s, String code) {
        JsonObject c = s.company(code);
        return c == null ? null : Json.obj("photo", Json.str(c, "photo"), "company_name_gov", Json.str(c, "companyname"),
                "company_name_en", Json.str(c, "companyname_en"), "countryinfo", place(s, Json.str(c, "countrycode")));
    }

    /** A company-members notice (kind 1003, which opens the company's employees). */
    private static void notice(Store s, JsonObject to, String title, String body) {
        String code = Json.str(to, "companycode");
        notices.computeIfAbsent(Json.str(to, "usrid"), k -> new ArrayList<>()).add(Json.obj("msgid", "1003", "title", title,
                "body", body, "time", Store.now(), "userid", Json.str(to, "usrid"), "companycode", code, "hscode", "",
                "status", "1", "demandid", "", "demandtype", ""));
    }

    private static String companyName(Store s, String code) {
        JsonObject c = s.company(code);
        return c == null ? code : Json.str(c, "companyname");
    }

    private static JsonObject employee(Store s, Req q, String flag) {
        String code = admin(q);
        JsonObject u = s.user(q.need("userid"));
        if (!code.equals(Json.str(u, "companycode"))) throw new Fail("not an employee of this company");
        if (!"1".equals(Json.str(u, "realemployee"))) throw new Fail("the employee is not certified");
        u.addProperty("payauth", flag);
        notice(s, u, "Company account", ("1".equals(flag) ? "You may now spend" : "You may no longer spend")
                + " the coins of " + companyName(s, code) + ".");
        return Json.ok();
    }

    /** The company code the request names, which must be the signed-in user's own company. */
    private static String mine(Req q) {
        String code = Json.str(q.user, "companycode");
        if (code.isEmpty() || !q.s("companycode").isEmpty() && !code.equals(q.s("companycode"))) throw new Fail("not an employee of this company");
        return code;
    }

    private static String admin(Req q) {
        String code = mine(q);
        if (!"1".equals(Json.str(q.user, "superaccount"))) throw new Fail("only the company admin can do this");
        return code;
    }

    /** paytype "1": the company account, which the admin and employees with the right may spend; else the user. */
    static String payer(Req q) {
        if (!"1".equals(q.s("paytype"))) return q.uid;
        String code = mine(q);
        if (!"1".equals(Json.str(q.user, "superaccount")) && !"1".equals(Json.str(q.user, "payauth"))) {
            throw new Fail("no right to spend the company account");
        }
        return "company:" + code;
    }

    /** The system notices waiting for the user (the message tab's system dot). */
    static int pending(String uid) {
        return notices.getOrDefault(uid, List.of()).size();
    }

    /** Whether the user bought the exhibitor ticket of the HS code (ExhibitorsListActivity's "buyed"). */
    static boolean hasTicket(String uid, String hscode) {
        for (JsonObject e : spent) {
            if ("8".equals(Json.str(e, "datatype")) && uid.equals(Json.str(e, "userid")) && hscode.equals(Json.str(e, "hscode"))) return true;
        }
        return false;
    }

    /** Takes the coins from the payer ("company:CODE" for a company account); too few fails and takes none. */
    static void spend(Store s, String payer, int amount) {
        if (s.coins.getOrDefault(payer, 0) < amount) throw new Fail("not enough coins");
        s.addCoins(payer, -amount);
    }

    private static JsonObject salesman(List<JsonObject> salesmen, String id) {
        for (JsonObject m : salesmen) if (id.equals(Json.str(m, "saleid"))) return m;
        throw new Fail("salesman not found");
    }

    private static List<JsonObject> clients(Store s, JsonObject m) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement code : m.getAsJsonArray("clients")) {
            JsonObject c = s.company(code.getAsString());
            if (c != null) out.add(Json.obj("companycode", Json.str(c, "companycode"), "companyname", Json.str(c, "companyname"),
                    "secondname", Json.str(c, "companyname_en"), "country", Json.str(c, "countryname"),
                    "countryico", Json.str(c, "countryico"), "pic", Json.str(c, "photo")));
        }
        return out;
    }

    private static List<JsonObject> goods(Store s, JsonObject m) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement code : m.getAsJsonArray("hscodes")) {
            JsonObject g = goods(s, code.getAsString());
            if (g != null) out.add(g);
        }
        return out;
    }

    private static List<JsonObject> demands(Store s, JsonObject m) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : s.demands) {
            if (Json.str(m, "appuserid").equals(Json.str(d, "userid"))) out.add(DemandRoutes.view(s, d));
        }
        return out;
    }
}
