/*
 * Client entry point: the constructor fetches the shared config and creates a performance monitor,
 * and onInitializeClient wires everything up. Initialization hooks the monitor's tick to the end
 * of every client tick, registers the /optimix client command, logs which optimization mods from a
 * fixed list are loaded, and starts the memory cleanup task. The constructor stores itself in a
 * static field so command handlers can reach the monitor through getInstance. That lookup returns
 * null until this class has been constructed.
 */
package com.example.fpsplusplus;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_310;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * OptiMix - High-Performance Client-Side Optimizer
 * Comprehensive performance enhancement suite for Minecraft
 */
public class FpsPlusPlus implements ClientModInitializer {
    public static final String MOD_ID = "fps-plus-plus";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * Assigned only in the constructor; showStatus in the command class dereferences getInstance()
     * without a null check, so it must run after construction.
     */
    private static FpsPlusPlus instance;
    /**
     * Taken from ConfigManager.getInstance() rather than created here, the same call the command
     * and config screen use.
     */
    private final ConfigManager configManager;
    private final PerformanceMonitor performanceMonitor;

    public FpsPlusPlus() {
        instance = this;
        this.configManager = ConfigManager.getInstance();
        this.performanceMonitor = new PerformanceMonitor();
    }

    public static FpsPlusPlus getInstance() {
        return instance;
    }

    public ConfigManager getConfigManager() {
        return configManager;
    }

    public PerformanceMonitor getPerformanceMonitor() {
        return performanceMonitor;
    }

    @Override
    public void onInitializeClient() {
        LOGGER.info("========================================");
        LOGGER.info("OptiMix - High-Performance Client Optimizer v1.0.0");
        LOGGER.info("Loaded successfully!");
        LOGGER.info("========================================");

        // 注册客户端tick事件
        ClientTickEvents.END_CLIENT_TICK.register((class_310 client) -> {
            performanceMonitor.tick();
        });

        // 注册命令
        registerCommands();

        // 检测兼容性
        checkCompatibility();

        // 启动内存清理任务
        MemoryCleanupTask.start();

        LOGGER.info("OptiMix initialization complete!");
    }

    private void registerCommands() {
        // Registration is deferred to this callback, which hands over the dispatcher when the
        // client command tree is built.
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) -> {
            FpsPlusPlusCommand.register(dispatcher);
        });
    }

    private void checkCompatibility() {
        LOGGER.info("Detecting installed optimization mods...");

        // Fabric mod IDs checked one by one; a match is only logged, and nothing in this method
        // changes any setting because of it.
        String[] optimizations = {
            "sodium", "lithium", "krypton", "ferritecore",
            "entityculling", "memoryleakfix", "modernfix",
            "culllessleaves", "betterfps", "smoothboot",
            "starlight", "c2me", "hydrogen", "immediatelyfast",
            "moreculling", "fastchest"
        };

        for (String modId : optimizations) {
            if (FabricLoader.getInstance().isModLoaded(modId)) {
                LOGGER.info("Detected compatible mod: {}", modId);
            }
        }

        LOGGER.info("Compatibility check complete. OptiMix will auto-adapt to installed optimization mods.");
    }
}
