// Stands in for the app's server (stubs/server): the home and search look-ups of the goods search screen
// (recommended HS6 goods) and the HS sections that its category filter sends, all read from the seed data.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class HomeRoutes {
    private HomeRoutes() {}

    /** The 21 sections of the HS nomenclature as their first and last chapter; the app numbers them "001".."021". */
    private static final int[][] SECTIONS = {{1, 5}, {6, 14}, {15, 15}, {16, 24}, {25, 27}, {28, 38}, {39, 40},
            {41, 43}, {44, 46}, {47, 49}, {50, 63}, {64, 67}, {68, 70}, {71, 71}, {72, 83}, {84, 85}, {86, 89},
            {90, 92}, {93, 93}, {94, 96}, {97, 97}};

    static void register(Router r, Store s) {
        r.open("googlefy", q -> Json.ok("datas", new com.google.gson.JsonPrimitive(translate(s, q.need("context"), q.need("target")))));
        // HS6 goods most traded by the seed companies, less the ones the caller already follows.
        r.open("getrecommendhscode", q -> {
            Set<String> followed = q.uid == null ? Set.of() : s.followedQuotes.getOrDefault(q.uid, Map.of()).keySet();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject h : s.hscodes) {
                String code = Json.str(h, "hscode");
                if (code.length() != 6 || followed.contains(code)) continue;
                Set<String> countries = new HashSet<>();
                int traders = 0;
                for (JsonObject c : s.companies) {
                    if (!FollowRoutes.hasCode(c, code)) continue;
                    traders++;
                    countries.add(Json.str(c, "countrycode"));
                }
                JsonObject o = Json.pick(h, "hscode", "code_desc");
                o.addProperty("pic", Json.str(h, "imgurl"));
                o.addProperty("exporter", String.valueOf(traders));
                o.addProperty("countrycnt", String.valueOf(countries.size()));
                out.add(o);
            }
            out.sort(Comparator.comparing((JsonObject o) -> -Integer.parseInt(Json.str(o, "exporter"))));
            return Json.ok("datas", Json.arr(out.subList(0, Math.min(5, out.size()))));
        });
    }

    /**
     * The translation service the app calls on its own host: word by word through the glossary of the seed
     * (config.json), the longest known term first; a term it does not know stays as it is.
     */
    static String translate(Store s, String text, String target) {
        boolean toChinese = target.startsWith("zh");
        List<String[]> terms = new ArrayList<>();
        for (JsonElement e : s.config.getAsJsonArray("glossary")) {
            JsonArray pair = e.getAsJsonArray();
            String zh = pair.get(0).getAsString(), en = pair.get(1).getAsString();
            terms.add(toChinese ? new String[]{en, zh} : new String[]{zh, en});
        }
        terms.sort(Comparator.comparing((String[] t) -> -t[0].length()));
        StringBuilder out = new StringBuilder();
        int i = 0;
        outer:
        while (i < text.length()) {
            for (String[] t : terms) {
                if (text.regionMatches(true, i, t[0], 0, t[0].length())) {
                    if (!toChinese && out.length() > 0 && !Character.isWhitespace(out.charAt(out.length() - 1))
                            && Character.isLetterOrDigit(t[1].charAt(0))) out.append(' ');
                    out.append(t[1]);
                    i += t[0].length();
                    continue outer;
                }
            }
            char c = text.charAt(i++);
            if (!toChinese && Character.isLetterOrDigit(c) && out.length() > 0 && Character.isLetter(out.charAt(out.length() - 1))
                    && c < 128 && i > 1 && text.charAt(i - 2) > 127) out.append(' ');
            out.append(c);
        }
        return out.toString().trim();
    }

    /**
     * Whether an HS code lies in the goods category the app sends: a three-digit section number
     * ("011" textiles) or, with a second-level pick, a two-digit chapter ("52").
     */
    static boolean inCategory(String hscode, String category) {
        if (category.isEmpty()) return true;
        if (category.length() == 2) return hscode.startsWith(category);
        int section = Integer.parseInt(category) - 1, chapter = Integer.parseInt(hscode.substring(0, 2));
        return section >= 0 && section < SECTIONS.length && chapter >= SECTIONS[section][0] && chapter <= SECTIONS[section][1];
    }

}
