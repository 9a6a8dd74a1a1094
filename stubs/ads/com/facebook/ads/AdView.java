/* Stand-in for the Meta Audience Network SDK (not rebuilt here): no network, every load gives a blank ad. */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/** A plain, blank view. */
public class AdView extends View implements Ad {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void loadAd() {
    }
}
