/*
 * A single shared instance inflates the default ad placeholder layout. Callers pass the parent for
 * layout parameters and choose with attach whether the view is added to it.
 */
package all.in.one.calculator.data.ads;

import all.in.one.calculator.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** Makes the view a banner shows until its ad has loaded. */
public final class AdViewFactory {

    private static final AdViewFactory instance = new AdViewFactory();

    private AdViewFactory() {}

    public static AdViewFactory get() {

        return instance;
    }

    public View createView(Context context, ViewGroup parent, boolean attach) {

        // With attach true and a parent given, LayoutInflater returns the parent itself rather
        // than the inflated view.
        return LayoutInflater.from(context).inflate(R.layout.view_ad_default, parent, attach);
    }
}
