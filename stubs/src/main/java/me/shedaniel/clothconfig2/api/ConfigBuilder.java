package me.shedaniel.clothconfig2.api;

import net.minecraft.class_2561;
import net.minecraft.class_437;

/** Stand-in for Cloth Config's builder: gathers the categories and entries of a settings screen. */
public class ConfigBuilder {
    private final ConfigScreen screen = new ConfigScreen();

    public static ConfigBuilder create() {
        return new ConfigBuilder();
    }

    public ConfigBuilder setParentScreen(class_437 parent) {
        screen.parent = parent;
        return this;
    }

    public ConfigBuilder setTitle(class_2561 title) {
        screen.title = title;
        return this;
    }

    public ConfigBuilder setSavingRunnable(Runnable savingRunnable) {
        screen.savingRunnable = savingRunnable;
        return this;
    }

    public ConfigEntryBuilder entryBuilder() {
        return new ConfigEntryBuilder();
    }

    public ConfigCategory getOrCreateCategory(class_2561 name) {
        for (ConfigCategory category : screen.categories) {
            if (category.name.key().equals(name.key())) {
                return category;
            }
        }
        ConfigCategory category = new ConfigCategory(name);
        screen.categories.add(category);
        return category;
    }

    /**
     * Returns the one screen the setters filled; Cloth Config's build creates a new screen on each
     * call.
     */
    public class_437 build() {
        return screen;
    }
}
