// Stands in for the app's server (stubs/server): notices: VIP comment notices, client-order notices and
// goods-data notices (config.json "hsnotices", each for one HS code) of the goods the user follows.
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class NoticeRoutes {
    private NoticeRoutes() {}

    /** Client-order notices read: usrid -> msgids. */
    private static final Map<String, Set<String>> readOrders = new HashMap<>();
    /** Goods-data notices read: usrid -> msgids. */
    private static final Map<String, Set<String>> readHs = new HashMap<>();

    static void register(Router r, Store s) {
        // ExcavateOrderMsgActivity: one notice for each sea-plan order of the company's VIP plans in
        // its present status (the msgid names both, so a new status is a new, unread notice), newest first.
        r.auth("getordernotify", q -> {
            List<JsonObject> all = orderNotices(q);
            all.sort((a, b) -> Json.str(b, "time").compareTo(Json.str(a, "time")));
            return Json.ok("datas", Json.arr(Json.page(all, q.i("page", 1), q.i("pagelen", 20))));
        });
        // A blank msgid marks every client-order notice read.
        r.auth("readnotify", q -> {
            String id = q.s("msgid").trim();
            Set<String> read = readOrders.computeIfAbsent(q.uid, k -> new HashSet<>());
            for (JsonObject n : orderNotices(q)) {
                if (id.isEmpty() || id.equals(Json.str(n, "msgid"))) read.add(Json.str(n, "msgid"));
            }
            return Json.ok();
        });
        // GoodsDataMsgActivity: 20 a page, newest first.
        r.auth("gethsnotify", q -> Json.ok("datas", Json.arr(Json.page(hsNotices(s, q.uid), q.i("page", 1), q.i("pagelen", 20)))));
        // A blank notifyid marks every goods-data notice read.
        r.auth("clearhsnotifytag", q -> {
            String id = q.s("notifyid").trim();
            Set<String> read = readHs.computeIfAbsent(q.uid, k -> new HashSet<>());
            for (JsonObject n : hsNotices(s, q.uid)) {
                if (id.isEmpty() || id.equals(Json.str(n, "msgid"))) read.add(Json.str(n, "msgid"));
            }
            return Json.ok();
        });
    }

    /** The unread goods-data notices of a user (the message tab's count). */
    static int unreadHs(Store s, String uid) {
        int n = 0;
        for (JsonObject m : hsNotices(s, uid)) if ("0".equals(Json.str(m, "isread"))) n++;
        return n;
    }

    private static List<JsonObject> hsNotices(Store s, String uid) {
        Map<String, JsonObject> followed = s.followedQuotes.getOrDefault(uid, Map.of());
        Set<String> read = readHs.getOrDefault(uid, Set.of());
        List<JsonObject> out = new ArrayList<>();
        if (!s.config.has("hsnotices")) return out;
        for (JsonElement e : s.config.getAsJsonArray("hsnotices")) {
            JsonObject n = e.getAsJsonObject().deepCopy(), h = s.hs(Json.str(n, "hscode"));
            if (h == null || !followed.containsKey(Json.str(n, "hscode"))) continue;
            n.addProperty("userid", uid);
            n.addProperty("isread", read.contains(Json.str(n, "msgid")) ? "1" : "0");
            n.add("hsinfo", Json.obj("code_desc", Json.str(h, "code_desc"), "code_desc_en", Json.str(h, "code_desc"), "imgurl", Json.str(h, "imgurl")));
            out.add(n);
        }
        out.sort((a, b) -> (Json.str(b, "date") + Json.str(b, "time")).compareTo(Json.str(a, "date") + Json.str(a, "time")));
        return out;
    }

    private static List<JsonObject> orderNotices(Req q) {
        Set<String> read = readOrders.getOrDefault(q.uid, Set.of());
        List<JsonObject> out = new ArrayList<>();
        synchronized (VipRoutes.plans) {
            for (JsonObject plan : VipRoutes.plans.getOrDefault(Json.str(q.user, "companycode"), Map.of()).values()) {
                if (!plan.has("orders")) continue;
                for (JsonElement e : plan.getAsJsonArray("orders")) {
                    JsonObject o = e.getAsJsonObject();
                    String id = Json.str(o, "orderid") + ":" + Json.str(o, "status");
                    JsonObject c = o.has("companyinfo") ? o.getAsJsonObject("companyinfo") : new JsonObject();
                    out.add(Json.obj("msgid", id, "msgtype", "1", "orderid", Json.str(o, "orderid"),
                            "orderstatus", Json.str(o, "status"), "isread", read.contains(id) ? "1" : "0",
                            "body", Json.str(o, "context"), "time", Json.str(o, "time"),
                            "hscode", Json.str(plan, "hscode"), "indata", Json.pick(c, "companyname", "company_en",
                                    "countryico", "country", "companycode", "pic", "starmark")));
                }
            }
        }
        return out;
    }
}
