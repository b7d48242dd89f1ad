// Stands in for the app's server (stubs/server): the paths of the older company-VIP-goods screens (CompanyVipGoods6*): client mails, their feedback tables and comments, goods messages.
// Works on the bought plans in VipRoutes.plans (the seed holds none; no path grants one): a goods page from the
// plan's team (leader, members, saleteam) and clients; a plan's confirmation mails are its "confirms" records (id,
// companycode of the client, title, done, datetime); the plan's team leader stops or goes on with a client on a
// mail; comments on a mail send goods messages into VipTeamRoutes.notices.
package stubs.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class VipMailRoutes {
    private VipMailRoutes() {}

    /** Comments on a confirmation mail, newest first: mail id -> comments. */
    static final Map<String, List<JsonObject>> comments = new HashMap<>();
    /** Clients whose service was stopped: company code + ":" + HS code -> client codes. */
    static final Map<String, Set<String>> stopped = new HashMap<>();

    static void register(Router r, Store s) {
        // The company's VIP goods with the company header; only the company's own people see them.
        r.auth("getcompanyvipinfo", q -> {
            String code = q.need("companycode");
            Map<String, JsonObject> own = code.equals(Json.str(q.user, "companycode")) ? VipRoutes.plans.get(code) : null;
            if (own == null || own.isEmpty()) throw new Fail("this company has no VIP plan");
            JsonObject c = StartRoutes.companyOr404(s, code);
            List<JsonObject> goods = new ArrayList<>();
            for (JsonObject p : own.values()) {
                String hs = Json.str(p, "hscode");
                JsonObject h = s.hs(hs), g = Json.pick(p, "hscode", "stopdate", "servicetype");
                for (String k : new String[] {"code_desc", "code_desc_en", "imgurl"}) g.addProperty(k, Json.str(h, k));
                g.addProperty("notifytag", messages(q, hs).stream().anyMatch(n -> "0".equals(Json.str(n, "isread"))) ? "1" : "0");
                goods.add(g);
            }
            return Json.ok("datas", Json.obj("companyinfo", Json.obj("companycode", code, "companyname", Json.str(c, "companyname"),
                    "companyname_en", Json.str(c, "companyname_en"), "pic", Json.str(c, "photo")), "hscodelst", Json.arr(goods)));
        });
        // A goods page: the company team (leader itype "1"), the salesman (the plan's first expert), the clients.
        r.auth("getcompanyvipgoods6info", q -> {
            String hs = q.need("hscode");
            JsonObject p = plan(q, hs), team = team(p);
            List<JsonObject> people = new ArrayList<>();
            List<String> ids = new ArrayList<>(List.of(Json.str(team, "leader")));
            if (team.has("members")) team.getAsJsonArray("members").forEach(e -> ids.add(e.getAsString()));
            for (String id : ids) {
                JsonObject u = s.users.get(id);
                if (u == null) continue;
                JsonObject m = Json.pick(u, "usrid", "pic", "job", "realemployee");
                m.addProperty("name", Store.name(u));
                m.addProperty("itype", id.equals(Json.str(team, "leader")) ? "1" : "0");
                people.add(m);
            }
            JsonObject sales = team.has("saleteam") && team.getAsJsonArray("saleteam").size() > 0 ? team.getAsJsonArray("saleteam").get(0).getAsJsonObject() : null;
            boolean unread = messages(q, hs).stream().anyMatch(n -> "0".equals(Json.str(n, "isread")));
            return Json.ok("datas", Json.obj("team", Json.arr(people), "salemaninfo", sales == null ? null
                    : Json.pick(sales, "userid", "appuserid", "pic", "username", "username_en", "job", "score", "tag"),
                    "customs", Json.arr(clients(s, q, p, hs)), "notifytag", unread ? "1" : "0"));
        });
        // The plan's clients with their mails: sent, unanswered, and whether the service was stopped.
        r.auth("getgoods6clients", q -> {
            String hs = q.need("hscode");
            return Json.ok("datas", Json.arr(clients(s, q, plan(q, hs), hs)));
        });
        // status 0 all, 1 confirmed, 2 waiting for confirmation.
        r.auth("getcustommaillist", q -> {
            JsonObject p = plan(q, q.need("hscode"));
            String client = q.need("partnercode"), status = q.s("status");
            JsonObject c = s.company(client);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject m : records(p, "confirms")) {
                boolean done = !"0".equals(Json.str(m, "done"));
                if (!client.equals(Json.str(m, "companycode")) || ("1".equals(status) && !done) || ("2".equals(status) && done)) continue;
                out.add(Json.obj("id", Json.str(m, "id"), "title", Json.str(m, "title"), "done", done ? "1" : "0",
                        "partnername", Json.str(c, "companyname"), "country", Json.str(c, "countryname"), "datetime", Json.str(m, "datetime")));
            }
            return Json.ok("datas", Json.arr(Json.page(out, q.i("page", 1), q.i("pagelen", 20))));
        });
        r.auth("getmailstatus", q -> {
            JsonObject[] pm = mail(q);
            return Json.ok("datas", Json.obj("done", Json.str(pm[1], "done"), "isleader", leader(q, pm[0]) ? "1" : "0",
                    "totalcnt", comments.getOrDefault(Json.str(pm[1], "id"), List.of()).size()));
        });
        // The team leader answers an unanswered mail: status 1 stops the service for the client, 2 goes on.
        r.auth("setfeedbackstatus", q -> {
            JsonObject[] pm = mail(q);
            String status = q.need("status");
            if (!leader(q, pm[0])) throw new Fail("only the team leader can answer a mail");
            if (!"0".equals(Json.str(pm[1], "done"))) throw new Fail("this mail is already answered");
            if (!"1".equals(status) && !"2".equals(status)) throw new Fail("unknown status " + status);
            pm[1].addProperty("done", "1");
            pm[1].addProperty("status", status);
            pm[1].addProperty("feedback", q.s("feedback"));
            Set<String> set = stopped(q, Json.str(pm[0], "hscode"));
            if ("1".equals(status)) set.add(Json.str(pm[1], "companycode"));
            else set.remove(Json.str(pm[1], "companycode"));
            return Json.ok();
        });
        r.auth("getmailcommentlist", q -> {
            List<JsonObject> all = comments.getOrDefault(Json.str(mail(q)[1], "id"), List.of());
            return Json.ok("datas", Json.arr(Json.page(all, q.i("page", 1), q.i("pagelen", 20))));
        });
        // A comment, or a reply to touserid's comment tocontent; the company's other people get a message.
        r.auth("publishmailcomment", q -> {
            JsonObject[] pm = mail(q);
            String id = Json.str(pm[1], "id");
            JsonObject c = FollowRoutes.comment(s, q), to = s.users.get(q.s("touserid"));
            if (to != null) c.add("lastnode", Json.obj("userinfo", FollowRoutes.userInfo(to), "content", q.s("tocontent")));
            comments.computeIfAbsent(id, k -> new ArrayList<>()).add(0, c);
            JsonObject client = s.company(Json.str(pm[1], "companycode"));
            for (JsonObject u : s.users.values()) {
                String uid = Json.str(u, "usrid");
                if (uid.equals(q.uid) || !Json.str(u, "companycode").equals(Json.str(q.user, "companycode"))) continue;
                boolean reply = to != null && uid.equals(q.s("touserid"));
                JsonObject n = Json.obj("msgid", s.nextId("N"), "to", uid, "category", reply ? "0" : "1", "msgtype", reply ? "3" : "4",
                        "isread", "0", "hscode", Json.str(pm[0], "hscode"), "body", Json.str(c, "content"), "time", Json.str(c, "time"),
                        "userinfo", c.get("userinfo").deepCopy(), "indata", Json.obj("mailid", id, "title", Json.str(pm[1], "title"),
                        "partnercode", Json.str(client, "companycode"), "partnername", Json.str(client, "companyname"),
                        "country", Json.str(client, "countryname"), "datetime", Json.str(pm[1], "datetime"),
                        "lastnode", to == null ? null : Json.obj("username", Store.name(to), "content", q.s("tocontent"))));
                VipTeamRoutes.notices.add(0, n);
            }
            return Json.ok();
        });
        r.auth("deletemailcomment", q -> {
            String prefix = Json.str(q.user, "companycode");
            for (Map.Entry<String, List<JsonObject>> e : comments.entrySet()) {
                for (JsonObject c : e.getValue()) {
                    if (Json.str(c, "id").equals(q.need("id")) && ownMail(prefix, e.getKey())) {
                        FollowRoutes.delete(e.getValue(), q.s("id"), q.uid);
                        return Json.ok();
                    }
                }
            }
            throw new Fail("comment not found");
        });
        // The goods messages sent to the user: of every kind, newest first.
        r.auth("getgoods6messages", q -> {
            String hs = q.need("hscode");
            plan(q, hs);
            return Json.ok("datas", Json.arr(Json.page(messages(q, hs), q.i("page", 1), q.i("pagelen", 20))));
        });
    }

    private static List<JsonObject> clients(Store s, Req q, JsonObject p, String hs) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject client : records(p, "clients")) {
            String code = Json.str(client, "companycode");
            JsonObject c = s.company(code);
            int total = 0, undone = 0;
            for (JsonObject m : records(p, "confirms")) {
                if (!code.equals(Json.str(m, "companycode"))) continue;
                total++;
                if ("0".equals(Json.str(m, "done"))) undone++;
            }
            out.add(Json.obj("companycode", code, "companyname", Json.str(c, "companyname"), "country", Json.str(c, "countryname"),
                    "totalcnt", total, "undone", undone, "status", stopped(q, hs).contains(code) ? "1" : "0"));
        }
        return out;
    }

    private static List<JsonObject> messages(Req q, String hs) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : VipTeamRoutes.notices) {
            if (q.uid.equals(Json.str(n, "to")) && hs.equals(Json.str(n, "hscode"))) out.add(n);
        }
        return out;
    }

    private static JsonObject plan(Req q, String hs) {
        JsonObject p = VipRoutes.plans.getOrDefault(Json.str(q.user, "companycode"), Map.of()).get(hs);
        if (p == null) throw new Fail("this goods is not in your company's VIP plan");
        return p;
    }

    private static List<JsonObject> records(JsonObject p, String key) {
        List<JsonObject> out = new ArrayList<>();
        if (p.has(key) && p.get(key).isJsonArray()) p.getAsJsonArray(key).forEach(e -> out.add(e.getAsJsonObject()));
        return out;
    }

    /** The plan and the mail of the id asked, among the user's company's plans. */
    private static JsonObject[] mail(Req q) {
        String id = q.need("id");
        for (JsonObject p : VipRoutes.plans.getOrDefault(Json.str(q.user, "companycode"), Map.of()).values()) {
            for (JsonObject m : records(p, "confirms")) if (id.equals(Json.str(m, "id"))) return new JsonObject[] {p, m};
        }
        throw new Fail("mail not found");
    }

    private static boolean ownMail(String company, String id) {
        for (JsonObject p : VipRoutes.plans.getOrDefault(company, Map.of()).values()) {
            for (JsonObject m : records(p, "confirms")) if (id.equals(Json.str(m, "id"))) return true;
        }
        return false;
    }

    private static JsonObject team(JsonObject p) {
        return p.has("team") && p.get("team").isJsonObject() ? p.getAsJsonObject("team") : new JsonObject();
    }

    private static boolean leader(Req q, JsonObject p) {
        return q.uid.equals(Json.str(team(p), "leader"));
    }

    private static Set<String> stopped(Req q, String hs) {
        return stopped.computeIfAbsent(Json.str(q.user, "companycode") + ":" + hs, k -> new HashSet<>());
    }
}
