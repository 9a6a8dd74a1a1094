/*
 * Robolectric tests of oldSplashScreenActivity. They cover its progress bar timing, an online
 * fetch that caches and prefetches before going home, and the fallback to a cached catalogue. They
 * also cover the paths where a No Internet Connection dialog offers network settings or lets the
 * user cancel and go home. Offline cases start the activity and then send a connectivity broadcast
 * before checking the outcome.
 */
package com.dranonor.fun.full.gamebox;

import static com.dranonor.fun.full.gamebox.Host.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ProgressBar;

import com.dranonor.fun.full.gamebox.ActivityL.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class oldSplashScreenActivityTest {

    @Before
    public void setUp() throws Exception {
        online();
    }

    private oldSplashScreenActivity start() {
        return Robolectric.buildActivity(oldSplashScreenActivity.class).setup().get();
    }

    private void assertStarted(String className) {
        assertEquals(className, nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void progressBarFillsInAboutFiveSeconds() throws Exception {
        ProgressBar progressBar = start().findViewById(R.id.progressBarsp);
        runFor(1000);
        // After one second the bar is partway, neither empty nor full; it must reach 100 within
        // waitUntil's ten seconds.
        assertTrue(progressBar.getProgress() > 0 && progressBar.getProgress() < 100);
        waitUntil(() -> progressBar.getProgress() == 100);
    }

    @Test
    public void onlineFetchesCachesPrefetchesAndGoesHome() throws Exception {
        oldSplashScreenActivity splash = start();
        waitUntil(splash::isFinishing);
        assertStarted(MainActivity.class.getName());
        // Sudoku is in the sample catalogue, so finding it shows the served body was cached.
        assertTrue(prefs().getString("categories", "").contains("Sudoku"));
        // Eight images, the same count SplashActivityTest expects from the sample catalogue.
        waitUntil(() -> prefetchedImages() == 8);
    }

    @Test
    public void failedRequestFallsBackToCacheAndGoesHome() throws Exception {
        cacheCatalogue(sample(CATALOGUE));
        serveOnly();
        oldSplashScreenActivity splash = start();
        waitUntil(splash::isFinishing);
        assertStarted(MainActivity.class.getName());
    }

    @Test
    public void failedRequestWithoutCacheOffersNetworkSettings() throws Exception {
        // No files are served and nothing is cached, so the dialog appears even though the network
        // is up.
        serveOnly();
        start();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("No Internet Connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    @Test
    public void offlineWithCacheGoesHomeWithToast() throws Exception {
        cacheCatalogue(sample(CATALOGUE));
        offline();
        oldSplashScreenActivity splash = start();
        broadcastConnectivity();
        assertStarted(MainActivity.class.getName());
        assertTrue(splash.isFinishing());
        // The exact toast text is asserted, so changing that string breaks this test.
        assertEquals("offline t1", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineWithoutCacheOffersNetworkSettings() {
        offline();
        start();
        broadcastConnectivity();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No Internet Connection", shadowOf(dialog).getTitle());

        // The positive button opens a second dialog listing settings screens; item 1 of that list
        // starts the network operator settings.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle lets the second dialog show before it is looked up.
        idle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("android.settings.NETWORK_OPERATOR_SETTINGS", nextStartedActivity().getAction());
    }

    @Test
    public void offlineWithoutCacheCancelGoesHome() {
        offline();
        oldSplashScreenActivity splash = start();
        broadcastConnectivity();
        // The negative button leads home even though there is no data.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertStarted(MainActivity.class.getName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void reconnectAfterOfflineStartLoadsData() throws Exception {
        offline();
        start();
        // online serves the sample again and brings the network up; the broadcast then triggers
        // the load and its toast.
        online();
        broadcastConnectivity();
        assertEquals("Network reconnected, loading data", ShadowToast.getTextOfLatestToast());
        waitUntil(() -> prefs().contains("categories"));
    }
}
