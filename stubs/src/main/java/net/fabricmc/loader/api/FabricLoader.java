package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Fabric Loader (a host, plain). The loaded mods are the fabric.mod.json files on the thread's class
 * path; the game dir is the working directory unless the gameDir system property names another.
 */
public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    private final Map<String, List<?>> entrypoints = new HashMap<>();

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public boolean isModLoaded(String id) {
        return getModIds().contains(id);
    }

    public List<String> getModIds() {
        return mods().stream().map(mod -> mod.get("id").getAsString()).toList();
    }

    public Path getConfigDir() {
        return Path.of(System.getProperty("gameDir", "")).resolve("config");
    }

    /** The classes that the mods name under this entrypoint key, created on the first call. */
    @SuppressWarnings("unchecked")
    public synchronized <T> List<T> getEntrypoints(String key, Class<T> type) {
        if (!entrypoints.containsKey(key)) {
            List<T> created = new ArrayList<>();
            for (JsonObject mod : mods()) {
                JsonObject points = mod.getAsJsonObject("entrypoints");
                if (points == null || !points.has(key)) {
                    continue;
                }
                for (JsonElement name : points.getAsJsonArray(key)) {
                    try {
                        created.add(type.cast(Class.forName(name.getAsString(), true, loader())
                            .getDeclaredConstructor().newInstance()));
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException("Cannot create entrypoint " + name, e);
                    }
                }
            }
            entrypoints.put(key, created);
        }
        return (List<T>) entrypoints.get(key);
    }

    /** Read on every call, so a mod on a class path that a thread sets is seen too. */
    private List<JsonObject> mods() {
        List<JsonObject> mods = new ArrayList<>();
        try {
            for (URL url : Collections.list(loader().getResources("fabric.mod.json"))) {
                try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    mods.add(JsonParser.parseReader(reader).getAsJsonObject());
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return mods;
    }

    private static ClassLoader loader() {
        return Thread.currentThread().getContextClassLoader();
    }
}
