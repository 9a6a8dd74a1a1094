/* Stand-in for the Google Mobile Ads SDK (not rebuilt here): no network, every load gives a blank ad. */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/** A plain, blank view of a banner's height; a load reports loaded on the main thread. */
public class AdView extends View {
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    /** Takes a banner's height, 50dp, as the real ad would. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (int) (50 * getResources().getDisplayMetrics().density));
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Always reports loaded, never failed, without the SDK's check that a unit ID and size were
     * set.
     */
    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener != null) {
                adListener.onAdLoaded();
            }
        });
    }

    /** Drops the listener, so that a pending load reports nothing to a closed screen. */
    public void destroy() {
        adListener = null;
    }
}
