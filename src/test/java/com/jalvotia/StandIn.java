package com.jalvotia;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.callarex.ad.util.AdManager;
import com.mob.novelsdk.NovelSdk;
import com.pelridex.sdk.WNAdSdk;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowMediaPlayer;

import standin.StandInServer;

/** Starts the stand-in server at the app's asset setting, and runs the main looper while waiting. */
public class StandIn {

    public static String address() throws Exception {
        return new String(Files.readAllBytes(Paths.get("src/main/assets/novel_host")), "UTF-8").trim();
    }

    /** The stand-in server at the app's settings; the host plays any video as a 15 s stream. */
    public static void start() throws Exception {
        StandInServer.start(address());
        WNAdSdk.server = address();
        AdManager.server = address();
        // Every data source reports a 15000 ms duration and a 500 ms preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(15000, 500));
    }

    /**
     * The novel SDK is a process-wide singleton; a fetch still in flight when a test ends never
     * reports, so each test that starts the app leaves a fresh one for the next.
     */
    public static void resetNovelSdk() {
        NovelSdk.InstanceHolder.instance = new NovelSdk();
    }

    /** Runs the main looper for that long on its clock. */
    public static void run(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // The limit is 10 s of wall time. Each round sleeps 20 ms so server threads run, then
        // advances the looper 20 ms so their posted callbacks fire.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
            run(20);
        }
    }
}
