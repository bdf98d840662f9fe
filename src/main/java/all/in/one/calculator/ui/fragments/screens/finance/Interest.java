/*
 * Supplies two pages to the PagedScreenFragment base: position 0 is simple interest and position 1
 * compound interest, each with its own icon, name, description and page fragment. All four
 * per-page methods switch on the same position, so they must stay in step with getPageCount.
 */
package all.in.one.calculator.ui.fragments.screens.finance;

import all.in.one.calculator.R;
import all.in.one.calculator.ui.fragments.screens.base.PagedScreenFragment;
import all.in.one.calculator.ui.fragments.screens.finance.interest.InterestCompound;
import all.in.one.calculator.ui.fragments.screens.finance.interest.InterestSimple;

import android.graphics.drawable.Drawable;
import androidx.fragment.app.Fragment;

import libs.common.debug.Checks;
import libs.common.utils.ResourceUtils.Res;

public class Interest extends PagedScreenFragment
{
	@Override
	protected int getPageCount()
	{
		// Must equal the cases handled below, since a count of 3 would send position 2 into every
		// default branch.
		return 2;
	}

	@Override
	protected Drawable getPageIcon(int position)
	{
		switch(position)
		{
			case 0:
				return Res.getDrawable(R.drawable.vector_linear_equation);

			case 1:
				return Res.getDrawable(R.drawable.vector_increase);

			// Any position other than 0 or 1 is reported through Checks, and the method then falls
			// through to return null.
			default:
				Checks.report("Unhandled page position");
		}

		return null;
	}

	@Override
	protected String getPageName(int position)
	{
		switch(position)
		{
			case 0:
				return getString(R.string.interest_simple);

			case 1:
				return getString(R.string.interest_compound);

			default:
				Checks.report("Unhandled page position");
		}

		return null;
	}

	@Override
	protected String getPageDescription(int position)
	{
		switch(position)
		{
			case 0:
				return getString(R.string.interest_simple_desc);

			case 1:
				return getString(R.string.interest_compound_desc);

			default:
				Checks.report("Unhandled page position");
		}

		return null;
	}

	@Override
	protected Fragment createPage(int position)
	{
		switch(position)
		{
			case 0:
				return new InterestSimple();

			case 1:
				return new InterestCompound();

			default:
				Checks.report("Unhandled page position");
		}

		return null;
	}
}
