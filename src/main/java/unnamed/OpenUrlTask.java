/*
 * Runnable that passes a prepared Custom Tabs intent, a context and a url to
 * SearchActivity.openCustomTab when run. All three are fixed at construction, so the task can be
 * posted and run later.
 */
package unnamed;

import android.content.Context;

import androidx.browser.customtabs.CustomTabsIntent;

import com.dranonor.fun.full.gamebox.ActivityL.activity.SearchActivity;

/**
 * Opens a url in a Custom Tab through SearchActivity.openCustomTab; run on a background thread.
 */
public final class OpenUrlTask implements Runnable {
    private final CustomTabsIntent customTabIntent;
    /**
     * Held until run; whatever context is passed stays reachable while the task is pending.
     */
    private final Context context;
    private final String url;

    public OpenUrlTask(CustomTabsIntent customTabIntent, Context context, String url) {
        this.customTabIntent = customTabIntent;
        this.context = context;
        this.url = url;
    }

    @Override
    public void run() {
        SearchActivity.openCustomTab(customTabIntent, context, url);
    }
}
