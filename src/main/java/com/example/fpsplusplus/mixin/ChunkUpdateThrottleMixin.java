/*
 * Cancels some calls to the targeted method when the measured frame rate is below a configured
 * target, skipping more of them the lower the rate. Each call first recomputes the skip interval
 * from the current FPS. A shared counter then lets that many calls be cancelled before one is let
 * through and the counter resets. All of this is bypassed when a specific other mod is loaded or
 * the config switch is off.
 */
package com.example.fpsplusplus.mixin;

import com.example.fpsplusplus.ConfigManager;
import com.example.fpsplusplus.FpsPlusPlus;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_761;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * 区块更新节流注入
 * 如果C2ME已加载，此功能被完全禁用
 */
@Mixin(class_761.class)
public class ChunkUpdateThrottleMixin {
    private static final String C2ME_ID = "c2me";
    
    private static int skipFrameCount = 0;
    private static int targetSkipInterval = 0;

    @Inject(method = "method_3269", at = @At("HEAD"), cancellable = true)
    private void onUpdateChunks(CallbackInfo ci) {
        // 如果C2ME已加载，直接返回
        if (FabricLoader.getInstance().isModLoaded(C2ME_ID)) {
            return;
        }

        ConfigManager config = ConfigManager.getInstance();
        if (!config.getBoolean("chunk.throttle.enabled", true)) {
            return;
        }

        int targetFps = config.getInt("chunk.throttle.target_fps", 30);
        double currentFps = FpsPlusPlus.getInstance().getPerformanceMonitor().getCurrentFps();

        if (currentFps < targetFps) {
            double ratio = currentFps / targetFps;
            // Maps the shortfall to a whole number of skips. At 15 FPS against 30, the ratio is
            // 0.5 and (1 - 0.5) * 4 = 2. At 25 FPS, 0.67 truncates to 0, so mild drops skip
            // nothing, and 0 FPS gives 4.
            targetSkipInterval = Math.max(0, (int) ((1 - ratio) * 4));
        } else {
            targetSkipInterval = 0;
        }

        if (targetSkipInterval > 0) {
            // With an interval of 2, two calls are cancelled, then the third runs and resets the
            // counter, so one call in three reaches the target method.
            if (skipFrameCount < targetSkipInterval) {
                skipFrameCount++;
                ci.cancel();
            } else {
                skipFrameCount = 0;
            }
        }
    }
}
