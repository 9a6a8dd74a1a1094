/*
 * A single process-wide ads switch that any class can read or write.
 */
package com.dranonor.fun.full.gamebox.ActivityL.Ads;

/**
 * Whether ads are on, as the ads flag request last answered.
 */
public class AdsUnits {
    /**
     * Defaults to false; it is static and not volatile.
     */
    public static boolean is_Ads;
}
