// Stands in for the app's server (stubs/server): small JSON helpers for answers in the shape
// the app's HttpResult and beans read (rescode, info, then the bean's own fields, mostly "datas").
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

final class Json {
    private Json() {}

    static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("rescode", "0");
        o.addProperty("info", "ok");
        return o;
    }

    static JsonObject ok(String key, JsonElement value) {
        JsonObject o = ok();
        o.add(key, value);
        return o;
    }

    static JsonObject fail(String rescode, String info) {
        JsonObject o = new JsonObject();
        o.addProperty("rescode", rescode);
        o.addProperty("info", info);
        return o;
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) put(o, (String) kv[i], kv[i + 1]);
        return o;
    }

    static void put(JsonObject o, String k, Object v) {
        if (v == null) o.add(k, null);
        else if (v instanceof JsonElement e) o.add(k, e);
        else if (v instanceof Number n) o.addProperty(k, n);
        else if (v instanceof Boolean b) o.addProperty(k, b);
        else o.addProperty(k, v.toString());
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        if (e == null || e.isJsonNull()) return "";
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static JsonArray arr(List<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }

    /** Copy with only the named keys (missing keys are left out). */
    static JsonObject pick(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) if (src.has(k)) o.add(k, src.get(k).deepCopy());
        return o;
    }

    /** Page (1-based) of a list; a page below 1 reads as 1, a length below 1 as 10. */
    static <T> List<T> page(List<T> all, int page, int len) {
        if (page < 1) page = 1;
        if (len < 1) len = 10;
        int from = (int) Math.min((long) (page - 1) * len, all.size());
        return all.subList(from, Math.min(from + len, all.size()));
    }

    static boolean contains(String hay, String needle) {
        return needle == null || needle.isBlank()
                || (hay != null && hay.toLowerCase().contains(needle.trim().toLowerCase()));
    }
}
