/*
 * Checks the ratio screen: A and B are reduced to X : Y, and in the other mode A is solved from X,
 * Y and B.
 */
package app.calculator.ui.fragments.screen.algebra;

import all.in.one.calculator.R;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static all.in.one.calculator.ui.fragments.screens.ScreenTests.*;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RatioFragmentTest {

    @Test
    public void ratioReducedAndTheMissingNumeratorFound() {
        View screen = open(2000, 2110);
        enter(screen, R.id.aInput, 1920);
        // Only A is set, so the reduced ratio stays empty.
        assertEquals("", value(screen, R.id.xInput));
        enter(screen, R.id.bInput, 1080);
        // 1920 : 1080 divided by their gcf 120 is 16 : 9.
        assertEquals("16", value(screen, R.id.xInput));
        assertEquals("9", value(screen, R.id.yInput));

        // A : B = X : Y with A unknown: 4 : 3 = A : 1080
        pick(screen, R.id.modeInput, 1);
        enter(screen, R.id.xInput, 4);
        enter(screen, R.id.yInput, 3);
        // A = 4 × 1080 / 3 = 1440, shown with a grouping comma.
        assertEquals("1,440", value(screen, R.id.aInput));
    }
}
