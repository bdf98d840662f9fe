/*
 * Hosts the equation tools as a three-page pager: a linear equation page, a quadratic equation
 * page and a page for systems of equations. Each page position maps to an icon, a name, a
 * description and a freshly created fragment. getPageCount must agree with the cases in all four
 * switches, because any other position is logged as an error and returns null.
 */
package all.in.one.calculator.fragments.screens.algebra;

import all.in.one.calculator.R;
import all.in.one.calculator.fragments.screens.algebra.equation.EquationSystem;
import all.in.one.calculator.fragments.screens.algebra.equation.LinearEquation;
import all.in.one.calculator.fragments.screens.algebra.equation.QuadraticEquation;
import all.in.one.calculator.fragments.screens.base.PagedScreenFragment;

import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;

import libs.common.logging.Logger;
import libs.common.utils.AndroidUtils;

public class EquationSolver extends PagedScreenFragment {

    @Override
    protected int getPageCount() {
        return 3;
    }

    @Override
    protected Drawable getPageIcon(int position) {
        // Position order here must match getPageName, getPageDescription and createPageFragment,
        // so that each icon sits with its own page.
        switch (position) {
            case 0: return AndroidUtils.Res.getDrawable(R.drawable.vector_linear_equation);
            case 1: return AndroidUtils.Res.getDrawable(R.drawable.vector_quadratic_equation);
            case 2: return AndroidUtils.Res.getDrawable(R.drawable.vector_equation_solver);
        }
        Logger.error("Unhandled page position");
        return null;
    }

    @Override
    protected String getPageName(int position) {
        switch (position) {
            case 0: return getString(R.string.equation_linear_equation);
            case 1: return getString(R.string.equation_quadratic_equation);
            case 2: return getString(R.string.equation_system_of_equations);
        }
        Logger.error("Unhandled page position");
        return null;
    }

    @Override
    protected String getPageDescription(int position) {
        switch (position) {
            case 0: return getString(R.string.equation_linear_description);
            case 1: return getString(R.string.equation_quadratic_description);
            case 2: return getString(R.string.equation_system_description);
        }
        Logger.error("Unhandled page position");
        return null;
    }

    @Override
    protected Fragment createPageFragment(int position) {
        // A new fragment instance is returned on every call. Position 0 gives LinearEquation, 1
        // gives QuadraticEquation and 2 gives EquationSystem.
        switch (position) {
            case 0: return new LinearEquation();
            case 1: return new QuadraticEquation();
            case 2: return new EquationSystem();
        }
        Logger.error("Unhandled page position");
        return null;
    }
}
