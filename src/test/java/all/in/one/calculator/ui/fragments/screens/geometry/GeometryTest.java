/*
 * Drives the geometry screens through the shared ScreenTests helpers. Each test opens a screen or
 * one page of it, types into its inputs and checks the formatted outputs. The setup fixes three
 * decimal places, so every expected string is rounded to three places with trailing zeros dropped.
 */
package all.in.one.calculator.ui.fragments.screens.geometry;

import all.in.one.calculator.R;
import all.in.one.calculator.components.AppSettings;

import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static all.in.one.calculator.ui.fragments.screens.ScreenTests.*;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class GeometryTest {

    @Before
    public void setUp() {
        // This runs before each test because the expected texts depend on it; 2π·3 = 18.8496 shows
        // as "18.85" only with three places.
        AppSettings.CalculatorSettings.setDecimalPlaces(3);
    }

    @Test
    public void areaOfAShapeAndItsPerimeter() {
        View circle = openPage(3000, 3010, 8);

        // πr² = 9π ≈ 28.2743 and 2πr = 6π ≈ 18.8496, which gives the two strings below.
        type(circle, R.id.radiusInput, "3");

        assertEquals("28.274", text(circle, R.id.areaOutput));
        assertEquals("18.85", text(circle, R.id.perimeterOutput));
    }

    @Test
    public void volumeAndSurfaceOfBodiesAndNoResultForAMissingInput() {
        View cube = openPage(3000, 3020, 0);
        type(cube, R.id.sideInput, "2");
        // A cube of side 2 has volume 2³ = 8 and surface 6·2² = 24.
        assertEquals("8", text(cube, R.id.volumeOutput));
        assertEquals("24", text(cube, R.id.areaOutput));

        View cone = openPage(3000, 3020, 5);
        type(cone, R.id.radiusInput, "3");
        // The height is still empty, so the volume stays blank rather than showing a partial
        // result.
        assertEquals("", text(cone, R.id.volumeOutput));
        type(cone, R.id.heightInput, "4");
        // πr²h/3 = π·9·4/3 = 12π ≈ 37.699.
        assertEquals("37.699", text(cone, R.id.volumeOutput));
    }

    @Test
    public void circleSolverGoesFromTheRadiusAndBackFromTheArea() {
        View circle = open(3000, 3030);

        type(circle, R.id.inputField, "3");
        // From radius 3 the three outputs are the diameter 6, the area 9π and the circumference
        // 6π.
        assertEquals("6", text(circle, R.id.output1Field));
        assertEquals("28.274", text(circle, R.id.output2Field));
        assertEquals("18.85", text(circle, R.id.output3Field));

        // Spinner position 2 makes the typed value the area; sqrt(28.274/π) ≈ 2.99999, which
        // rounds to "3".
        select(circle, R.id.inputSpinner, 2);
        type(circle, R.id.inputField, "28.274");
        assertEquals("3", text(circle, R.id.output1Field));
    }

    @Test
    public void heronGivesTheAreaAndRefusesSidesThatMakeNoTriangle() {
        View heron = open(3000, 3040);

        type(heron, R.id.aInput, "3");
        type(heron, R.id.bInput, "4");
        type(heron, R.id.cInput, "5");
        // The semi-perimeter is 6, so the area is sqrt(6·3·2·1) = 6.
        assertEquals("6", text(heron, R.id.areaOutput));

        type(heron, R.id.aInput, "1");
        type(heron, R.id.bInput, "2");
        type(heron, R.id.cInput, "10");
        // Since 10 > 1 + 2, the result panel is hidden and the error label names the broken
        // inequality.
        assertEquals(View.GONE, heron.findViewById(R.id.resultPanel).getVisibility());
        assertEquals("Not a triangle: C > A + B", text(heron, R.id.errorLabel));
    }

    @Test
    public void rightTriangleFromTwoLegs() {
        View triangle = open(3000, 3050);

        type(triangle, R.id.input1Field, "3");
        type(triangle, R.id.input2Field, "4");

        assertEquals("5", text(triangle, R.id.output1Field));
        // Legs 3 and 4 give hypotenuse 5; 36.87 matches atan(3/4) in degrees, 36.8699, at three
        // places.
        assertEquals("36.87", text(triangle, R.id.output3Field));
    }
}
