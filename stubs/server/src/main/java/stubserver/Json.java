// Stand-in for the app's backend servers: small JSON helpers over Gson.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Collection;
import java.util.Map;

/** Builds answers. Scalars become JSON strings (the app reads most values with getString). */
final class Json {
    private Json() {}

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) o.add((String) kv[i], el(kv[i + 1]));
        return o;
    }

    static JsonElement el(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Collection) return arr((Collection<?>) v);
        return new JsonPrimitive(String.valueOf(v));
    }

    static JsonArray arr(Collection<?> items) {
        JsonArray a = new JsonArray();
        for (Object o : items) a.add(el(o));
        return a;
    }

    /** String value of a key, or def when absent or null. */
    static String s(JsonObject o, String key, String def) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) return def;
        JsonElement e = o.get(key);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static String s(JsonObject o, String key) {
        return s(o, key, "");
    }

    static JsonArray a(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    /** Deep copy in which every "{base}" inside a string is replaced by base. */
    static JsonElement withBase(JsonElement e, String base) {
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet())
                o.add(en.getKey(), withBase(en.getValue(), base));
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) a.add(withBase(x, base));
            return a;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString())
            return new JsonPrimitive(e.getAsString().replace("{base}", base));
        return e.deepCopy();
    }
}
