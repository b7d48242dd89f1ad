// Stands in for the app's server (stubs/server): notices: VIP comment notices and client-order notices.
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
