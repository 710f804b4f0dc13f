/*
 * Caps how many particles can be added between calls of the method hooked as onTick. Each add call
 * raises a shared count, and once the count reaches the configured maximum, further adds are
 * cancelled unless the particle's string form names a priority kind. The second injection clears
 * the count at the end of that method, so the cap limits additions per interval rather than
 * particles alive. The cap is off when a specific other mod is loaded or the config switch is off.
 */
package com.example.fpsplusplus.mixin;

import com.example.fpsplusplus.ConfigManager;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_702;
import net.minecraft.class_703;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * 粒子数限制注入
 * 如果Sodium已加载，此功能被完全禁用
 */
@Mixin(class_702.class)
public class ParticleLimitMixin {
    private static final String SODIUM_ID = "sodium";
    
    private static int particleCount = 0;
    
    @Inject(method = "method_3058(Lnet/minecraft/class_703;)V", at = @At("HEAD"), cancellable = true)
    private void onAddParticle(class_703 particle, CallbackInfo ci) {
        // 如果Sodium已加载，直接返回
        if (FabricLoader.getInstance().isModLoaded(SODIUM_ID)) {
            return;
        }

        ConfigManager config = ConfigManager.getInstance();
        if (!config.getBoolean("particle.limit.enabled", true)) {
            return;
        }

        int maxParticles = config.getInt("particle.limit.max", 500);
        
        // 如果粒子数超过限制，取消添加
        if (particleCount >= maxParticles) {
            // With the default of 500, the 501st ordinary particle in an interval is dropped,
            // while a priority particle still gets through.
            if (!isPriorityParticle(particle)) {
                ci.cancel();
                return;
            }
        }
        
        particleCount++;
    }
    
    @Inject(method = "method_3057", at = @At("TAIL"))
    private void onTick(CallbackInfo ci) {
        // 每个tick重置粒子计数
        particleCount = 0;
    }
    
    private boolean isPriorityParticle(class_703 particle) {
        // Matching is by substring of toString(), so a particle only counts as priority if that
        // text contains explosion, explode, portal, dragon, wither or death.
        String particleInfo = particle.toString();
        
        if (particleInfo.contains("explosion") || particleInfo.contains("explode")) {
            return true;
        }
        if (particleInfo.contains("portal")) {
            return true;
        }
        if (particleInfo.contains("dragon") || particleInfo.contains("wither")) {
            return true;
        }
        if (particleInfo.contains("death")) {
            return true;
        }
        return false;
    }
}
