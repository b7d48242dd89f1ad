// Stands in for the app's server (stubs/server): GroupApi - group chats kept in the store
// (create, members, join, rename, nicknames, remove, quit, dismiss) and the seeded meeting rooms.
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class GroupRoutes {
    private GroupRoutes() {}

    static void register(Router r, Store s) {
        r.auth("create", q -> {
            String id = s.nextId("G");
            JsonObject members = new JsonObject();
            members.addProperty(q.uid, "");
            for (JsonElement e : q.arr("userlst")) {
                s.user(e.getAsString());
                members.addProperty(e.getAsString(), "");
            }
            String name = q.s("groupname").trim();
            s.groups.put(id, Json.obj("groupid", id, "groupname", name.isEmpty() ? "Group " + id : name,
                    "owner", q.uid, "members", members, "time", Store.now()));
            JsonObject o = Json.ok();
            o.addProperty("groupid", id);
            return o;
        });
        r.auth("query", q -> {
            JsonObject g = member(s, q);
            JsonObject o = Json.ok("datas", Json.arr(members(s, g)));
            o.addProperty("owner", Json.str(g, "owner"));
            return o;
        });
        r.auth("getgroupinfo", q -> {
            JsonObject g = member(s, q);
            List<JsonObject> ms = members(s, g);
            return Json.ok("datas", Json.obj("groupid", Json.str(g, "groupid"), "groupname", Json.str(g, "groupname"),
                    "owner", Json.str(g, "owner"), "membercnt", String.valueOf(ms.size()), "time", Json.str(g, "time"),
                    "nickname", Json.str(g.getAsJsonObject("members"), q.uid), "members", Json.arr(ms)));
        });
        r.auth("join", q -> {
            JsonObject g = member(s, q);
            for (JsonElement e : q.arr("userlst")) {
                String id = e.getAsString();
                s.user(id);
                if (!g.getAsJsonObject("members").has(id)) g.getAsJsonObject("members").addProperty(id, "");
            }
            return Json.ok();
        });
        r.auth("changegroupname", q -> {
            member(s, q).addProperty("groupname", q.need("groupname"));
            return Json.ok();
        });
        r.auth("changenickname", q -> {
            member(s, q).getAsJsonObject("members").addProperty(q.uid, q.s("nickname").trim());
            return Json.ok();
        });
        r.auth("remove", q -> {
            JsonObject g = owned(s, q);
            for (JsonElement e : q.arr("userlst")) {
                if (!e.getAsString().equals(q.uid)) g.getAsJsonObject("members").remove(e.getAsString());
            }
            return Json.ok();
        });
        r.auth("dismiss", q -> {
            s.groups.remove(Json.str(owned(s, q), "groupid"));
            return Json.ok();
        });
        r.auth("quit", q -> {
            JsonObject g = member(s, q);
            JsonObject ms = g.getAsJsonObject("members");
            ms.remove(q.uid);
            if (ms.size() == 0) {
                s.groups.remove(Json.str(g, "groupid"));
            } else if (Json.str(g, "owner").equals(q.uid)) {
                String next = q.s("newowner").trim();
                if (!ms.has(next)) next = ms.keySet().iterator().next();
                g.addProperty("owner", next);
            }
            return Json.ok();
        });
        r.auth("getmeetroomlst", q -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject m : s.meetingRooms) {
                if (!visible(q, m)) continue;
                out.add(Json.obj("roomid", Json.str(m, "roomid"), "title", Json.str(m, "title"),
                        "time", Json.str(m, "time"), "owner", person(s, Json.str(m, "owner"))));
            }
            return Json.ok("datas", Json.arr(out));
        });
        r.auth("getmeetroominfo", q -> {
            String id = q.need("roomid");
            for (JsonObject m : s.meetingRooms) {
                if (!Json.str(m, "roomid").equals(id) || !visible(q, m)) continue;
                List<JsonObject> ms = new ArrayList<>();
                for (JsonElement e : m.getAsJsonArray("members")) ms.add(person(s, e.getAsString()));
                return Json.ok("datas", Json.obj("roomid", id, "title", Json.str(m, "title"), "status", Json.str(m, "status"),
                        "time", Json.str(m, "time"), "creater", person(s, Json.str(m, "owner")), "members", Json.arr(ms)));
            }
            throw new Fail("meeting room not found");
        });
    }

    /** A room is visible to the people of its company. */
    private static boolean visible(Req q, JsonObject room) {
        String code = Json.str(q.user, "companycode");
        return !code.isEmpty() && code.equals(Json.str(room, "companycode"));
    }

    private static JsonObject person(Store s, String uid) {
        JsonObject u = s.users.get(uid);
        if (u == null) return null;
        JsonObject p = s.brief(u);
        p.addProperty("signature", Json.str(u, "signature"));
        return p;
    }

    private static JsonObject member(Store s, Req q) {
        JsonObject g = s.groups.get(q.need("groupid"));
        if (g == null) throw new Fail("group not found");
        if (!g.getAsJsonObject("members").has(q.uid)) throw new Fail("not a member of this group");
        return g;
    }

    private static JsonObject owned(Store s, Req q) {
        JsonObject g = member(s, q);
        if (!Json.str(g, "owner").equals(q.uid)) throw new Fail("only the group owner can do this");
        return g;
    }

    private static List<JsonObject> members(Store s, JsonObject g) {
        List<JsonObject> out = new ArrayList<>();
        for (Map.Entry<String, JsonElement> e : g.getAsJsonObject("members").entrySet()) {
            JsonObject u = s.users.get(e.getKey());
            if (u == null) continue;
            JsonObject b = s.brief(u);
            b.addProperty("userid", e.getKey());
            String nick = e.getValue().getAsString();
            b.addProperty("nn", nick.isEmpty() ? Store.name(u) : nick);
            b.addProperty("isowner", e.getKey().equals(Json.str(g, "owner")) ? "1" : "0");
            out.add(b);
        }
        return out;
    }
}
