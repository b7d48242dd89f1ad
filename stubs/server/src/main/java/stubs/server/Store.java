// Stands in for the app's server (stubs/server): the in-memory store. Seeded from the plain data
// files in DATA_DIR (*.json); everything the app changes (accounts, codes, tokens, follows,
// comments, friends, groups, demands, orders, coins, uploads) lives here until the process ends.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Store {
    record Code(String code, long expires) {}

    record Upload(String type, byte[] data) {}

    static final long CODE_TTL_MS = 10 * 60 * 1000;
    private final SecureRandom random = new SecureRandom();
    private long seq = 1000;

    // Seed data (read-only after load, except demands which the app adds to).
    final List<JsonObject> countries, hscodes, industries, companies, demands, exhibitions;
    final JsonObject config;
    /** DATA_DIR: its files/ and pages/ are served as they are (Router). */
    final Path dir;

    // Accounts: usrid -> public user fields (UserData keys). usrid = country code + phone.
    final Map<String, JsonObject> users = new LinkedHashMap<>();
    final Map<String, String> passwords = new HashMap<>();          // usrid -> salted hash
    final Map<String, String> tokens = new HashMap<>();             // token -> usrid
    final Map<String, Code> codes = new HashMap<>();                // purpose:cc:phone -> code
    final Map<String, String> inbox = new HashMap<>();              // cc:phone and phone -> last code
    final Map<String, Set<String>> friends = new HashMap<>();       // usrid -> friend ids
    final Map<String, Map<String, JsonObject>> friendRequests = new HashMap<>(); // to -> from -> request
    final Map<String, Set<String>> followedCompanies = new HashMap<>();          // usrid -> company codes
    final Map<String, Map<String, JsonObject>> followedQuotes = new HashMap<>(); // usrid -> hscode -> follow
    final List<JsonObject> demandComments = new ArrayList<>();
    final List<JsonObject> tradeComments = new ArrayList<>();
    final List<JsonObject> complaints = new ArrayList<>();
    final List<JsonObject> pageLogs = new ArrayList<>();
    final Map<String, Integer> coins = new HashMap<>();             // usrid -> coins
    final Map<String, Set<String>> views = new HashMap<>();         // usrid:date -> viewed ids
    final Map<String, JsonObject> orders = new LinkedHashMap<>();   // orderno -> order
    final Map<String, Upload> uploads = new HashMap<>();
    final Map<String, List<JsonObject>> demandNotify = new HashMap<>(); // usrid -> messages, newest first
    final Map<String, JsonObject> adminApplications = new HashMap<>();   // usrid -> application
    final Map<String, JsonObject> groups = new LinkedHashMap<>();        // groupid -> group (members: uid -> nickname)
    final List<JsonObject> meetingRooms;

    Store(Path dir) throws IOException {
        this.dir = dir;
        countries = list(dir, "countries.json");
        hscodes = list(dir, "hscodes.json");
        industries = list(dir, "industries.json");
        companies = list(dir, "companies.json");
        demands = list(dir, "demands.json");
        exhibitions = list(dir, "exhibitions.json");
        meetingRooms = list(dir, "meetingrooms.json");
        Path cfg = dir.resolve("config.json");
        config = Files.exists(cfg) ? read(cfg).getAsJsonObject() : new JsonObject();
        for (JsonObject p : list(dir, "people.json")) {
            JsonObject u = newUser(Req.digits(Json.str(p, "cc")), Req.digits(Json.str(p, "phone")));
            for (String k : p.keySet()) if (!k.equals("cc")) u.add(k, p.get(k).deepCopy());
            users.put(Json.str(u, "usrid"), u);
        }
        for (JsonObject d : demands) {
            if (!d.has("time")) d.addProperty("time", now());
        }
    }

    /** The JSON array in DATA_DIR/name as objects; none when the file is missing. */
    static List<JsonObject> list(Path dir, String name) throws IOException {
        List<JsonObject> out = new ArrayList<>();
        Path p = dir.resolve(name);
        if (!Files.exists(p)) return out;
        for (JsonElement e : read(p).getAsJsonArray()) out.add(e.getAsJsonObject());
        return out;
    }

    private static JsonElement read(Path p) throws IOException {
        return new JsonParser().parse(Files.readString(p, StandardCharsets.UTF_8));
    }

    String nextId(String prefix) {
        return prefix + (++seq);
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    int cfgInt(String key, int def) {
        JsonElement e = config.get(key);
        return e == null || e.isJsonNull() ? def : e.getAsInt();
    }

    // ---- accounts ----

    JsonObject newUser(String cc, String phone) {
        JsonObject u = Json.obj("usrid", cc + phone, "jid", cc + phone, "phone", phone, "cc", cc,
                "country", "", "city", "", "name_en", "", "first_name", "", "last_name", "",
                "job", "", "company", "", "companycode", "", "industry", "", "pic", "", "signature", "",
                "backimg", "", "cardurl", "", "backcardurl", "", "state", "0", "superaccount", "0", // state "0": in use
                "privatetype", "0", "showcard", "0", "ordervip", "0", "realemployee", "0",
                "showcomplaint", "1");
        u.add("authstatus", Json.obj("status", "-1", "remark", "")); // -1 not certified, 0 under review, 2 refused
        JsonObject contact = new JsonObject();
        contact.addProperty("email", "");
        contact.add("phone", new JsonArray());
        contact.add("talksoft", new JsonArray());
        u.add("contact", contact);
        return u;
    }

    JsonObject userByPhone(String cc, String phone) {
        return users.get(cc + phone);
    }

    JsonObject user(String uid) {
        JsonObject u = users.get(uid);
        if (u == null) throw new Fail("user not found");
        return u;
    }

    String hash(String uid, String pwd) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            return HexFormat.of().formatHex(md.digest((uid + ":" + pwd).getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    void setPassword(String uid, String pwd) {
        if (pwd == null || pwd.isBlank()) throw new Fail("password empty");
        passwords.put(uid, hash(uid, pwd));
    }

    boolean checkPassword(String uid, String pwd) {
        String h = passwords.get(uid);
        return h != null && h.equals(hash(uid, pwd));
    }

    /** Starts a session; earlier sessions stay valid until logout, reset or cancel. */
    String login(String uid) {
        byte[] b = new byte[16];
        random.nextBytes(b);
        String token = HexFormat.of().formatHex(b);
        tokens.put(token, uid);
        return token;
    }

    void logoutAll(String uid) {
        tokens.values().removeIf(uid::equals);
    }

    /** The signed-in user's own data, with its token. */
    JsonObject self(String uid, String token) {
        JsonObject u = withCompany(users.get(uid).deepCopy());
        u.remove("cc");
        u.addProperty("token", token);
        u.addProperty("isfriend", "0");
        return u;
    }

    /** Another user's data as a viewer sees it; contact hidden when private and not a friend. */
    JsonObject viewOf(JsonObject u, String viewer) {
        JsonObject v = withCompany(u.deepCopy());
        v.remove("cc");
        String id = Json.str(u, "usrid");
        boolean friend = viewer != null && isFriend(viewer, id);
        v.addProperty("isfriend", friend ? "1" : "0");
        v.add("token", null);
        String range = Json.str(u, "privatetype"); // 0 everyone, 1 friends only, 2 only me
        if (!id.equals(viewer) && ("2".equals(range) || (!friend && "1".equals(range)))) {
            v.remove("contact");
            v.addProperty("phone", "");
        }
        return v;
    }

    private JsonObject withCompany(JsonObject u) {
        JsonObject c = company(Json.str(u, "companycode"));
        JsonObject info = c == null ? null : Json.pick(c, "companycode", "companyname", "companyname_en",
                "countrycode", "countryname", "countryico", "photo", "starmark", "remark");
        if (info != null) { // the names UserData.CompanyInfo reads
            info.addProperty("company_name_gov", Json.str(c, "companyname"));
            info.addProperty("company_name_en", Json.str(c, "companyname_en"));
            info.addProperty("resoucecountry", Json.str(c, "countryname"));
        }
        u.add("companyinfo", info);
        return u;
    }

    static String name(JsonObject u) {
        String n = (Json.str(u, "first_name") + " " + Json.str(u, "last_name")).trim();
        if (n.isEmpty()) n = Json.str(u, "name_en");
        if (n.isEmpty()) {
            String p = Json.str(u, "phone");
            n = p.length() > 4 ? "***" + p.substring(p.length() - 4) : p;
        }
        return n;
    }

    /** The short user form the list beans read (FriendBean, SearchUserBean, ...). */
    JsonObject brief(JsonObject u) {
        JsonObject b = Json.pick(u, "usrid", "job", "pic", "company", "companycode", "superaccount",
                "ordervip", "realemployee");
        b.addProperty("name", name(u));
        b.addProperty("nn", name(u));
        b.addProperty("photo", Json.str(u, "pic"));
        return b;
    }

    // ---- auth codes (the SMS stand-in) ----

    String issueCode(String purpose, String cc, String phone) {
        if (phone.isEmpty()) throw new Fail("phone empty");
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(purpose + ":" + cc + ":" + phone, new Code(code, System.currentTimeMillis() + CODE_TTL_MS));
        inbox.put(cc + ":" + phone, code);
        inbox.put(phone, code);
        return code;
    }

    /** Checks and uses up a code; a wrong code leaves it valid until it expires. */
    void useCode(String purpose, String cc, String phone, String code) {
        String key = purpose + ":" + cc + ":" + phone;
        Code c = codes.get(key);
        if (c == null || c.expires() < System.currentTimeMillis()) throw new Fail("no valid auth code for this phone, get a new one");
        if (!c.code().equals(code == null ? "" : code.trim())) throw new Fail("auth code wrong");
        codes.remove(key);
    }

    // ---- relations ----

    boolean isFriend(String a, String b) {
        return friends.getOrDefault(a, Set.of()).contains(b);
    }

    void befriend(String a, String b) {
        friends.computeIfAbsent(a, k -> new LinkedHashSet<>()).add(b);
        friends.computeIfAbsent(b, k -> new LinkedHashSet<>()).add(a);
        Map<String, JsonObject> ra = friendRequests.get(a), rb = friendRequests.get(b);
        if (ra != null) ra.remove(b);
        if (rb != null) rb.remove(a);
    }

    void unfriend(String a, String b) {
        friends.getOrDefault(a, new LinkedHashSet<>()).remove(b);
        friends.getOrDefault(b, new LinkedHashSet<>()).remove(a);
    }

    /** Counts a view of another user's or company's page; over the day's limit answers 10015. */
    void countView(String viewer, String what) {
        if (viewer == null || "1".equals(Json.str(users.get(viewer), "ordervip"))) return;
        Set<String> seen = views.computeIfAbsent(viewer + ":" + LocalDate.now(), k -> new LinkedHashSet<>());
        if (!seen.contains(what) && seen.size() >= cfgInt("viewLimitPerDay", 30)) {
            throw new Fail(Fail.VIEW_LIMIT, "view limit of the day reached");
        }
        seen.add(what);
    }

    void addCoins(String uid, int n) {
        coins.merge(uid, n, Integer::sum);
    }

    // ---- seed look-ups ----

    JsonObject company(String code) {
        if (code == null || code.isEmpty()) return null;
        for (JsonObject c : companies) if (code.equals(Json.str(c, "companycode"))) return c;
        return null;
    }

    JsonObject hs(String code) {
        for (JsonObject h : hscodes) if (Json.str(h, "hscode").equals(code)) return h;
        return null;
    }

    JsonObject country(String code) {
        for (JsonObject c : countries) if (Json.str(c, "code").equalsIgnoreCase(code)) return c;
        return null;
    }

    void deleteUser(String uid) {
        users.remove(uid);
        passwords.remove(uid);
        logoutAll(uid);
        for (Iterator<Map.Entry<String, Set<String>>> it = friends.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, Set<String>> e = it.next();
            e.getValue().remove(uid);
            if (e.getKey().equals(uid)) it.remove();
        }
        friendRequests.remove(uid);
        friendRequests.values().forEach(m -> m.remove(uid));
    }
}
