/*
 * Robolectric tests of how SplashActivity starts up: an online fetch with caching and image
 * prefetch, offline runs with and without a cached catalogue, failed requests, and responses with
 * missing keys. Each test begins online with the sample content served, then narrows the network
 * or the served files through Host before building the activity. Each test judges where the splash
 * went by the next started intent and by whether the splash is finishing.
 */
package com.dranonor.fun.full.gamebox.ActivityL.Ads;

import static com.dranonor.fun.full.gamebox.Host.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.dranonor.fun.full.gamebox.ActivityL.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * Has a category with an empty items list and no imageUrl; with this body the splash caches
     * the response but starts nothing and prefetches no images.
     */
    private static final String NO_IMAGE_URL = "{\"categories\": [{\"Categoryname\": \"Racing\", \"items\": []}]}";

    @Before
    public void setUp() throws Exception {
        online();
    }

    private Activity start() {
        // setup runs create, start and resume, so work begun in onCreate is already under way when
        // the test checks.
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    private void assertWentHome(Activity splash) {
        Intent next = nextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void launcherFetchesCachesPrefetchesAndGoesHome() throws Exception {
        // First confirms that the manifest's launcher intent resolves to SplashActivity, then
        // starts the splash with that same intent.
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();

        waitUntil(splash::isFinishing);
        assertWentHome(splash);
        assertTrue(prefs().getString("categories", "").contains("Drift King"));
        // two category images, four of items and two of items1
        waitUntil(() -> prefetchedImages() == 8);
    }

    @Test
    public void losingTheNetworkAfterTheSplashIsGoneStartsNothing() throws Exception {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        waitUntil(splash.get()::isFinishing);
        assertWentHome(splash.get());
        // Destroys the splash before the network drops, so the later broadcast must start nothing.
        splash.pause().stop().destroy();
        offline();
        broadcastConnectivity();
        assertNull(nextStartedActivity());
    }

    @Test
    public void offlineWithCacheGoesHome() throws Exception {
        cacheCatalogue(sample(CATALOGUE));
        offline();
        assertWentHome(start());
    }

    @Test
    public void failedRequestFallsBackToCache() throws Exception {
        cacheCatalogue(sample(CATALOGUE));
        serveOnly();
        // serveOnly with no arguments serves no files, so the catalogue request fails and the
        // cached copy has to carry the splash home.
        Activity splash = start();
        waitUntil(splash::isFinishing);
        assertWentHome(splash);
    }

    @Test
    public void failedRequestWithoutCacheGoesHome() throws Exception {
        // The request fails and nothing is cached, yet this splash still goes home.
        serveOnly();
        Activity splash = start();
        waitUntil(splash::isFinishing);
        assertWentHome(splash);
    }

    @Test
    public void offlineWithoutCacheStaysUntilTheNetworkIsLost() throws Exception {
        offline();
        Activity splash = start();
        // 300 ms of looper time shows the splash waits instead of leaving without data; only the
        // connectivity broadcast, sent while still offline, moves it on.
        runFor(300);
        assertNull(nextStartedActivity());

        broadcastConnectivity();
        assertWentHome(splash);
    }

    @Test
    public void responseMissingKeysIsCachedButStays() throws Exception {
        for (String body : new String[] {NO_IMAGE_URL, "{}"}) {
            // Clearing preferences each round makes the second body's cache check independent of
            // the first.
            prefs().edit().clear().commit();
            serveOnly(CATALOGUE, body);
            start();
            waitUntil(() -> prefs().contains("categories"));
            runFor(300);
            assertNull(nextStartedActivity());
        }
        // Checked once after both rounds: neither body led to any image download.
        assertEquals(0, prefetchedImages());
    }
}
