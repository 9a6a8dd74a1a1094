/* Stand-in for the Google Mobile Ads SDK (not rebuilt here): no network, every load gives a blank ad. */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    /**
     * Takes only a message.
     */
    public LoadAdError(String message) {
        super(message);
    }
}
