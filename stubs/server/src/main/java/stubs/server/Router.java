// Stands in for the app's server (stubs/server): the generic router. POST paths are matched by
// their last segment (so any base-URL prefix works); tokens are checked for the paths that need
// login. Also serves GET /_inbox (the SMS stand-in) and GET /files/... (uploaded files).
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

final class Router implements HttpHandler {
    interface Handler {
        JsonObject handle(Req r);
    }

    private record Route(boolean login, Handler handler) {}

    private final Map<String, Route> routes = new HashMap<>();
    private final Store store;
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    Router(Store store) {
        this.store = store;
    }

    /** A path open to visitors (the user is still resolved when a valid token comes along). */
    void open(String path, Handler h) {
        routes.put(path.toLowerCase(Locale.ROOT), new Route(false, h));
    }

    /** A path that needs a valid token. */
    void auth(String path, Handler h) {
        routes.put(path.toLowerCase(Locale.ROOT), new Route(true, h));
    }

    int size() {
        return routes.size();
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath();
            String name = path.substring(path.lastIndexOf('/') + 1);
            if ("GET".equals(ex.getRequestMethod())) {
                get(ex, path);
                return;
            }
            Route route = routes.get(name.toLowerCase(Locale.ROOT));
            if (route == null) {
                send(ex, 404, Json.fail(Fail.GENERIC, "unknown path " + path));
                return;
            }
            JsonObject out;
            try {
                Req r = new Req(ex, name);
                synchronized (store) {
                    resolveUser(r, route.login());
                    out = route.handler().handle(r);
                }
            } catch (Fail f) {
                out = Json.fail(f.rescode, f.getMessage());
            } catch (RuntimeException e) {
                e.printStackTrace();
                out = Json.fail(Fail.GENERIC, "bad request: " + e);
            }
            send(ex, 200, out);
        }
    }

    /**
     * USER-TOKEN must name a live session; a non-blank USERID must match it. Missing token:
     * 10003; unknown or stale token, or a USERID of another user: 10002.
     */
    private void resolveUser(Req r, boolean required) {
        String token = r.header("USER-TOKEN");
        String uid = token.isEmpty() ? null : store.tokens.get(token);
        String claimed = r.header("USERID");
        if (uid != null && !claimed.isEmpty() && !claimed.equals(uid)) uid = null;
        if (uid != null && store.users.containsKey(uid)) {
            r.uid = uid;
            r.user = store.users.get(uid);
        } else if (required) {
            if (token.isEmpty()) throw new Fail(Fail.NEED_LOGIN, "please log in");
            throw new Fail(Fail.BAD_TOKEN, "token invalid, please log in again");
        }
    }

    private void get(HttpExchange ex, String path) throws IOException {
        Req r = new Req(ex, path);
        if (path.endsWith("/_inbox")) {
            String code;
            synchronized (store) {
                code = store.inbox.get(Req.digits(r.s("cc")) + ":" + Req.digits(r.s("phone")));
                if (code == null) code = store.inbox.get(Req.digits(r.s("phone")));
            }
            sendText(ex, code == null ? 404 : 200, code == null ? "" : code, "text/plain; charset=utf-8");
            return;
        }
        if (path.endsWith(".apk")) { // the app's own download: a small file of known length
            byte[] apk = ("stand-in package " + path + "\n").repeat(100).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
            ex.sendResponseHeaders(200, apk.length);
            ex.getResponseBody().write(apk);
            return;
        }
        int at = path.indexOf("/files/");
        if (at >= 0) {
            String id = path.substring(at + 7);
            Store.Upload up;
            synchronized (store) {
                up = store.uploads.get(id.contains("/") ? id.substring(0, id.indexOf('/')) : id);
            }
            if (up != null) {
                ex.getResponseHeaders().set("Content-Type", up.type());
                ex.sendResponseHeaders(200, up.data().length);
                ex.getResponseBody().write(up.data());
                return;
            }
        }
        sendText(ex, 404, "not found", "text/plain; charset=utf-8");
    }

    private void send(HttpExchange ex, int status, JsonObject body) throws IOException {
        sendText(ex, status, gson.toJson(body), "application/json; charset=utf-8");
    }

    private static void sendText(HttpExchange ex, int status, String text, String type) throws IOException {
        byte[] b = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
        if (b.length > 0) {
            OutputStream os = ex.getResponseBody();
            os.write(b);
        }
    }
}
