// Stands in for the app's server (stubs/server): the VIP plan's team, comments, logs, target markets and orders paths of TradeApi (registered after VipRoutes, so a path here answers in its place).
// Works on the bought plans in VipRoutes.plans (the seed holds none; no path grants one): comments on a client and
// on the project team board, their attachments and the notices they send, the company team, mail and marketing
// logs, market reports, project tasks and sea-plan orders.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class VipTeamRoutes {
    private VipTeamRoutes() {}

    /** Partner code of the project team board (CommentFileActivity asks the board's files under it). */
    static final String BOARD = "exporter";
    /** Comments, newest first: company code + ":" + HS code + ":" + client code (or BOARD). */
    static final Map<String, List<JsonObject>> comments = new HashMap<>();
    /** Notices, newest first; "to" the user, "category" 0 (to me) or 1 (comments on the company's clients). */
    static final List<JsonObject> notices = new ArrayList<>();

    static void register(Router r, Store s) {
        comments(r, s);
        team(r, s);
        logs(r, s);
        markets(r, s);
        orders(r, s);
    }

    private static void comments(Router r, Store s) {
        r.auth("getcommentV2", q -> list(s, q, q.need("partnercode")));
        r.auth("getexportcomment", q -> list(s, q, BOARD));
        r.auth("addcommentV2", q -> add(s, q, q.need("partnercode")));
        r.auth("addexportcomment", q -> add(s, q, BOARD));
        r.auth("delcommentV2", q -> del(q));
        r.auth("delexportcomment", q -> del(q));
        // Pictures (filetype "1") or other files of the comments, grouped by day, newest first.
        r.auth("getattachment", q -> {
            String hs = q.need("hscode");
            plan(q, hs);
            boolean pictures = "1".equals(q.s("filetype"));
            Map<String, JsonArray> days = new LinkedHashMap<>();
            for (JsonObject c : comments.getOrDefault(key(q, hs, q.need("partnercode")), List.of())) {
                for (JsonElement e : c.getAsJsonArray("attachment")) {
                    JsonObject f = e.getAsJsonObject();
                    if (pictures != "1".equals(Json.str(f, "filetype"))) continue;
                    String time = Json.str(c, "time");
                    days.computeIfAbsent(time.substring(0, 10), k -> new JsonArray())
                            .add(Json.obj("datetime", time, "filename", Json.str(f, "filename"), "url", Json.str(f, "url")));
                }
            }
            List<JsonObject> out = new ArrayList<>();
            days.forEach((day, files) -> out.add(Json.obj("_id", day, "files", files)));
            return Json.ok("datas", Json.arr(out));
        });
        // searchtype 1: unread only; msgtype: the category (0 to me, 1 comments).
        r.auth("getnotifylistV1", q -> {
            String hs = q.s("hscode").trim();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject n : notices) {
                if (!q.uid.equals(Json.str(n, "to")) || !q.s("msgtype").equals(Json.str(n, "category"))) continue;
                if ("1".equals(q.s("searchtype")) && !"0".equals(Json.str(n, "isread"))) continue;
                if (hs.isEmpty() || hs.equals(Json.str(n, "hscode"))) out.add(n);
            }
            return Json.ok("datas", Json.arr(Json.page(out, q.i("page", 1), q.i("pagelen", 20))));
        });
        r.auth("changereadtag", q -> {
            for (JsonObject n : notices) {
                if (q.need("msgid").equals(Json.str(n, "msgid")) && q.uid.equals(Json.str(n, "to"))) {
                    n.addProperty("isread", "1");
                    return Json.ok();
                }
            }
            throw new Fail("notice not found");
        });
    }

    /** The user's unread notices, of one category when one is given; none for a visitor. */
    static int unread(String uid, String category) {
        int n = 0;
        for (JsonObject m : notices) {
            if (Json.str(m, "to").equals(uid) && "0".equals(Json.str(m, "isread")) && (category == null || category.equals(Json.str(m, "category")))) n++;
        }
        return n;
    }

    private static JsonObject list(Store s, Req q, String partner) {
        String hs = q.need("hscode");
        plan(q, hs);
        List<JsonObject> all = comments.getOrDefault(key(q, hs, partner), List.of());
        return Json.ok("datas", Json.arr(Json.page(all, q.i("page", 1), q.i("pagelen", 20))));
    }

    /** A comment by a certified employee of the plan's company; mentioned and replied-to people get a notice. */
    private static JsonObject add(Store s, Req q, String partner) {
        String hs = q.need("hscode");
        plan(q, hs);
        if (!"1".equals(Json.str(q.user, "realemployee"))) throw new Fail("only certified employees can comment");
        JsonObject client = BOARD.equals(partner) ? null : StartRoutes.companyOr404(s, partner);
        List<JsonObject> list = comments.computeIfAbsent(key(q, hs, partner), k -> new ArrayList<>());
        JsonObject c = FollowRoutes.reply(s, q, list);
        list.add(0, c);
        JsonObject in = client == null ? null : Json.obj("partnercode", Json.str(client, "companycode"),
                "partnername", Json.str(client, "companyname"), "country", Json.str(client, "countryname"));
        Set<String> toMe = new LinkedHashSet<>();
        if (c.has("touserinfo")) toMe.add(q.s("touserid"));
        for (JsonElement e : q.arr("touserlist")) if (s.users.containsKey(e.getAsString())) toMe.add(e.getAsString());
        for (String uid : toMe) notice(s, q, c, hs, in, uid, "0", client == null ? "5" : "3");
        if (client != null) {
            for (JsonObject u : s.users.values()) {
                if (Json.str(u, "companycode").equals(Json.str(q.user, "companycode"))) notice(s, q, c, hs, in, Json.str(u, "usrid"), "1", "4");
            }
        }
        return Json.ok();
    }

    private static void notice(Store s, Req q, JsonObject c, String hs, JsonObject in, String to, String category, String type) {
        if (to.equals(q.uid)) return;
        JsonObject n = Json.pick(c, "userinfo", "lastnode", "attachment", "time");
        notices.add(0, n);
        Json.put(n, "msgid", s.nextId("N"));
        Json.put(n, "to", to);
        Json.put(n, "category", category);
        Json.put(n, "msgtype", type);
        Json.put(n, "isread", "0");
        Json.put(n, "hscode", hs);
        Json.put(n, "indata", in);
        Json.put(n, "body", Json.str(c, "content"));
        Json.put(n, "reviewid", Json.str(c, "id"));
    }

    private static JsonObject del(Req q) {
        String prefix = Json.str(q.user, "companycode") + ":";
        for (Map.Entry<String, List<JsonObject>> e : comments.entrySet()) {
            for (JsonObject c : e.getValue()) {
                if (e.getKey().startsWith(prefix) && Json.str(c, "id").equals(q.need("reviewid"))) {
                    FollowRoutes.delete(e.getValue(), Json.str(c, "id"), q.uid);
                    return Json.ok();
                }
            }
        }
        throw new Fail("comment not found");
    }

    private static void team(Router r, Store s) {
        // The experts of the plan, then its company team: the leader (itype "1") and the members.
        r.auth("getprojectteam", q -> {
            JsonObject team = team(q, q.need("hscode"));
            List<JsonObject> people = new ArrayList<>();
            List<String> ids = new ArrayList<>(List.of(Json.str(team, "leader")));
            for (JsonElement e : team.getAsJsonArray("members")) ids.add(e.getAsString());
            for (String id : ids) {
                JsonObject u = s.users.get(id);
                if (u == null) continue;
                JsonObject p = Json.pick(s.brief(u), "usrid", "name", "pic", "job", "realemployee", "companycode");
                p.addProperty("itype", id.equals(Json.str(team, "leader")) ? "1" : "0");
                p.addProperty("companyname", Json.str(s.company(Json.str(u, "companycode")), "companyname"));
                people.add(p);
            }
            JsonElement experts = team.get("saleteam");
            return Json.ok("datas", Json.obj("saleteam", experts == null ? new JsonArray() : experts.deepCopy(),
                    "companyteam", Json.arr(people)));
        });
        // optype "0" adds a certified employee of the company, "1" removes a member; the leader alone may.
        r.auth("opcompanyteam", q -> {
            JsonObject team = team(q, q.need("hscode"));
            if (!q.uid.equals(Json.str(team, "leader"))) throw new Fail("only the team leader can change the team");
            String id = q.need("beopuserid");
            JsonObject u = s.user(id);
            JsonArray members = team.getAsJsonArray("members");
            JsonElement entry = null;
            for (JsonElement e : members) if (e.getAsString().equals(id)) entry = e;
            if ("1".equals(q.s("optype"))) {
                if (entry == null) throw new Fail("not a member of the team");
                members.remove(entry);
            } else {
                if (!Json.str(u, "companycode").equals(Json.str(q.user, "companycode")) || !"1".equals(Json.str(u, "realemployee"))) {
                    throw new Fail("only certified employees of the company can join the team");
                }
                if (entry == null && !id.equals(Json.str(team, "leader"))) members.add(id);
            }
            return Json.ok();
        });
    }

    private static JsonObject team(Req q, String hs) {
        JsonObject p = plan(q, hs);
        if (!p.has("team")) p.add("team", new JsonObject());
        JsonObject team = p.getAsJsonObject("team");
        if (!team.has("members")) team.add("members", new JsonArray());
        return team;
    }

    private static void logs(Router r, Store s) {
        // emailstatus "0" all, "1" arrived, "2" browsed, "3" returned (EmailLogsActivity's tabs).
        r.auth("getcompanyemailrecord", q -> {
            String state = Map.of("1", "Sent", "2", "Opened", "3", "Bounced").getOrDefault(q.s("emailstatus"), "");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject m : records(plan(q, q.need("hscode")), "mails")) {
                if (!Json.str(m, "companycode").equals(q.s("companycode"))) continue;
                if (state.isEmpty() || state.equals(Json.str(m, "send_state"))) out.add(m);
            }
            return Json.ok("datas", Json.obj("totalcnt", String.valueOf(out.size()),
                    "datas", Json.arr(Json.page(out, q.i("page", 1), q.i("pagelen", 20)))));
        });
        r.auth("getemailrecorddata", q -> {
            for (JsonObject p : VipRoutes.plans.getOrDefault(Json.str(q.user, "companycode"), Map.of()).values()) {
                for (JsonObject m : records(p, "mails")) if (Json.str(m, "recordid").equals(q.need("recordid"))) return Json.ok("datas", m);
            }
            throw new Fail("mail record not found");
        });
        // searchtype "0" telephone, "1" e-mail marketing of the client.
        r.auth("getcompanyfeedback", q -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject m : records(plan(q, q.need("hscode")), "marketing")) {
                if (Json.str(m, "companycode").equals(q.s("companycode")) && Json.str(m, "type").equals(q.s("searchtype"))) out.add(m);
            }
            return Json.ok("datas", Json.arr(Json.page(out, q.i("page", 1), q.i("pagelen", 20))));
        });
    }

    private static void markets(Router r, Store s) {
        // A target market's development: the plan's clients there by follow state, its tasks, its traders.
        r.auth("getcustomcountrydevrepo", q -> {
            String hs = q.need("hscode"), country = q.need("country");
            JsonObject p = plan(q, hs);
            Map<String, Integer> states = new HashMap<>();
            Set<String> clients = new LinkedHashSet<>();
            for (JsonObject c : records(p, "clients")) {
                JsonObject company = s.company(Json.str(c, "companycode"));
                if (company == null || !country.equalsIgnoreCase(Json.str(company, "countrycode"))) continue;
                clients.add(Json.str(c, "companycode"));
                states.merge(Json.str(c, "followstate"), 1, Integer::sum);
            }
            int total = 0, tasks = 0;
            boolean traders = false;
            for (JsonObject c : s.companies) {
                if (!country.equalsIgnoreCase(Json.str(c, "countrycode"))) continue;
                traders |= FollowRoutes.hasCode(c, hs);
                if (FollowRoutes.hasCode(c, hs) || clients.contains(Json.str(c, "companycode"))) total++;
            }
            for (JsonObject t : records(p, "tasks")) if (country.equalsIgnoreCase(Json.str(t.getAsJsonObject("countryinfo"), "code"))) tasks++;
            return Json.ok("datas", Json.obj("custom_company", clients.size(), "total_company", total, "task_cnt", tasks,
                    "interested_cnt", states.getOrDefault("1", 0), "dock_cnt", states.getOrDefault("2", 0),
                    "has_partner_cnt", states.getOrDefault("3", 0), "not_at_monent_cnt", states.getOrDefault("6", 0),
                    "hasorder", traders ? "1" : "0"));
        });
        // Project tasks of the goods, of one country and one status when asked.
        r.auth("getcountrydevtask", q -> {
            String country = q.s("country").trim(), status = q.s("status").trim();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject t : records(plan(q, q.need("hscode")), "tasks")) {
                if (!country.isEmpty() && !country.equalsIgnoreCase(Json.str(t.getAsJsonObject("countryinfo"), "code"))) continue;
                if (!status.isEmpty() && !status.equals(Json.str(t, "status"))) continue;
                JsonObject o = t.deepCopy();
                o.remove("companies");
                o.addProperty("totalcompany", records(t, "companies").size());
                out.add(o);
            }
            return Json.ok("datas", Json.arr(Json.page(out, q.i("page", 1), q.i("pagelen", 10))));
        });
        r.auth("getcompanylstbytask", q -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject e : records(task(q), "companies")) {
                JsonObject c = s.company(Json.str(e, "companycode"));
                if (c == null) continue;
                JsonObject o = Json.pick(c, "companycode", "companyname", "companyname_en", "photo");
                o.addProperty("eid", Json.str(e, "eid"));
                o.add("countryinfo", Json.obj("ico", Json.str(c, "countryico"), "name", Json.str(c, "countryname")));
                out.add(o);
            }
            return Json.ok("datas", Json.arr(Json.page(out, q.i("page", 1), q.i("pagelen", 20))));
        });
        // Only a task still in data preparation (status "0") gives up a company.
        r.auth("remcompanybytask", q -> {
            JsonObject t = task(q);
            if (!"0".equals(Json.str(t, "status"))) throw new Fail("the task is past data preparation");
            JsonArray companies = t.getAsJsonArray("companies");
            for (JsonElement e : companies) {
                if (Json.str(e.getAsJsonObject(), "eid").equals(q.need("eid"))) {
                    companies.remove(e);
                    return Json.ok();
                }
            }
            throw new Fail("company not in the task");
        });
    }

    private static JsonObject task(Req q) {
        for (JsonObject p : VipRoutes.plans.getOrDefault(Json.str(q.user, "companycode"), Map.of()).values()) {
            for (JsonObject t : records(p, "tasks")) if (Json.str(t, "taskno").equals(q.need("taskno"))) return t;
        }
        throw new Fail("task not found");
    }

    private static void orders(Router r, Store s) {
        // The sea-plan orders of the goods (of one status when asked; "8", the "all" tab, asks none), with the
        // client and goods they are for.
        r.auth("getseaplanorder", q -> {
            String hs = q.need("hscode"), status = q.s("status").trim();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject o : records(plan(q, hs), "orders")) {
                if (status.isEmpty() || status.equals("8") || status.equals(Json.str(o, "status"))) out.add(order(s, hs, o));
            }
            return Json.ok("datas", Json.arr(out));
        });
        r.auth("getseaplanorderinfo", q -> {
            JsonObject[] o = order(q);
            return Json.ok("datas", Json.arr(List.of(order(s, Json.str(o[1], "hscode"), o[0]))));
        });
        r.auth("agreeseaplanorder", q -> step(q, "1", "2"));
        r.auth("refuseseaplanorder", q -> step(q, "1", "6"));
        r.auth("confirmseaplanclient", q -> {
            if (!"1".equals(Json.str(order(q)[0], "hasdelivery"))) throw new Fail("no client delivered yet");
            return step(q, "3", "4");
        });
        // Paid from the company account's coins; without enough the order stays unpaid.
        r.auth("payseaplanorder", q -> {
            JsonObject o = order(q)[0];
            if (!"4".equals(Json.str(o, "status"))) throw new Fail("the order is not waiting for payment");
            String payer = "company:" + Json.str(q.user, "companycode");
            int price = o.get("price").getAsInt();
            if (s.coins.getOrDefault(payer, 0) < price) throw new Fail("not enough coins, the order stays unpaid");
            s.addCoins(payer, -price);
            return step(q, "4", "5");
        });
    }

    private static JsonObject order(Store s, String hs, JsonObject o) {
        JsonObject out = o.deepCopy();
        JsonObject c = s.company(Json.str(o, "companycode"));
        JsonObject h = s.hs(hs);
        out.addProperty("hscode", hs);
        if (c != null) out.add("companyinfo", Json.obj("companycode", Json.str(c, "companycode"), "companyname", Json.str(c, "companyname"),
                "company_en", Json.str(c, "companyname_en"), "country", Json.str(c, "countryname"), "countryico", Json.str(c, "countryico"),
                "pic", Json.str(c, "photo"), "starmark", Json.str(c, "starmark"), "industry", Json.str(c, "industrycode")));
        out.add("hsinfo", Json.obj("code", hs, "code_desc", Json.str(h, "code_desc"), "imgurl", Json.str(h, "imgurl")));
        return out;
    }

    /** The order and its plan, among the user's company's plans. */
    private static JsonObject[] order(Req q) {
        for (JsonObject p : VipRoutes.plans.getOrDefault(Json.str(q.user, "companycode"), Map.of()).values()) {
            for (JsonObject o : records(p, "orders")) if (Json.str(o, "orderid").equals(q.need("orderid"))) return new JsonObject[] {o, p};
        }
        throw new Fail("order not found");
    }

    private static JsonObject step(Req q, String from, String to) {
        JsonObject o = order(q)[0];
        if (!from.equals(Json.str(o, "status"))) throw new Fail("the order's status does not allow this");
        o.addProperty("status", to);
        if (!q.s("reason").isEmpty()) o.addProperty("reason", q.s("reason"));
        return Json.ok();
    }

    private static List<JsonObject> records(JsonObject owner, String name) {
        List<JsonObject> out = new ArrayList<>();
        JsonElement e = owner.get(name);
        if (e != null && e.isJsonArray()) e.getAsJsonArray().forEach(x -> out.add(x.getAsJsonObject()));
        return out;
    }

    /** The user's company's plan for this goods; without one the path is refused. */
    private static JsonObject plan(Req q, String hs) {
        JsonObject p = VipRoutes.plans.getOrDefault(Json.str(q.user, "companycode"), Map.of()).get(hs);
        if (p == null) throw new Fail("this goods is not in your company's VIP plan");
        return p;
    }

    private static String key(Req q, String hs, String partner) {
        return Json.str(q.user, "companycode") + ":" + hs + ":" + partner;
    }
}
