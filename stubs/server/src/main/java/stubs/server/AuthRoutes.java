// Stands in for the app's server (stubs/server): AuthApi and UserApi - auth codes (to the inbox),
// register, log in by password or by code, reset and change password, log out.
// Phone and country code of reg/login/clogin/resetpwd travel in the PHONE and CC headers.
package stubs.server;

import com.google.gson.JsonObject;

final class AuthRoutes {
    private AuthRoutes() {}

    static void register(Router r, Store s) {
        r.open("gen_auth_code", q -> sendCode(s, q, false));
        r.open("wgen_auth_code", q -> sendCode(s, q, true));
        r.open("gen_reset_auth_code", q -> sendResetCode(s, q, false));
        r.open("wgen_reset_auth_code", q -> sendResetCode(s, q, true));
        r.open("reg", q -> {
            String cc = cc(q), phone = phone(q);
            s.useCode("reg", cc, phone, q.need("code"));
            if (s.userByPhone(cc, phone) != null) throw new Fail("phone already registered");
            JsonObject u = s.newUser(cc, phone);
            String uid = Json.str(u, "usrid");
            s.users.put(uid, u);
            s.setPassword(uid, q.need("pwd"));
            return loginAnswer(s, uid, true);
        });
        r.open("login", q -> {
            JsonObject u = s.userByPhone(cc(q), phone(q));
            String pwd = q.need("pwd");
            if (u == null || !s.checkPassword(Json.str(u, "usrid"), pwd)) throw new Fail("phone or password wrong");
            return loginAnswer(s, Json.str(u, "usrid"), false);
        });
        r.open("clogin", q -> {
            String cc = cc(q), phone = phone(q);
            s.useCode("login", cc, phone, q.need("code"));
            JsonObject u = s.userByPhone(cc, phone);
            boolean created = u == null;
            if (created) {
                u = s.newUser(cc, phone);
                s.users.put(Json.str(u, "usrid"), u);
            }
            return loginAnswer(s, Json.str(u, "usrid"), created);
        });
        r.open("resetpwd", q -> {
            String cc = cc(q), phone = phone(q);
            s.useCode("reset", cc, phone, q.need("tc"));
            JsonObject u = s.userByPhone(cc, phone);
            if (u == null) throw new Fail("phone not registered");
            String uid = Json.str(u, "usrid");
            s.setPassword(uid, q.need("newpwd"));
            s.logoutAll(uid);
            return Json.ok();
        });
        r.auth("cpwd", q -> {
            if (!s.checkPassword(q.uid, q.need("oldpwd"))) throw new Fail("old password wrong");
            s.setPassword(q.uid, q.need("newpwd"));
            String token = q.header("USER-TOKEN");
            s.logoutAll(q.uid);
            s.tokens.put(token, q.uid); // the session that changed it stays signed in
            return Json.ok();
        });
        r.open("logout", q -> {
            if (q.uid != null) s.tokens.remove(q.header("USER-TOKEN"));
            return Json.ok();
        });
    }

    /** Country code: the form field when sent, else the CC header. */
    static String cc(Req q) {
        String cc = Req.digits(q.s("cc"));
        return cc.isEmpty() ? q.cc() : cc;
    }

    static String phone(Req q) {
        String p = Req.digits(q.s("phone"));
        p = p.isEmpty() ? q.phone() : p;
        if (p.isEmpty()) throw new Fail("phone empty");
        return p;
    }

    private static JsonObject sendCode(Store s, Req q, boolean withCheck) {
        String cc = cc(q), phone = phone(q);
        // The check value is taken as an opaque, non-blank string; the plain phone field is used.
        if (withCheck) q.need("authcode");
        boolean reg = "1".equals(q.s("optype").trim());
        if (reg && s.userByPhone(cc, phone) != null) throw new Fail("phone already registered");
        s.issueCode(reg ? "reg" : "login", cc, phone);
        return Json.obj("rescode", "0", "info", "auth code sent", "phone_code", cc, "auth_code", null);
    }

    private static JsonObject sendResetCode(Store s, Req q, boolean withCheck) {
        String cc = cc(q), phone = phone(q);
        if (withCheck) q.need("authcode");
        if (s.userByPhone(cc, phone) == null) throw new Fail("phone not registered");
        s.issueCode("reset", cc, phone);
        return Json.obj("rescode", "0", "info", "auth code sent", "phone_code", cc, "auth_code", null);
    }

    /** RegisterOrLoginData: newuser, user_data (with token), gold. */
    private static JsonObject loginAnswer(Store s, String uid, boolean newUser) {
        String token = s.login(uid);
        JsonObject o = Json.ok("user_data", s.self(uid, token));
        o.addProperty("newuser", newUser ? "1" : "0");
        o.addProperty("gold", s.coins.getOrDefault(uid, 0));
        return o;
    }
}
