/*
 * Supplies a paged screen of five percentage calculators: for each page position from 0 to 4 it
 * gives the icon, title, description and a new fragment of the matching calculator. All four
 * lookups switch on the same position order, so position 0 is Discount in each of them and
 * position 4 is PercentageIncDec. Adding or reordering a page means changing getPageCount and
 * every switch together.
 */
package all.in.one.calculator.fragments.screens.algebra;

import all.in.one.calculator.R;
import all.in.one.calculator.fragments.screens.algebra.percentage.Discount;
import all.in.one.calculator.fragments.screens.algebra.percentage.Increase;
import all.in.one.calculator.fragments.screens.algebra.percentage.PercentageIncDec;
import all.in.one.calculator.fragments.screens.algebra.percentage.PercentageSimple;
import all.in.one.calculator.fragments.screens.algebra.percentage.PercentageXFromY;
import all.in.one.calculator.fragments.screens.base.PagedScreenFragment;

import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;

import libs.common.debug.ErrorReporter;
import libs.common.utils.AndroidUtils;

public class Percentage extends PagedScreenFragment
{
    @Override
    protected int getPageCount()
    {
        // This must equal the number of cases in each switch below, or some pages fall through to
        // the error report.
        return 5;
    }

    @Override
    protected Drawable getPageIcon(int position)
    {
        switch (position)
        {
            case 0:
                return AndroidUtils.Res.getDrawable(R.drawable.vector_discount);
            case 1:
                return AndroidUtils.Res.getDrawable(R.drawable.vector_increase);
            case 2:
                return AndroidUtils.Res.getDrawable(R.drawable.vector_percentage_1);
            case 3:
                return AndroidUtils.Res.getDrawable(R.drawable.vector_percentage_2);
            case 4:
                return AndroidUtils.Res.getDrawable(R.drawable.vector_growth);
        }

        // Reached only for a position outside 0 to 4. The position is reported and null is
        // returned instead of throwing, and the same holds in the three methods below.
        ErrorReporter.report("Unhandled page position");
        return null;
    }

    @Override
    protected String getPageName(int position)
    {
        switch (position)
        {
            case 0:
                return getString(R.string.percentage_discount);
            case 1:
                return getString(R.string.percentage_increase);
            case 2:
                return getString(R.string.percentage_simple);
            case 3:
                return getString(R.string.percentage_x_from_y);
            case 4:
                return getString(R.string.percentage_inc_dec);
        }

        ErrorReporter.report("Unhandled page position");
        return null;
    }

    @Override
    protected String getPageDescription(int position)
    {
        switch (position)
        {
            case 0:
                return getString(R.string.percentage_discount_description);
            case 1:
                return getString(R.string.percentage_increase_description);
            case 2:
                return getString(R.string.percentage_simple_description);
            case 3:
                return getString(R.string.percentage_x_from_y_description);
            case 4:
                return getString(R.string.percentage_inc_dec_description);
        }

        ErrorReporter.report("Unhandled page position");
        return null;
    }

    @Override
    protected Fragment createPageFragment(int position)
    {
        // A new fragment is built on each call, so no page instance is cached by this class.
        switch (position)
        {
            case 0:
                return new Discount();
            case 1:
                return new Increase();
            case 2:
                return new PercentageSimple();
            case 3:
                return new PercentageXFromY();
            case 4:
                return new PercentageIncDec();
        }

        ErrorReporter.report("Unhandled page position");
        return null;
    }
}
