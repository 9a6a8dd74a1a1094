/*
 * Tests the ads flag request. It clears AdsUnits.is_Ads for a false body, for a body without the
 * key and for a failed request, and leaves the flag alone when the request is cancelled. setUp
 * sets the flag to true, so only a change made by the request can satisfy the wait.
 */
package com.dranonor.fun.full.gamebox.ActivityL.Ads;

import static com.dranonor.fun.full.gamebox.Host.*;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class adsenableTest {
    /**
     * Path, relative to the served folder, that the flag request fetches.
     */
    private static final String FLAG = "app/allgames_fun/adapi/show_ads.json";

    @Before
    public void setUp() throws Exception {
        online();
        AdsUnits.is_Ads = true;
    }

    /** Runs a request while the flag is true and waits for it to turn the flag off. */
    private void assertTurnsAdsOff() throws Exception {
        adsenable.getInstance().makeAdsStringRequest(app());
        waitUntil(() -> !AdsUnits.is_Ads);
    }

    @Test
    public void flagFollowsTheBody() throws Exception {
        serveOnly(FLAG, "{\"is_ads\": false}");
        assertTurnsAdsOff();
    }

    @Test
    public void bodyWithoutTheKeyTurnsAdsOff() throws Exception {
        serveOnly(FLAG, "{}");
        assertTurnsAdsOff();
    }

    @Test
    public void failedRequestTurnsAdsOff() throws Exception {
        serveOnly();
        assertTurnsAdsOff();
    }

    @Test
    public void cancelledRequestLeavesTheFlag() throws Exception {
        serveOnly(FLAG, "{\"is_ads\": false}");
        adsenable.getInstance().makeAdsStringRequest(app());
        adsenable.getInstance().cancelAdsRequest();
        // Half a second of looper time would let an uncancelled request finish and clear the flag.
        runFor(500);
        assertTrue(AdsUnits.is_Ads);
    }
}
