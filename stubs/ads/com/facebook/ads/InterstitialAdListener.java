/* Stand-in for the Meta Audience Network SDK (not rebuilt here): no network, every load gives a blank ad. */
package com.facebook.ads;

/**
 * Extends no AdListener, unlike the SDK.
 */
public interface InterstitialAdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
