package all.in.one.calculator.math.geometry.shapes;

/** Measures of a right triangle. */
public final class RightTriangle {

    private RightTriangle() {}

    /** The hypotenuse of the triangle with the legs {@code a} and {@code b}. */
    public static double hypotenuse(double a, double b) {

        return Math.sqrt(a * a + b * b);
    }
}
