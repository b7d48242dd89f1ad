// Stands in for the app's server (stubs/server): the generic router. POST paths are matched by
// their last segment (so any base-URL prefix works); tokens are checked for the paths that need
// login. Also serves GET /_inbox (the SMS stand-in), GET /files/... (uploaded files, then data/files/) and the
// web pages the app opens (any other GET path without a file extension, or ending in .html).
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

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
            sendBytes(ex, 200, apk, "application/vnd.android.package-archive");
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
                sendBytes(ex, 200, up.data(), up.type());
                return;
            }
            Path seed = store.dir.resolve("files").resolve(id).normalize(); // the seed's own pictures
            if (seed.startsWith(store.dir.resolve("files")) && Files.isRegularFile(seed)) {
                String type = java.net.URLConnection.guessContentTypeFromName(seed.toString());
                sendBytes(ex, 200, Files.readAllBytes(seed), type == null ? "application/octet-stream" : type);
                return;
            }
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (at < 0 && (!name.contains(".") || name.endsWith(".html"))) {
            sendText(ex, 200, page(r, path), "text/html; charset=utf-8");
            return;
        }
        sendText(ex, 404, "not found", "text/plain; charset=utf-8");
    }

    /**
     * A web page the app opens (agreement, reports, country, tariff and feedback pages...): the text of
     * data/pages/NAME.txt (its first line the title) for a page whose path ends in NAME, else the page's
     * path and what its query asks for (the goods, country and company the codes name).
     */
    private String page(Req r, String path) throws IOException {
        String name = path.replaceAll("^/+|/+$|\\.html$", "");
        Path text = store.dir.resolve("pages").resolve(name.substring(name.lastIndexOf('/') + 1) + ".txt");
        StringBuilder body = new StringBuilder();
        String title = name;
        if (!name.isEmpty() && Files.isRegularFile(text)) {
            List<String> lines = Files.readAllLines(text, StandardCharsets.UTF_8);
            title = lines.get(0);
            for (String p : String.join("\n", lines.subList(1, lines.size())).trim().split("\n\\s*\n")) body.append("<p>").append(html(p)).append("</p>");
        } else {
            for (Map.Entry<String, String> q : new TreeMap<>(r.query).entrySet()) {
                String named;
                synchronized (store) {
                    JsonObject hs = store.hs(q.getValue()), country = store.country(q.getValue()), company = store.company(q.getValue());
                    named = q.getKey().contains("hscode") && hs != null ? Json.str(hs, "code_desc")
                            : q.getKey().contains("country") && country != null ? Json.str(country, "name")
                            : q.getKey().contains("company") && company != null ? Json.str(company, "companyname") : "";
                }
                body.append("<p>").append(html(q.getKey() + ": " + q.getValue() + (named.isEmpty() ? "" : " (" + named + ")"))).append("</p>");
            }
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + html(title) + "</title></head><body><h1>" + html(title)
                + "</h1>" + body + "</body></html>";
    }

    private static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private void send(HttpExchange ex, int status, JsonObject body) throws IOException {
        sendText(ex, status, gson.toJson(body), "application/json; charset=utf-8");
    }

    private static void sendText(HttpExchange ex, int status, String text, String type) throws IOException {
        sendBytes(ex, status, text.getBytes(StandardCharsets.UTF_8), type);
    }

    private static void sendBytes(HttpExchange ex, int status, byte[] b, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
        if (b.length > 0) {
            OutputStream os = ex.getResponseBody();
            os.write(b);
        }
    }
}
