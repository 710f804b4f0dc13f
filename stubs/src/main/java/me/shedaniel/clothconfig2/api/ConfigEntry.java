package me.shedaniel.clothconfig2.api;

import java.util.function.Consumer;

import net.minecraft.class_2561;

/** Stand-in for Cloth Config's field builders and the entries they build: a value kept within its bounds. */
public class ConfigEntry<T extends Comparable<T>> {
    public final class_2561 label;
    public class_2561 tooltip;
    private final T min;
    private final T max;
    private T value;
    private T defaultValue;
    private Consumer<T> saveConsumer = value -> { };

    ConfigEntry(class_2561 label, T value, T min, T max) {
        this.label = label;
        this.min = min;
        this.max = max;
        setValue(value);
    }

    public ConfigEntry<T> setDefaultValue(T defaultValue) {
        this.defaultValue = defaultValue;
        return this;
    }

    public ConfigEntry<T> setSaveConsumer(Consumer<T> saveConsumer) {
        this.saveConsumer = saveConsumer;
        return this;
    }

    public ConfigEntry<T> setTooltip(class_2561 tooltip) {
        this.tooltip = tooltip;
        return this;
    }

    /**
     * Returns this object, so builder and entry are one; Cloth Config's build creates a separate
     * entry.
     */
    public ConfigEntry<T> build() {
        return this;
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value.compareTo(min) < 0 ? min : value.compareTo(max) > 0 ? max : value;
    }

    public void resetToDefault() {
        setValue(defaultValue);
    }

    void save() {
        saveConsumer.accept(value);
    }
}
