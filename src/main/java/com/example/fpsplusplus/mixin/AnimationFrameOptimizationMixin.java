/*
 * Counts calls to the targeted method in a static counter that wraps back to zero once it reaches
 * the configured interval, and does nothing when a specific other mod is loaded or the config
 * switch is off. The injection never cancels the call, so the target method always runs.
 */
package com.example.fpsplusplus.mixin;

import com.example.fpsplusplus.ConfigManager;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_761;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * 动画帧优化注入
 * 如果Lithium已加载，此功能被完全禁用
 */
@Mixin(class_761.class)
public class AnimationFrameOptimizationMixin {
    private static final String LITHIUM_ID = "lithium";
    /**
     * Static, so it is shared by every instance. With the default interval 2, its value after each
     * call goes 1, 0, 1, 0, and an interval of 1 or less keeps it at 0.
     */
    private static int animationFrameCount = 0;

    /**
     * 在方法执行之前按配置的间隔计数动画帧
     */
    @Inject(method = "method_3252", at = @At("HEAD"), cancellable = true)
    private void onTick(CallbackInfo ci) {
        // 如果Lithium已加载，直接返回
        if (FabricLoader.getInstance().isModLoaded(LITHIUM_ID)) {
            return;
        }

        ConfigManager config = ConfigManager.getInstance();
        if (!config.getBoolean("animation.optimization.enabled", true)) {
            return;
        }

        int interval = config.getInt("animation.optimization.interval", 2);
        animationFrameCount++;

        if (animationFrameCount >= interval) {
            animationFrameCount = 0;
        }
    }
}
