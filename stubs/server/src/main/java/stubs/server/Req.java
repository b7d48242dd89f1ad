// Stands in for the app's server (stubs/server): one parsed request - headers, form, JSON or
// multipart body, query string - and the signed-in user the token resolved to.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Req {
    /** One multipart part. */
    static final class Part {
        String name, filename, contentType;
        byte[] data;
    }

    final HttpExchange ex;
    final String path;
    final Map<String, String> form = new HashMap<>();
    final Map<String, String> query = new HashMap<>();
    JsonObject json = new JsonObject();
    final List<Part> parts = new ArrayList<>();
    /** Signed-in user (public fields) or null. Set by the router. */
    JsonObject user;
    String uid;

    Req(HttpExchange ex, String path) throws IOException {
        this.ex = ex;
        this.path = path;
        parseForm(ex.getRequestURI().getRawQuery(), query);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = header("Content-Type").toLowerCase(Locale.ROOT);
        if (body.length == 0) return;
        if (type.startsWith("multipart/")) {
            parseMultipart(body, boundary(header("Content-Type")));
        } else if (type.contains("json") || (!type.contains("x-www-form-urlencoded") && body[0] == '{')) {
            JsonElement e = new JsonParser().parse(new String(body, StandardCharsets.UTF_8));
            if (e.isJsonObject()) json = e.getAsJsonObject();
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), form);
        }
    }

    String header(String name) {
        String v = ex.getRequestHeaders().getFirst(name);
        return v == null ? "" : v.trim();
    }

    /** A text parameter from the form, the JSON body or the query string; "" when absent. */
    String s(String key) {
        if (form.containsKey(key)) return form.get(key);
        JsonElement e = json.get(key);
        if (e != null && !e.isJsonNull()) return e.isJsonPrimitive() ? e.getAsString() : e.toString();
        return query.getOrDefault(key, "");
    }

    /** Same as s, but a blank value is an error. */
    String need(String key) {
        String v = s(key).trim();
        if (v.isEmpty()) throw new Fail("missing parameter " + key);
        return v;
    }

    int i(String key, int def) {
        try {
            return Integer.parseInt(s(key).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    JsonArray arr(String key) {
        JsonElement e = json.get(key);
        if (e != null && e.isJsonArray()) return e.getAsJsonArray();
        JsonArray a = new JsonArray();
        String v = s(key).trim();
        if (v.startsWith("[")) return new JsonParser().parse(v).getAsJsonArray();
        if (!v.isEmpty()) for (String x : v.split(",")) a.add(x.trim());
        return a;
    }

    /** Country code and phone as HeaderInterceptor sends them (CC, PHONE). */
    String cc() {
        return digits(header("CC"));
    }

    String phone() {
        return digits(header("PHONE"));
    }

    static String digits(String s) {
        return s == null ? "" : s.replaceAll("[^0-9]", "");
    }

    /** Base URL of this server as the caller reached it (Host header). */
    String selfBase() {
        String host = header("Host");
        if (host.isEmpty()) host = "127.0.0.1:" + ex.getLocalAddress().getPort();
        return "http://" + host;
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static String boundary(String contentType) {
        for (String p : contentType.split(";")) {
            p = p.trim();
            if (p.toLowerCase(Locale.ROOT).startsWith("boundary=")) {
                String b = p.substring(9);
                return b.startsWith("\"") ? b.substring(1, b.length() - 1) : b;
            }
        }
        throw new Fail("multipart body without boundary");
    }

    private void parseMultipart(byte[] body, String boundary) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF after the delimiter
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0) break;
            int next = indexOf(body, delim, headEnd + 4);
            if (next < 0) break;
            Part part = new Part();
            for (String line : new String(body, start, headEnd - start, StandardCharsets.UTF_8).split("\r\n")) {
                String lower = line.toLowerCase(Locale.ROOT);
                if (lower.startsWith("content-type:")) part.contentType = line.substring(13).trim();
                if (lower.startsWith("content-disposition:")) {
                    part.name = attr(line, "name");
                    part.filename = attr(line, "filename");
                }
            }
            int end = next - 2; // CRLF before the next delimiter
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(body, headEnd + 4, Math.max(0, end - headEnd - 4));
            part.data = out.toByteArray();
            if (part.filename == null && part.name != null) {
                form.put(part.name, new String(part.data, StandardCharsets.UTF_8));
            }
            parts.add(part);
            pos = next;
        }
    }

    private static String attr(String line, String name) {
        for (String p : line.split(";")) {
            p = p.trim();
            if (p.startsWith(name + "=")) {
                String v = p.substring(name.length() + 1);
                return v.startsWith("\"") && v.endsWith("\"") ? v.substring(1, v.length() - 1) : v;
            }
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }
}
