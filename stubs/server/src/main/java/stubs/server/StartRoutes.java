// Stands in for the app's server (stubs/server): the paths the app calls at start (main page,
// countries and phone codes, VIP notify status) and the company/industry/exhibition look-ups,
// all read from the seed data.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class StartRoutes {
    private StartRoutes() {}

    static void register(Router r, Store s) {
        r.open("getmainpageV1", q -> {
            JsonObject d = new JsonObject();
            d.add("modules", copy(s.config.get("modules")));
            d.add("imglst", copy(s.config.get("banners")));
            d.add("message", copy(s.config.get("messages")));
            d.add("remanddata", Json.arr(recommend(s, q.uid)));
            return Json.ok("datas", d);
        });
        r.open("getmainrecomandcompany", q -> Json.ok("datas", Json.arr(recommend(s, q.uid))));
        r.open("getrecomandcompanyV1", q -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : s.companies) out.add(companyBrief(c));
            return Json.ok("datas", Json.arr(Json.page(out, 1, 10)));
        });
        r.open("getvipnotifystatus", q -> Json.ok("datas", Json.obj("productcnt", VipTeamRoutes.unread(q.uid, null))));
        r.open("getallcountrycode", q -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : s.countries) out.add(Json.obj("name", Json.str(c, "name"), "phone_code", Json.str(c, "phone_code")));
            return Json.ok("datas", Json.arr(out));
        });
        r.open("getallcountry", q -> {
            Map<String, JsonArray> byRegion = new LinkedHashMap<>();
            for (JsonObject c : s.countries) {
                byRegion.computeIfAbsent(Json.str(c, "region"), k -> new JsonArray())
                        .add(Json.pick(c, "name_chn", "ico", "code", "name"));
            }
            JsonArray out = new JsonArray();
            byRegion.forEach((region, list) -> out.add(Json.obj("_id", region, "countrys", list)));
            return Json.ok("datas", out);
        });
        r.open("getcompanybaseinfo", q -> {
            JsonObject c = companyOr404(s, q.need("companycode"));
            if (q.uid != null) s.countView(q.uid, "company:" + Json.str(c, "companycode"));
            return Json.ok("datas", Json.obj("country", Json.str(c, "countryname"), "countrycode", Json.str(c, "countrycode"),
                    "countryico", Json.str(c, "countryico"), "company", Json.str(c, "companyname"),
                    "company_en", Json.str(c, "companyname_en"), "mobile", Json.str(c, "mobile"),
                    "email", Json.str(c, "email"), "backurl", Json.str(c, "backurl"), "pic", Json.str(c, "photo"),
                    "address", Json.str(c, "address"), "netaddress", Json.str(c, "netaddress"),
                    "fax", Json.str(c, "fax"), "remark", Json.str(c, "remark")));
        });
        r.open("getindustrymenu", q -> Json.ok("datas", Json.arr(s.industries)));
        r.open("getexhibitionlist", q -> {
            String ind = q.s("industrycode").trim();
            List<JsonObject> hits = new ArrayList<>();
            for (JsonObject e : s.exhibitions) if (ind.isEmpty() || ind.equals(Json.str(e, "industry"))) hits.add(e);
            return Json.ok("datas", Json.arr(Json.page(hits, q.i("page", 1), q.i("pagelen", 10))));
        });
    }

    static JsonObject companyOr404(Store s, String code) {
        JsonObject c = s.company(code);
        if (c == null) throw new Fail("company not found");
        return c;
    }

    static JsonObject companyBrief(JsonObject c) {
        return Json.pick(c, "companycode", "companyname", "companyname_en", "countrycode", "countryname",
                "countryico", "photo", "starmark");
    }

    /** Main-page recommendations: companies trading the goods the user follows, else all. */
    static List<JsonObject> recommend(Store s, String uid) {
        Set<String> followed = uid == null ? Set.of() : s.followedQuotes.getOrDefault(uid, Map.of()).keySet();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : s.companies) {
            JsonArray codes = c.getAsJsonArray("hscodes");
            String hs = codes == null || codes.size() == 0 ? "" : codes.get(0).getAsString();
            if (!followed.isEmpty()) {
                hs = "";
                for (JsonElement e : codes) if (followed.contains(e.getAsString())) hs = e.getAsString();
                if (hs.isEmpty()) continue;
            }
            JsonObject goods = s.hs(hs);
            JsonObject info = Json.pick(c, "photo", "companyname_en", "companyname", "companycode");
            info.add("countryinfo", Json.obj("name", Json.str(c, "countryname"), "ico", Json.str(c, "countryico")));
            out.add(Json.obj("companyinfo", info, "ordertext", Json.str(c, "remark"), "hscode", hs,
                    "code_desc", goods == null ? "" : Json.str(goods, "code_desc")));
        }
        return out;
    }

    private static JsonElement copy(JsonElement e) {
        return e == null ? null : e.deepCopy();
    }
}
