// Part of the stand-in for the estate's backend server, which can't be had: the in-memory tables
// (table name -> rows as Gson JsonObjects), filled from seed.json and seed-shop.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;


public class Db {
    private final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
    private final Map<String, Long> counters = new HashMap<>();

    /** Rows of a table, created empty on first use. */
    public synchronized List<JsonObject> table(String name) {
        List<JsonObject> t = tables.get(name);
        if (t == null) {
            t = Collections.synchronizedList(new ArrayList<JsonObject>());
            tables.put(name, t);
        }
        return t;
    }

    /** 1 + the largest numeric "id" seen in the table, and never a number handed out before. */
    public synchronized long nextId(String table) {
        long max = 0;
        for (JsonObject row : table(table)) {
            JsonElement e = row.get("id");
            if (e == null || e.isJsonNull()) continue;
            try { max = Math.max(max, Long.parseLong(e.getAsString())); } catch (Exception ignored) { }
        }
        Long last = counters.get(table);
        long n = Math.max(max, last == null ? 0 : last) + 1;
        counters.put(table, n);
        return n;
    }

    public JsonObject find(String table, String field, Object value) {
        if (value == null) return null;
        String v = String.valueOf(value);
        for (JsonObject row : table(table)) if (same(row.get(field), v)) return row;
        return null;
    }

    public List<JsonObject> where(String table, String field, Object value) {
        List<JsonObject> out = new ArrayList<>();
        if (value == null) return out;
        String v = String.valueOf(value);
        for (JsonObject row : table(table)) if (same(row.get(field), v)) out.add(row);
        return out;
    }

    static boolean same(JsonElement e, String v) {
        if (e == null || e.isJsonNull() || !e.isJsonPrimitive()) return false;
        String s = e.getAsString();
        if (s.equals(v)) return true;
        if (e.getAsJsonPrimitive().isNumber()) {
            try { return Double.parseDouble(s) == Double.parseDouble(v); } catch (NumberFormatException ignored) { }
        }
        return false;
    }

    /** 1-based page; page 0/null or pageSize 0/null gives all rows. */
    public static JsonArray page(List<? extends JsonElement> rows, Integer page, Integer pageSize) {
        JsonArray out = new JsonArray();
        if (page == null || pageSize == null || page <= 0 || pageSize <= 0) {
            for (JsonElement e : rows) out.add(e);
            return out;
        }
        long from = (long) (page - 1) * pageSize;
        for (long i = from; i < rows.size() && i < from + pageSize; i++) out.add(rows.get((int) i));
        return out;
    }
}
