package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK's ad listener, which is not served here; the stand-in
 * interstitial never loads an ad, so no callback is ever made.
 */
public abstract class AdListener {

    public void onAdClosed() {
    }
}
