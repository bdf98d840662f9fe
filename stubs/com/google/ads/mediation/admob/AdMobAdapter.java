/*
 * Stand-in for Google Mobile Ads' AdMobAdapter (com.google.android.gms:play-services-ads), which no
 * registry serves here. Only its class names the network extras of an ad request.
 */
package com.google.ads.mediation.admob;

public class AdMobAdapter {}
