/*
 * Supplies an eleven-page paged screen of plane-shape area calculators to PagedScreenFragment,
 * which asks for the page count and then, for each position, for a tab icon, a name, a description
 * and a new page fragment. The four overrides share one positional scheme: position 0 is the
 * triangle, 1 the square, and so on up to 10 for the ellipse. Adding, removing or reordering a
 * shape means changing getPageCount and all three switches together, or the icons, names and pages
 * at a position stop matching.
 */
package all.in.one.calculator.ui.fragments.screens.geometry;

import all.in.one.calculator.R;
import all.in.one.calculator.ui.fragments.screens.base.PagedScreenFragment;
import all.in.one.calculator.ui.fragments.screens.geometry.shapes.CircleArc;
import all.in.one.calculator.ui.fragments.screens.geometry.shapes.Ellipse;
import all.in.one.calculator.ui.fragments.screens.geometry.shapes.Hexagon;
import all.in.one.calculator.ui.fragments.screens.geometry.shapes.Parallelogram;
import all.in.one.calculator.ui.fragments.screens.geometry.shapes.Pentagon;
import all.in.one.calculator.ui.fragments.screens.geometry.shapes.Rectangle;
import all.in.one.calculator.ui.fragments.screens.geometry.shapes.Rhombus;
import all.in.one.calculator.ui.fragments.screens.geometry.shapes.Square;
import all.in.one.calculator.ui.fragments.screens.geometry.shapes.Trapezoid;
import all.in.one.calculator.ui.fragments.screens.geometry.shapes.Triangle;

import android.graphics.drawable.Drawable;
import androidx.fragment.app.Fragment;

import libs.common.debug.Checks;
import libs.common.utils.ResourceUtils.Res;

public class Area extends PagedScreenFragment
{
    @Override
    protected int getPageCount()
    {
        // Must equal the number of cases handled in getPageIcon, getPageName and createPage.
        // Positions 0 through 10 are valid, so a larger count would reach the default branches.
        return 11;
    }

    @Override
    protected Drawable getPageIcon(int position)
    {
        // Maps a position to the shape's vector drawable via Res. Position 4, for example, gives
        // the trapezoid icon that matches the name and page at the same index.
        switch (position)
        {
            case 0:
                return Res.getDrawable(R.drawable.vector_shape_triangle_side_a);

            case 1:
                return Res.getDrawable(R.drawable.vector_shape_square_side);

            case 2:
                return Res.getDrawable(R.drawable.vector_shape_rect_width);

            case 3:
                return Res.getDrawable(R.drawable.vector_shape_parallelogram_side);

            case 4:
                return Res.getDrawable(R.drawable.vector_shape_trapezoid_top);

            case 5:
                return Res.getDrawable(R.drawable.vector_shape_rhombus_width);

            case 6:
                return Res.getDrawable(R.drawable.vector_shape_pentagon_side);

            case 7:
                return Res.getDrawable(R.drawable.vector_shape_hexagon_side);

            case 8:
                return Res.getDrawable(R.drawable.vector_shape_circle_radius);

            case 9:
                return Res.getDrawable(R.drawable.vector_shape_circle_arc_radius);

            case 10:
                return Res.getDrawable(R.drawable.vector_shape_ellipse_radius_small);

            // An out-of-range position is reported through Checks.report and yields null instead
            // of throwing, so the caller receives no icon.
            default:
                Checks.report("Unhandled page position");
                return null;
        }
    }

    @Override
    protected String getPageName(int position)
    {
        // Names come from string resources via getString, which needs the fragment attached to a
        // context. The case order mirrors getPageIcon.
        switch (position)
        {
            case 0:
                return getString(R.string.shape_triangle);

            case 1:
                return getString(R.string.shape_square);

            case 2:
                return getString(R.string.shape_rectangle);

            case 3:
                return getString(R.string.shape_parallelogram);

            case 4:
                return getString(R.string.shape_trapezoid);

            case 5:
                return getString(R.string.shape_rhombus);

            case 6:
                return getString(R.string.shape_pentagon);

            case 7:
                return getString(R.string.shape_hexagon);

            case 8:
                return getString(R.string.shape_circle);

            case 9:
                return getString(R.string.shape_circle_arc);

            case 10:
                return getString(R.string.shape_ellipse);

            default:
                Checks.report("Unhandled page position");
                return null;
        }
    }

    @Override
    protected String getPageDescription(int position)
    {
        // No page has a description; null is returned for every position.
        return null;
    }

    @Override
    protected Fragment createPage(int position)
    {
        // Builds a new fragment instance on every call, with no instance cached here. The class
        // chosen must match the name and icon at the same position.
        switch (position)
        {
            case 0:
                return new Triangle();

            case 1:
                return new Square();

            case 2:
                return new Rectangle();

            case 3:
                return new Parallelogram();

            case 4:
                return new Trapezoid();

            case 5:
                return new Rhombus();

            case 6:
                return new Pentagon();

            case 7:
                return new Hexagon();

            case 8:
                // fully qualified: this package has its own Circle screen
                return new all.in.one.calculator.ui.fragments.screens.geometry.shapes.Circle();

            case 9:
                return new CircleArc();

            case 10:
                return new Ellipse();

            // Uses the same fallback as the other switches: it reports, then returns null, leaving
            // the caller without a page for that position.
            default:
                Checks.report("Unhandled page position");
                return null;
        }
    }
}
