package com.example.fpsplusplus;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import net.fabricmc.loader.api.FabricLoader;

/**
 * OptiMix settings, kept in fps-plus-plus.properties in the config dir under dotted keys. The mixins read them
 * on every particle and chunk update, so a get is a look-up in memory.
 */
public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();

    private final Path file = FabricLoader.getInstance().getConfigDir().resolve(FpsPlusPlus.MOD_ID + ".properties");
    private final Properties properties = new Properties();

    private ConfigManager() {
        reload();
    }

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    /**
     * The stored value, or the fallback when the key is missing or not a whole number.
     */
    public int getInt(String key, int fallback) {
        try {
            return Integer.parseInt(properties.getProperty(key, "").trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /**
     * The stored value, or the fallback when the key is missing or neither true nor false.
     */
    public boolean getBoolean(String key, boolean fallback) {
        String value = properties.getProperty(key, "").trim();
        return value.equalsIgnoreCase("true") || (!value.equalsIgnoreCase("false") && fallback);
    }

    public void setInt(String key, int value) {
        properties.setProperty(key, String.valueOf(value));
    }

    public void setBoolean(String key, boolean value) {
        properties.setProperty(key, String.valueOf(value));
    }

    public void saveConfig() {
        try {
            Files.createDirectories(file.getParent());
            try (Writer writer = Files.newBufferedWriter(file)) {
                properties.store(writer, "OptiMix settings");
            }
        } catch (IOException e) {
            FpsPlusPlus.LOGGER.error("Could not write {}", file, e);
        }
    }

    /**
     * Reads the file again, dropping values set and not saved. No file means every fallback.
     */
    public void reload() {
        properties.clear();
        if (Files.exists(file)) {
            try (Reader reader = Files.newBufferedReader(file)) {
                properties.load(reader);
            } catch (IOException e) {
                FpsPlusPlus.LOGGER.error("Could not read {}", file, e);
            }
        }
    }
}
