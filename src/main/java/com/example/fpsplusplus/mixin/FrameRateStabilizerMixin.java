/*
 * Checks the frame rate after each call to the targeted method and writes a debug line suggesting
 * a lower render distance once FPS has stayed under 80% of a fixed 60 FPS target for 180 calls in
 * a row. Any call at or above that threshold resets the count. The check is skipped when a
 * specific other mod is loaded or the config switch is off. It only logs and never changes
 * rendering.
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
 * 帧率稳定器注入
 * 如果Sodium已加载，此功能被完全禁用
 */
@Mixin(class_310.class)
public class FrameRateStabilizerMixin {
    private static final String SODIUM_ID = "sodium";
    private static int stabilizationFrameCount = 0;

    @Inject(method = "method_1574", at = @At("TAIL"))
    private void onTick(CallbackInfo ci) {
        // 如果Sodium已加载，直接返回
        if (FabricLoader.getInstance().isModLoaded(SODIUM_ID)) {
            return;
        }

        ConfigManager config = ConfigManager.getInstance();
        if (!config.getBoolean("fps.stabilizer.enabled", true)) {
            return;
        }

        double currentFps = FpsPlusPlus.getInstance().getPerformanceMonitor().getCurrentFps();
        int targetFps = 60;

        // The threshold is 48 FPS (60 * 0.8), and 48 or more counts as recovered.
        if (currentFps < targetFps * 0.8) {
            stabilizationFrameCount++;
            
            // The count restarts after logging, so a sustained drop logs again every 180 calls.
            if (stabilizationFrameCount >= 180) {
                FpsPlusPlus.LOGGER.debug("帧率过低，建议降低渲染距离");
                stabilizationFrameCount = 0;
            }
        } else {
            stabilizationFrameCount = 0;
        }
    }
}
