// Stand-in for the app's backend servers: everything the server learns while it runs (kept in memory only).
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Plain mutable state. Callers hold the Api lock while touching it. */
final class State {
    static final class User {
        final String id;
        String msisdn, name = "", email = "", gender = "1", image = "", password = "", lang = "en";
        String status = "1"; // never subscribed: billing is a stand-in that never charges
        String devid = "", token = "", usedPromo = "";
        int plays;

        User(String id, String msisdn) {
            this.id = id;
            this.msisdn = msisdn;
        }

        String promo() {
            return "GV" + id;
        }
    }

    static final class Recording {
        String id, songId, userId, score, type, mode, singerType, joinOf, uploadId;
        boolean join;
        long time;
    }

    static final class Upload {
        String id, filename, contentType, userId, kind;
        byte[] data;
    }

    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> otps = new LinkedHashMap<>();      // msisdn -> last OTP sent
    final Map<String, String> transactions = new LinkedHashMap<>(); // transaction id -> msisdn
    final Map<String, String> devices = new LinkedHashMap<>();   // devid -> last signed-in user id
    final Map<String, Set<String>> favourites = new LinkedHashMap<>(), artistFollows = new LinkedHashMap<>(),
            userFollows = new LinkedHashMap<>(), offline = new LinkedHashMap<>();
    final Map<String, List<JsonObject>> comments = new LinkedHashMap<>(), savedSearches = new LinkedHashMap<>(),
            records = new LinkedHashMap<>();
    final Map<String, Recording> recordings = new LinkedHashMap<>();
    final Map<String, Upload> uploads = new LinkedHashMap<>();
    final Map<String, Integer> plays = new LinkedHashMap<>(), shares = new LinkedHashMap<>(),
            searchCounts = new LinkedHashMap<>(), counters = new LinkedHashMap<>();

    /** Next value of a named counter, starting at first. */
    int next(String name, int first) {
        return counters.merge(name, first, (old, x) -> old + 1);
    }

    Set<String> set(Map<String, Set<String>> m, String key) {
        return m.computeIfAbsent(key, k -> new LinkedHashSet<>());
    }

    List<JsonObject> list(Map<String, List<JsonObject>> m, String key) {
        return m.computeIfAbsent(key, k -> new ArrayList<>());
    }

    /** Appends a record of something the app reported (feedback, logs, ad events...). */
    void record(String kind, JsonObject what) {
        list(records, kind).add(what);
    }

    int count(Map<String, Integer> m, String key) {
        return m.getOrDefault(key, 0);
    }

    User userByMsisdn(String msisdn, boolean create) {
        String d = digits(msisdn);
        for (User u : users.values()) if (!d.isEmpty() && sameNumber(digits(u.msisdn), d)) return u;
        if (!create) return null;
        User u = new User(String.valueOf(next("user", 20001)), msisdn);
        users.put(u.id, u);
        return u;
    }

    User userByPromo(String code) {
        for (User u : users.values()) if (u.promo().equalsIgnoreCase(code)) return u;
        return null;
    }

    /** Last OTP sent to a number; "254712345678", "0712345678" and "712345678" name the same number. */
    String otpFor(String msisdn) {
        if (otps.containsKey(msisdn)) return otps.get(msisdn);
        String d = digits(msisdn), found = null;
        for (Map.Entry<String, String> e : otps.entrySet()) if (sameNumber(digits(e.getKey()), d)) found = e.getValue();
        return found;
    }

    static String digits(String s) {
        return s == null ? "" : s.replaceAll("[^0-9]", "");
    }

    static boolean sameNumber(String a, String b) {
        if (a.isEmpty() || b.isEmpty()) return false;
        if (a.equals(b)) return true;
        int n = Math.min(9, Math.min(a.length(), b.length()));
        return n >= 7 && a.endsWith(b.substring(b.length() - n)) && b.endsWith(a.substring(a.length() - n));
    }
}
