// Stands in for the app's server (stubs/server): DemandApi - demands (seeded and published),
// their comments, and the comment notices that go to the demand's owner.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

final class DemandRoutes {
    private DemandRoutes() {}

    static void register(Router r, Store s) {
        r.open("getdemandmenu", q -> Json.ok("datas", Json.arr(s.industries)));
        r.open("getDemandByUser", q -> {
            String uid = q.need("userid");
            return pageOf(s, q, d -> Json.str(d, "userid").equals(uid));
        });
        r.open("getDemandV1", q -> {
            String ind = q.s("industrycode").trim(), hs = q.s("hscode").trim(), cc = q.s("companycode").trim();
            return pageOf(s, q, d -> (ind.isEmpty() || ind.equals(Json.str(d, "industrycode")))
                    && (hs.isEmpty() || hasHs(d, hs))
                    && (cc.isEmpty() || cc.equals(Json.str(s.users.get(Json.str(d, "userid")), "companycode"))));
        });
        r.auth("getFollowDemandV1", q -> {
            JsonArray tags = q.arr("searchtag");
            Set<String> followed = s.followedQuotes.getOrDefault(q.uid, Map.of()).keySet();
            return pageOf(s, q, d -> {
                if (tags.size() > 0) {
                    for (JsonElement t : tags) {
                        String tag = t.getAsString();
                        if (tag.equals(Json.str(d, "industrycode")) || hasHs(d, tag)) return true;
                    }
                    return false;
                }
                for (String f : followed) if (hasHs(d, f)) return true;
                return false;
            });
        });
        r.auth("gethsdemand", q -> {
            String hs = q.need("hscode"), type = q.s("tradetype").trim();
            return pageOf(s, q, d -> hasHs(d, hs) && (type.isEmpty() || type.equals(Json.str(d, "itype"))));
        });
        r.open("getdemandinfo", q -> Json.ok("datas", view(s, find(s, q.need("demandid")))));
        r.auth("addDemand", q -> {
            String remark = q.s("remark").trim();
            JsonArray hs = q.arr("hslist");
            if (remark.isEmpty()) throw new Fail("demand text empty");
            JsonObject first = hs.size() > 0 ? s.hs(hs.get(0).getAsString()) : null;
            String title = remark.lines().findFirst().orElse("");
            JsonObject d = Json.obj("demandid", s.nextId("D"), "userid", q.uid,
                    "title", title.length() > 40 ? title.substring(0, 40) : title, "remark", remark,
                    "hslist", hs, "piclist", q.arr("piclist"), "price", "", "currencyunit", "", "unit", "",
                    "deadline", "", "itype", "0", "data_type", "1",
                    "industrycode", first == null ? Json.str(q.user, "industry") : Json.str(first, "industrycode"),
                    "time", Store.now());
            s.demands.add(0, d);
            return Json.ok("datas", view(s, d));
        });
        r.auth("delDemand", q -> {
            JsonObject d = find(s, q.need("demandid"));
            if (!Json.str(d, "userid").equals(q.uid)) throw new Fail("only the publisher can delete this demand");
            s.demands.remove(d);
            s.demandComments.removeIf(c -> Json.str(c, "demandid").equals(Json.str(d, "demandid")));
            return Json.ok();
        });
        r.open("getcomment", q -> {
            String id = q.need("demandid");
            List<JsonObject> hits = new ArrayList<>();
            for (JsonObject c : s.demandComments) if (Json.str(c, "demandid").equals(id)) hits.add(c);
            return Json.ok("datas", Json.obj("totalcnt", String.valueOf(hits.size()),
                    "list", Json.arr(Json.page(hits, q.i("page", 1), q.i("pagelen", 10)))));
        });
        r.auth("addcomment", q -> {
            JsonObject d = find(s, q.need("demandid"));
            JsonObject c = FollowRoutes.reply(s, q, s.demandComments);
            c.addProperty("demandid", Json.str(d, "demandid"));
            s.demandComments.add(0, c);
            notify(s, Json.str(d, "userid"), q, d, c);
            String to = q.s("touserid").trim();
            if (!to.equals(Json.str(d, "userid"))) notify(s, to, q, d, c);
            return Json.ok("datas", c);
        });
        r.auth("delcomment", q -> {
            FollowRoutes.delete(s.demandComments, q.need("reviewid"), q.uid);
            return Json.ok();
        });
    }

    private static void notify(Store s, String to, Req q, JsonObject d, JsonObject c) {
        if (to.isEmpty() || to.equals(q.uid) || !s.users.containsKey(to)) return;
        JsonObject m = Json.obj("msgid", s.nextId("M"), "msgtype", "1", "demandid", Json.str(d, "demandid"),
                "demandtype", Json.str(d, "itype"), "body", Json.str(c, "content"), "isread", "0",
                "time", Json.str(c, "time"), "userinfo", FollowRoutes.userInfo(q.user), "attachment", c.get("attachment"));
        String last = Json.str(c, "lastreviewid");
        for (JsonObject prev : s.demandComments) {
            if (!last.isEmpty() && Json.str(prev, "id").equals(last)) {
                m.add("lastnode", Json.obj("content", Json.str(prev, "content"), "userinfo", prev.get("userinfo"),
                        "attachment", prev.get("attachment")));
            }
        }
        s.demandNotify.computeIfAbsent(to, k -> new ArrayList<>()).add(0, m);
    }

    static boolean hasHs(JsonObject d, String code) {
        JsonArray hs = d.getAsJsonArray("hslist");
        if (hs != null) for (JsonElement e : hs) if (e.getAsString().startsWith(code) || code.startsWith(e.getAsString())) return true;
        return false;
    }

    private static JsonObject find(Store s, String id) {
        for (JsonObject d : s.demands) if (Json.str(d, "demandid").equals(id)) return d;
        throw new Fail("demand not found");
    }

    private static JsonObject pageOf(Store s, Req q, Predicate<JsonObject> keep) {
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject d : s.demands) if (keep.test(d)) hits.add(d);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : Json.page(hits, q.i("page", 1), q.i("pagelen", 10))) out.add(view(s, d));
        return Json.ok("datas", Json.arr(out));
    }

    /** DemandData as the app reads it: seed fields plus publisher, company, counts, dates. */
    static JsonObject view(Store s, JsonObject d) {
        JsonObject v = d.deepCopy();
        JsonObject u = s.users.get(Json.str(d, "userid"));
        if (u != null) {
            JsonObject b = s.brief(u);
            b.addProperty("userid", Json.str(u, "usrid"));
            v.add("userinfo", b);
            JsonObject c = s.company(Json.str(u, "companycode"));
            v.add("companyinfo", c == null ? null : StartRoutes.companyBrief(c));
            v.addProperty("companytype", c == null ? "0" : "1");
        }
        long n = s.demandComments.stream().filter(c -> Json.str(c, "demandid").equals(Json.str(d, "demandid"))).count();
        v.addProperty("reviewcnt", String.valueOf(n));
        String time = Json.str(d, "time");
        v.addProperty("timestr", time);
        v.addProperty("datestr", time.length() >= 10 ? time.substring(0, 10) : time);
        JsonArray hs = d.getAsJsonArray("hslist"), pics = d.getAsJsonArray("piclist");
        v.addProperty("hscode", hs == null || hs.size() == 0 ? "" : hs.get(0).getAsString());
        v.addProperty("plan_pic", pics == null || pics.size() == 0 ? "" : pics.get(0).getAsString());
        return v;
    }
}
