// Stands in for the app's server (stubs/server): company pages. TradeApi getcompanyinfoV1 (company
// home and its registration page), getcompanybusinessV1 (goods by trade type and HS section),
// getcompanydemand, applycontactcompany, updatecompanyinfo (the company admin edits it) and
// getcountrydetail (a country's goods and partner counts from the seed companies).
// A company imports when its seed remark says so (as in FollowRoutes), else it exports.
// The query pages of goods, countries and companies: getcompanygoods (a company's goods under an
// HS4 and its partner countries), getimportexportarea/country/company, getimportexportgoods (by
// country, company, partner, area), searchcountrygoods* (country totals), worked out from the
// trade rows of data/goods_trade.json (reporter, partner, tradetype 1 import / 2 export, year,
// value) and the seed companies; GoodsApi getgoodsbuylist/getgoodsbuyinfo (the HS6 goods of an
// HS4 with their data price from config goodsDataPrice, bought when the user's company holds a
// VIP plan of it); getproductinfo (tariff and customs conditions, data/goods_products.json).
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class CompanyRoutes {
    private CompanyRoutes() {}

    /** The goods category ("001".."021", the HS section of its chapter) that the company home names a goods by. */
    static String section(String hs) {
        int chapter = Integer.parseInt(hs.substring(0, 2)), n = 0;
        for (int first : new int[] {1, 6, 15, 16, 25, 28, 39, 41, 44, 47, 50, 64, 68, 71, 72, 84, 86, 90, 93, 94, 97}) if (chapter >= first) n++;
        return String.format("%03d", n);
    }

    static void register(Router r, Store s, Path data) throws IOException {
        List<JsonObject> trade = Store.list(data, "goods_trade.json"), hs4 = Store.list(data, "goods_hs4.json");
        List<JsonObject> productRows = Store.list(data, "goods_products.json");
        Map<String, Set<String>> contactRequests = new java.util.HashMap<>(); // company -> users
        r.open("getcompanyinfoV1", q -> {
            JsonObject c = StartRoutes.companyOr404(s, q.need("companycode"));
            String code = Json.str(c, "companycode");
            if (q.uid != null) s.countView(q.uid, "company:" + code);
            boolean imports = imports(c);
            Set<String> codes = new LinkedHashSet<>();
            for (JsonElement e : c.getAsJsonArray("hscodes")) codes.add(section(e.getAsString()));
            JsonArray industries = new JsonArray();
            codes.forEach(industries::add);
            int goods = c.getAsJsonArray("hscodes").size();
            int employees = 0, fans = 0;
            for (JsonObject u : s.users.values()) if (code.equals(Json.str(u, "companycode"))) employees++;
            for (Set<String> set : s.followedCompanies.values()) if (set.contains(code)) fans++;
            boolean own = q.user != null && code.equals(Json.str(q.user, "companycode"));
            boolean followed = q.uid != null && s.followedCompanies.getOrDefault(q.uid, Set.of()).contains(code);
            List<JsonObject> demands = new ArrayList<>();
            for (JsonObject d : s.demands) if (code.equals(companyOf(s, d))) demands.add(DemandRoutes.view(s, d));
            JsonObject o = Json.obj("status", "1", "company", Json.str(c, "companyname"),
                    "company_en", Json.str(c, "companyname_en"), "country", Json.str(c, "countryname"),
                    "countrycode", Json.str(c, "countrycode"), "countryico", Json.str(c, "countryico"),
                    "email", Json.str(c, "email"), "mobile", Json.str(c, "mobile"), "address", Json.str(c, "address"),
                    "pic", Json.str(c, "photo"), "backurl", Json.str(c, "backurl"), "fax", Json.str(c, "fax"),
                    "netaddress", Json.str(c, "netaddress"), "remark", Json.str(c, "remark"),
                    "starmark", Json.str(c, "starmark"), "shmark", "0", "authencate", Json.str(c, "starmark"),
                    "company_num", code, "industry", Json.str(c, "industrycode"),
                    "impindustry", imports ? industries : new JsonArray(),
                    "expindustry", imports ? new JsonArray() : industries,
                    "importcnt", imports ? goods : 0, "exportcnt", imports ? 0 : goods,
                    "importcountrycnt", imports ? partners(s, c).size() : 0,
                    "exportcountrycnt", imports ? 0 : partners(s, c).size(),
                    "followed", followed ? "1" : "0", "showfollow", own ? "0" : "1", "showcontact", own ? "0" : "1",
                    "followcnt", fans, "employeecnt", String.valueOf(employees), "demandlst", Json.arr(demands),
                    "enterprise_type", Json.str(c, "enterprise_type"), "registration_date", Json.str(c, "registration_date"),
                    "contributed_capital", Json.str(c, "contributed_capital"), "business_scope", Json.str(c, "business_scope"),
                    "managers", c.has("managers") ? c.get("managers").deepCopy() : new JsonArray(),
                    "stockholder", c.has("stockholder") ? c.get("stockholder").deepCopy() : new JsonArray());
            return Json.ok("datas", o);
        });
        r.open("getcompanybusinessV1", q -> {
            JsonObject c = StartRoutes.companyOr404(s, q.need("companycode"));
            String industry = q.s("industrycode").trim();
            List<JsonObject> hits = new ArrayList<>();
            if (q.s("tradetype").trim().equals(imports(c) ? "1" : "2")) {
                for (JsonElement e : c.getAsJsonArray("hscodes")) {
                    JsonObject h = s.hs(e.getAsString());
                    if (h == null || !(industry.isEmpty() || industry.equals(section(Json.str(h, "hscode"))))) continue;
                    hits.add(Json.obj("hscode", Json.str(h, "hscode"), "code_desc", Json.str(h, "code_desc"),
                            "image", Json.str(h, "imgurl"), "bestchoose", "0", "star", 1));
                }
            }
            return Json.ok("datas", Json.arr(Json.page(hits, q.i("page", 1), q.i("pagelen", 10))));
        });
        r.open("getcompanydemand", q -> {
            String code = Json.str(StartRoutes.companyOr404(s, q.need("companycode")), "companycode");
            List<JsonObject> hits = new ArrayList<>();
            for (JsonObject d : s.demands) if (code.equals(companyOf(s, d))) hits.add(d);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject d : Json.page(hits, q.i("page", 1), q.i("pagelen", 10))) out.add(DemandRoutes.view(s, d));
            return Json.ok("datas", Json.arr(out));
        });
        r.auth("applycontactcompany", q -> {
            String code = Json.str(StartRoutes.companyOr404(s, q.need("companycode")), "companycode");
            contactRequests.computeIfAbsent(code, k -> new LinkedHashSet<>()).add(q.uid);
            return Json.ok();
        });
        r.open("getcountrydetail", q -> {
            JsonObject country = s.country(q.need("countrycode"));
            if (country == null) throw new Fail("unknown country");
            Set<String> goods = new LinkedHashSet<>(), importFrom = new LinkedHashSet<>(), exportTo = new LinkedHashSet<>();
            for (JsonObject c : s.companies) {
                if (!Json.str(c, "countrycode").equalsIgnoreCase(Json.str(country, "code"))) continue;
                for (JsonElement e : c.getAsJsonArray("hscodes")) goods.add(e.getAsString());
                (imports(c) ? importFrom : exportTo).addAll(partners(s, c));
            }
            JsonArray products = new JsonArray();
            goods.forEach(products::add);
            return Json.ok("datas", Json.obj("country", Json.str(country, "name"), "country_en", Json.str(country, "name"),
                    "backphoto", Json.str(country, "ico"), "productsn", products,
                    "import", Json.obj("partnercount", String.valueOf(importFrom.size())),
                    "export", Json.obj("partnercount", String.valueOf(exportTo.size()))));
        });
        r.open("getcompanygoods", q -> {
            JsonObject c = StartRoutes.companyOr404(s, q.need("companycode"));
            String code = q.need("hscode");
            boolean imp = imports(c);
            int star = "1".equals(Json.str(c, "starmark")) ? 5 : 3;
            Set<String> areas = new LinkedHashSet<>();
            JsonArray goods = new JsonArray();
            for (JsonElement e : c.getAsJsonArray("hscodes")) {
                String hs = e.getAsString();
                if (!hs.startsWith(code)) continue;
                Set<String> from = new LinkedHashSet<>();
                for (JsonObject o : s.companies) if (imports(o) != imp && FollowRoutes.hasCode(o, hs)) from.add(Json.str(o, "countrycode"));
                areas.addAll(from);
                goods.add(Json.obj("hscode", hs, "code_desc", Json.str(s.hs(hs), "code_desc"), "haspartner", from.isEmpty() ? "0" : "1",
                        "buyed", plan(q, hs) == null ? "0" : "1", "star", star));
            }
            JsonArray countries = new JsonArray();
            for (String cc : areas) {
                JsonObject n = s.country(cc);
                countries.add(Json.obj("country", Json.str(n, "name"), "countryico", Json.str(n, "ico"), "countrycode", cc));
            }
            JsonObject d = Json.obj("importstar", imp ? star : 0, "exportstar", imp ? 0 : star);
            d.add(imp ? "imports" : "exports", countries);
            d.add(imp ? "importshs6" : "exportshs6", goods);
            return Json.ok("datas", d);
        });
        // A country's trade in a goods (HS prefix) in a year (blank: its latest); every trade row names
        // its partner, so the partner total is the goods total; compare keeps one partner; total both ways.
        for (String path : new String[]{"searchcountrygoods", "searchcountrygoodspartner", "searchcountrygoodstotal", "searchcountrygoodscompare"}) {
            r.open(path, q -> {
                String code = q.need("hscode");
                List<JsonObject> rows = rows(trade, q.need("countrycode"), path.endsWith("compare") ? q.need("partnercode") : null, code,
                        q.s("year"), path.endsWith("total") ? null : q.need("tradetype"));
                if (rows.isEmpty()) throw new Fail("no trade of this goods in that country and year");
                return Json.ok("datas", Json.obj("name", goodsName(s, hs4, code), "value", String.valueOf(sum(rows))));
            });
        }
        r.open("getimportexportarea", q -> {
            Map<String, Long> byCountry = new LinkedHashMap<>();
            for (JsonObject t : rows(trade, null, null, q.need("hscode"), "", q.need("tradetype"))) byCountry.merge(Json.str(t, "reporter"), t.get("value").getAsLong(), Long::sum);
            List<JsonObject> out = new ArrayList<>();
            for (String cc : byCountry.keySet()) out.add(Json.obj("country", Json.str(s.country(cc), "name"), "countrycode", cc, "value", String.valueOf(byCountry.get(cc))));
            return Json.ok("datas", Json.arr(byValue(out, 1)));
        });
        r.open("getimportexportcountry", q -> {
            Map<String, Long> byPartner = new LinkedHashMap<>();
            for (JsonObject t : rows(trade, q.need("countrycode"), null, q.need("hscode"), q.s("year"), q.need("tradetype"))) byPartner.merge(Json.str(t, "partner"), t.get("value").getAsLong(), Long::sum);
            List<JsonObject> out = new ArrayList<>();
            for (String cc : byPartner.keySet()) out.add(Json.obj("partner", Json.str(s.country(cc), "name"), "code", cc, "value", String.valueOf(byPartner.get(cc))));
            return Json.ok("datas", Json.arr(byValue(out, 1)));
        });
        r.open("getimportexportcompany", q -> {
            String cc = q.need("countrycode"), code = q.need("hscode");
            boolean imp = "1".equals(q.need("tradetype"));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : s.companies) {
                if (cc.equalsIgnoreCase(Json.str(c, "countrycode")) && imports(c) == imp && FollowRoutes.hasCode(c, code)) {
                    out.add(Json.pick(c, "companycode", "companyname", "photo"));
                }
            }
            return Json.ok("datas", Json.arr(Json.page(out, q.i("page", 1), q.i("pagelen", 20))));
        });
        r.open("getimportexportgoods", q -> goods(s, hs4, q, rows(trade, q.need("countrycode"), null, "", q.s("year"), q.need("tradetype"))));
        r.open("getimportexportgoodsbypartner", q -> goods(s, hs4, q, rows(trade, q.need("countrycode"), q.need("partnercode"), "", q.s("year"), q.need("tradetype"))));
        r.open("getimportexportgoodsbyarea", q -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject t : rows(trade, null, null, "", q.s("year"), null)) {
                if (Json.str(s.country(Json.str(t, "reporter")), "region").equalsIgnoreCase(q.need("areacode"))) rows.add(t);
            }
            return goods(s, hs4, q, rows);
        });
        // A company's goods in the direction it trades, each valued at its country's trade in it.
        r.open("getimportexportgoodsbycompany", q -> {
            JsonObject c = StartRoutes.companyOr404(s, q.need("companycode"));
            List<JsonObject> rows = new ArrayList<>();
            if (imports(c) == "1".equals(q.need("tradetype"))) {
                for (JsonElement e : c.getAsJsonArray("hscodes")) rows.addAll(rows(trade, Json.str(c, "countrycode"), null, e.getAsString(), q.s("year"), q.s("tradetype")));
            }
            return goods(s, hs4, q, rows);
        });
        r.open("getgoodsbuylist", q -> {
            String code = q.need("hscode");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject h : s.hscodes) {
                String hs = Json.str(h, "hscode");
                if (hs.length() == 6 && hs.startsWith(code)) out.add(buyInfo(s, q, h));
            }
            return Json.ok("datas", Json.arr(Json.page(out, q.i("page", 1), q.i("pagelen", 20))));
        });
        r.open("getgoodsbuyinfo", q -> {
            JsonObject h = s.hs(q.need("hscode"));
            if (h == null || Json.str(h, "hscode").length() != 6) throw new Fail("unknown hscode");
            return Json.ok("datas", buyInfo(s, q, h));
        });
        r.open("getproductinfo", q -> {
            String code = q.need("hscode");
            JsonObject p = null;
            for (JsonObject o : productRows) if (Json.str(o, "hscode").equals(code)) p = o;
            if (p == null) throw new Fail("no tariff data for this code");
            JsonObject d = Json.obj("hscode", code, "assoc_pro", Json.str(s.hs(code), "assoc_pro"), "ele_for_customs", Json.str(p, "ele_for_customs"),
                    "tax_info", Json.obj("tax_num", code, "mfn", Json.str(p, "mfn"), "gen", Json.str(p, "gen"), "vat", Json.str(p, "vat"),
                            "ed", Json.str(p, "ed"), "unit", Json.str(p, "unit")));
            d.add("cus_sup_conditions", p.get("conditions").deepCopy());
            return Json.ok("datas", d);
        });
        r.auth("updatecompanyinfo", q -> {
            JsonObject c = StartRoutes.companyOr404(s, q.need("companycode"));
            if (!Json.str(c, "companycode").equals(Json.str(q.user, "companycode")) || !"1".equals(Json.str(q.user, "superaccount"))) {
                throw new Fail("only the company admin can edit the company");
            }
            String cc = q.s("countrycode").trim();
            if (!cc.isEmpty()) {
                JsonObject country = s.country(cc);
                if (country == null) throw new Fail("unknown country");
                c.addProperty("countrycode", Json.str(country, "code"));
                c.addProperty("countryname", Json.str(country, "name"));
                c.addProperty("countryico", Json.str(country, "ico"));
            }
            for (String k : new String[]{"mobile", "fax", "email", "address", "netaddress", "remark", "photo", "backurl"}) {
                c.addProperty(k, q.s(k).trim());
            }
            return Json.ok();
        });
    }

    /** Trade rows of a reporter / partner (null: any), HS prefix, year (blank: the latest met) and type (null or blank: both). */
    static List<JsonObject> rows(List<JsonObject> trade, String reporter, String partner, String code, String year, String type) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : trade) {
            if ((reporter == null || reporter.equalsIgnoreCase(Json.str(t, "reporter"))) && (partner == null || partner.equalsIgnoreCase(Json.str(t, "partner")))
                    && Json.str(t, "hscode").startsWith(code) && (type == null || type.isBlank() || type.equals(Json.str(t, "tradetype")))) out.add(t);
        }
        String y = year == null || year.isBlank() ? out.stream().map(t -> Json.str(t, "year")).max(Comparator.naturalOrder()).orElse("") : year;
        out.removeIf(t -> !y.equals(Json.str(t, "year")));
        return out;
    }

    static long sum(List<JsonObject> rows) {
        long total = 0;
        for (JsonObject t : rows) total += t.get("value").getAsLong();
        return total;
    }

    /** Sorted by value: 1 descending, else ascending. */
    static List<JsonObject> byValue(List<JsonObject> items, int sort) {
        Comparator<JsonObject> c = Comparator.comparingLong(o -> Long.parseLong(Json.str(o, "value")));
        items.sort(sort == 1 ? c.reversed() : c);
        return items;
    }

    /** The goods of trade rows by value (sort 1 descending, 2 ascending), paged. */
    static JsonObject goods(Store s, List<JsonObject> hs4, Req q, List<JsonObject> rows) {
        Map<String, Long> byCode = new LinkedHashMap<>();
        for (JsonObject t : rows) byCode.merge(Json.str(t, "hscode"), t.get("value").getAsLong(), Long::sum);
        List<JsonObject> out = new ArrayList<>();
        for (String hs : byCode.keySet()) out.add(Json.obj("hscode", hs, "name", goodsName(s, hs4, hs), "value", String.valueOf(byCode.get(hs))));
        return Json.ok("datas", Json.arr(Json.page(byValue(out, q.i("sort", 1)), q.i("page", 1), q.i("pagelen", 20))));
    }

    static String goodsName(Store s, List<JsonObject> hs4, String code) {
        for (JsonObject h : hs4) if (Json.str(h, "hscode").equals(code)) return Json.str(h, "code_desc");
        return Json.str(s.hs(code), "code_desc");
    }

    /** The VIP plan the signed-in user's company holds for the code, or null. */
    static JsonObject plan(Req q, String code) {
        if (q.user == null || Json.str(q.user, "companycode").isEmpty()) return null;
        synchronized (VipRoutes.plans) {
            return VipRoutes.plans.getOrDefault(Json.str(q.user, "companycode"), Map.of()).get(code);
        }
    }

    /** An HS6 goods with its traders, data price and bought state (GoodsBuyListBean.Data). */
    static JsonObject buyInfo(Store s, Req q, JsonObject h) {
        String hs = Json.str(h, "hscode");
        int importers = 0, exporters = 0;
        for (JsonObject c : s.companies) if (FollowRoutes.hasCode(c, hs)) { if (imports(c)) importers++; else exporters++; }
        JsonObject price = s.config.getAsJsonObject("goodsDataPrice");
        int now = price.get("price").getAsInt(), was = price.get("originalprice").getAsInt();
        JsonObject plan = plan(q, hs);
        return Json.obj("code", hs, "code_desc", Json.str(h, "code_desc"), "importer", String.valueOf(importers), "exporter", String.valueOf(exporters),
                "price", now, "originalprice", was, "status", now < was ? "1" : "0", "buyed", plan == null ? "0" : "1", "stopdate", Json.str(plan, "stopdate"));
    }

    static boolean imports(JsonObject c) {
        return Json.str(c, "remark").toLowerCase().contains("import");
    }

    /** The company code of a demand's publisher ("" when none). */
    static String companyOf(Store s, JsonObject d) {
        JsonObject u = s.users.get(Json.str(d, "userid"));
        return u == null ? "" : Json.str(u, "companycode");
    }

    /** Countries of the companies that trade this company's goods the other way. */
    static Set<String> partners(Store s, JsonObject c) {
        Set<String> out = new LinkedHashSet<>();
        for (JsonObject o : s.companies) {
            if (o == c || imports(o) == imports(c)) continue;
            for (JsonElement e : c.getAsJsonArray("hscodes")) {
                if (FollowRoutes.hasCode(o, e.getAsString())) out.add(Json.str(o, "countrycode"));
            }
        }
        return out;
    }
}
