// Stands in for the app's server (stubs/server): the VIP plan ("sea plan") paths of TradeApi.
// A company's VIP goods are its bought plans (company code -> HS code -> plan); the seed holds
// none and no path grants one, so every company answers non-VIP and the goods paths refuse.
// A plan's clients are seed companies; their profiles and contacts are in data/client_targets.json.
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

final class VipRoutes {
    private VipRoutes() {}

    /** Bought plans: company code -> HS code -> plan. Filled only by a purchase, which no path makes. */
    static final Map<String, Map<String, JsonObject>> plans = new HashMap<>();
    /** Collected clients: company code + ":" + HS code -> client code -> collect time. */
    static final Map<String, Map<String, String>> collected = new HashMap<>();

    static void register(Router r, Store s, Path data) throws IOException {
        clients(r, s, data);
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
        // The goods workspace's other reads (markets, tasks, team, logs, attachments, team
        // comments): each answers the plan's own record of that kind,
        // paged when it is a list; a goods outside the company's plan is refused.
        String[][] reads = {{"getcustomcountry", "markets"}, {"getcountrydevtask", "tasks"},
                {"getprojectteam", "team"}, {"getcompanyemailrecord", "mails"}, {"getcompanyfeedback", "marketing"},
                {"getattachment", "attachments"}, {"getexportcomment", "teamcomments"}};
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

    /**
     * The workspace of one VIP goods and its clients: the plan's client records (companycode,
     * companytype, followstate, remark, date, tag) on the seed companies; client profiles and contacts
     * from data/client_targets.json (by outsideid).
     */
    private static void clients(Router r, Store s, Path data) throws IOException {
        List<JsonObject> targets = Store.list(data, "client_targets.json");
        r.auth("getnotifypageV1", q -> {
            JsonObject p = plan(q, q.need("hscode"));
            JsonObject h = s.hs(Json.str(p, "hscode"));
            JsonObject info = Json.pick(p, "hscode", "servicetype", "stopdate");
            for (String k : new String[] {"code_desc", "code_desc_en", "imgurl"}) info.addProperty(k, Json.str(h, k));
            return Json.ok("datas", Json.obj("hsinfo", info, "notifytag", Json.str(p, "tag")));
        });
        // The plan's tasks not yet finished.
        r.auth("getlastdevtask", q -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject t : records(plan(q, q.need("hscode")), "tasks")) {
                if (!"1".equals(Json.str(t, "finished"))) out.add(Json.pick(t, "taskname", "tasktype"));
            }
            return Json.ok("datas", Json.arr(out));
        });
        // Clients of one state, country, follow state and date range (stdate/etdate, yyyy-MM-dd) when asked.
        r.auth("getcustomcompanyV1", q -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : records(plan(q, q.need("hscode")), "clients")) {
                JsonObject company = s.company(Json.str(c, "companycode"));
                String date = Json.str(c, "date");
                if (company == null || !match(q, "companytype", c, "companytype") || !match(q, "followstate", c, "followstate")
                        || !match(q, "countrycode", company, "countrycode")) continue;
                if (!q.s("stdate").isBlank() && date.compareTo(q.s("stdate")) < 0) continue;
                if (!q.s("etdate").isBlank() && date.substring(0, Math.min(10, date.length())).compareTo(q.s("etdate")) > 0) continue;
                JsonObject o = row(s, company);
                for (String k : new String[] {"companytype", "followstate", "remark", "date", "tag"}) o.addProperty(k, Json.str(c, k));
                out.add(o);
            }
            JsonObject o = Json.ok("datas", Json.arr(Json.page(out, q.i("page", 1), q.i("pagelen", 20))));
            o.addProperty("totalcnt", out.size());
            return o;
        });
        // The countries of the plan's clients, each once.
        r.auth("getcustomcountrylst", q -> {
            Map<String, JsonObject> out = new LinkedHashMap<>();
            for (JsonObject c : records(plan(q, q.need("hscode")), "clients")) {
                JsonObject company = s.company(Json.str(c, "companycode"));
                if (company != null) out.putIfAbsent(Json.str(company, "countrycode"), Json.obj("code", Json.str(company, "countrycode"),
                        "name", Json.str(company, "countryname"), "ico", Json.str(company, "countryico")));
            }
            return Json.ok("datas", Json.arr(new ArrayList<>(out.values())));
        });
        r.auth("getcompanystatusV1", q -> {
            String hs = q.need("hscode");
            JsonObject p = plan(q, hs);
            JsonObject c = StartRoutes.companyOr404(s, q.need("partnercode"));
            String code = Json.str(c, "companycode");
            JsonObject rec = client(p, code);
            JsonObject info = row(s, c);
            info.addProperty("outsideid", "");
            for (JsonObject t : targets) if (code.equals(Json.str(t, "companycode"))) info.addProperty("outsideid", Json.str(t, "outsideid"));
            JsonObject team = p.getAsJsonObject("team");
            JsonObject d = Json.obj("companycode", code, "hscode", hs, "companyinfo", info,
                    "becollected", collected.getOrDefault(key(q, hs), Map.of()).containsKey(code) ? "1" : "0",
                    "companytype", Json.str(rec, "companytype"), "followstate", Json.str(rec, "followstate"),
                    "isleader", q.uid.equals(Json.str(team, "leader")) ? "1" : "0",
                    "totalcnt", String.valueOf(VipTeamRoutes.comments.getOrDefault(key(q, hs) + ":" + code, List.of()).size()));
            return Json.ok("datas", d);
        });
        // "1" focus tracking, "2" stop tracking, "0" none; the team leader alone may change it.
        r.auth("setcompanyfollowstate", q -> {
            JsonObject p = plan(q, q.need("hscode"));
            if (!q.uid.equals(Json.str(p.getAsJsonObject("team"), "leader"))) throw new Fail("only the team leader can change the follow state");
            String state = q.need("state");
            if (!List.of("0", "1", "2").contains(state)) throw new Fail("unknown follow state");
            JsonObject rec = client(p, q.need("partnercode"));
            if (rec == null) throw new Fail("not a client of this plan");
            rec.addProperty("followstate", state);
            return Json.ok();
        });
        r.auth("getcompanydelivery", q -> {
            for (JsonObject d : records(plan(q, q.need("hscode")), "delivery")) {
                if (Json.str(d, "companycode").equals(q.need("partnercode"))) return Json.ok("datas", Json.pick(d, "text"));
            }
            return Json.ok("datas", null);
        });
        // Recommended clients of the goods: the plan's reasons on the seed companies.
        r.auth("getrecomandclient", q -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject rec : records(plan(q, q.need("hscode")), "recommended")) {
                JsonObject c = s.company(Json.str(rec, "companycode"));
                if (c == null) continue;
                JsonObject o = row(s, c);
                o.addProperty("company", Json.str(c, "companyname"));
                o.addProperty("countrycode", Json.str(c, "countrycode"));
                for (String k : rec.keySet()) if (!o.has(k)) o.add(k, rec.get(k).deepCopy());
                out.add(o);
            }
            return Json.ok("datas", Json.arr(Json.page(out, q.i("page", 1), q.i("pagelen", 20))));
        });
        r.auth("getcompanytargetdata", q -> {
            JsonObject t = target(targets, q.need("outsideid"));
            JsonObject d = t.deepCopy();
            d.remove("persons");
            return Json.ok("datas", d);
        });
        // Contacts of the client, a page at a time (the detail screen asks one row a page).
        r.auth("getcompanyperson", q -> Json.ok("datas", Json.arr(Json.page(records(target(targets, q.need("outsideid")), "persons"),
                q.i("page", 1), q.i("pagelen", 20)))));
    }

    private static boolean match(Req q, String param, JsonObject o, String key) {
        return q.s(param).isBlank() || q.s(param).trim().equalsIgnoreCase(Json.str(o, key));
    }

    /** A client row as VipGoods6AllClientBean reads it, from the seed company. */
    private static JsonObject row(Store s, JsonObject c) {
        JsonObject industry = null;
        for (JsonObject i : s.industries) if (Json.str(i, "code").equals(Json.str(c, "industrycode"))) industry = i;
        return Json.obj("companycode", Json.str(c, "companycode"), "companyname", Json.str(c, "companyname"),
                "company_en", Json.str(c, "companyname_en"), "country", Json.str(c, "countryname"),
                "countryico", Json.str(c, "countryico"), "pic", Json.str(c, "photo"), "starmark", Json.str(c, "starmark"),
                "industry", Json.str(industry, "name"));
    }

    private static JsonObject client(JsonObject plan, String code) {
        for (JsonObject c : records(plan, "clients")) if (Json.str(c, "companycode").equals(code)) return c;
        return null;
    }

    private static JsonObject target(List<JsonObject> targets, String outsideid) {
        for (JsonObject t : targets) if (Json.str(t, "outsideid").equals(outsideid)) return t;
        throw new Fail("company not found");
    }

    private static List<JsonObject> records(JsonObject owner, String name) {
        List<JsonObject> out = new ArrayList<>();
        JsonElement e = owner.get(name);
        if (e != null && e.isJsonArray()) e.getAsJsonArray().forEach(x -> out.add(x.getAsJsonObject()));
        return out;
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

    /** The plans of the user's company; none for a visitor or a user without a company. */
    static Map<String, JsonObject> ownPlans(Req q) {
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
