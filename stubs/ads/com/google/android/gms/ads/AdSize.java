/* Stand-in for the Google Mobile Ads SDK (not rebuilt here): no network, every load gives a blank ad. */
package com.google.android.gms.ads;

/**
 * Holds no width or height.
 */
public class AdSize {
    public static final AdSize BANNER = new AdSize();
}
