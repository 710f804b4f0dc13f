package com.example.fpsplusplus;

import java.util.ArrayDeque;
import java.util.Deque;

import net.minecraft.class_310;

/**
 * Samples the client's FPS once a client tick and keeps a rolling average of the latest samples.
 */
public class PerformanceMonitor {
    /** Five seconds of ticks at 20 ticks a second. */
    private static final int WINDOW = 100;

    private final Deque<Integer> samples = new ArrayDeque<>();
    private volatile double currentFps;
    private volatile double averageFps;

    public void tick() {
        int fps = class_310.method_1551().method_47599();
        samples.addLast(fps);
        if (samples.size() > WINDOW) {
            samples.removeFirst();
        }
        currentFps = fps;
        averageFps = samples.stream().mapToInt(Integer::intValue).average().orElse(0);
    }

    public double getCurrentFps() {
        return currentFps;
    }

    public double getAverageFps() {
        return averageFps;
    }
}
