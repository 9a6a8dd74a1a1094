/*
 * Checks that opening the home screen sends the ads flag request and that the see-all button
 * starts SearchActivity.
 */
package com.dranonor.fun.full.gamebox.ActivityL.activity;

import static com.dranonor.fun.full.gamebox.Host.*;
import static org.junit.Assert.assertEquals;

import com.dranonor.fun.full.gamebox.ActivityL.Ads.AdsUnits;
import com.dranonor.fun.full.gamebox.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        online();
        // Starts false, so waiting for true proves the home screen's request ran and the served
        // sample turned ads on.
        AdsUnits.is_Ads = false;
    }

    @Test
    public void homeAsksForTheAdsFlagAndOpensSearch() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> AdsUnits.is_Ads);

        home.findViewById(R.id.seeall).performClick();
        assertEquals(SearchActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }
}
