package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

import net.fabricmc.loader.api.FabricLoader;

/** Stand-in for Minecraft's text (a host, plain): a translation key and its arguments. */
public record class_2561(String key, Object... args) {
    /** A translatable text. */
    public static class_2561 method_43471(String key) {
        return new class_2561(key);
    }

    /** A translatable text with arguments for its %s. */
    public static class_2561 method_43469(String key, Object... args) {
        return new class_2561(key, args);
    }

    /** The English text from assets/ID/lang/en_us.json of the loaded mods, or the key when none has it. */
    public String getString() {
        for (String id : FabricLoader.getInstance().getModIds()) {
            InputStream in = Thread.currentThread().getContextClassLoader()
                .getResourceAsStream("assets/" + id + "/lang/en_us.json");
            if (in == null) {
                continue;
            }
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                JsonElement text = JsonParser.parseReader(reader).getAsJsonObject().get(key);
                if (text != null) {
                    return String.format(text.getAsString(), args);
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return key;
    }
}
