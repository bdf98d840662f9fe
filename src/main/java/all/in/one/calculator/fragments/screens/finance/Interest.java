/*
 * Presents interest calculation as two pages, with simple interest at position 0 and compound
 * interest at position 1. PagedScreenFragment asks this class for the page count and, for each
 * position, an icon, name, description and page fragment. Every per-position method switches on
 * the same two positions, so adding a page means raising the count and adding a case to each
 * switch.
 */
package all.in.one.calculator.fragments.screens.finance;

import all.in.one.calculator.R;
import all.in.one.calculator.fragments.screens.base.PagedScreenFragment;
import all.in.one.calculator.fragments.screens.finance.interest.InterestCompound;
import all.in.one.calculator.fragments.screens.finance.interest.InterestSimple;

import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;

import libs.common.debug.DebugUtils;
import libs.common.utils.ResourceUtils;

public class Interest extends PagedScreenFragment
{
	@Override
	protected int getPageCount()
	{
		// Must match the number of cases handled in each switch below.
		return 2;
	}

	@Override
	protected Drawable getPageIcon(int position)
	{
		switch (position)
		{
			case 0:
				return ResourceUtils.Drawables.get(R.drawable.vector_linear_equation);
			case 1:
				return ResourceUtils.Drawables.get(R.drawable.vector_increase);
		}
		// Positions outside 0 and 1 reach DebugUtils.fail, and null is returned if that call
		// returns.
		DebugUtils.fail("Unhandled page position");
		return null;
	}

	@Override
	protected String getPageName(int position)
	{
		switch (position)
		{
			case 0:
				return getString(R.string.interest_simple);
			case 1:
				return getString(R.string.interest_compound);
		}
		DebugUtils.fail("Unhandled page position");
		return null;
	}

	@Override
	protected String getPageDescription(int position)
	{
		switch (position)
		{
			case 0:
				return getString(R.string.interest_simple_desc);
			case 1:
				return getString(R.string.interest_compound_desc);
		}
		DebugUtils.fail("Unhandled page position");
		return null;
	}

	@Override
	protected Fragment createPageFragment(int position)
	{
		switch (position)
		{
			case 0:
				return new InterestSimple();
			case 1:
				return new InterestCompound();
		}
		DebugUtils.fail("Unhandled page position");
		return null;
	}
}
