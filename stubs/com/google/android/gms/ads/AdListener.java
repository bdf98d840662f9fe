/*
 * Stand-in for Google Mobile Ads' AdListener (com.google.android.gms:play-services-ads), which no registry
 * serves here. The stand-in AdView loads nothing, so neither callback is ever made.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdFailedToLoad(int errorCode) {}

    public void onAdLoaded() {}
}
