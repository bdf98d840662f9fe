/*
 * Stand-in for Duolingo's RtlViewPager (com.duolingo.open:rtl-viewpager), which no registry serves here.
 * The library runs a ViewPager's pages right to left in RTL layouts; the app declares no RTL support, so
 * its layouts run left to right and the stand-in is a plain ViewPager.
 */
package com.duolingo.open.rtlviewpager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class RtlViewPager extends ViewPager {

    public RtlViewPager(Context context) {

        super(context);
    }

    public RtlViewPager(Context context, AttributeSet attrs) {

        super(context, attrs);
    }
}
