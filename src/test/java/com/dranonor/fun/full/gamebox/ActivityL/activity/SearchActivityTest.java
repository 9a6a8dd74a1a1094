/*
 * Robolectric tests of SearchActivity's game list: loading from the cache or the network, failures
 * and odd responses, filtering by search text, the back control, opening a tapped game in a Custom
 * Tab, and reloading on a connectivity broadcast. setUp serves no files, so every fetch fails
 * unless a test serves the catalogue itself. Tests that need data at once cache it before start.
 */
package com.dranonor.fun.full.gamebox.ActivityL.activity;

import static com.dranonor.fun.full.gamebox.Host.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.recyclerview.widget.RecyclerView;

import com.dranonor.fun.full.gamebox.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    private SearchActivity search;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        online();
        serveOnly();
    }

    private void start() {
        search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // Looked up once per start; shown counts the adapter's items, not the rows laid out.
        list = search.findViewById(R.id.rvListaf);
    }

    private int shown() {
        return list.getAdapter().getItemCount();
    }

    private String name(int position) {
        return ((TextView) row(search, position).findViewById(R.id.gameNameTextView)).getText().toString();
    }

    @Test
    public void cachedCatalogueListsEveryGame() throws Exception {
        cacheCatalogue(sample(CATALOGUE));
        start();
        // The sample catalogue flattens to four games in all, with Racing Cars at position 0.
        assertEquals(4, shown());
        assertEquals("Racing Cars", name(0));
    }

    @Test
    public void withoutCacheFetchesCachesAndLists() throws Exception {
        serveOnly(CATALOGUE, sample(CATALOGUE));
        start();
        waitUntil(() -> shown() == 4);
        // The fetched body is stored under the categories preference, the same key cacheCatalogue
        // writes.
        assertTrue(prefs().getString("categories", "").contains("Word Hunt"));
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    @Test
    public void failedFetchShowsTheEmptyList() throws Exception {
        start();
        View progress = search.findViewById(R.id.progressBarItems);
        // The progress bar going away marks the failed fetch as handled; the list must then be
        // visible but empty.
        waitUntil(() -> progress.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(0, shown());
    }

    @Test
    public void responseWithoutCategoriesListsNothing() throws Exception {
        serveOnly(CATALOGUE, "{\"games\": []}");
        start();
        // A body without categories is still cached, yet it yields no games.
        waitUntil(() -> prefs().contains("categories"));
        assertEquals(0, shown());
    }

    @Test
    public void typingFiltersByPartOfTheNameAndEmptyShowsAll() throws Exception {
        cacheCatalogue(sample(CATALOGUE));
        start();
        SearchView searchView = search.findViewById(R.id.svSearchf);
        // Upper-case CAR matches Racing Cars, so matching ignores case and checks any part of the
        // name; submit is false, so text changes alone trigger filtering.
        searchView.setQuery("CAR", false);
        assertEquals(1, shown());
        assertEquals("Racing Cars", name(0));
        // An empty query restores all four games rather than showing none.
        searchView.setQuery("", false);
        assertEquals(4, shown());
    }

    @Test
    public void backClosesTheScreen() {
        start();
        TextView back = search.findViewById(R.id.backimage);
        // The back control is a TextView reading Back, and it must be visible.
        assertEquals("Back", back.getText().toString());
        assertTrue(back.isShown());
        back.performClick();
        assertTrue(search.isFinishing());
    }

    @Test
    public void tappedGameOpensInCustomTab() throws Exception {
        cacheCatalogue(sample(CATALOGUE));
        start();
        row(search, 1).performClick();
        // The intent may be started from another thread, so the test polls for it instead of
        // reading it once.
        Intent intent = waitForStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://games.example/moto-rush", intent.getDataString());
        // The session extra shows the intent came from CustomTabsIntent rather than being a plain
        // view intent.
        assertTrue(intent.hasExtra(CustomTabsIntent.EXTRA_SESSION));
    }

    @Test
    public void gameWithEmptyUrlOpensNothing() throws Exception {
        // One item whose url is empty; tapping it must start nothing.
        cacheCatalogue("{\"categories\": [{\"items\": [{\"name\": \"Nowhere\", \"url\": \"\"}]}]}");
        start();
        row(search, 0).performClick();
        // Gives background work time to start an activity if it were going to.
        runFor(300);
        assertNull(nextStartedActivity());
    }

    @Test
    public void networkChangeReloadsFromCache() throws Exception {
        cacheCatalogue(sample(CATALOGUE));
        start();
        ((SearchView) search.findViewById(R.id.svSearchf)).setQuery("word", false);
        assertEquals(1, shown());
        broadcastConnectivity();
        assertEquals(4, shown());
    }
}
