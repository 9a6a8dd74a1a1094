/* Stand-in for the Meta Audience Network SDK (not rebuilt here): no network, every load gives a blank ad. */
package com.facebook.ads;

/**
 * Carries no code or message.
 */
public class AdError {
}
