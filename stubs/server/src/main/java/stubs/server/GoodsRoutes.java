// Stands in for the app's server (stubs/server): TradeApi goods paths — the HS catalogue (HS2 -> HS4 -> HS6),
// quote and goods-home pages, follow reasons and followers, China tariff sub-codes, recommended and
// target-area traders and their partner countries, exhibitors and their pages, the company countries of a goods'
// importers/exporters, customs bill-of-lading traders, trade raiders, inquiries and goods update notices.
// HS4 headings come from data/goods_hs4.json, follow reasons from data/goods_services.json, traders known
// only from the customs bills (not on the platform) from data/goods_bol_traders.json; the rest is worked
// out from the seed and the store.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class GoodsRoutes {
    private GoodsRoutes() {}

    static void register(Router r, Store s, Path data) throws IOException {
        List<JsonObject> hs4 = Store.list(data, "goods_hs4.json");
        List<JsonObject> services = Store.list(data, "goods_services.json");
        List<JsonObject> tariffs = Store.list(data, "goods_tariffs.json");
        List<JsonObject> trade = Store.list(data, "goods_trade.json");
        List<JsonObject> bolTraders = Store.list(data, "goods_bol_traders.json");
        List<JsonObject> inquiries = new ArrayList<>(), excavations = new ArrayList<>();

        // HS2 chapter -> its HS4 headings; HS4 heading -> its HS6 codes.
        r.open("gethssublevel", q -> {
            String code = q.need("hscode");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject h : below(s, hs4, code)) out.add(Json.pick(h, "hscode", "code_desc", "code_desc_en", "imgurl"));
            return Json.ok("datas", Json.arr(Json.page(out, q.i("page", 1), q.i("len", 20))));
        });
        r.open("getquoteinfo", q -> {
            String code = q.need("hscode");
            JsonObject h = heading(s, hs4, code);
            if (h == null) throw new Fail("unknown hscode");
            Map<String, JsonObject> followers = followers(s, code);
            int[] ie = importersExporters(s, code);
            return Json.ok("datas", Json.obj("hscode", code, "code_desc", Json.str(h, "code_desc"), "image", Json.str(h, "imgurl"),
                    "isfollowed", q.uid != null && followers.containsKey(q.uid) ? "1" : "0", "impcompanycnt", String.valueOf(ie[0]),
                    "expcompanycnt", String.valueOf(ie[1]), "countrycnt", String.valueOf(ie[2]), "followcnt", followers.size()));
        });
        r.open("geths6codelst", q -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject h : below(s, hs4, q.need("hscode"))) {
                String code = Json.str(h, "hscode");
                int[] ie = importersExporters(s, code);
                out.add(Json.obj("hscode", code, "code_desc", Json.str(h, "code_desc"), "pic", Json.str(h, "imgurl"),
                        "importer", String.valueOf(ie[0]), "exporter", String.valueOf(ie[1]), "countrycnt", String.valueOf(ie[2]),
                        "buyed", "0", "score", "0"));
            }
            return Json.ok("datas", Json.arr(Json.page(out, q.i("page", 1), q.i("pagenum", 20))));
        });
        // The goods home: info, follow state, key countries (where its traders are), super salesmen.
        r.open("gethscodepageV2", q -> {
            String code = q.need("hscode");
            JsonObject h = s.hs(code);
            if (h == null) throw new Fail("unknown hscode");
            int[] ie = importersExporters(s, code);
            JsonObject info = Json.obj("code_desc", Json.str(h, "code_desc"), "code_desc_en", Json.str(h, "code_desc"),
                    "importer", String.valueOf(ie[0]), "exporter", String.valueOf(ie[1]), "companycnt", String.valueOf(ie[0] + ie[1]),
                    "countrycnt", String.valueOf(ie[2]), "imgurl", Json.str(h, "imgurl"), "hasexhibitor", hasExhibitor(s, code) ? "1" : "0");
            List<JsonObject> salesmen = new ArrayList<>();
            for (JsonObject u : s.users.values()) {
                if (!"1".equals(Json.str(u, "superaccount")) || !code.equals(Json.str(u, "hscode"))) continue;
                JsonArray industry = new JsonArray();
                industry.add(Json.str(u, "industry"));
                JsonObject m = Json.obj("photo", Json.str(u, "pic"), "name_cn", Store.name(u), "name_en", Json.str(u, "name_en"),
                        "job", Json.str(u, "job"), "ability_score", "0", "userid", Json.str(u, "usrid"), "pid", Json.str(u, "usrid"));
                m.add("industry", industry);
                salesmen.add(m);
            }
            // "2": the user's company holds a plan of this goods, "1": plans of other goods only, "0": none.
            Map<String, JsonObject> plans = VipRoutes.ownPlans(q);
            JsonObject d = Json.obj("companystatus", plans.containsKey(code) ? "2" : plans.isEmpty() ? "0" : "1", "isfollowed", q.uid != null && followers(s, code).containsKey(q.uid) ? "1" : "0",
                    "orderinfo", Json.obj("buyed", "0", "stopdate", ""));
            d.add("hsinfo", info);
            d.add("smartviewcountry", Json.arr(keyCountries(s, code)));
            d.add("supesaler", Json.arr(salesmen));
            d.add("recomendcompany", Json.arr(recommended(s, code)));
            return Json.ok("datas", d);
        });
        // All the key countries of a goods (ImportantCountriesActivity), paged: those the goods home shows first.
        r.open("getsmartviewcountry", q -> Json.ok("datas", Json.arr(Json.page(keyCountries(s, q.need("hscode")), q.i("page", 1), q.i("pagelen", 20)))));
        r.open("getlastordercompany", q -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : traders(s, q.need("hscode"))) {
                JsonObject country = s.country(Json.str(c, "countrycode"));
                JsonObject info = Json.pick(c, "companycode", "companyname", "companyname_en", "photo");
                info.add("countryinfo", Json.obj("ico", Json.str(c, "countryico"), "name", country == null ? Json.str(c, "countryname") : Json.str(country, "name")));
                out.add(Json.obj("companyinfo", info, "ordertext", Json.str(c, "remark")));
            }
            return Json.ok("datas", Json.arr(out));
        });
        r.open("getservicelst", q -> Json.ok("datas", Json.arr(services)));
        // People following a goods; reqtype "1" keeps the certified (real employee) ones.
        r.auth("gethscodepersonV1", q -> {
            String code = q.need("hscode");
            boolean certified = "1".equals(q.s("reqtype"));
            List<JsonObject> out = new ArrayList<>();
            for (Map.Entry<String, JsonObject> e : followers(s, code).entrySet()) {
                JsonObject u = s.users.get(e.getKey());
                if (u == null || (certified && !"1".equals(Json.str(u, "realemployee")))) continue;
                JsonObject p = s.brief(u);
                p.addProperty("companyname", Json.str(u, "company"));
                p.addProperty("signature", Json.str(u, "signature"));
                p.addProperty("isfriend", s.isFriend(q.uid, e.getKey()) ? "1" : "0");
                p.add("remark", Json.obj("business", serviceName(services, Json.str(e.getValue(), "business")),
                        "remark", Json.str(e.getValue(), "remark"), "hscode", code));
                out.add(p);
            }
            JsonObject res = Json.ok("datas", Json.arr(Json.page(out, q.i("page", 1), q.i("pagelen", 20))));
            res.addProperty("totalcnt", out.size());
            return res;
        });
        // China tariff sub-codes: the 10-digit codes under an HS6 (or under every HS6 of an HS4).
        r.open("getsubquotelst", q -> {
            String code = q.need("hscode");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject h : s.hscodes) {
                String c = Json.str(h, "hscode");
                if (c.length() != 10 || !c.startsWith(code)) continue;
                out.add(Json.obj("code", c, "code_desc", Json.str(h, "code_desc"), "code_desc_en", Json.str(h, "code_desc"),
                        "length", "10", "mark", Json.str(h, "assoc_pro"), "u1", "035", "u1cn", "kg", "u2", "", "u2cn", ""));
            }
            return Json.ok("datas", Json.arr(out));
        });
        r.open("geths6recommend", q -> Json.ok("datas",
                Json.arr(Json.page(recommended(s, q.need("hscode")), q.i("page", 1), q.i("pagelen", 20)))));
        // Traders of a goods in a target country: tradetype 1 importers, else exporters; star, keyword and (the partner
        // list) partner country filters.
        Router.Handler targetTraders = q -> {
            String code = q.need("hscode"), country = q.s("country"), keyword = q.s("keyword").trim(), partner = q.s("partner").trim();
            boolean imports = "1".equals(q.s("tradetype"));
            int star = q.i("star", 0);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : bolTraders(s, bolTraders, code)) {
                if (importer(c) != imports || (!country.isEmpty() && !country.equalsIgnoreCase(Json.str(c, "countrycode")))) continue;
                if (!partner.isEmpty() && !partner.equalsIgnoreCase(Json.str(c, "partner"))) continue;
                int st = stars(c);
                if (star > 0 && st != star) continue;
                if (!keyword.isEmpty() && !Json.contains(Json.str(c, "companyname") + " " + Json.str(c, "companyname_en"), keyword)) continue;
                JsonObject cn = s.country(Json.str(c, "countrycode"));
                out.add(Json.obj("companycode", Json.str(c, "companycode"), "companyname", Json.str(c, "companyname"), "star", st,
                        "count", "0", "money", "0", "amount", "0",
                        "country", Json.obj("ico", Json.str(c, "countryico"), "name_chn", cn == null ? "" : Json.str(cn, "name_chn"),
                                "name_en", cn == null ? Json.str(c, "countryname") : Json.str(cn, "name"))));
            }
            JsonObject res = Json.ok("datas", Json.arr(Json.page(out, q.i("page", 1), q.i("pagelen", 20))));
            res.addProperty("totalcnt", String.valueOf(out.size()));
            return res;
        };
        r.open("gettargetareatrader", targetTraders);
        // The target area's traders of one partner country (the partner their bills name).
        r.open("gettargetareapartnertrader", targetTraders);
        // The partner countries of a target area's traders (tradetype 1 importers, else exporters).
        r.open("gettargetareapartner", q -> {
            String code = q.need("hscode"), country = q.need("country");
            boolean imports = "1".equals(q.s("tradetype"));
            Map<String, JsonObject> out = new LinkedHashMap<>();
            for (JsonObject c : bolTraders(s, bolTraders, code)) {
                String partner = Json.str(c, "partner");
                if (importer(c) == imports && country.equalsIgnoreCase(Json.str(c, "countrycode")) && !partner.isEmpty())
                    out.putIfAbsent(partner, countryInfo(s, partner));
            }
            return Json.ok("datas", Json.arr(new ArrayList<>(out.values())));
        });
        // Recommended goods: one menu entry per industry, its HS6 codes with their keywords as the reason.
        r.open("getadmenu", q -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject i : s.industries) out.add(Json.pick(i, "code", "name"));
            return Json.ok("datas", Json.arr(out));
        });
        r.open("getadhscode", q -> {
            String industry = q.need("industrycode");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject h : s.hscodes) {
                String code = Json.str(h, "hscode");
                if (code.length() != 6 || !industry.equals(Json.str(h, "industrycode"))) continue;
                JsonArray kw = h.getAsJsonArray("keyword");
                List<String> words = new ArrayList<>();
                if (kw != null) for (JsonElement e : kw) words.add(e.getAsString());
                out.add(Json.obj("hscode", code, "code_desc", Json.str(h, "code_desc"), "imgurl", Json.str(h, "imgurl"),
                        "remark", String.join(", ", words)));
            }
            return Json.ok("datas", Json.arr(out));
        });
        // Goods update notices: the demands posted on the goods, newest first.
        r.open("geths6updateinfo", q -> {
            String code = q.need("hscode");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject d : s.demands) {
                JsonArray hs = d.getAsJsonArray("hslist");
                boolean on = false;
                if (hs != null) for (JsonElement e : hs) on |= e.getAsString().startsWith(code);
                if (!on) continue;
                String time = Json.str(d, "time");
                double at = java.time.LocalDateTime.parse(time.replace(' ', 'T')).toEpochSecond(java.time.ZoneOffset.UTC);
                out.add(Json.obj("msgid", Json.str(d, "demandid"), "hscode", code, "itype", Json.str(d, "itype"),
                        "title", Json.str(d, "title"), "body", Json.str(d, "remark"), "date", time.substring(0, 10),
                        "time", time.substring(11, 16), "datetime", at));
            }
            out.sort((a, b) -> Double.compare(b.get("datetime").getAsDouble(), a.get("datetime").getAsDouble()));
            return Json.ok("datas", Json.arr(Json.page(out, q.i("page", 1), q.i("pagelen", 20))));
        });
        // Importers (reqtype 1) or exporters (2) of a goods, by company country, star and keyword; status 1 = certified user.
        r.auth("GCBS_V2", q -> {
            String code = q.need("productcode"), country = q.s("country").trim(), keyword = q.s("keyword").trim();
            boolean imports = q.i("reqtype", 1) == 1;
            int star = q.i("star", 0);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : traders(s, code)) {
                if (importer(c) != imports || (!country.isEmpty() && !country.equalsIgnoreCase(Json.str(c, "countrycode")))) continue;
                if (star > 0 && stars(c) != star) continue;
                if (!keyword.isEmpty() && !Json.contains(Json.str(c, "companyname") + " " + Json.str(c, "companyname_en"), keyword)) continue;
                JsonObject o = Json.pick(c, "companycode", "countryico", "countrycode", "starmark", "remark", "industry");
                o.addProperty("company", Json.str(c, "companyname"));
                o.addProperty("company_en", Json.str(c, "companyname_en"));
                o.addProperty("pic", Json.str(c, "photo"));
                o.addProperty("country", Json.str(c, "countryname"));
                o.addProperty("star", stars(c));
                out.add(o);
            }
            JsonObject res = Json.ok("datas", Json.arr(Json.page(out, q.i("page", 1), q.i("pagelen", 20))));
            res.addProperty("totalcnt", out.size());
            res.addProperty("status", "1".equals(Json.str(q.user.getAsJsonObject("authstatus"), "status")) ? "1" : "0");
            return res;
        });
        // The company countries of a goods' importers (reqtype 1) or exporters (2), with how many there are in each.
        r.auth("GPIMCL", q -> {
            boolean imports = q.i("reqtype", 1) == 1;
            Map<String, JsonObject> out = new LinkedHashMap<>();
            for (JsonObject c : traders(s, q.need("productcode"))) {
                if (importer(c) != imports) continue;
                JsonObject o = out.computeIfAbsent(Json.str(c, "countrycode"), k -> Json.obj("countrycode", k, "country", Json.str(c, "countryname"),
                        "ico", Json.str(c, "countryico"), "total", 0));
                o.addProperty("total", o.get("total").getAsInt() + 1);
            }
            return Json.ok("datas", Json.arr(new ArrayList<>(out.values())));
        });
        // Client-excavation orders: the user's own demands on the goods may be named as the quotation.
        r.auth("getexcavatedemandlst", q -> {
            String code = q.need("hscode");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject d : s.demands) {
                if (!q.uid.equals(Json.str(d, "userid")) || !d.toString().contains("\"" + code)) continue;
                JsonArray pics = d.getAsJsonArray("piclist");
                out.add(Json.obj("id", Json.str(d, "demandid"), "title", Json.str(d, "title"), "tradetype", Json.str(d, "itype"),
                        "imgurl", pics == null || pics.size() == 0 ? "" : pics.get(0).getAsString(), "hscode", code));
            }
            return Json.ok("datas", Json.arr(Json.page(out, q.i("page", 1), q.i("pagelen", 20))));
        });
        r.auth("submitexcavateorder", q -> {
            String title = q.need("title"), quotation = q.s("quotationid");
            int reason = q.i("reason", 0);
            if (reason < 1 || reason > 3) throw new Fail("bad reason");
            JsonObject c = StartRoutes.companyOr404(s, q.need("companycode"));
            excavations.add(Json.obj("orderid", s.nextId("EX"), "from", q.uid, "hscode", q.s("hscode"), "companycode",
                    Json.str(c, "companycode"), "title", title, "reason", reason, "remark", q.s("remark"), "quotationid", quotation,
                    "status", "0", "time", Store.now()));
            return Json.ok();
        });
        // Exhibitors of a goods: the traders of the goods when an exhibition shows it; buyed once a paid order names the goods.
        r.auth("getexhibitors", q -> {
            String code = q.need("hscode"), country = q.s("country").trim(), type = q.s("tradetype").trim();
            JsonObject show = null;
            for (JsonObject e : s.exhibitions) if (code.equals(Json.str(e, "hscode"))) show = e;
            List<JsonObject> out = new ArrayList<>();
            boolean paid = ticket(s, q.uid, code);
            if (show != null) for (JsonObject c : traders(s, code)) {
                if (!type.isEmpty() && importer(c) != "1".equals(type)) continue;
                if (!country.isEmpty() && !country.equalsIgnoreCase(Json.str(c, "countrycode"))) continue;
                JsonObject o = Json.pick(c, "companycode", "companyname", "companyname_en", "photo", "remark");
                o.add("countryinfo", Json.obj("code", Json.str(c, "countrycode"), "ico", Json.str(c, "countryico"), "name", Json.str(c, "countryname")));
                o.addProperty("impstar", importer(c) ? stars(c) : 0);
                o.addProperty("expstar", importer(c) ? 0 : stars(c));
                o.add("person", paid ? Json.obj("name", "", "tel", Json.str(c, "mobile")) : null); // contacts only with the ticket
                out.add(o);
            }
            JsonObject res = Json.ok("datas", Json.arr(Json.page(out, q.i("page", 1), q.i("pagelen", 20))));
            res.addProperty("totalcnt", out.size());
            res.addProperty("buyed", paid ? "1" : "0");
            res.addProperty("exhibitor_price", show == null || !show.has("ticket_price") ? 0 : show.get("ticket_price").getAsInt());
            return res;
        });
        r.auth("getexhibitorcountry", q -> {
            Map<String, JsonObject> out = new LinkedHashMap<>();
            for (JsonObject c : traders(s, q.need("hscode")))
                out.putIfAbsent(Json.str(c, "countrycode"), Json.obj("code", Json.str(c, "countrycode"), "ico", Json.str(c, "countryico"), "name", Json.str(c, "countryname")));
            return Json.ok("datas", Json.arr(new ArrayList<>(out.values())));
        });
        // An exhibitor's page: the company (a trader of a goods an exhibition shows), its side of the goods' trade, its
        // demand on the goods; its contacts only with the show's ticket bought.
        r.auth("getexhibitorcompanypage", q -> {
            String code = q.need("hscode");
            JsonObject c = StartRoutes.companyOr404(s, q.need("companycode")), show = null;
            for (JsonObject e : s.exhibitions) if (code.equals(Json.str(e, "hscode"))) show = e;
            if (show == null || !FollowRoutes.hasCode(c, code)) throw new Fail("not an exhibitor of this goods");
            boolean imp = importer(c), paid = ticket(s, q.uid, code);
            int partners = 0;
            java.util.Set<String> partnerCountries = new java.util.HashSet<>();
            for (JsonObject t : bolTraders(s, bolTraders, code)) if (importer(t) != imp) { partners++; partnerCountries.add(Json.str(t, "countrycode")); }
            JsonObject demand = null, staff = null;
            for (JsonObject u : s.users.values()) if (staff == null && Json.str(c, "companycode").equals(Json.str(u, "companycode"))) staff = u;
            for (JsonObject d : s.demands) {
                JsonObject u = s.users.get(Json.str(d, "userid"));
                if (demand == null && u != null && Json.str(c, "companycode").equals(Json.str(u, "companycode")) && d.toString().contains("\"" + code))
                    demand = Json.pick(d, "demandid", "title", "remark");
            }
            JsonObject side = Json.obj("order_cnt", c.has("orders") ? c.get("orders").getAsInt() : 0, "parter_companycnt", partners,
                    "partner_countrycnt", partnerCountries.size(), "lastdate", Json.str(c, "lastdate"));
            JsonObject d = Json.obj("companycode", Json.str(c, "companycode"), "company", Json.str(c, "companyname"), "company_en", Json.str(c, "companyname_en"),
                    "pic", Json.str(c, "photo"), "starmark", Json.str(c, "starmark"), "remark", Json.str(c, "remark"),
                    "countryinfo", Json.obj("code", Json.str(c, "countrycode"), "ico", Json.str(c, "countryico"), "name", Json.str(c, "countryname")),
                    "reportdata", Json.obj(imp ? "importinfo" : "exportinfo", side, "importstar", imp ? stars(c) : 0, "exportstar", imp ? 0 : stars(c)),
                    "demand", demand, "contactdata", !paid ? null : Json.obj("name", staff == null ? "" : Store.name(staff),
                            "position", Json.str(staff, "job"), "email", Json.str(c, "email"), "tel", Json.str(c, "mobile"),
                            "website", Json.str(c, "netaddress"), "address", Json.str(c, "address"), "othercontact", Json.str(c, "fax")));
            JsonObject res = Json.ok("datas", d);
            res.addProperty("buyed", paid ? "1" : "0");
            res.addProperty("exhibitor_price", show.has("ticket_price") ? show.get("ticket_price").getAsInt() : 0);
            return res;
        });
        // Customs bill-of-lading source countries of a goods: "1" bought (a paid order; the data is ready at once here,
        // so "2", bought and still being prepared, never comes), "0" to buy (orderno when unpaid).
        r.auth("getsourcecountryV1", q -> {
            String code = q.need("hscode");
            Map<String, JsonObject> out = new LinkedHashMap<>();
            for (JsonObject c : traders(s, code)) {
                String cc = Json.str(c, "countrycode");
                if (out.containsKey(cc)) continue;
                String type = "0", no = "";
                for (JsonObject o : s.orders.values()) {
                    if (!q.uid.equals(Json.str(o, "userid")) || !code.equals(Json.str(o, "hscode")) || !cc.equals(Json.str(o, "countrycode"))) continue;
                    if (OrderRoutes.PAID.equals(Json.str(o, "status"))) { type = "1"; no = Json.str(o, "orderno"); break; }
                    if (OrderRoutes.UNPAID.equals(Json.str(o, "status"))) no = Json.str(o, "orderno");
                }
                out.put(cc, Json.obj("code", cc, "ico", Json.str(c, "countryico"), "name", Json.str(c, "countryname"),
                        "orderno", no, "ordertype", type, "tradevalue", ""));
            }
            return Json.ok("datas", Json.arr(new ArrayList<>(out.values())));
        });
        // Company-goods analysis: the company (a platform company, or a trader known only from the customs bills, from its
        // seed row), the goods, and its side of the trade (partners = traders on the other side).
        r.auth("newgeths6analysis", q -> {
            String companyCode = q.need("companycode");
            JsonObject c = s.company(companyCode);
            for (JsonObject b : bolTraders) if (c == null && companyCode.equals(Json.str(b, "companycode"))) c = b;
            if (c == null) throw new Fail("company not found");
            String code = q.need("hscode");
            JsonObject h = s.hs(code);
            if (h == null) throw new Fail("unknown hscode");
            boolean imp = importer(c);
            List<JsonObject> importers = new ArrayList<>(), exporters = new ArrayList<>();
            java.util.Set<String> partnerCountries = new java.util.HashSet<>();
            for (JsonObject t : traders(s, code)) {
                if (t == c) continue;
                JsonObject o = Json.obj("companycode", Json.str(t, "companycode"), "countrycode", Json.str(t, "countrycode"), "company_name_en", Json.str(t, "companyname_en"), "company_name_gov", Json.str(t, "companyname"),
                        "countryname", Json.str(t, "countryname"), "countryico", Json.str(t, "countryico"), "photo", Json.str(t, "photo"));
                (importer(t) ? importers : exporters).add(o);
                if (importer(t) != imp) partnerCountries.add(Json.str(t, "countrycode"));
            }
            int partners = (imp ? exporters : importers).size();
            JsonObject side = Json.obj("leveltag", 0, "partner_countrycnt", partnerCountries.size(), "parter_companycnt", partners,
                    "portcnt", 0, "order_amount", 0, "order_money", 0, "order_cnt", 0, "lastdate", "", "traderate", "");
            JsonObject d = Json.obj("companycode", Json.str(c, "companycode"), "companyvip", VipRoutes.ownPlans(q).containsKey(code) ? "1" : "0",
                    "companyinfo", Json.obj("photo", Json.str(c, "photo"), "countryname", Json.str(c, "countryname"), "remark", Json.str(c, "remark"),
                            "company_name_en", Json.str(c, "companyname_en"), "company_name_gov", Json.str(c, "companyname"),
                            "countryico", Json.str(c, "countryico"), "industry", Json.str(c, "industrycode"), "starmark", Json.str(c, "starmark"),
                            "importstar", imp ? stars(c) : 0, "exportstar", imp ? 0 : stars(c)),
                    "hsinfo", Json.obj("hscode", code, "code_desc", Json.str(h, "code_desc"), "imgurl", Json.str(h, "imgurl"),
                            "importstar", imp ? stars(c) : 0, "exportstar", imp ? 0 : stars(c)),
                    imp ? "importinfo" : "exportinfo", side);
            d.add("importers", Json.arr(importers));
            d.add("exporters", Json.arr(exporters));
            d.add("importcountrys", countriesOf(importers));
            d.add("exportcountrys", countriesOf(exporters));
            JsonObject res = Json.ok("datas", d);
            res.addProperty("status", "1");
            res.addProperty("recomandremark", Json.str(c, "remark"));
            return res;
        });
        // Target countries of a goods: those whose trade in the direction asked (tradetype 1 import, 2 export) is in
        // data/goods_trade.json, with their latest year's value, then those with tariff lines (data/goods_tariffs.json).
        r.open("getraiderstargetcountry", q -> {
            String code = q.need("hscode"), type = q.s("tradetype").isEmpty() ? "1" : q.s("tradetype");
            Map<String, String> lastYear = new LinkedHashMap<>();
            for (JsonObject t : trade)
                if (code.equals(Json.str(t, "hscode")) && type.equals(Json.str(t, "tradetype")))
                    lastYear.merge(Json.str(t, "reporter"), Json.str(t, "year"), (a, b) -> a.compareTo(b) >= 0 ? a : b);
            Map<String, Long> values = new LinkedHashMap<>();
            for (JsonObject t : trade)
                if (code.equals(Json.str(t, "hscode")) && type.equals(Json.str(t, "tradetype")) && Json.str(t, "year").equals(lastYear.get(Json.str(t, "reporter"))))
                    values.merge(Json.str(t, "reporter"), t.get("value").getAsLong(), Long::sum);
            Map<String, JsonObject> out = new LinkedHashMap<>();
            List<String> codes = new ArrayList<>(values.keySet());
            for (JsonObject t : tariffs) if (Json.str(t, "hs").startsWith(code) && !codes.contains(Json.str(t, "country"))) codes.add(Json.str(t, "country"));
            for (String cc : codes) {
                JsonObject cn = s.country(cc);
                if (cn == null || out.containsKey(cc)) continue;
                out.put(cc, Json.obj("tradevalue", values.containsKey(cc) ? String.valueOf(values.get(cc)) : "",
                        "countryinfo", Json.obj("ico", Json.str(cn, "ico"), "code", cc, "name_chn", Json.str(cn, "name_chn"), "name_en", Json.str(cn, "name"))));
            }
            return Json.ok("datas", Json.arr(new ArrayList<>(out.values())));
        });
        r.open("getcountrytariff", q -> {
            String code = q.need("hscode"), country = q.need("country");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject t : tariffs)
                if (Json.str(t, "hs").startsWith(code) && country.equalsIgnoreCase(Json.str(t, "country"))) out.add(Json.pick(t, "hs", "code_desc"));
            return Json.ok("datas", Json.arr(out));
        });
        // The traders in a country's customs bills of lading of a goods (see billTraders): tradetype 1 lists the importers,
        // 2 the exporters; keyword, star, company country, origin/target area (con_place) and port of loading/discharge
        // (con_port) filter; sorttype 1 newest first, else most orders first.
        r.auth("getcompanybyorder", q -> {
            String keyword = q.s("keyword").trim();
            JsonObject cond = q.json.getAsJsonObject("condition");
            String companyCountry = cond == null || !cond.has("con_company") ? "" : Json.str(cond.getAsJsonObject("con_company"), "st");
            JsonObject place = cond == null ? null : cond.getAsJsonObject("con_place"), port = cond == null ? null : cond.getAsJsonObject("con_port");
            int star = q.i("star", 0);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : billTraders(s, bolTraders, q, !"2".equals(q.s("tradetype")))) {
                String cc = Json.str(c, "countrycode");
                if ((star > 0 && stars(c) != star) || (!companyCountry.isEmpty() && !companyCountry.equalsIgnoreCase(cc))) continue;
                String[] at = places(c, q);
                if (!wanted(place, "st", at[0]) || !wanted(place, "ed", at[1])
                        || !wanted(port, "st", port(c, "1")[0]) || !wanted(port, "ed", port(c, "2")[0])) continue;
                if (!keyword.isEmpty() && !Json.contains(Json.str(c, "companyname") + " " + Json.str(c, "companyname_en"), keyword)) continue;
                JsonObject cn = s.country(cc);
                JsonObject o = Json.obj("companycode", Json.str(c, "companycode"), "companyname", Json.str(c, "companyname"),
                        "company_en", Json.str(c, "companyname_en"), "companyico", Json.str(c, "photo"), "countryico", cn == null ? "" : Json.str(cn, "ico"),
                        "countryname", cn == null ? Json.str(c, "countryname") : Json.str(cn, "name"), "starmark", Json.str(c, "starmark"),
                        "star", stars(c), "lastdate", Json.str(c, "lastdate"), "orderstatus", "0", "becliamed", c.has("orders") ? "0" : "1");
                o.addProperty("orders", c.has("orders") ? c.get("orders").getAsInt() : 0);
                out.add(o);
            }
            if ("1".equals(q.s("sorttype"))) out.sort((a, b) -> Json.str(b, "lastdate").compareTo(Json.str(a, "lastdate")));
            else out.sort((a, b) -> b.get("orders").getAsInt() - a.get("orders").getAsInt());
            JsonObject res = Json.ok("datas", Json.arr(Json.page(out, q.i("page", 1), q.i("pagelen", 20))));
            res.addProperty("totalcnt", out.size());
            return res;
        });
        // The company countries the traders filter offers: of the traders listed (countrytype 1) or of their partners (2).
        r.auth("getcomcountrys", q -> {
            Map<String, JsonObject> out = new LinkedHashMap<>();
            for (JsonObject c : billTraders(s, bolTraders, q, "2".equals(q.s("tradetype")) == "2".equals(q.s("countrytype")))) {
                JsonObject info = countryInfo(s, Json.str(c, "countrycode"));
                if (Json.contains(Json.str(info, "name_chn") + " " + Json.str(info, "name_en"), q.s("keyword"))) out.putIfAbsent(Json.str(info, "code"), info);
            }
            return Json.ok("datas", Json.arr(new ArrayList<>(out.values())));
        });
        // The origin (countrytype 1) or target (2) areas of the bills of the traders listed.
        r.auth("getprocountry", q -> {
            Map<String, JsonObject> out = new LinkedHashMap<>();
            for (JsonObject c : billTraders(s, bolTraders, q, !"2".equals(q.s("tradetype")))) {
                String code = places(c, q)["2".equals(q.s("countrytype")) ? 1 : 0];
                JsonObject info = countryInfo(s, code);
                if (!code.isEmpty() && Json.contains(Json.str(info, "name_chn") + " " + Json.str(info, "name_en"), q.s("keyword"))) out.putIfAbsent(code, info);
            }
            return Json.ok("datas", Json.arr(new ArrayList<>(out.values())));
        });
        // The ports of loading (porttype 1) or of discharge (2) in the bills of the traders listed.
        r.auth("getport", q -> {
            String type = "2".equals(q.s("porttype")) ? "2" : "1";
            Map<String, JsonObject> out = new LinkedHashMap<>();
            for (JsonObject c : billTraders(s, bolTraders, q, !"2".equals(q.s("tradetype")))) {
                String[] p = port(c, type);
                String country = places(c, q)["1".equals(type) ? 0 : 1];
                if (p[0].isEmpty() || !Json.contains(p[1], q.s("keyword"))) continue;
                out.putIfAbsent(p[0], Json.obj("id", p[0], "name", p[1], "country", country,
                        "countryname", Json.str(countryInfo(s, country), "name_en")));
            }
            return Json.ok("datas", Json.arr(Json.page(new ArrayList<>(out.values()), q.i("page", 1), q.i("pagelen", 20))));
        });
        // The 10-digit sub-codes of an HS6 (the specifications the traders filter offers).
        r.open("getdetailhscode", q -> {
            String code = q.need("hscode");
            JsonArray out = new JsonArray();
            for (JsonObject h : s.hscodes) if (Json.str(h, "hscode").length() == 10 && Json.str(h, "hscode").startsWith(code)) out.add(Json.str(h, "hscode"));
            return Json.ok("datas", out);
        });
        // Trade raiders' global market (data/goods_trade.json): the latest year's world trade of a goods in the direction
        // asked, the countries trading it, the largest one, and the largest balance (exports less imports) of a country.
        r.open("getglobalmarketraiders", q -> {
            String code = q.need("hscode"), type = q.s("tradetype").isEmpty() ? "1" : q.s("tradetype");
            JsonObject h = s.hs(code);
            String first = "", last = "", unit = "";
            for (JsonObject t : trade) {
                if (!code.equals(Json.str(t, "hscode")) || !type.equals(Json.str(t, "tradetype"))) continue;
                String y = Json.str(t, "year");
                if (first.isEmpty() || y.compareTo(first) < 0) first = y;
                if (y.compareTo(last) > 0) last = y;
                unit = Json.str(t, "unit");
            }
            long value = 0, volume = 0;
            Map<String, Long> byCountry = new LinkedHashMap<>(), balance = new LinkedHashMap<>();
            for (JsonObject t : trade) {
                if (!code.equals(Json.str(t, "hscode")) || !last.equals(Json.str(t, "year"))) continue;
                long v = t.get("value").getAsLong();
                balance.merge(Json.str(t, "reporter"), "2".equals(Json.str(t, "tradetype")) ? v : -v, Long::sum);
                if (!type.equals(Json.str(t, "tradetype"))) continue;
                value += v;
                volume += t.get("volume").getAsLong();
                byCountry.merge(Json.str(t, "reporter"), v, Long::sum);
            }
            String max = null, sn = null;
            for (String c : byCountry.keySet()) if (max == null || byCountry.get(c) > byCountry.get(max)) max = c;
            for (String c : balance.keySet()) if (sn == null || Math.abs(balance.get(c)) > Math.abs(balance.get(sn))) sn = c;
            return Json.ok("datas", Json.obj("hscode", code, "code_desc", h == null ? "" : Json.str(h, "code_desc"), "unit", unit,
                    "startyear", first, "lastyear", last, "tradevalue", String.valueOf(value), "tradevol", String.valueOf(volume),
                    "countrycnt", String.valueOf(byCountry.size()),
                    "maxcountry", max == null ? null : Json.obj("tradevalue", String.valueOf(byCountry.get(max)), "countryinfo", countryInfo(s, max)),
                    "maxcountrysn", sn == null ? null : Json.obj("value", String.valueOf(balance.get(sn)), "countryinfo", countryInfo(s, sn))));
        });
        // Trade detail analysis of a goods in a country (data/goods_trade.json): the latest year's value and volume in the
        // direction asked, the balance (exports less imports), the largest partner and the years covered.
        Router.Handler detail = q -> {
            String code = q.need("hscode"), country = q.need("country"), type = q.s("tradetype").isEmpty() ? "1" : q.s("tradetype");
            JsonObject h = s.hs(code);
            String first = "", last = "", lastMonth = "", unit = "";
            for (JsonObject t : trade) {
                if (!code.equals(Json.str(t, "hscode")) || !country.equalsIgnoreCase(Json.str(t, "reporter"))) continue;
                String y = Json.str(t, "year");
                if (first.isEmpty() || y.compareTo(first) < 0) first = y;
                if (y.compareTo(last) > 0) last = y;
                if (Json.str(t, "month").compareTo(lastMonth) > 0) lastMonth = Json.str(t, "month");
                unit = Json.str(t, "unit");
            }
            long value = 0, volume = 0, balance = 0;
            Map<String, Long> partners = new LinkedHashMap<>();
            for (JsonObject t : trade) {
                if (!code.equals(Json.str(t, "hscode")) || !country.equalsIgnoreCase(Json.str(t, "reporter")) || !last.equals(Json.str(t, "year"))) continue;
                long v = t.get("value").getAsLong();
                balance += "2".equals(Json.str(t, "tradetype")) ? v : -v;
                if (!type.equals(Json.str(t, "tradetype"))) continue;
                value += v;
                volume += t.get("volume").getAsLong();
                partners.merge(Json.str(t, "partner"), v, Long::sum);
            }
            JsonObject max = null;
            String best = null;
            for (Map.Entry<String, Long> e : partners.entrySet()) if (best == null || e.getValue() > partners.get(best)) best = e.getKey();
            if (best != null) {
                JsonObject cn = s.country(best);
                max = Json.obj("value", String.valueOf(partners.get(best)), "countryinfo", Json.obj("code", best,
                        "ico", cn == null ? "" : Json.str(cn, "ico"), "name_chn", cn == null ? best : Json.str(cn, "name_chn"),
                        "name_en", cn == null ? best : Json.str(cn, "name")));
            }
            return Json.ok("datas", Json.obj("hscodeinfo", Json.obj("hs", code, "code_desc", h == null ? "" : Json.str(h, "code_desc"), "unit", unit),
                    "lastyear", last, "lastmonth", lastMonth, "startyear", first, "tradevalue", String.valueOf(value),
                    "tradevol", String.valueOf(volume), "snvalue", String.valueOf(balance), "maxpartner", max));
        };
        r.auth("gettradedetailanalysis", detail);
        // Trade raiders' target market: the same figures for the country picked.
        r.open("gettargetmarketraiders", detail);
        r.auth("sendinquiry", q -> {
            String content = q.need("content");
            JsonObject c = StartRoutes.companyOr404(s, q.need("companycode"));
            inquiries.add(Json.obj("from", q.uid, "hscode", q.s("hscode"), "companycode", Json.str(c, "companycode"),
                    "content", content, "time", Store.now()));
            return Json.ok();
        });
    }

    /** The HS4 headings of an HS2 chapter, or the HS6 codes of an HS4 heading. */
    private static List<JsonObject> below(Store s, List<JsonObject> hs4, String code) {
        List<JsonObject> out = new ArrayList<>();
        int want = code.length() + 2;
        for (JsonObject h : want == 4 ? hs4 : s.hscodes) {
            String c = Json.str(h, "hscode");
            if (c.length() == want && c.startsWith(code)) out.add(h);
        }
        return out;
    }

    private static JsonObject heading(Store s, List<JsonObject> hs4, String code) {
        for (JsonObject h : hs4) if (Json.str(h, "hscode").equals(code)) return h;
        return s.hs(code);
    }

    /** The countries of a goods' traders, each with the side (1 import, 2 export) of its first trader. */
    private static List<JsonObject> keyCountries(Store s, String code) {
        Map<String, JsonObject> countries = new LinkedHashMap<>();
        for (JsonObject c : traders(s, code)) {
            String cc = Json.str(c, "countrycode");
            JsonObject country = s.country(cc);
            countries.putIfAbsent(cc, Json.obj("code", cc, "name", country == null ? Json.str(c, "countryname") : Json.str(country, "name"),
                    "ico", country == null ? "" : Json.str(country, "ico"), "tradetype", importer(c) ? "1" : "2"));
        }
        return new ArrayList<>(countries.values());
    }

    static List<JsonObject> traders(Store s, String code) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : s.companies) if (FollowRoutes.hasCode(c, code)) out.add(c);
        return out;
    }

    static boolean importer(JsonObject c) {
        String remark = Json.str(c, "remark").toLowerCase();
        return remark.contains("import") || remark.contains("buyer");
    }

    private static int stars(JsonObject c) {
        return "1".equals(Json.str(c, "starmark")) ? 5 : 3;
    }

    /** Importers, exporters and their countries for a code. */
    private static int[] importersExporters(Store s, String code) {
        int imp = 0, exp = 0;
        java.util.Set<String> countries = new java.util.HashSet<>();
        for (JsonObject c : traders(s, code)) {
            if (importer(c)) imp++; else exp++;
            countries.add(Json.str(c, "countrycode"));
        }
        return new int[]{imp, exp, countries.size()};
    }

    private static Map<String, JsonObject> followers(Store s, String code) {
        Map<String, JsonObject> out = new LinkedHashMap<>();
        s.followedQuotes.forEach((uid, m) -> { if (m.containsKey(code)) out.put(uid, m.get(code)); });
        return out;
    }

    private static List<JsonObject> recommended(Store s, String code) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : traders(s, code)) {
            JsonObject o = Json.pick(c, "companycode", "companyname", "companyname_en", "countryico", "photo", "remark", "starmark");
            o.addProperty("country", Json.str(c, "countryname"));
            o.addProperty("star", importer(c) ? stars(c) : 0); // the import scale
            o.addProperty("expstar", importer(c) ? 0 : stars(c));
            out.add(o);
        }
        return out;
    }

    /**
     * The importers (or exporters) of a goods in a country's customs bills of lading, which the user must have paid for
     * (order type 2): import bills (ordertype 1) hold the country's importers and their foreign suppliers, export bills
     * the country's exporters and their foreign buyers.
     */
    private static List<JsonObject> billTraders(Store s, List<JsonObject> bol, Req q, boolean imports) {
        String code = q.need("hscode"), country = q.need("country");
        boolean paid = false;
        for (JsonObject o : s.orders.values())
            paid |= q.uid.equals(Json.str(o, "userid")) && OrderRoutes.PAID.equals(Json.str(o, "status")) && "2".equals(Json.str(o, "ordertype"))
                    && code.equals(Json.str(o, "hscode")) && country.equals(Json.str(o, "countrycode"));
        if (!paid) throw new Fail("the bills of lading of this country are not bought");
        boolean home = (q.s("ordertype").isEmpty() ? "1" : q.s("ordertype")).equals(imports ? "1" : "2");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : bolTraders(s, bol, code))
            if (importer(c) == imports && country.equalsIgnoreCase(Json.str(c, "countrycode")) == home) out.add(c);
        return out;
    }

    /**
     * The origin and target country of a trader's bills: an importer's goods come from its partner, an exporter's go to it;
     * a trader abroad trades with the bills' country, a home trader with the partner its seed row names.
     */
    private static String[] places(JsonObject c, Req q) {
        String own = Json.str(c, "countrycode");
        String partner = own.equalsIgnoreCase(q.need("country")) ? Json.str(c, "partner") : q.need("country");
        return importer(c) ? new String[]{partner, own} : new String[]{own, partner};
    }

    /** A trader's port of loading (type 1, "pol") or of discharge ("pod") in its seed row: {id, name}, blank if none. */
    private static String[] port(JsonObject c, String type) {
        JsonArray p = c.getAsJsonArray("1".equals(type) ? "pol" : "pod");
        return p == null ? new String[]{"", ""} : new String[]{p.get(0).getAsString(), p.get(1).getAsString()};
    }

    /** Whether a value meets a condition's bound; a missing or blank bound takes every value. */
    private static boolean wanted(JsonObject cond, String bound, String value) {
        String want = Json.str(cond, bound);
        return want.isBlank() || want.equalsIgnoreCase(value);
    }

    /** The platform's traders of a code, then the traders known only from the customs bills. */
    private static List<JsonObject> bolTraders(Store s, List<JsonObject> bol, String code) {
        List<JsonObject> out = traders(s, code);
        for (JsonObject c : bol) if (FollowRoutes.hasCode(c, code)) out.add(c);
        return out;
    }

    private static JsonObject countryInfo(Store s, String code) {
        JsonObject cn = s.country(code);
        return Json.obj("code", code, "ico", cn == null ? "" : Json.str(cn, "ico"), "name_chn", cn == null ? code : Json.str(cn, "name_chn"),
                "name_en", cn == null ? code : Json.str(cn, "name"));
    }

    /** Whether the user has the exhibition ticket of a goods: a paid order naming the goods, or coins spent on it. */
    private static boolean ticket(Store s, String uid, String code) {
        boolean paid = AccountRoutes.hasTicket(uid, code);
        for (JsonObject o : s.orders.values())
            paid |= uid.equals(Json.str(o, "userid")) && OrderRoutes.PAID.equals(Json.str(o, "status")) && code.equals(Json.str(o, "hscode"));
        return paid;
    }

    private static boolean hasExhibitor(Store s, String code) {
        for (JsonObject e : s.exhibitions) if (e.toString().contains("\"" + code)) return true;
        return false;
    }

    private static String serviceName(List<JsonObject> services, String id) {
        for (JsonObject o : services) if (Json.str(o, "serviceid").equals(id)) return Json.str(o, "name");
        return id;
    }

    /** The distinct countries of a list of traders (country, countryico, countrycode), as Goods6AnalyzeBean reads them. */
    static com.google.gson.JsonArray countriesOf(List<JsonObject> traders) {
        com.google.gson.JsonArray out = new com.google.gson.JsonArray();
        java.util.Set<String> seen = new java.util.HashSet<>();
        for (JsonObject t : traders) {
            if (seen.add(Json.str(t, "countrycode"))) {
                out.add(Json.obj("country", Json.str(t, "countryname"), "countryico", Json.str(t, "countryico"), "countrycode", Json.str(t, "countrycode")));
            }
        }
        return out;
    }
}
