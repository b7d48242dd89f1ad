// Stands in for the app's server (stubs/server): CompanyApi - a company's business account, as the Me tab
// checks and opens it (checkfundaccount, createfundaccount); OrderApi's goods-data order (creategoodsorder).
package stubs.server;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class PersonalRoutes {
    private PersonalRoutes() {}

    /** Company codes that have a business account. */
    static final Set<String> fundAccounts = ConcurrentHashMap.newKeySet();

    static void register(Router r, Store s) {
        r.auth("checkfundaccount", q -> {
            String code = q.need("companycode");
            if (s.company(code) == null) throw new Fail("no such company");
            return Json.ok("datas", Json.obj("status", fundAccounts.contains(code) ? "1" : "0"));
        });
        r.auth("createfundaccount", q -> {
            String code = q.need("companycode");
            if (s.company(code) == null) throw new Fail("no such company");
            if (!code.equals(Json.str(q.user, "companycode")) || !"1".equals(Json.str(q.user, "superaccount"))) {
                throw new Fail("only the company's admin can open its business account");
            }
            if (!fundAccounts.add(code)) throw new Fail("the company already has a business account");
            return Json.ok();
        });
        // OrderApi.createGoodsOrder (PayActivity): an unpaid order for a goods' data; WeChat Pay completes nowhere here.
        r.auth("creategoodsorder", q -> {
            String hs = q.need("hscode");
            int fen = q.i("amount", 0);
            if (fen <= 0) throw new Fail("amount must be positive");
            String no = s.nextId("O" + System.currentTimeMillis() / 1000);
            s.orders.put(no, Json.obj("orderno", no, "userid", q.uid, "status", OrderRoutes.UNPAID, "time", Store.now(),
                    "paytime", "", "recharge", "0", "ordertype", "goods", "hscode", hs, "countrycode", "",
                    "companycode", "", "price", fen / 100));
            return Json.ok("datas", Json.obj("orderid", no, "appid", "", "partnerid", "", "prepayid", "",
                    "noncestr", "", "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "package", "", "sign", ""));
        });
    }
}
