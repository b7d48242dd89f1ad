// Stands in for the app's server (stubs/server): UserApi2 - the user's own data and profile,
// other users' pages, friends and friend requests, tags and notifications, complaints.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class UserRoutes {
    private UserRoutes() {}

    private static final String[] PROFILE = {"pic", "first_name", "last_name", "name_en", "company",
            "companycode", "job", "signature", "cardurl", "backcardurl"};

    static void register(Router r, Store s) {
        r.open("getalltag", q -> {
            int demand = 0, friend = 0;
            if (q.uid != null) {
                for (JsonObject m : s.demandNotify.getOrDefault(q.uid, List.of())) {
                    if ("0".equals(Json.str(m, "isread"))) demand++;
                }
                friend = s.friendRequests.getOrDefault(q.uid, Map.of()).size();
            }
            int orders = 0;
            for (JsonObject o : s.orders.values()) {
                if (Json.str(o, "userid").equals(q.uid) && "0".equals(Json.str(o, "status"))) orders++;
            }
            return Json.ok("datas", Json.obj("demandtag", demand, "hsupdatetag", q.uid == null ? 0 : NoticeRoutes.unreadHs(s, q.uid),
                    "newfriendtag", String.valueOf(friend), "plantag", VipTeamRoutes.unread(q.uid, null),
                    "systag", AccountRoutes.pending(q.uid), "ordertag", orders));
        });
        r.auth("authenticate", q -> {
            q.user.add("authstatus", Json.obj("status", "0", "remark", "submitted, waiting for review"));
            return Json.ok();
        });
        r.auth("delauthenticateV1", q -> {
            q.user.add("authstatus", Json.obj("status", "-1", "remark", ""));
            q.user.addProperty("realemployee", "0");
            return Json.ok();
        });
        r.auth("update", q -> {
            for (String k : PROFILE) if (q.form.containsKey(k) || q.json.has(k)) q.user.addProperty(k, q.s(k).trim());
            if (q.form.containsKey("countrycode")) q.user.addProperty("country", q.s("countrycode").trim());
            JsonObject c = s.company(Json.str(q.user, "companycode"));
            if (c != null && Json.str(q.user, "company").isEmpty()) {
                q.user.addProperty("company", Json.str(c, "companyname"));
            }
            return Json.ok();
        });
        r.auth("updatecontacts", q -> {
            JsonObject contact = new JsonObject();
            contact.addProperty("email", q.s("email").trim());
            JsonArray phones = new JsonArray();
            for (JsonElement e : q.arr("phone")) {
                phones.add(e.isJsonObject() ? e : Json.obj("value", e.getAsString()));
            }
            contact.add("phone", phones);
            JsonArray soft = new JsonArray();
            for (JsonElement e : q.arr("talksoft")) {
                if (e.isJsonObject()) soft.add(e);
                else {
                    String[] kv = e.getAsString().split(":", 2);
                    soft.add(Json.obj("key", kv[0], "tag", kv[0], "value", kv.length > 1 ? kv[1] : ""));
                }
            }
            contact.add("talksoft", soft);
            q.user.add("contact", contact);
            return Json.ok();
        });
        r.auth("getuserdata", q -> {
            String to = q.s("touserid").trim();
            if (to.isEmpty() || to.equals(q.uid)) return Json.ok("user_data", s.self(q.uid, q.header("USER-TOKEN")));
            JsonObject u = s.user(to);
            if (!s.isFriend(q.uid, to)) s.countView(q.uid, "user:" + to);
            return Json.ok("user_data", s.viewOf(u, q.uid));
        });
        r.open("getsimpleinfo", q -> {
            JsonObject u = s.users.get(q.need("userid"));
            if (u == null) return Json.ok("user_data", null);
            JsonObject b = s.brief(u);
            b.addProperty("id", Json.str(u, "usrid"));
            b.addProperty("nick", Store.name(u));
            return Json.ok("user_data", b);
        });
        r.auth("updatepic", q -> {
            q.user.addProperty("pic", q.need("imgurl"));
            return Json.ok();
        });
        r.auth("getfriend", q -> {
            List<JsonObject> out = new ArrayList<>();
            for (String id : s.friends.getOrDefault(q.uid, java.util.Set.of())) {
                JsonObject u = s.users.get(id);
                if (u != null) out.add(s.brief(u));
            }
            return Json.ok("datas", Json.arr(out));
        });
        r.auth("getAFR", q -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject req : s.friendRequests.getOrDefault(q.uid, Map.of()).values()) {
                JsonObject from = s.users.get(Json.str(req, "fromuser"));
                if (from == null) continue;
                JsonObject o = req.deepCopy();
                o.add("user_data", s.brief(from));
                out.add(o);
            }
            return Json.ok("datas", Json.arr(out));
        });
        r.auth("sendAFR", q -> {
            sendRequest(s, q.uid, q.need("touserid"), q.s("cardurl"), q.s("memo"));
            return Json.ok();
        });
        r.auth("addfriend", q -> {
            String to = q.need("touserid");
            s.user(to);
            if (s.friendRequests.getOrDefault(q.uid, Map.of()).containsKey(to)) s.befriend(q.uid, to);
            else sendRequest(s, q.uid, to, "", "");
            return Json.ok();
        });
        r.auth("delfriend", q -> {
            s.unfriend(q.uid, q.need("touserid"));
            return Json.ok();
        });
        r.auth("getuserpage", q -> {
            long demands = s.demands.stream().filter(d -> Json.str(d, "userid").equals(q.uid)).count();
            java.util.Set<String> countries = new java.util.HashSet<>();
            for (String code : s.followedCompanies.getOrDefault(q.uid, java.util.Set.of())) {
                JsonObject c = s.company(code);
                if (c != null) countries.add(Json.str(c, "countrycode"));
            }
            return Json.ok("datas", Json.obj(
                    "companycnt", String.valueOf(s.followedCompanies.getOrDefault(q.uid, java.util.Set.of()).size()),
                    "countrycnt", String.valueOf(countries.size()),
                    "quotecnt", String.valueOf(s.followedQuotes.getOrDefault(q.uid, Map.of()).size()),
                    "demandcnt", String.valueOf(demands)));
        });
        r.open("getemployee", q -> {
            String code = q.need("companycode");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject u : s.users.values()) {
                if (!code.equals(Json.str(u, "companycode"))) continue;
                JsonObject b = s.brief(u);
                b.addProperty("auth", Json.str(u, "payauth")); // the right to spend the company's coins
                b.addProperty("isfirend", q.uid != null && s.isFriend(q.uid, Json.str(u, "usrid")) ? "1" : "0");
                out.add(b);
            }
            return Json.ok("datas", Json.arr(out));
        });
        r.auth("getadmin", q -> {
            String code = q.need("companycode");
            JsonObject admin = null;
            for (JsonObject u : s.users.values()) {
                if (code.equals(Json.str(u, "companycode")) && "1".equals(Json.str(u, "superaccount"))) admin = s.brief(u);
            }
            JsonObject app = s.adminApplications.get(q.uid);
            JsonObject o = Json.ok("datas", admin);
            o.addProperty("applystatus", app != null && code.equals(Json.str(app, "companycode")) ? "1" : "0");
            return o;
        });
        r.auth("applyadmin", q -> {
            JsonObject app = Json.obj("cardtype", q.s("cardtype"), "cardurl", q.s("cardurl"),
                    "companyname", q.need("companyname"), "cardno", q.s("cardno"), "address", q.s("address"),
                    "person", q.s("person"), "companycode", Json.str(q.user, "companycode"), "time", Store.now());
            s.adminApplications.put(q.uid, app);
            return Json.ok();
        });
        r.auth("removeperson", q -> {
            String code = Json.str(q.user, "companycode");
            if (!"1".equals(Json.str(q.user, "superaccount")) || code.isEmpty()) throw new Fail("only the company admin can remove people");
            JsonObject u = s.user(q.need("userid"));
            if (!code.equals(Json.str(u, "companycode"))) throw new Fail("not an employee of this company");
            u.addProperty("companycode", "");
            u.addProperty("realemployee", "0");
            return Json.ok();
        });
        r.auth("complaint", q -> {
            s.user(q.need("tousrid"));
            s.complaints.add(Json.obj("from", q.uid, "to", q.s("tousrid"), "tstype", q.s("tstype"),
                    "remark", q.s("remark"), "time", Store.now()));
            return Json.ok();
        });
        r.auth("getdemandnotify", q -> {
            List<JsonObject> all = s.demandNotify.getOrDefault(q.uid, List.of());
            String type = q.s("searchtype").trim();
            List<JsonObject> hits = new ArrayList<>();
            // searchtype "1": unread only, else all (DemandMsgActivity's unread/all switch).
            for (JsonObject m : all) if (!"1".equals(type) || "0".equals(Json.str(m, "isread"))) hits.add(m);
            return Json.ok("datas", Json.arr(Json.page(hits, q.i("page", 1), q.i("pagelen", 10))));
        });
        r.auth("cleardemandnotifytag", q -> {
            String id = q.s("notifyid").trim();
            for (JsonObject m : s.demandNotify.getOrDefault(q.uid, List.of())) {
                if (id.isEmpty() || id.equals(Json.str(m, "msgid"))) m.addProperty("isread", "1");
            }
            return Json.ok();
        });
        r.open("getupdateinfo", q -> {
            JsonElement v = s.config.get("version");
            // Only a release newer than the caller's APP-LEVEL-VERSION is offered.
            boolean newer = v != null && newer(Json.str(v.getAsJsonObject(), "version"), q.header("APP-LEVEL-VERSION"));
            return Json.ok("datas", newer ? v.deepCopy() : null);
        });
        // VipGoodsMsgActivity's dots: unread notices to the user (category 0), on the company's clients (1), and the
        // recommended clients of the company's plans.
        r.open("getoutplantag", q -> {
            int recommended = 0;
            for (JsonObject p : VipRoutes.ownPlans(q).values()) recommended += p.has("recommended") ? p.getAsJsonArray("recommended").size() : 0;
            return Json.ok("datas", Json.obj("hottag", VipTeamRoutes.unread(q.uid, "0"), "hottag1", VipTeamRoutes.unread(q.uid, "1"), "hottag2", recommended));
        });
        r.auth("setprivatetype", q -> {
            String t = q.need("itype");
            if (!t.matches("[012]")) throw new Fail("itype must be 0 (everyone), 1 (friends) or 2 (only me)");
            q.user.addProperty("privatetype", t);
            return Json.ok();
        });
        r.open("showpaymode", q -> {
            JsonObject o = Json.ok();
            o.addProperty("hide", Json.str(s.config, "payHide").isEmpty() ? "0" : Json.str(s.config, "payHide"));
            return o;
        });
        r.auth("cancelAccount", q -> {
            s.deleteUser(q.uid);
            return Json.ok();
        });
        r.open("uploadpagelog", q -> {
            s.pageLogs.add(Json.obj("userid", q.uid, "pageid", q.s("pageid"), "platform", q.s("platform"),
                    "starttime", q.s("starttime"), "endtime", q.s("endtime")));
            return Json.ok();
        });
        r.open("getrecommendpersonV1", q -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject u : s.users.values()) {
                String id = Json.str(u, "usrid");
                if (id.equals(q.uid) || (q.uid != null && s.isFriend(q.uid, id))) continue;
                if (Json.str(u, "company").isEmpty()) continue;
                JsonObject b = s.brief(u);
                b.addProperty("istrader", Json.str(u, "companycode").isEmpty() ? "0" : "1");
                b.add("remark", Json.obj("business", Json.str(u, "industry"), "hscode", Json.str(u, "hscode"),
                        "remark", Json.str(u, "signature")));
                out.add(b);
            }
            return Json.ok("datas", Json.arr(Json.page(out, 1, 20)));
        });
    }

    static void sendRequest(Store s, String from, String to, String card, String memo) {
        if (from.equals(to)) throw new Fail("cannot add yourself");
        s.user(to);
        if (s.isFriend(from, to)) throw new Fail("already friends");
        // If the other side already asked, the two become friends.
        if (s.friendRequests.getOrDefault(from, Map.of()).containsKey(to)) {
            s.befriend(from, to);
            return;
        }
        s.friendRequests.computeIfAbsent(to, k -> new java.util.LinkedHashMap<>())
                .put(from, Json.obj("fromuser", from, "cardurl", card, "memo", memo, "time", Store.now()));
    }

    /** Whether dotted version a is above b, part by part ("5.2.0" above "5.1.8"). */
    static boolean newer(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? num(x[i]) : 0, r = i < y.length ? num(y[i]) : 0;
            if (p != r) return p > r;
        }
        return false;
    }

    private static int num(String part) {
        String d = Req.digits(part);
        return d.isEmpty() ? 0 : Integer.parseInt(d);
    }
}
