package net.minecraft.client.main;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.concurrent.locks.LockSupport;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_310;

/**
 * Stand-in for the game's start (a host, plain): loads the client entrypoints as Fabric Loader does, hands a
 * dispatcher to ClientCommandRegistrationCallback as the client does, runs the client's frame loop (capped
 * by the maxFps system property, 60 when unset, 20 ticks a second) and runs typed "/" lines as chat commands.
 */
public final class Main {
    private static final long SECOND = 1_000_000_000L;

    public static void main(String[] args) throws IOException {
        FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class)
            .forEach(ClientModInitializer::onInitializeClient);
        CommandDispatcher<FabricClientCommandSource> dispatcher = new CommandDispatcher<>();
        ClientCommandRegistrationCallback.EVENT.invoker().register(dispatcher, null);

        Thread render = new Thread(Main::runFrames, "Render thread");
        render.setDaemon(true);
        render.start();

        FabricClientCommandSource player = message -> System.out.println(message.getString());
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = input.readLine()) != null; ) {
            if (line.startsWith("/")) {
                try {
                    dispatcher.execute(line.substring(1), player);
                } catch (CommandSyntaxException e) {
                    System.out.println(e.getMessage());
                }
            }
        }
    }

    /** Counts the frames of each second into the client's FPS, and ticks every 50 ms. */
    private static void runFrames() {
        class_310 client = class_310.method_1551();
        long frameTime = SECOND / Integer.getInteger("maxFps", 60);
        long start = System.nanoTime();
        long nextFrame = start;
        long nextSecond = start + SECOND;
        long nextTick = start;
        int frames = 0;
        while (true) {
            frames++;
            long now = System.nanoTime();
            if (now >= nextSecond) {
                client.setCurrentFps(frames);
                frames = 0;
                nextSecond += SECOND;
            }
            for (; now >= nextTick; nextTick += SECOND / 20) {
                client.method_1574();
            }
            nextFrame += frameTime;
            LockSupport.parkNanos(nextFrame - System.nanoTime());
        }
    }
}
