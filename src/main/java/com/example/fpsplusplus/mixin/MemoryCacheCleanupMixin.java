/*
 * Requests a garbage collection at most once per configured number of seconds, checking the wall
 * clock after each call to the targeted method. A static timestamp records the last run, and
 * because it starts at 0, the first check fires at once. The feature is skipped when either of two
 * specific other mods is loaded or the config switch is off.
 */
package com.example.fpsplusplus.mixin;

import com.example.fpsplusplus.ConfigManager;
import com.example.fpsplusplus.FpsPlusPlus;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * 内存缓存清理注入
 * 如果ModernFix或FerriteCore已加载，此功能被完全禁用
 */
@Mixin(class_310.class)
public class MemoryCacheCleanupMixin {
    private static final String MODERN_FIX_ID = "modernfix";
    private static final String FERRITE_CORE_ID = "ferritecore";
    
    private static long lastCleanupTime = 0;

    @Inject(method = "method_1574", at = @At("TAIL"))
    private void onTick(CallbackInfo ci) {
        // 如果ModernFix或FerriteCore已加载，直接返回
        if (FabricLoader.getInstance().isModLoaded(MODERN_FIX_ID) ||
            FabricLoader.getInstance().isModLoaded(FERRITE_CORE_ID)) {
            return;
        }

        ConfigManager config = ConfigManager.getInstance();
        if (!config.getBoolean("memory.cleanup.enabled", true)) {
            return;
        }

        int interval = config.getInt("memory.cleanup.interval", 300);
        long currentTime = System.currentTimeMillis();
        // The interval is in seconds, so the default of 300 needs at least 300,000 ms since the
        // last run.
        if (currentTime - lastCleanupTime >= interval * 1000) {
            // The timestamp is set before the cleanup runs, so the next interval is measured from
            // the start of this one.
            lastCleanupTime = currentTime;
            performCacheCleanup();
        }
    }

    private void performCacheCleanup() {
        // This is only a request to the JVM, and the runtime decides whether and when collection
        // happens.
        System.gc();
        FpsPlusPlus.LOGGER.debug("内存缓存清理完成");
    }
}
