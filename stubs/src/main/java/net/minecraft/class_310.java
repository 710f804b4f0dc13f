package net.minecraft;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

/**
 * Stand-in for Minecraft's client (a host, plain): its one instance, the current FPS that the start's frame
 * loop or a test sets, and a tick that fires END_CLIENT_TICK.
 */
public class class_310 {
    private static final class_310 INSTANCE = new class_310();
    private volatile int currentFps;

    public static class_310 method_1551() {
        return INSTANCE;
    }

    /** The frames rendered in the last second. */
    public int method_47599() {
        return currentFps;
    }

    public void setCurrentFps(int fps) {
        currentFps = fps;
    }

    /** One client tick. */
    public void method_1574() {
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }
}
