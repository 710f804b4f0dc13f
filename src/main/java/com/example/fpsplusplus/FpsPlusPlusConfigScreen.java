/*
 * Builds a Cloth Config settings screen for the mod, with eight categories such as particles,
 * entity culling, chunk throttling and memory cleanup. Each entry starts from the value
 * ConfigManager returns for its key, with a fallback for a missing key. Each also has a reset
 * default equal to that fallback and a save consumer that writes back under the same key. On save,
 * Cloth Config runs the entry consumers and then the saving runnable. The runnable persists the
 * config and passes the memory cleanup interval to MemoryCleanupTask, so that interval comes from
 * the values the consumers just wrote.
 */
package com.example.fpsplusplus;

import me.shedaniel.clothconfig2.api.ConfigBuilder;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.api.ConfigEntryBuilder;

import net.minecraft.class_2561;
import net.minecraft.class_437;

/**
 * OptiMix配置界面
 */
public class FpsPlusPlusConfigScreen {
    /**
     * Screen that Cloth Config returns to when this screen is closed.
     */
    private final class_437 parent;

    public FpsPlusPlusConfigScreen(class_437 parent) {
        this.parent = parent;
    }

    /**
     * A fresh builder is made on every call, so the initial values shown are those in
     * ConfigManager at the moment the screen opens.
     */
    public class_437 getScreen() {
        ConfigManager config = ConfigManager.getInstance();

        // config is captured by the saving runnable and every save consumer below, so all of them
        // write to the same ConfigManager instance.
        ConfigBuilder builder = ConfigBuilder.create()
            .setParentScreen(parent)
            .setTitle(class_2561.method_43471("optimix.config.title"))
            .setSavingRunnable(() -> {
                // Persisting comes first, then the interval is read back with fallback 300 (the
                // slider's default) and handed to the cleanup task, so a changed interval takes
                // effect on save without a restart.
                config.saveConfig();
                // 应用新的清理间隔
                MemoryCleanupTask.updateInterval(config.getInt("memory.cleanup.interval", 300));
            });

        // One entry builder serves all categories; entries only change config when the user saves.
        ConfigEntryBuilder entryBuilder = builder.entryBuilder();

        // === 粒子优化 ===
        ConfigCategory particleCategory = builder.getOrCreateCategory(
            class_2561.method_43471("optimix.config.category.particle"));

        // Starts from the stored flag, or true when the key is absent; the reset button also
        // restores true.
        particleCategory.addEntry(entryBuilder.startBooleanToggle(
                class_2561.method_43471("optimix.config.particle.enabled"),
                config.getBoolean("particle.limit.enabled", true))
            .setDefaultValue(true)
            .setSaveConsumer(value -> config.setBoolean("particle.limit.enabled", value))
            .setTooltip(class_2561.method_43471("optimix.config.particle.enabled.tooltip"))
            .build());

        // Slider bounds 0..10000 match the /optimix set particle-limit argument; fallback and
        // reset default are both 500.
        particleCategory.addEntry(entryBuilder.startIntSlider(
                class_2561.method_43471("optimix.config.particle.max"),
                config.getInt("particle.limit.max", 500),
                0, 10000)
            .setDefaultValue(500)
            .setSaveConsumer(value -> config.setInt("particle.limit.max", value))
            .setTooltip(class_2561.method_43471("optimix.config.particle.max.tooltip"))
            .build());

        // === 实体剔除 ===
        ConfigCategory entityCategory = builder.getOrCreateCategory(
            class_2561.method_43471("optimix.config.category.entity"));

        // Same pattern as the particle toggle: stored flag, fallback true, written back on save.
        entityCategory.addEntry(entryBuilder.startBooleanToggle(
                class_2561.method_43471("optimix.config.entity.enabled"),
                config.getBoolean("entity.culling.enabled", true))
            .setDefaultValue(true)
            .setSaveConsumer(value -> config.setBoolean("entity.culling.enabled", value))
            .setTooltip(class_2561.method_43471("optimix.config.entity.enabled.tooltip"))
            .build());

        // Bounds 0..256 match /optimix set entity-distance; fallback and reset default are 64.
        entityCategory.addEntry(entryBuilder.startIntSlider(
                class_2561.method_43471("optimix.config.entity.distance"),
                config.getInt("entity.culling.distance", 64),
                0, 256)
            .setDefaultValue(64)
            .setSaveConsumer(value -> config.setInt("entity.culling.distance", value))
            .setTooltip(class_2561.method_43471("optimix.config.entity.distance.tooltip"))
            .build());

        // === 区块限帧 ===
        ConfigCategory chunkThrottleCategory = builder.getOrCreateCategory(
            class_2561.method_43471("optimix.config.category.chunk_throttle"));

        // Toggle for chunk throttling, defaulting to true like the other toggles.
        chunkThrottleCategory.addEntry(entryBuilder.startBooleanToggle(
                class_2561.method_43471("optimix.config.chunk_throttle.enabled"),
                config.getBoolean("chunk.throttle.enabled", true))
            .setDefaultValue(true)
            .setSaveConsumer(value -> config.setBoolean("chunk.throttle.enabled", value))
            .setTooltip(class_2561.method_43471("optimix.config.chunk_throttle.enabled.tooltip"))
            .build());

        // Bounds 10..240 match /optimix set target-fps; fallback and reset default are 30.
        chunkThrottleCategory.addEntry(entryBuilder.startIntSlider(
                class_2561.method_43471("optimix.config.chunk_throttle.target_fps"),
                config.getInt("chunk.throttle.target_fps", 30),
                10, 240)
            .setDefaultValue(30)
            .setSaveConsumer(value -> config.setInt("chunk.throttle.target_fps", value))
            .setTooltip(class_2561.method_43471("optimix.config.chunk_throttle.target_fps.tooltip"))
            .build());

        // === 动画优化 ===
        ConfigCategory animationCategory = builder.getOrCreateCategory(
            class_2561.method_43471("optimix.config.category.animation"));

        // Toggle for animation optimization, fallback and reset default true.
        animationCategory.addEntry(entryBuilder.startBooleanToggle(
                class_2561.method_43471("optimix.config.animation.enabled"),
                config.getBoolean("animation.optimization.enabled", true))
            .setDefaultValue(true)
            .setSaveConsumer(value -> config.setBoolean("animation.optimization.enabled", value))
            .setTooltip(class_2561.method_43471("optimix.config.animation.enabled.tooltip"))
            .build());

        // Range 1..8 with default 2; this key can only be changed here, since no command sets it.
        animationCategory.addEntry(entryBuilder.startIntSlider(
                class_2561.method_43471("optimix.config.animation.interval"),
                config.getInt("animation.optimization.interval", 2),
                1, 8)
            .setDefaultValue(2)
            .setSaveConsumer(value -> config.setInt("animation.optimization.interval", value))
            .setTooltip(class_2561.method_43471("optimix.config.animation.interval.tooltip"))
            .build());

        // === 音效优化 ===
        ConfigCategory soundCategory = builder.getOrCreateCategory(
            class_2561.method_43471("optimix.config.category.sound"));

        // Toggle for sound unloading, fallback and reset default true.
        soundCategory.addEntry(entryBuilder.startBooleanToggle(
                class_2561.method_43471("optimix.config.sound.enabled"),
                config.getBoolean("sound.unload.enabled", true))
            .setDefaultValue(true)
            .setSaveConsumer(value -> config.setBoolean("sound.unload.enabled", value))
            .setTooltip(class_2561.method_43471("optimix.config.sound.enabled.tooltip"))
            .build());

        // Range 0..128 with default 32; a value of 0 is allowed by the slider.
        soundCategory.addEntry(entryBuilder.startIntSlider(
                class_2561.method_43471("optimix.config.sound.distance"),
                config.getInt("sound.unload.distance", 32),
                0, 128)
            .setDefaultValue(32)
            .setSaveConsumer(value -> config.setInt("sound.unload.distance", value))
            .setTooltip(class_2561.method_43471("optimix.config.sound.distance.tooltip"))
            .build());

        // === 内存清理 ===
        ConfigCategory memoryCategory = builder.getOrCreateCategory(
            class_2561.method_43471("optimix.config.category.memory"));

        // Toggle for memory cleanup; the saving runnable updates only the interval, not this flag.
        memoryCategory.addEntry(entryBuilder.startBooleanToggle(
                class_2561.method_43471("optimix.config.memory.enabled"),
                config.getBoolean("memory.cleanup.enabled", true))
            .setDefaultValue(true)
            .setSaveConsumer(value -> config.setBoolean("memory.cleanup.enabled", value))
            .setTooltip(class_2561.method_43471("optimix.config.memory.enabled.tooltip"))
            .build());

        // Range 30..3600 with default 300; this is the key the saving runnable reads, so setting
        // it to 600 here means updateInterval(600) runs when the user saves.
        memoryCategory.addEntry(entryBuilder.startIntSlider(
                class_2561.method_43471("optimix.config.memory.interval"),
                config.getInt("memory.cleanup.interval", 300),
                30, 3600)
            .setDefaultValue(300)
            .setSaveConsumer(value -> config.setInt("memory.cleanup.interval", value))
            .setTooltip(class_2561.method_43471("optimix.config.memory.interval.tooltip"))
            .build());

        // === FPS稳定器 ===
        ConfigCategory fpsCategory = builder.getOrCreateCategory(
            class_2561.method_43471("optimix.config.category.fps"));

        // Toggle for the FPS stabilizer, fallback and reset default true.
        fpsCategory.addEntry(entryBuilder.startBooleanToggle(
                class_2561.method_43471("optimix.config.fps.enabled"),
                config.getBoolean("fps.stabilizer.enabled", true))
            .setDefaultValue(true)
            .setSaveConsumer(value -> config.setBoolean("fps.stabilizer.enabled", value))
            .setTooltip(class_2561.method_43471("optimix.config.fps.enabled.tooltip"))
            .build());

        // Percent range 5..50 with default 20, for example a stored 35 shows the slider at 35.
        fpsCategory.addEntry(entryBuilder.startIntSlider(
                class_2561.method_43471("optimix.config.fps.reduce_percent"),
                config.getInt("fps.stabilizer.reduce_percent", 20),
                5, 50)
            .setDefaultValue(20)
            .setSaveConsumer(value -> config.setInt("fps.stabilizer.reduce_percent", value))
            .setTooltip(class_2561.method_43471("optimix.config.fps.reduce_percent.tooltip"))
            .build());

        // === 区块优先级 ===
        ConfigCategory chunkPriorityCategory = builder.getOrCreateCategory(
            class_2561.method_43471("optimix.config.category.chunk_priority"));

        // The only entry in its category; there is no numeric setting for chunk priority.
        chunkPriorityCategory.addEntry(entryBuilder.startBooleanToggle(
                class_2561.method_43471("optimix.config.chunk_priority.enabled"),
                config.getBoolean("chunk.priority.enabled", true))
            .setDefaultValue(true)
            .setSaveConsumer(value -> config.setBoolean("chunk.priority.enabled", value))
            .setTooltip(class_2561.method_43471("optimix.config.chunk_priority.enabled.tooltip"))
            .build());

        // Builds the screen; nothing is written to config until the user saves, which triggers the
        // save consumers and then the saving runnable.
        return builder.build();
    }
}
