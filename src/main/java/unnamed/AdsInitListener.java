/*
 * Forwards the Mobile Ads SDK's initialization-complete callback, status included, to
 * SearchActivity.dispatchAdsInitialized. It holds no state, so one instance can serve any number
 * of calls.
 */
package unnamed;

import com.dranonor.fun.full.gamebox.ActivityL.activity.SearchActivity;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class AdsInitListener implements OnInitializationCompleteListener {
    @Override
    public void onInitializationComplete(InitializationStatus initializationStatus) {
        SearchActivity.dispatchAdsInitialized(initializationStatus);
    }
}
