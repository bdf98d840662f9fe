/*
 * Defines a paged screen with three pages: linear equation, quadratic equation and system of
 * equations. For each position it supplies an icon, a name, a description and a page fragment. All
 * four switches use the same position order, 0 to 2; any other position is reported through Checks
 * and yields null.
 */
package all.in.one.calculator.ui.fragments.screens.algebra;

import all.in.one.calculator.R;
import all.in.one.calculator.ui.fragments.screens.algebra.equation.EquationSystem;
import all.in.one.calculator.ui.fragments.screens.algebra.equation.LinearEquation;
import all.in.one.calculator.ui.fragments.screens.algebra.equation.QuadraticEquation;
import all.in.one.calculator.ui.fragments.screens.base.PagedScreenFragment;

import android.graphics.drawable.Drawable;
import androidx.fragment.app.Fragment;

import libs.common.debug.Checks;
import libs.common.utils.ResourceUtils;

public class EquationSolver extends PagedScreenFragment
{
	@Override
	protected int getPageCount()
	{
		// Must match the cases handled in every switch below; a larger count would reach the
		// reporting fallback in each of them.
		return 3;
	}

	@Override
	protected Drawable getPageIcon(int position)
	{
		switch (position)
		{
			case 0:
				return ResourceUtils.Res.getDrawable(R.drawable.vector_linear_equation);
			case 1:
				return ResourceUtils.Res.getDrawable(R.drawable.vector_quadratic_equation);
			case 2:
				return ResourceUtils.Res.getDrawable(R.drawable.vector_equation_solver);
		}
		Checks.report("Unhandled page position");
		return null;
	}

	@Override
	protected String getPageName(int position)
	{
		switch (position)
		{
			case 0:
				return getString(R.string.equation_linear_equation);
			case 1:
				return getString(R.string.equation_quadratic_equation);
			case 2:
				return getString(R.string.equation_system_of_equations);
		}
		Checks.report("Unhandled page position");
		return null;
	}

	@Override
	protected String getPageDescription(int position)
	{
		switch (position)
		{
			case 0:
				return getString(R.string.equation_linear_description);
			case 1:
				return getString(R.string.equation_quadratic_description);
			case 2:
				return getString(R.string.equation_system_description);
		}
		Checks.report("Unhandled page position");
		return null;
	}

	@Override
	protected Fragment createPage(int position)
	{
		// Returns a new page instance on every call rather than a cached one.
		switch (position)
		{
			case 0:
				return new LinearEquation();
			case 1:
				return new QuadraticEquation();
			case 2:
				return new EquationSystem();
		}
		Checks.report("Unhandled page position");
		return null;
	}
}
