package all.in.one.calculator.ui.fragments.screens.geometry;

import all.in.one.calculator.R;
import all.in.one.calculator.components.AppSettings;
import all.in.one.calculator.ui.activities.ScreenActivity;
import all.in.one.calculator.ui.fragments.screens.geometry.bodies.Cone;
import all.in.one.calculator.ui.fragments.screens.geometry.bodies.Cube;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GeometryTest {

    @Before
    public void setUp() {
        AppSettings.CalculatorSettings.setDecimalPlaces(3);
    }

    private static Fragment open(int screenId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScreenActivity.class)
                .putExtra("category_id", 3000).putExtra("screen_id", screenId);
        ScreenActivity activity = Robolectric.buildActivity(ScreenActivity.class, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.screen_container);
    }

    /** Opens a page of a paged screen as its list does, and gives the page's view. */
    private static View page(Fragment screen, int position, Class<?> pageClass) {
        RecyclerView list = screen.getView().findViewById(R.id.list);
        list.scrollToPosition(position);
        shadowOf(getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(getMainLooper()).idle();
        for (Fragment page : screen.getChildFragmentManager().getFragments()) {
            if (pageClass.isInstance(page)) {
                return page.getView();
            }
        }
        throw new AssertionError("No page " + pageClass);
    }

    private static void type(View view, int id, String value) {
        ((EditText) view.findViewById(id)).setText(value);
    }

    private static String shown(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void areaOfAShapeAndItsPerimeter() {
        View circle = page(open(3010), 8, all.in.one.calculator.ui.fragments.screens.geometry.shapes.Circle.class);

        type(circle, R.id.radiusInput, "3");

        assertEquals("28.274", shown(circle, R.id.areaOutput));
        assertEquals("18.85", shown(circle, R.id.perimeterOutput));
    }

    @Test
    public void volumeAndSurfaceOfBodiesAndNoResultForAMissingInput() {
        View cube = page(open(3020), 0, Cube.class);
        type(cube, R.id.sideInput, "2");
        assertEquals("8", shown(cube, R.id.volumeOutput));
        assertEquals("24", shown(cube, R.id.areaOutput));

        View cone = page(open(3020), 5, Cone.class);
        type(cone, R.id.radiusInput, "3");
        assertEquals("", shown(cone, R.id.volumeOutput));
        type(cone, R.id.heightInput, "4");
        assertEquals("37.699", shown(cone, R.id.volumeOutput));
    }

    @Test
    public void circleSolverGoesFromTheRadiusAndBackFromTheArea() {
        View circle = open(3030).getView();

        type(circle, R.id.inputField, "3");
        assertEquals("6", shown(circle, R.id.output1Field));
        assertEquals("28.274", shown(circle, R.id.output2Field));
        assertEquals("18.85", shown(circle, R.id.output3Field));

        ((Spinner) circle.findViewById(R.id.inputSpinner)).setSelection(2);
        shadowOf(getMainLooper()).idle();
        type(circle, R.id.inputField, "28.274");
        assertEquals("3", shown(circle, R.id.output1Field));
    }

    @Test
    public void heronGivesTheAreaAndRefusesSidesThatMakeNoTriangle() {
        View heron = open(3040).getView();

        type(heron, R.id.aInput, "3");
        type(heron, R.id.bInput, "4");
        type(heron, R.id.cInput, "5");
        assertEquals("6", shown(heron, R.id.areaOutput));

        type(heron, R.id.aInput, "1");
        type(heron, R.id.bInput, "2");
        type(heron, R.id.cInput, "10");
        assertEquals(View.GONE, heron.findViewById(R.id.resultPanel).getVisibility());
        assertEquals("Not a triangle: C > A + B", shown(heron, R.id.errorLabel));
    }

    @Test
    public void rightTriangleFromTwoLegs() {
        View triangle = open(3050).getView();

        type(triangle, R.id.input1Field, "3");
        type(triangle, R.id.input2Field, "4");

        assertEquals("5", shown(triangle, R.id.output1Field));
        assertEquals("36.87", shown(triangle, R.id.output3Field));
    }
}
