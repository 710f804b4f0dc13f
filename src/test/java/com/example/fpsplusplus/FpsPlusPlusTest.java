/*
 * Drives the mod as the game would: a static block runs the client entrypoints once and fires
 * command registration into a shared dispatcher, and the tests then type commands, tick the client
 * and call mixin handlers through reflection. Each test starts from an empty config file reloaded
 * into the shared ConfigManager. Mixin static fields, the FPS samples and the cleanup schedule
 * carry over between tests, so tests that read them set them first or push old samples out.
 */
package com.example.fpsplusplus;

import static org.junit.jupiter.api.Assertions.*;

import com.example.fpsplusplus.mixin.*;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.terraformersmc.modmenu.api.ModMenuApi;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import me.shedaniel.clothconfig2.api.ConfigScreen;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_310;
import net.minecraft.class_437;
import net.minecraft.class_703;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** The jobs, with the mod loaded once as the game loads it and its mixins called as the injected calls would. */
class FpsPlusPlusTest {
    private static final CommandDispatcher<FabricClientCommandSource> DISPATCHER = new CommandDispatcher<>();
    private static final ConfigManager CONFIG = ConfigManager.getInstance();
    /**
     * Must name the file ConfigManager resolves from MOD_ID plus .properties, or reset deletes one
     * file while the config reads another.
     */
    private static final Path FILE = FabricLoader.getInstance().getConfigDir().resolve("fps-plus-plus.properties");

