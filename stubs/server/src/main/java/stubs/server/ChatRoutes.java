// Stands in for the app's server (stubs/server): claiming colleagues (UserApi2 claim, unclaim): a company's
// super account confirms, or takes back, that a member of its company is a real employee.
package stubs.server;

import com.google.gson.JsonObject;

final class ChatRoutes {
    private ChatRoutes() {}

    static void register(Router r, Store s) {
        r.auth("claim", q -> claim(s, q, "1"));
        r.auth("unclaim", q -> claim(s, q, "0"));
    }

    private static JsonObject claim(Store s, Req q, String value) {
        String code = Json.str(q.user, "companycode");
        if (code.isEmpty() || !"1".equals(Json.str(q.user, "superaccount"))) {
            throw new Fail("only the company's super account can claim colleagues");
        }
        JsonObject u = s.user(q.need("userid"));
        if (!code.equals(Json.str(u, "companycode"))) throw new Fail("not a member of this company");
        u.addProperty("realemployee", value);
        return Json.ok();
    }
}
