/*
 * Shared helpers that the Robolectric tests import statically. They start the local content server
 * and choose which files it serves, switch the shadowed network on and off, read and seed the
 * app's preferences, and drive the main looper. Tests call online in setUp, narrow things with
 * offline or serveOnly before building an activity, and then use waitUntil or runFor so that
 * background requests and their posted callbacks finish.
 */
package com.dranonor.fun.full.gamebox;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import contentserver.ContentServer;
import contentserver.Launch;

/** The tests' host: the content server stand-in, the network, the main looper. */
public final class Host {
    /**
     * Path used both for serving and by sample, which reads the same path from the sample folder.
     */
    public static final String CATALOGUE = "app/rim/gamezop.json";

    private Host() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The network up, the content server serving its sample files, a fresh Glide. */
    public static void online() throws IOException {
        ContentServer.start();
        ContentServer.serveFrom(ContentServer.CONTENT);
        Launch.networkUp(app());
        // Resets Glide's singleton so each test starts with a new Glide instance.
        Glide.tearDown();
    }

    public static void offline() {
        // With a null active network, connectivity checks such as NetworkChangeReceiver's report
        // disconnected.
        shadowOf(app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    /** Serves only these files, given as path, body, path, body... */
    public static void serveOnly(String... pathsAndBodies) throws IOException {
        // A new empty folder on every call, so files from earlier calls never show through; with
        // no arguments nothing is served and every request fails.
        Path folder = Files.createTempDirectory("content");
        // Steps by two: even entries are paths relative to the folder and odd entries are bodies,
        // so serveOnly(CATALOGUE, "{}") writes one file whose body is {}. An odd count throws on
        // the last path.
        for (int i = 0; i < pathsAndBodies.length; i += 2) {
            Path file = folder.resolve(pathsAndBodies[i]);
            // Paths contain folders, which must exist before the write.
            Files.createDirectories(file.getParent());
            Files.writeString(file, pathsAndBodies[i + 1]);
        }
        ContentServer.serveFrom(folder);
    }

    public static String sample(String path) throws IOException {
        return Files.readString(ContentServer.CONTENT.resolve(path));
    }

    public static SharedPreferences prefs() {
        // The preferences file where the tests seed and read the cached catalogue under the key
        // categories.
        return app().getSharedPreferences("MyAppPrefs", Context.MODE_PRIVATE);
    }

    public static void cacheCatalogue(String json) {
        // commit rather than apply, so the value is stored before the activity under test reads
        // it.
        prefs().edit().putString("categories", json).commit();
    }

    public static void broadcastConnectivity() {
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idles the looper so that receivers have run by the time this method returns.
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // The deadline is ten seconds of wall time; the condition is checked before each sleep, so
        // one already true returns at once without idling.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // Sleeping lets background threads such as network requests progress; idle then runs
            // what they posted to the main looper.
            Thread.sleep(20);
            idle();
        }
    }

    /** Runs the main looper for a while, so that background work can end. */
    public static void runFor(long millis) throws InterruptedException {
        // Has no condition, unlike waitUntil: it always runs about millis, idling every 20 ms.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            Thread.sleep(20);
            idle();
        }
    }

    /** Lays out the activity's game list and returns the row at that position. */
    public static View row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.rvListaf);
        // Measuring and laying out in a fixed 1000 by 2000 box makes RecyclerView create holders;
        // otherwise findViewHolderForAdapterPosition returns null and itemView throws.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static Intent nextStartedActivity() {
        return shadowOf(app()).getNextStartedActivity();
    }

    /** Waits for an activity to be started from any thread, and returns its intent. */
    public static Intent waitForStartedActivity() throws InterruptedException {
        Intent[] started = new Intent[1];
        // The one-slot array keeps the intent the lambda took, because getNextStartedActivity
        // removes it from Robolectric's queue.
        waitUntil(() -> (started[0] = nextStartedActivity()) != null);
        return started[0];
    }

    /** Images that Glide's download cache holds. */
    public static int prefetchedImages() {
        // Counts files ending in .0, one per stored entry in Glide's disk cache folder; if the
        // folder is missing, listFiles returns null and the count is 0.
        File[] files = new File(app().getCacheDir(), "image_manager_disk_cache").listFiles((dir, name) -> name.endsWith(".0"));
        return files == null ? 0 : files.length;
    }
}
