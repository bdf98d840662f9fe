/*
 * Defines an eleven-page screen of solid bodies, where each page is a separate calculator fragment
 * with its own icon and name. These overrides supply the page count and, for each position, an
 * icon, a name, a description and a new page fragment. Positions 0 to 10 map to the same body in
 * every switch. A body that is added, removed or moved therefore requires getPageCount and all
 * three switches to change together.
 */
package all.in.one.calculator.ui.fragments.screens.geometry;

import all.in.one.calculator.R;
import all.in.one.calculator.ui.fragments.screens.base.PagedScreenFragment;
import all.in.one.calculator.ui.fragments.screens.geometry.bodies.Cone;
import all.in.one.calculator.ui.fragments.screens.geometry.bodies.ConicalFrustum;
import all.in.one.calculator.ui.fragments.screens.geometry.bodies.Cube;
import all.in.one.calculator.ui.fragments.screens.geometry.bodies.Cylinder;
import all.in.one.calculator.ui.fragments.screens.geometry.bodies.Ellipsoid;
import all.in.one.calculator.ui.fragments.screens.geometry.bodies.RectPrism;
import all.in.one.calculator.ui.fragments.screens.geometry.bodies.Sphere;
import all.in.one.calculator.ui.fragments.screens.geometry.bodies.SphericalCap;
import all.in.one.calculator.ui.fragments.screens.geometry.bodies.SphericalSegment;
import all.in.one.calculator.ui.fragments.screens.geometry.bodies.SquarePyramid;
import all.in.one.calculator.ui.fragments.screens.geometry.bodies.SquarePyramidFrustum;

import libs.common.debug.Checks;
import libs.common.utils.ResourceUtils.Res;

import android.graphics.drawable.Drawable;
import androidx.fragment.app.Fragment;

public class Volume extends PagedScreenFragment {

    @Override
    protected int getPageCount() {
        // Must equal the number of cases in each switch below; any position beyond them falls to
        // the unhandled path.
        return 11;
    }

    @Override
    protected Drawable getPageIcon(int position) {
        // Icons follow the same position order as getPageName and createPage.
        switch (position) {
            case 0:
                return Res.getDrawable(R.drawable.vector_body_cube_side);
            case 1:
                return Res.getDrawable(R.drawable.vector_body_rect_prism_length);
            case 2:
                return Res.getDrawable(R.drawable.vector_body_square_pyramid_side);
            case 3:
                return Res.getDrawable(R.drawable.vector_body_square_pyramid_frustum_side_base);
            case 4:
                return Res.getDrawable(R.drawable.vector_body_cylinder_height);
            case 5:
                return Res.getDrawable(R.drawable.vector_body_cone_height);
            case 6:
                return Res.getDrawable(R.drawable.vector_body_conical_frustum_height);
            case 7:
                return Res.getDrawable(R.drawable.vector_body_sphere_radius);
            case 8:
                return Res.getDrawable(R.drawable.vector_body_spherical_cap_height);
            case 9:
                return Res.getDrawable(R.drawable.vector_body_spherical_segment_height);
            case 10:
                return Res.getDrawable(R.drawable.vector_body_ellipsoid_radius_z);
        }
        // Reached only for a position outside 0 to 10; the problem is reported through Checks and
        // null is returned in place of an icon.
        Checks.report("Unhandled page position");
        return null;
    }

    @Override
    protected String getPageName(int position) {
        // Names follow the same order as the icons, cube at position 0 through ellipsoid at
        // position 10.
        switch (position) {
            case 0:
                return getString(R.string.body_cube);
            case 1:
                return getString(R.string.body_rectangular_prism);
            case 2:
                return getString(R.string.body_square_pyramid);
            case 3:
                return getString(R.string.body_square_pyramid_frustum);
            case 4:
                return getString(R.string.body_cylinder);
            case 5:
                return getString(R.string.body_cone);
            case 6:
                return getString(R.string.body_conical_frustum);
            case 7:
                return getString(R.string.body_sphere);
            case 8:
                return getString(R.string.body_spherical_cap);
            case 9:
                return getString(R.string.body_spherical_segment);
            case 10:
                return getString(R.string.body_ellipsoid);
        }
        // Same fallback as the icon lookup: report, then return null.
        Checks.report("Unhandled page position");
        return null;
    }

    @Override
    protected String getPageDescription(int position) {
        // No body has a description, so every position returns null.
        return null;
    }

    @Override
    protected Fragment createPage(int position) {
        // Builds a new fragment on each call, with position 0 the cube through position 10 the
        // ellipsoid, in step with the icon and name order.
        switch (position) {
            case 0:
                return new Cube();
            case 1:
                return new RectPrism();
            case 2:
                return new SquarePyramid();
            case 3:
                return new SquarePyramidFrustum();
            case 4:
                return new Cylinder();
            case 5:
                return new Cone();
            case 6:
                return new ConicalFrustum();
            case 7:
                return new Sphere();
            case 8:
                return new SphericalCap();
            case 9:
                return new SphericalSegment();
            case 10:
                return new Ellipsoid();
        }
        // An unknown position is reported and yields no page fragment.
        Checks.report("Unhandled page position");
        return null;
    }

}
