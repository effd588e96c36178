// Stand-in for the game's Language (Minecraft 1.21.1), not the real game: every
// assets/<namespace>/lang/en_us.json on the class path; a key none of them holds shows as itself and
// is reported once as missing.
package net.minecraft.locale;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class Language {
    private static Language instance = new Language(Map.of());
    private final Map<String, String> entries;
    private final Set<String> missing = new LinkedHashSet<>();

    private Language(Map<String, String> entries) {
        this.entries = entries;
    }

    public static Language getInstance() {
        return instance;
    }

    /** Reads the en_us.json of each namespace, the game's and the mods'. */
    public static void loadFrom(Iterable<String> namespaces) throws IOException {
        Map<String, String> all = new HashMap<>();
        for (String ns : namespaces) {
            Enumeration<URL> urls = Language.class.getClassLoader().getResources("assets/" + ns + "/lang/en_us.json");
            while (urls.hasMoreElements()) {
                try (Reader r = new InputStreamReader(urls.nextElement().openStream(), StandardCharsets.UTF_8)) {
                    all.putAll(new Gson().<Map<String, String>>fromJson(r, new TypeToken<Map<String, String>>() { }.getType()));
                }
            }
        }
        instance = new Language(all);
    }

    public String getOrDefault(String key) {
        String value = entries.get(key);
        if (value == null) {
            missing.add(key);
            return key;
        }
        return value;
    }

    /** The keys looked up and not found since the last call. */
    public Set<String> takeMissing() {
        Set<String> keys = new LinkedHashSet<>(missing);
        missing.clear();
        return keys;
    }
}
