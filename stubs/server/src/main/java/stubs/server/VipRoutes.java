// Stands in for the app's server (stubs/server): the VIP plan ("sea plan") paths of TradeApi.
// A company's VIP goods are its bought plans (company code -> HS code -> plan); the seed holds
// none and no path grants one, so every company answers non-VIP and the goods paths refuse.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class VipRoutes {
    private VipRoutes() {}

    /** Bought plans: company code -> HS code -> plan. Filled only by a purchase, which no path makes. */
    static final Map<String, Map<String, JsonObject>> plans = new HashMap<>();
    /** Collected clients: company code + ":" + HS code -> client code -> collect time. */
    static final Map<String, Map<String, String>> collected = new HashMap<>();

    static void register(Router r, Store s) {
        r.auth("getcompanyviptag", q -> {
            JsonObject o = Json.ok();
            o.add("status", Json.obj("vip", ownPlans(q).isEmpty() ? "0" : "1"));
            return o;
        });
        r.auth("getservicecode", q -> {
            String industry = q.s("industrycode").trim();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : ownPlans(q).values()) {
                JsonObject h = s.hs(Json.str(p, "hscode"));
                if (!industry.isEmpty() && !industry.equals(Json.str(p, "industrycode"))) continue;
                JsonObject o = Json.pick(p, "hscode", "stopdate", "servicetype", "tag");
                o.addProperty("code_desc", h == null ? "" : Json.str(h, "code_desc"));
                o.addProperty("code_desc_en", h == null ? "" : Json.str(h, "code_desc_en"));
                o.addProperty("imgurl", h == null ? "" : Json.str(h, "imgurl"));
                out.add(o);
            }
            return Json.ok("datas", Json.arr(out));
        });
        r.auth("getcompanystatusV1", q -> {
            plan(q, q.need("hscode"));
            JsonObject c = StartRoutes.companyOr404(s, q.need("partnercode"));
            JsonObject d = StartRoutes.companyBrief(c);
            d.addProperty("collect", collected.getOrDefault(key(q, q.s("hscode")), Map.of())
                    .containsKey(Json.str(c, "companycode")) ? "1" : "0");
            return Json.ok("datas", d);
        });
        r.auth("collectcompany", q -> {
            String hs = q.need("hscode");
            plan(q, hs);
            String client = Json.str(StartRoutes.companyOr404(s, q.need("partnercode")), "companycode");
            Map<String, String> set = collected.computeIfAbsent(key(q, hs), k -> new LinkedHashMap<>());
            if ("2".equals(q.s("optype"))) set.remove(client);
            else set.put(client, Store.now());
            return Json.ok();
        });
        r.auth("getcollectcompany", q -> {
            String hs = q.s("hscode").trim();
            List<JsonObject> out = new ArrayList<>();
            for (String code : ownPlans(q).keySet()) {
                if (!hs.isEmpty() && !hs.equals(code)) continue;
                for (Map.Entry<String, String> e : collected.getOrDefault(key(q, code), Map.of()).entrySet()) {
                    JsonObject c = s.company(e.getKey());
                    if (c == null) continue;
                    out.add(Json.obj("companycode", e.getKey(), "companyname", Json.str(c, "companyname"),
                            "company_en", Json.str(c, "companyname_en"), "country", Json.str(c, "countryname"),
                            "countryico", Json.str(c, "countryico"), "pic", Json.str(c, "photo"),
                            "starmark", Json.str(c, "starmark"), "remark", Json.str(c, "remark"),
                            "industry", Json.str(c, "industrycode"), "date", e.getValue()));
                }
            }
            return Json.ok("datas", Json.arr(Json.page(out, q.i("page", 1), q.i("pagelen", 20))));
        });
        r.auth("gettradelog", q -> {
            JsonObject p = plan(q, q.need("hscode"));
            List<JsonObject> log = new ArrayList<>();
            if (p.has("log")) p.getAsJsonArray("log").forEach(e -> log.add(e.getAsJsonObject()));
            return Json.ok("datas", Json.arr(Json.page(log, q.i("page", 1), q.i("pagelen", 20))));
        });
        // The goods workspace's other reads (workspace page, tasks, clients, countries, team, logs,
        // attachments, team comments, delivery): each answers the plan's own record of that kind,
        // paged when it is a list; a goods outside the company's plan is refused.
        String[][] reads = {{"getnotifypageV1", "page"}, {"getlastdevtask", "lasttask"}, {"getcustomcompanyV1", "clients"},
                {"getcustomcountrylst", "clientcountries"}, {"getcustomcountry", "markets"}, {"getcountrydevtask", "tasks"},
                {"getprojectteam", "team"}, {"getcompanyemailrecord", "mails"}, {"getcompanyfeedback", "marketing"},
                {"getattachment", "attachments"}, {"getexportcomment", "teamcomments"}, {"getcompanydelivery", "delivery"},
                {"getrecomandclient", "recommended"}};
        orders(r);
        for (String[] read : reads) {
            r.auth(read[0], q -> {
                JsonElement rec = plan(q, q.need("hscode")).get(read[1]);
                if (rec != null && rec.isJsonArray()) {
                    List<JsonObject> all = new ArrayList<>();
                    rec.getAsJsonArray().forEach(e -> all.add(e.getAsJsonObject()));
                    return Json.ok("datas", Json.arr(Json.page(all, q.i("page", 1), q.i("pagelen", 20))));
                }
                return Json.ok("datas", rec == null ? null : rec.deepCopy());
            });
        }
    }

    private static void orders(Router r) {
        // Sea-plan orders of the goods, those of one status when a status is asked.
        r.auth("getseaplanorder", q -> {
            JsonElement all = plan(q, q.need("hscode")).get("orders");
            String status = q.s("status").trim();
            JsonArray out = new JsonArray();
            if (all != null) for (JsonElement e : all.getAsJsonArray()) {
                if (status.isEmpty() || status.equals(Json.str(e.getAsJsonObject(), "status"))) out.add(e.deepCopy());
            }
            return Json.ok("datas", out);
        });
    }

    private static Map<String, JsonObject> ownPlans(Req q) {
        return plans.getOrDefault(Json.str(q.user, "companycode"), Map.of());
    }

    /** The user's company's plan for this goods; without one the path is refused. */
    private static JsonObject plan(Req q, String hscode) {
        JsonObject p = ownPlans(q).get(hscode);
        if (p == null) throw new Fail("this goods is not in your company's VIP plan");
        return p;
    }

    private static String key(Req q, String hscode) {
        return Json.str(q.user, "companycode") + ":" + hscode;
    }
}
