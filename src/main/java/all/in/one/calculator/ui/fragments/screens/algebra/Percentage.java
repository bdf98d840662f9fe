/*
 * Supplies the five pages of the percentage screen through the PagedScreenFragment overrides. Each
 * position from 0 to 4 selects one icon, one name, one description and one page fragment, in the
 * same order in every method: discount, increase, simple, x from y, and increase/decrease. The
 * four switches must stay aligned with each other and with getPageCount whenever a page is added
 * or reordered.
 */
package all.in.one.calculator.ui.fragments.screens.algebra;

import all.in.one.calculator.R;
import all.in.one.calculator.ui.fragments.screens.algebra.percentage.Discount;
import all.in.one.calculator.ui.fragments.screens.algebra.percentage.Increase;
import all.in.one.calculator.ui.fragments.screens.algebra.percentage.PercentageIncDec;
import all.in.one.calculator.ui.fragments.screens.algebra.percentage.PercentageSimple;
import all.in.one.calculator.ui.fragments.screens.algebra.percentage.PercentageXFromY;
import all.in.one.calculator.ui.fragments.screens.base.PagedScreenFragment;

import android.graphics.drawable.Drawable;
import androidx.fragment.app.Fragment;

import libs.common.debug.Checks;
import libs.common.utils.ResourceUtils;

public class Percentage extends PagedScreenFragment {
    @Override
    protected int getPageCount() {
        // Must equal the number of cases handled in each switch below, because any higher position
        // falls into the default branches.
        return 5;
    }

    @Override
    protected Drawable getPageIcon(int position) {
        // The order matches createPage, so index 2 pairs the vector_percentage_1 icon with the
        // PercentageSimple page.
        switch (position) {
            case 0:
                return ResourceUtils.Res.getDrawable(R.drawable.vector_discount);
            case 1:
                return ResourceUtils.Res.getDrawable(R.drawable.vector_increase);
            case 2:
                return ResourceUtils.Res.getDrawable(R.drawable.vector_percentage_1);
            case 3:
                return ResourceUtils.Res.getDrawable(R.drawable.vector_percentage_2);
            case 4:
                return ResourceUtils.Res.getDrawable(R.drawable.vector_growth);
            default:
                // Positions outside 0–4 are reported through Checks.report, and null is returned
                // if that call returns.
                Checks.report("Unhandled page position");
                return null;
        }
    }

    @Override
    protected String getPageName(int position) {
        // Strings are read through the fragment's getString, so this needs the fragment attached
        // to a context.
        switch (position) {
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
            default:
                Checks.report("Unhandled page position");
                return null;
        }
    }

    @Override
    protected String getPageDescription(int position) {
        switch (position) {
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
            default:
                Checks.report("Unhandled page position");
                return null;
        }
    }

    @Override
    protected Fragment createPage(int position) {
        // Builds a new fragment on every call. Position 4 is the increase/decrease page, whose
        // icon is the growth drawable.
        switch (position) {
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
            default:
                Checks.report("Unhandled page position");
                return null;
        }
    }
}
