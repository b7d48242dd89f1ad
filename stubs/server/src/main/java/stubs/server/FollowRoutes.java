// Stands in for the app's server (stubs/server): TradeApi follows (companies, goods quotes),
// company fans, the comments on goods/companies (getcommentV2, addcommentV2, delcommentV2), and the
// six-digit goods of a goods code ranked by import value (goodssort, from data/goods_trade.json).
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;


import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class FollowRoutes {
    private FollowRoutes() {}

    static void register(Router r, Store s, Path data) throws IOException {
        List<JsonObject> trade = Store.list(data, "goods_trade.json");
        r.auth("followcompany", q -> {
            String code = Json.str(StartRoutes.companyOr404(s, q.need("companycode")), "companycode");
            s.followedCompanies.computeIfAbsent(q.uid, k -> new LinkedHashSet<>()).add(code);
            return Json.ok();
        });
        r.auth("unfollowcompany", q -> {
            s.followedCompanies.getOrDefault(q.uid, new LinkedHashSet<>()).remove(q.need("companycode"));
            return Json.ok();
        });
        r.auth("getfollowedcompany", q -> {
            List<JsonObject> out = new ArrayList<>();
            for (String code : s.followedCompanies.getOrDefault(q.uid, Set.of())) {
                JsonObject c = s.company(code);
                if (c == null) continue;
                JsonObject o = Json.pick(c, "companyname", "companycode", "countryico", "countrycode", "companyname_en");
                o.addProperty("pic", Json.str(c, "photo"));
                o.addProperty("country", Json.str(c, "countryname"));
                out.add(o);
            }
            return Json.ok("datas", Json.arr(out));
        });
        r.auth("followquoteV1", q -> {
            String code = q.need("hscode");
            if (s.hs(code) == null) throw new Fail("unknown hscode");
            s.followedQuotes.computeIfAbsent(q.uid, k -> new LinkedHashMap<>()).put(code,
                    Json.obj("hscode", code, "business", q.s("businesstype"), "remark", q.s("remark"), "time", Store.now()));
            return Json.ok();
        });
        r.auth("unfollowquoteV1", q -> {
            s.followedQuotes.getOrDefault(q.uid, new LinkedHashMap<>()).remove(q.need("hscode"));
            return Json.ok();
        });
        r.auth("getnewfollowedquote", q -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject f : s.followedQuotes.getOrDefault(q.uid, Map.of()).values()) {
                String code = Json.str(f, "hscode");
                JsonObject h = s.hs(code);
                int importers = 0, exporters = 0;
                Set<String> countries = new LinkedHashSet<>();
                for (JsonObject c : s.companies) {
                    if (!hasCode(c, code)) continue;
                    countries.add(Json.str(c, "countrycode"));
                    if (Json.str(c, "remark").toLowerCase().contains("import")) importers++;
                    else exporters++;
                }
                out.add(Json.obj("hscode", code, "code_desc", h == null ? "" : Json.str(h, "code_desc"),
                        "pic", h == null ? "" : Json.str(h, "imgurl"), "importer", String.valueOf(importers),
                        "exporter", String.valueOf(exporters), "countrycnt", String.valueOf(countries.size()),
                        "buyed", "0", "stopdate", "", "score", "0",
                        "sign", Json.obj("remark", Json.str(f, "remark"), "business", Json.str(f, "business"))));
            }
            return Json.ok("datas", Json.arr(out));
        });
        r.open("getcompanyfans", q -> {
            String code = q.need("companycode");
            List<JsonObject> out = new ArrayList<>();
            s.followedCompanies.forEach((uid, set) -> {
                JsonObject u = s.users.get(uid);
                if (u == null || !set.contains(code)) return;
                JsonObject b = s.brief(u);
                b.addProperty("isfriend", q.uid != null && s.isFriend(q.uid, uid) ? "1" : "0");
                out.add(b);
            });
            return Json.ok("datas", Json.arr(out));
        });
        r.open("getcommentV2", q -> {
            String partner = q.s("partnercode").trim(), hs = q.s("hscode").trim();
            List<JsonObject> hits = new ArrayList<>();
            for (JsonObject c : s.tradeComments) {
                if (Json.str(c, "partnercode").equals(partner) && (hs.isEmpty() || Json.str(c, "hscode").equals(hs))) hits.add(c);
            }
            JsonObject o = Json.ok("datas", Json.arr(Json.page(hits, q.i("page", 1), q.i("pagelen", 10))));
            o.addProperty("totalcnt", String.valueOf(hits.size()));
            return o;
        });
        r.auth("addcommentV2", q -> {
            JsonObject c = comment(s, q);
            c.addProperty("partnercode", q.s("partnercode"));
            c.addProperty("hscode", q.s("hscode"));
            c.add("touserlist", q.arr("touserlist"));
            s.tradeComments.add(0, c);
            return Json.ok("datas", c);
        });
        r.auth("delcommentV2", q -> {
            delete(s.tradeComments, q.need("reviewid"), q.uid);
            return Json.ok();
        });
        // The six-digit goods under a goods code (all of them for none) ranked by import value (tradetype 1) in the
        // latest year of those imports: score is the rank, impprice the value per unit of volume.
        r.open("goodssort", q -> {
            String code = q.s("hscode").trim(), year = "";
            for (JsonObject t : trade)
                if ("1".equals(Json.str(t, "tradetype")) && Json.str(t, "hscode").startsWith(code) && Json.str(t, "year").compareTo(year) > 0) year = Json.str(t, "year");
            Map<String, long[]> sums = new LinkedHashMap<>();
            Map<String, String> units = new HashMap<>();
            for (JsonObject t : trade) {
                String hs = Json.str(t, "hscode");
                if (!"1".equals(Json.str(t, "tradetype")) || !hs.startsWith(code) || !year.equals(Json.str(t, "year"))) continue;
                long[] sum = sums.computeIfAbsent(hs, k -> new long[2]);
                sum[0] += t.get("value").getAsLong();
                sum[1] += t.get("volume").getAsLong();
                units.put(hs, Json.str(t, "unit"));
            }
            List<String> ranked = new ArrayList<>(sums.keySet());
            ranked.sort((a, b) -> Long.compare(sums.get(b)[0], sums.get(a)[0]));
            List<JsonObject> out = new ArrayList<>();
            for (String hs : ranked) {
                long[] sum = sums.get(hs);
                JsonObject h = s.hs(hs);
                out.add(Json.obj("score", String.valueOf(out.size() + 1), "hscode", hs, "code_desc", h == null ? "" : Json.str(h, "code_desc"),
                        "importvalue", String.valueOf(sum[0]), "impvol", String.valueOf(sum[1]), "unit", units.get(hs),
                        "impprice", sum[1] == 0 ? "" : BigDecimal.valueOf(sum[0]).divide(BigDecimal.valueOf(sum[1]), 2, RoundingMode.HALF_UP).toPlainString()));
            }
            return Json.ok("datas", Json.arr(Json.page(out, q.i("page", 1), q.i("pagelen", 10))));
        });
    }

    static boolean hasCode(JsonObject company, String code) {
        JsonArray codes = company.getAsJsonArray("hscodes");
        if (codes != null) for (JsonElement e : codes) if (e.getAsString().startsWith(code) || code.startsWith(e.getAsString())) return true;
        return false;
    }

    /** A new comment from the signed-in user (content, attachment, touserid, lastreviewid). */
    /** A comment that may answer someone: the replied-to user (touserid) and the answered comment of the thread (lastreviewid). */
    static JsonObject reply(Store s, Req q, List<JsonObject> thread) {
        JsonObject c = comment(s, q);
        JsonObject to = s.users.get(q.s("touserid"));
        if (to != null) c.add("touserinfo", userInfo(to));
        for (JsonObject last : thread) {
            if (Json.str(last, "id").equals(q.s("lastreviewid"))) {
                c.add("lastnode", Json.pick(last, "userinfo", "content", "attachment"));
            }
        }
        return c;
    }

    static JsonObject comment(Store s, Req q) {
        String content = q.s("content").trim();
        JsonArray att = q.arr("attachment");
        if (content.isEmpty() && att.size() == 0) throw new Fail("comment empty");
        String id = s.nextId("R");
        JsonObject u = q.user;
        JsonObject c = Json.obj("id", id, "reviewid", id, "userid", q.uid, "name", Store.name(u),
                "photo", Json.str(u, "pic"), "job", Json.str(u, "job"), "company", Json.str(u, "company"),
                "content", content, "attachment", att, "touserid", q.s("touserid"),
                "lastreviewid", q.s("lastreviewid"), "time", Store.now(), "timestr", Store.now());
        JsonObject to = s.users.get(q.s("touserid"));
        c.addProperty("toname", to == null ? "" : Store.name(to));
        c.add("userinfo", userInfo(u));
        return c;
    }

    static JsonObject userInfo(JsonObject u) {
        return Json.obj("userid", Json.str(u, "usrid"), "name", Store.name(u),
                "subtitle", (Json.str(u, "job") + " " + Json.str(u, "company")).trim(),
                "photo", Json.str(u, "pic"), "usertype", "1".equals(Json.str(u, "realemployee")) ? "1" : "0");
    }

    static JsonObject delete(List<JsonObject> list, String id, String uid) {
        for (JsonObject c : list) {
            if (!Json.str(c, "id").equals(id)) continue;
            if (!Json.str(c, "userid").equals(uid)) throw new Fail("only the author can delete this comment");
            list.remove(c);
            return c;
        }
        throw new Fail("comment not found");
    }
}
