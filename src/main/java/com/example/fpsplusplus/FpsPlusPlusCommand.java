/*
 * Registers the client-side /optimix command tree with Brigadier and implements its handlers.
 * reload, cleanup and status take no argument. The three set subcommands each take a bounded
 * integer and write it through ConfigManager.setInt under a dotted key. Every handler acts, sends
 * feedback built from message keys (status sends three), and returns 1 to report success to
 * Brigadier.
 */
package com.example.fpsplusplus;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.class_2561;

/**
 * OptiMix命令处理器
 */
public class FpsPlusPlusCommand {

    /**
     * Each integer argument's bounds equal the slider range the config screen uses for the same
     * key, so bad input is rejected by the parser before a handler runs; for example "/optimix set
     * target-fps 5" fails because 5 is below 10.
     */
    public static void register(CommandDispatcher<FabricClientCommandSource> dispatcher) {
        // requires always returns true, so the command is available regardless of the source.
        dispatcher.register(ClientCommandManager.literal("optimix")
            .requires(source -> true) // 所有玩家都可以使用

            // reload - 重载配置
            .then(ClientCommandManager.literal("reload")
                .executes(FpsPlusPlusCommand::reloadConfig))

            // cleanup - 手动执行清理
            .then(ClientCommandManager.literal("cleanup")
                .executes(FpsPlusPlusCommand::forceCleanup))

            // status - 显示当前状态
            .then(ClientCommandManager.literal("status")
                .executes(FpsPlusPlusCommand::showStatus))

            // set - 设置配置值
            .then(ClientCommandManager.literal("set")
                .then(ClientCommandManager.literal("particle-limit")
                    .then(ClientCommandManager.argument("value", IntegerArgumentType.integer(0, 10000))
                        .executes(FpsPlusPlusCommand::setParticleLimit)))
                .then(ClientCommandManager.literal("entity-distance")
                    .then(ClientCommandManager.argument("value", IntegerArgumentType.integer(0, 256))
                        .executes(FpsPlusPlusCommand::setEntityDistance)))
                .then(ClientCommandManager.literal("target-fps")
                    .then(ClientCommandManager.argument("value", IntegerArgumentType.integer(10, 240))
                        .executes(FpsPlusPlusCommand::setTargetFps)))));
    }

    /**
     * Reloads through the ConfigManager singleton; the success message is sent as soon as reload()
     * returns.
     */
    private static int reloadConfig(CommandContext<FabricClientCommandSource> context) {
        ConfigManager.getInstance().reload();
        context.getSource().sendFeedback(
            class_2561.method_43471("optimix.command.reload.success"));
        return 1;
    }

    /**
     * Triggers a cleanup immediately instead of waiting for MemoryCleanupTask's next scheduled
     * run.
     */
    private static int forceCleanup(CommandContext<FabricClientCommandSource> context) {
        MemoryCleanupTask.cleanupNow();
        context.getSource().sendFeedback(
            class_2561.method_43471("optimix.command.cleanup.executed"));
        return 1;
    }

    /**
     * Needs FpsPlusPlus to be constructed, since getInstance() is dereferenced directly; both
     * rates are formatted to one decimal place, so 59.96 is shown as "60.0".
     */
    private static int showStatus(CommandContext<FabricClientCommandSource> context) {
        PerformanceMonitor monitor = FpsPlusPlus.getInstance().getPerformanceMonitor();
        double fps = monitor.getCurrentFps();
        double avgFps = monitor.getAverageFps();

        context.getSource().sendFeedback(class_2561.method_43471("optimix.command.status.title"));
        context.getSource().sendFeedback(
            class_2561.method_43469("optimix.command.status.current_fps", String.format("%.1f", fps)));
        context.getSource().sendFeedback(
            class_2561.method_43469("optimix.command.status.average_fps", String.format("%.1f", avgFps)));

        return 1;
    }

    /**
     * The parsed value is already within 0..10000; it is stored under the same key string the
     * config screen's particle slider reads and writes.
     */
    private static int setParticleLimit(CommandContext<FabricClientCommandSource> context) {
        int value = IntegerArgumentType.getInteger(context, "value");
        ConfigManager.getInstance().setInt("particle.limit.max", value);
        context.getSource().sendFeedback(
            class_2561.method_43469("optimix.command.set.particle_limit", value));
        return 1;
    }

    /**
     * Stores 0..256 under the key used by the entity distance slider.
     */
    private static int setEntityDistance(CommandContext<FabricClientCommandSource> context) {
        int value = IntegerArgumentType.getInteger(context, "value");
        ConfigManager.getInstance().setInt("entity.culling.distance", value);
        context.getSource().sendFeedback(
            class_2561.method_43469("optimix.command.set.entity_distance", value));
        return 1;
    }

    /**
     * Stores 10..240 under the key used by the chunk throttle target slider.
     */
    private static int setTargetFps(CommandContext<FabricClientCommandSource> context) {
        int value = IntegerArgumentType.getInteger(context, "value");
        ConfigManager.getInstance().setInt("chunk.throttle.target_fps", value);
        context.getSource().sendFeedback(
            class_2561.method_43469("optimix.command.set.target_fps", value));
        return 1;
    }
}
