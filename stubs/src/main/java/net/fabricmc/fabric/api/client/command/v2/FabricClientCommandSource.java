package net.fabricmc.fabric.api.client.command.v2;

import net.minecraft.class_2561;

/** Stand-in for Fabric API's client command source: its feedback goes to the player's chat. */
@FunctionalInterface
public interface FabricClientCommandSource {
    void sendFeedback(class_2561 message);
}
