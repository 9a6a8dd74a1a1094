/*
 * Robolectric tests of SearchActivity's ad flow, with a cached catalogue so the list is ready at
 * once. The ad configuration served drives the interstitials and banners. A tapped game shows the
 * item interstitial before it opens, and disabled sections or empty unit IDs load nothing.
 * Progress is read from the activity's log lines, counted by exact message, and from the children
 * of the two banner containers.
 */
package com.dranonor.fun.full.gamebox.ActivityL.activity;

import static com.dranonor.fun.full.gamebox.Host.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.dranonor.fun.full.gamebox.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityAdsTest {
    /**
     * Path of the ad configuration as the activity requests it; serveOnly writes a custom
     * configuration there.
     */
    private static final String CONFIG = "YOUR_NPOINT_BIN_ID";
    private SearchActivity search;

    @Before
    public void setUp() throws Exception {
        online();
        cacheCatalogue(sample(CATALOGUE));
    }

    private void start() {
        search = Robolectric.buildActivity(SearchActivity.class).setup().get();
    }

    private static long logged(String message) {
        // Counts exact matches only, so a message logged twice gives 2; the waits below rely on
        // these counts rising.
        return ShadowLog.getLogsForTag("SearchActivity").stream().filter(log -> log.msg.equals(message)).count();
    }

    private int children(int container) {
        return ((ViewGroup) search.findViewById(container)).getChildCount();
    }

    @Test
    public void screenInterstitialsShowAndDismissalLoadsTheItemAd() throws Exception {
        start();
        // The toast text has a space on each side and must match exactly.
        waitUntil(() -> " screen ad ".equals(ShadowToast.getTextOfLatestToast()));
        waitUntil(() -> logged("Interstitial ad displayed.") == 1);
        // the screen interstitial, then the item interstitial that its dismissal fetched
        waitUntil(() -> logged("onAdLoaded") == 2);
    }

    @Test
    public void bannersGoIntoTheirContainers() throws Exception {
        start();
        // Waits on the AdMob frame only; the com.facebook.ads banner in the other container is
        // then checked without waiting.
        waitUntil(() -> children(R.id.bannersizes_fl_adframe) == 1);
        assertTrue(((ViewGroup) search.findViewById(R.id.bannersizes_fl_adframe)).getChildAt(0) instanceof com.google.android.gms.ads.AdView);
        assertTrue(((ViewGroup) search.findViewById(R.id.banner_container)).getChildAt(0) instanceof com.facebook.ads.AdView);
    }

    @Test
    public void tappedGameShowsTheItemAdThenOpensAndReloadsIt() throws Exception {
        start();
        // Waits until both interstitials have loaded, so the tap finds the item ad ready.
        waitUntil(() -> logged("onAdLoaded") == 2);
        row(search, 0).performClick();

        assertEquals("https://games.example/racing-cars", waitForStartedActivity().getDataString());
        // The game opens only after the ad is dismissed, and exactly once.
        assertEquals(1, logged("AdMob ad dismissed. Opening URL..."));
        // A third load shows the item ad is fetched again after it is used.
        waitUntil(() -> logged("onAdLoaded") == 3);
    }

    @Test
    public void disabledSectionsAndEmptyUnitIdsLoadNothing() throws Exception {
        // One configuration is disabled with a unit ID, the other enabled with an empty one; both
        // must load nothing.
        String off = "{\"enabled\": false, \"adUnitId\": \"unit\"}";
        String empty = "{\"enabled\": true, \"adUnitId\": \"\"}";
        // interstitialAd and metabannerAd are off, while bannerAd and metainterstitialAdHome get
        // empty IDs; the wait below expects the empty-ID message twice.
        serveOnly(CONFIG, "{\"interstitialAd\": " + off + ", \"bannerAd\": " + empty
                + ", \"metainterstitialAdHome\": " + empty + ", \"metabannerAd\": " + off + "}");
        start();
        waitUntil(() -> logged("Banner ad unit ID is null or empty.") == 2);
        // After the two log lines, a further 200 ms lets any late load show before the containers,
        // toasts and logs are checked.
        runFor(200);
        assertEquals(0, children(R.id.bannersizes_fl_adframe) + children(R.id.banner_container));
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(0, logged("Interstitial ad displayed."));
    }
}
