// Stands in for the app's server (stubs/server): SearchApi - goods (HS codes), quotes, companies
// and users, filtered and paged from the seed data and the accounts in the store.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class SearchRoutes {
    private SearchRoutes() {}

    static void register(Router r, Store s) {
        r.open("newsearchhscode", q -> Json.ok("datas", goods(s, q.s("keyword"), "", 1, 1000)));
        r.open("newsearchquoteV1", q -> Json.ok("datas",
                goods(s, q.s("keyword"), q.s("industrycode").trim(), q.i("pagenum", 1), q.i("pagelen", 10))));
        r.open("searchhs10product", q -> {
            String kw = q.s("keyword"), ind = q.s("industrycode").trim();
            List<JsonObject> hits = new ArrayList<>();
            for (JsonObject h : s.hscodes) {
                if (Json.str(h, "hscode").length() != 10 || !industry(h, ind)) continue;
                if (matches(h, kw) || matches(s.hs(Json.str(h, "parent")), kw)) hits.add(Json.pick(h, "hscode", "code_desc"));
            }
            return Json.ok("datas", Json.arr(Json.page(hits, q.i("pagenum", 1), q.i("pagelen", 10))));
        });
        r.open("searchcompanyV1", q -> {
            String kw = q.s("keyword").trim(), country = q.s("country").trim();
            List<JsonObject> hits = new ArrayList<>();
            for (JsonObject c : s.companies) {
                boolean inCountry = country.isEmpty() || country.equalsIgnoreCase(Json.str(c, "countrycode"))
                        || country.equalsIgnoreCase(Json.str(c, "countryname"));
                boolean hit = kw.isEmpty() || Json.contains(Json.str(c, "companyname"), kw)
                        || Json.contains(Json.str(c, "companyname_en"), kw) || Json.contains(Json.str(c, "remark"), kw)
                        || FollowRoutes.hasCode(c, kw);
                if (inCountry && hit) hits.add(StartRoutes.companyBrief(c));
            }
            return Json.ok("datas", Json.arr(Json.page(hits, q.i("pagenum", 1), q.i("pagelen", 10))));
        });
        // Companies by name (SearchCompanyList: companycode, companyname, photo), for the company search and picker.
        r.open("searchcompanylist", q -> {
            String kw = q.s("keyword").trim();
            List<JsonObject> hits = new ArrayList<>();
            for (JsonObject c : s.companies) {
                if (Json.contains(Json.str(c, "companyname"), kw) || Json.contains(Json.str(c, "companyname_en"), kw)) {
                    hits.add(Json.pick(c, "companycode", "companyname", "photo"));
                }
            }
            return Json.ok("datas", Json.arr(Json.page(hits, q.i("pagenum", 1), q.i("pagelen", 10))));
        });
        r.open("searchuserV1", q -> {
            String kw = q.s("keyword").trim(), ind = q.s("industrycode").trim();
            boolean real = "1".equals(q.s("isreal").trim());
            List<JsonObject> hits = new ArrayList<>();
            for (JsonObject u : s.users.values()) {
                if (Json.str(u, "usrid").equals(q.uid)) continue;
                String hs = Json.str(u, "hscode"); // the app filters people by the HS section of their goods
                if (!ind.isEmpty() && !ind.equals(Json.str(u, "industry")) && !(hs.length() >= 2 && HomeRoutes.inCategory(hs, ind))) continue;
                if (real && !"1".equals(Json.str(u, "realemployee"))) continue;
                if (kw.isEmpty() || Json.contains(Store.name(u), kw) || Json.contains(Json.str(u, "company"), kw)
                        || Json.contains(Json.str(u, "job"), kw) || Json.contains(Json.str(u, "name_en"), kw)) {
                    hits.add(s.brief(u));
                }
            }
            return Json.ok("datas", Json.arr(Json.page(hits, q.i("pagenum", 1), q.i("pagelen", 10))));
        });
    }

    /** SearchGoodsDataBean.Data: HS6 hits, HS10 hits, and the HS10 lines under the HS6 hits. */
    private static JsonObject goods(Store s, String kw, String industry, int page, int len) {
        List<JsonObject> first = new ArrayList<>(), second = new ArrayList<>(), third = new ArrayList<>();
        List<String> firstCodes = new ArrayList<>();
        for (JsonObject h : s.hscodes) {
            if (Json.str(h, "hscode").length() == 6 && industry(h, industry) && matches(h, kw)) {
                first.add(Json.pick(h, "hscode", "code_desc", "keyword", "imgurl"));
                firstCodes.add(Json.str(h, "hscode"));
            }
        }
        for (JsonObject h : s.hscodes) {
            if (Json.str(h, "hscode").length() != 10 || !industry(h, industry)) continue;
            JsonObject o = Json.pick(h, "hscode", "code_desc", "assoc_pro");
            if (matches(h, kw)) second.add(o);
            else if (firstCodes.contains(Json.str(h, "parent"))) third.add(o);
        }
        return Json.obj("firstlevel", Json.arr(Json.page(first, page, len)),
                "secondlevel", Json.arr(Json.page(second, page, len)), "thirdlevel", Json.arr(Json.page(third, page, len)));
    }

    private static boolean industry(JsonObject h, String code) {
        return HomeRoutes.inCategory(Json.str(h, "hscode"), code); // the app sends an HS section or chapter
    }

    static boolean matches(JsonObject h, String kw) {
        if (h == null) return false;
        kw = kw == null ? "" : kw.trim();
        if (kw.isEmpty()) return true;
        if (Json.str(h, "hscode").startsWith(kw) || Json.contains(Json.str(h, "code_desc"), kw)
                || Json.contains(Json.str(h, "assoc_pro"), kw)) return true;
        JsonArray words = h.getAsJsonArray("keyword");
        if (words != null) for (JsonElement w : words) if (Json.contains(w.getAsString(), kw)) return true;
        return false;
    }
}
