/*
 * Stand-in for Google Mobile Ads' AdSize (com.google.android.gms:play-services-ads), which no registry
 * serves here: the size of a banner in dp, FULL_WIDTH for the width of the screen.
 */
package com.google.android.gms.ads;

public class AdSize {

    public static final int FULL_WIDTH = -1;

    public AdSize(int width, int height) {}
}
