package me.shedaniel.clothconfig2.api;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_437;

/** Stand-in for Cloth Config's settings screen: its title, categories and entries; nothing is drawn. */
public class ConfigScreen extends class_437 {
    public final List<ConfigCategory> categories = new ArrayList<>();
    class_2561 title;
    class_437 parent;
    Runnable savingRunnable = () -> { };

    /** The entry whose label has this key. */
    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> ConfigEntry<T> getEntry(String labelKey) {
        return (ConfigEntry<T>) categories.stream().flatMap(category -> category.entries.stream())
            .filter(entry -> entry.label.key().equals(labelKey)).findFirst().orElseThrow();
    }

    /** Hands each entry's value to its save consumer, then runs the saving runnable. */
    public void save() {
        categories.forEach(category -> category.entries.forEach(ConfigEntry::save));
        savingRunnable.run();
    }

    /** Goes back to the parent without saving. */
    public class_437 close() {
        return parent;
    }
}
