// Part of the replacement backend for the app's tests and runs: the data, held in memory.
package stubs.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Tables of rows, one per name in seed.json (a JSON object of arrays). Each row is a JSON object
 * keyed like the app's models, starting with its own id, with ids as numbers, days as "yyyy-MM-dd" and moments as
 * "yyyy-MM-dd'T'HH:mm:ss". Not thread-safe by itself: BackendServer runs every call while holding
 * the Store's lock.
 */
public final class Store {

    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    private final Map<String, Long> lastIds = new HashMap<>();

    /** (Re)loads seed.json from the class path, next to this class. */
    void load() {
        tables.clear();
        lastIds.clear();
        try (InputStream in = Store.class.getResourceAsStream("seed.json")) {
            if (in == null) throw new IllegalStateException("stubs/backend/seed.json is not on the class path");
            JsonObject seed = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> t : seed.entrySet()) {
                List<JsonObject> rows = all(t.getKey());
                t.getValue().getAsJsonArray().forEach(e -> rows.add(e.getAsJsonObject()));
                // A seeded row starts with its own id: new ids go above these even after deletions.
                lastIds.put(t.getKey(), rows.stream().mapToLong(r -> r.entrySet().iterator().next().getValue().getAsLong()).max().orElse(0));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The live rows of a table (created empty on first use). */
    public List<JsonObject> all(String table) {
        return tables.computeIfAbsent(table, k -> new ArrayList<>());
    }

    public List<JsonObject> where(String table, String key, long value) {
        return all(table).stream().filter(r -> n(r, key) == value).collect(Collectors.toList());
    }

    /** The first row whose key holds the value, or null. */
    public JsonObject find(String table, String key, long value) {
        return all(table).stream().filter(r -> n(r, key) == value).findFirst().orElse(null);
    }

    /** As find, but a missing row refuses the call with "<what> not found". */
    JsonObject need(String table, String key, long value, String what) {
        JsonObject row = find(table, key, value);
        if (row == null) throw new BackendServer.ApiError(what + " not found");
        return row;
    }

    /** Adds the row under a new id (one above any the table has held) and returns it. */
    JsonObject insert(String table, String idKey, JsonObject row) {
        long next = lastIds.getOrDefault(table, 0L) + 1;
        lastIds.put(table, next);
        row.addProperty(idKey, next);
        all(table).add(row);
        return row;
    }

    void delete(String table, JsonObject row) {
        all(table).remove(row);
    }

    // ---- reading row fields: missing or null members read as "", 0 and false ----

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static long n(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? 0 : e.getAsLong();
    }

    static boolean b(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    /** An id inside a '#'-joined list; 0 when not a number. */
    static long parseId(String id) {
        try {
            return Long.parseLong(id.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---- time ----

    static LocalDateTime now() {
        return LocalDateTime.now().withNano(0);
    }

    static String nowStamp() {
        return now().format(STAMP);
    }

    static String today() {
        return LocalDate.now().toString();
    }

    /** A stored day "yyyy-MM-dd" as the app reads it, "yyyy-MM-ddT00:00:00"; null when empty. */
    static String dayStamp(String day) {
        return day == null || day.isEmpty() ? null : day.length() == 10 ? day + "T00:00:00" : day;
    }

    /** A day sent by the app ("yyyy-MM-dd", maybe with a time part) as a stored day; "" when empty. */
    static String day(String sent) {
        try {
            return LocalDate.parse(sent.substring(0, 10)).toString();
        } catch (RuntimeException e) {
            return "";
        }
    }
}
