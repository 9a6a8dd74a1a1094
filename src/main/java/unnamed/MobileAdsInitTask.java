/*
 * Runnable that calls SearchActivity.dispatchInitMobileAds with the activity it was built for, so
 * the call can be handed to a thread or executor.
 */
package unnamed;

import com.dranonor.fun.full.gamebox.ActivityL.activity.SearchActivity;

/**
 * Initialises the Mobile Ads SDK for SearchActivity; run on a background thread.
 */
public final class MobileAdsInitTask implements Runnable {
    private final SearchActivity searchActivity;

    public MobileAdsInitTask(SearchActivity searchActivity) {
        this.searchActivity = searchActivity;
    }

    @Override
    public void run() {
        SearchActivity.dispatchInitMobileAds(searchActivity);
    }
}