    static {
        // Runs once per class load; entrypoints go first so the listener they add exists when the
        // event fires, with null passed as registry access.
        FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class)
            .forEach(ClientModInitializer::onInitializeClient);
        ClientCommandRegistrationCallback.EVENT.invoker().register(DISPATCHER, null);
    }

    private final ParticleLimitMixin particles = new ParticleLimitMixin();

    @BeforeEach
    void reset() throws Exception {
        // Deleting the file and reloading leaves the properties empty, so every getter returns its
        // fallback; createDirectories lets later saves write the file.
        Files.deleteIfExists(FILE);
        Files.createDirectories(FILE.getParent());
        CONFIG.reload();
        // The particle test starts a new tick with this same call, so each test begins its
        // particle count on a fresh tick.
        inject(particles, "onTick");
    }

    /**
     * A lambda serves as the command source and keeps each feedback text in order; an unknown or
     * bad command throws out of execute instead.
     */
    private static List<String> run(String command) throws CommandSyntaxException {
        List<String> messages = new ArrayList<>();
        DISPATCHER.execute(command, message -> messages.add(message.getString()));
        return messages;
    }

    /**
     * The first test expects this client tick to reach the performance monitor with the FPS just
     * set.
     */
    private static void tick(int fps) {
        class_310.method_1551().setCurrentFps(fps);
        class_310.method_1551().method_1574();
    }

    /** Calls the mixin's handler with a cancellable CallbackInfo; true when it cancelled. */
    private static boolean inject(Object mixin, String handler, Object... args) throws Exception {
        // Handlers take the target's arguments and then a CallbackInfo, so it goes last; true
        // makes it cancellable, which the returned flag needs. Only the first declared method of
        // that name is called.
        CallbackInfo ci = new CallbackInfo(handler, true);
        Object[] all = Arrays.copyOf(args, args.length + 1);
        all[args.length] = ci;
        Method method = Arrays.stream(mixin.getClass().getDeclaredMethods())
            .filter(m -> m.getName().equals(handler)).findFirst().orElseThrow();
        method.setAccessible(true);
        method.invoke(mixin, all);
        return ci.isCancelled();
    }

    /**
     * The fields read this way are static, so callers pass null as the object.
     */
    private static Field state(Class<?> mixin, String name) throws Exception {
        Field field = mixin.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** What was logged while the action ran; slf4j-simple writes to System.err. */
    private static String logged(Executable action) throws Throwable {
        // Restoring in finally keeps a failing action from leaving System.err captured for later
        // tests.
        PrintStream err = System.err;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setErr(new PrintStream(out, true));
        try {
            action.execute();
        } finally {
            System.setErr(err);
        }
        return out.toString();
    }

    private boolean add(String particle) throws Exception {
        return inject(particles, "onAddParticle", new class_703(particle));
    }

    private static int skippedChunkUpdates(int fps) throws Exception {
        tick(fps);
        int skipped = 0;
        // A new mixin object per call; the chunk test expects four of six skipped at 15 FPS and
        // none at 30.
        for (int i = 0; i < 6; i++) {
            skipped += inject(new ChunkUpdateThrottleMixin(), "onUpdateChunks") ? 1 : 0;
        }
        return skipped;
    }

    @Test
    void loadRegistersTheTickListener() {
        tick(42);
        assertEquals(42.0, FpsPlusPlus.getInstance().getPerformanceMonitor().getCurrentFps());
    }

    @Test
    void statusShowsCurrentAndRollingAverageFps() throws Exception {
        // A thousand ticks leave only 25s in the 100-sample window; after the 58, it holds 99 of
        // 25 and one 58, and (99 × 25 + 58) / 100 = 25.33 shows as 25.3.
        for (int i = 0; i < 1000; i++) {
            tick(25);
        }
        tick(58);
        assertEquals(List.of("OptiMix status", "Current FPS: 58.0", "Average FPS: 25.3"), run("optimix status"));
    }

    @Test
    void setStoresEachValueAndRefusesBadOnes() throws Exception {
        assertEquals(List.of("Particle limit set to 800"), run("optimix set particle-limit 800"));
        assertEquals(List.of("Entity culling distance set to 96"), run("optimix set entity-distance 96"));
        assertEquals(List.of("Chunk throttle target FPS set to 45"), run("optimix set target-fps 45"));
        // Each is expected to throw, through a bound or through abc not being a number, without
        // changing the values stored above, which the checks below read from memory.
        for (String bad : List.of("target-fps 9", "target-fps 241", "target-fps abc", "particle-limit 10001",
            "entity-distance 257")) {
            assertThrows(CommandSyntaxException.class, () -> run("optimix set " + bad));
        }
        assertEquals(800, CONFIG.getInt("particle.limit.max", 0));
        assertEquals(96, CONFIG.getInt("entity.culling.distance", 0));
        assertEquals(45, CONFIG.getInt("chunk.throttle.target_fps", 0));
    }

    @Test
    void reloadDropsWhatWasNotSaved() throws Exception {
        // 700 is on disk and 900 only in memory; reload reads the file again, so 700 comes back.
        CONFIG.setInt("particle.limit.max", 700);
        CONFIG.saveConfig();
        run("optimix set particle-limit 900");
        assertEquals(List.of("OptiMix settings reloaded"), run("optimix reload"));
        assertEquals(700, CONFIG.getInt("particle.limit.max", 0));
    }

    @Test
    void settingsFallBackWhenMissingOrUnparsable() throws Exception {
        // No file gives the fallback; many is not a whole number and maybe is neither true nor
        // false, so both fall back, while false is read as written.
        assertEquals(500, CONFIG.getInt("particle.limit.max", 500));
        Files.writeString(FILE, "particle.limit.max=many\nmemory.cleanup.enabled=maybe\nchunk.throttle.enabled=false");
        CONFIG.reload();
        assertEquals(500, CONFIG.getInt("particle.limit.max", 500));
        assertTrue(CONFIG.getBoolean("memory.cleanup.enabled", true));
        assertFalse(CONFIG.getBoolean("chunk.throttle.enabled", true));
    }

    @Test
    void cleanupRunsAtOnceAndPeriodicallyWhileEnabled() throws Throwable {
        assertTrue(logged(() -> assertEquals(List.of("Memory cleanup done"), run("optimix cleanup")))
            .contains("Memory cleanup:"));
        try {
            assertTrue(logged(() -> {
                // A one-second task first runs a second after scheduling, so a 1.5 second wait
                // sees one run; each run reads memory.cleanup.enabled, so once it is off the next
                // run logs nothing.
                MemoryCleanupTask.updateInterval(1);
                Thread.sleep(1500);
            }).contains("Memory cleanup:"));
            CONFIG.setBoolean("memory.cleanup.enabled", false);
            assertFalse(logged(() -> Thread.sleep(1500)).contains("Memory cleanup:"));
        } finally {
            // Rescheduling cancels the one-second task so it stops before later tests.
            MemoryCleanupTask.updateInterval(300);
        }
    }

    @Test
    void settingsScreenSavesOrCloses() throws Exception {
        class_437 parent = new class_437();
        // Set in memory only; the check below expects the screen to start from it.
        CONFIG.setInt("entity.culling.distance", 100);
        ConfigScreen screen = (ConfigScreen) FabricLoader.getInstance()
            .getEntrypoints("modmenu", ModMenuApi.class).get(0).getModConfigScreenFactory().create(parent);
        assertEquals(8, screen.categories.size());
        assertEquals(15, screen.categories.stream().mapToInt(category -> category.entries.size()).sum());
        // Fails when a tooltip's text still starts with the optimix. prefix, with the entry's
        // label as the message.
        screen.categories.forEach(category -> category.entries.forEach(entry ->
            assertFalse(entry.tooltip.getString().startsWith("optimix."), entry.label.getString())));
        assertEquals(100, screen.getEntry("optimix.config.entity.distance").getValue());
        screen.<Integer>getEntry("optimix.config.particle.max").setValue(800);
        screen.<Boolean>getEntry("optimix.config.memory.enabled").setValue(false);
        // The default is 64, which the saved file shows below; close then returns the parent and
        // writes nothing.
        screen.getEntry("optimix.config.entity.distance").resetToDefault();
        assertSame(parent, screen.close());
        assertFalse(Files.exists(FILE));

        // save hands each entry's value to its consumer, then runs the saving runnable that writes
        // the file.
        screen.save();
        Properties saved = new Properties();
        saved.load(Files.newBufferedReader(FILE));
        assertEquals("800", saved.getProperty("particle.limit.max"));
        assertEquals("false", saved.getProperty("memory.cleanup.enabled"));
        assertEquals("64", saved.getProperty("entity.culling.distance"));
    }

    @Test
    void particlesPastTheLimitPassOnlyWhenPriorityUntilTheNextTick() throws Exception {
        // With a limit of one, the first smoke passes and the second is refused; the priority
        // kinds still pass, a tick lets smoke through again, and turning the limit off lets it
        // through whatever the count.
        CONFIG.setInt("particle.limit.max", 1);
        assertFalse(add("smoke"));
        assertTrue(add("smoke"));
        for (String kind : List.of("explosion", "explode", "portal", "dragon", "wither", "death")) {
            assertFalse(add(kind), kind);
        }
        inject(particles, "onTick");
        assertFalse(add("smoke"));
        CONFIG.setBoolean("particle.limit.enabled", false);
        assertFalse(add("smoke"));
    }

    @Test
    void chunkUpdatesAreSkippedInProportionBelowTheTarget() throws Exception {
        assertEquals(4, skippedChunkUpdates(15));
        assertEquals(0, skippedChunkUpdates(30));
    }

    @Test
    void tickMixinsCountAsWritten() throws Exception {
        // Set by hand because the count is static; two ticks take it from 0 to 1 and back to 0.
        Field frames = state(AnimationFrameOptimizationMixin.class, "animationFrameCount");
        frames.set(null, 0);
        inject(new AnimationFrameOptimizationMixin(), "onTick");
        assertEquals(1, frames.get(null));
        inject(new AnimationFrameOptimizationMixin(), "onTick");
        assertEquals(0, frames.get(null));

        // Not reset here: the test expects the tick at 48 FPS to leave it at zero, then 179 ticks
        // at 47 FPS to count to 179 and the 180th to return it to zero.
        Field lowTicks = state(FrameRateStabilizerMixin.class, "stabilizationFrameCount");
        tick(48);
        inject(new FrameRateStabilizerMixin(), "onTick");
        tick(47);
        for (int i = 0; i < 179; i++) {
            inject(new FrameRateStabilizerMixin(), "onTick");
        }
        assertEquals(179, lowTicks.get(null));
        inject(new FrameRateStabilizerMixin(), "onTick");
        assertEquals(0, lowTicks.get(null));

        // From 0 the first tick records a time; an immediate second tick must leave it unchanged.
        Field lastCleanup = state(MemoryCacheCleanupMixin.class, "lastCleanupTime");
        lastCleanup.set(null, 0L);
        inject(new MemoryCacheCleanupMixin(), "onTick");
        long first = (long) lastCleanup.get(null);
        assertNotEquals(0L, first);
        inject(new MemoryCacheCleanupMixin(), "onTick");
        assertEquals(first, lastCleanup.get(null));
    }

    @Test
    void mixinsStandAsideWhenTheNamedModIsLoaded() throws Exception {
        List<URL> mods = new ArrayList<>();
        for (String id : List.of("sodium", "c2me", "lithium", "ferritecore")) {
            // Each folder holds only a fabric.mod.json with the id; they go on a loader above the
            // game's, set as the thread's context loader.
            Path dir = Files.createDirectories(Path.of("target", "mods", id));
            Files.writeString(dir.resolve("fabric.mod.json"), "{\"id\": \"" + id + "\"}");
            mods.add(dir.toUri().toURL());
        }
        Thread thread = Thread.currentThread();
        ClassLoader game = thread.getContextClassLoader();
        thread.setContextClassLoader(new URLClassLoader(mods.toArray(URL[]::new), game));
        try {
            // Zero limit and zero FPS would refuse particles and skip chunk updates if the mixins
            // acted; with these mods present nothing is cancelled and the counters keep the values
            // set here.
            CONFIG.setInt("particle.limit.max", 0);
            assertFalse(add("smoke"));
            assertEquals(0, skippedChunkUpdates(0));
            Field frames = state(AnimationFrameOptimizationMixin.class, "animationFrameCount");
            Field lowTicks = state(FrameRateStabilizerMixin.class, "stabilizationFrameCount");
            Field lastCleanup = state(MemoryCacheCleanupMixin.class, "lastCleanupTime");
            frames.set(null, 0);
            lowTicks.set(null, 0);
            lastCleanup.set(null, 0L);
            inject(new AnimationFrameOptimizationMixin(), "onTick");
            inject(new FrameRateStabilizerMixin(), "onTick");
            inject(new MemoryCacheCleanupMixin(), "onTick");
            assertEquals(List.of(0, 0, 0L), List.of(frames.get(null), lowTicks.get(null), lastCleanup.get(null)));
        } finally {
            thread.setContextClassLoader(game);
        }
    }

    @Test
    void everyMixinIsListedInTheMixinConfig() throws Exception {
        // Lists the class files in the mixin package folder, which works only while test classes
        // sit in a directory, not a jar, and expects five, each quoted in the mixin config.
        String config = new String(getClass().getResourceAsStream("/fps-plus-plus.mixins.json").readAllBytes());
        try (var classes = Files.list(Path.of(ParticleLimitMixin.class.getResource("").toURI()))) {
            List<String> names = classes.map(path -> path.getFileName().toString().replace(".class", "")).toList();
            assertEquals(5, names.size());
            names.forEach(name -> assertTrue(config.contains("\"" + name + "\""), name));
        }
    }
}
