/* Stand-in for the Meta Audience Network SDK (not rebuilt here): no network, every load gives a blank ad. */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/** A plain, blank view of a banner's height. */
public class AdView extends View implements Ad {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    /** Takes a banner's height, 50dp, as the real ad would. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (int) (50 * getResources().getDisplayMetrics().density));
    }

    /**
     * Fetches nothing and calls no listener; placement ID and size are ignored.
     */
    public void loadAd() {
    }

    /** Holds nothing to release. */
    public void destroy() {
    }
}
