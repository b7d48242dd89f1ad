// Stands in for the app's server (stubs/server): company pages. TradeApi getcompanyinfoV1 (company
// home and its registration page), getcompanybusinessV1 (goods by trade type and industry),
// getcompanydemand, applycontactcompany, updatecompanyinfo (the company admin edits it) and
// getcountrydetail (a country's goods and partner counts from the seed companies).
// A company imports when its seed remark says so (as in FollowRoutes), else it exports.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class CompanyRoutes {
    private CompanyRoutes() {}

    static void register(Router r, Store s) {
        Map<String, Set<String>> contactRequests = new java.util.HashMap<>(); // company -> users
        r.open("getcompanyinfoV1", q -> {
            JsonObject c = StartRoutes.companyOr404(s, q.need("companycode"));
            String code = Json.str(c, "companycode");
            if (q.uid != null) s.countView(q.uid, "company:" + code);
            boolean imports = imports(c);
            Set<String> codes = new LinkedHashSet<>();
            for (JsonElement e : c.getAsJsonArray("hscodes")) {
                JsonObject h = s.hs(e.getAsString());
                codes.add(h == null ? Json.str(c, "industrycode") : Json.str(h, "industrycode"));
            }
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
                    if (h == null || !(industry.isEmpty() || industry.equals(Json.str(h, "industrycode")))) continue;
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
