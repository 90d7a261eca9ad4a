package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network SDK's error: no fill.
 */
public class AdError {
    public static final AdError NO_FILL = new AdError();
}
