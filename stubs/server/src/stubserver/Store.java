// Part of the server stand-in for the hospital's servers: the in-memory state, seeded from data.json.
package stubserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Store {
    /** Top-level collections of data.json and data/*.json (one seed file per area) by name ("settings", "versions", "payments", "outbox", ...). */
    static Map<String, Object> data;
    /** Route keys made to answer an HTTP error until reset, with the status. */
    static final Map<String, Integer> failures = new HashMap<>();
    private static long lastId;

    private Store() {
    }

    static Path dir() {
        return Path.of(System.getProperty("standin.dir", "stubs/server"));
    }

    @SuppressWarnings("unchecked")
    public static void reset() {
        try {
            data = (Map<String, Object>) Json.parse(Files.readString(dir().resolve("data.json"), StandardCharsets.UTF_8));
            try (var seeds = Files.list(dir().resolve("data"))) {
                for (Path seed : seeds.filter(p -> p.toString().endsWith(".json")).sorted().toList()) {
                    data.putAll((Map<String, Object>) Json.parse(Files.readString(seed, StandardCharsets.UTF_8)));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        failures.clear();
        lastId = 1000;
    }

    public static Object get(String key) {
        return data.get(key);
    }

    /** A stored collection of rows; created empty when the seed has none. */
    @SuppressWarnings("unchecked")
    public static List<Map<String, Object>> list(String key) {
        return (List<Map<String, Object>>) data.computeIfAbsent(key, k -> new ArrayList<>());
    }

    /** The first row of a collection whose field equals the value (compared as text), or null. */
    public static Map<String, Object> find(String key, String field, Object value) {
        for (Map<String, Object> row : list(key)) {
            if (String.valueOf(row.get(field)).equals(String.valueOf(value))) return row;
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> settings() {
        return (Map<String, Object>) data.computeIfAbsent("settings", k -> new LinkedHashMap<>());
    }

    public static Object setting(String name) {
        return settings().get(name);
    }

    public static void set(String name, Object value) {
        settings().put(name, value);
    }

    /** A new id, unique until reset. */
    public static long nextId() {
        return ++lastId;
    }

    /** Records a code "sent" by mail or SMS. */
    public static void send(String kind, String to, String code) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("kind", kind);
        m.put("to", to);
        m.put("code", code);
        list("outbox").add(m);
    }
}
