/*
 * Renders a fraction and its reduced form as one LaTeX expression: the original fraction, an
 * arrow, then the simplified fraction. The four strings are captured at construction, and each one
 * goes through the renderer's default text formatting when invoke runs with a renderer.
 */
package app.calculator.ui.fragments.screen.algebra.fractions;

import app.calculator.ui.views.screen.ScreenFormula;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import m.a0.d.l_2;

final class FractionFormula extends Lambda<String> implements Function1<ScreenFormula.FormulaRenderer, String> {
    final String numerator;
    final String denominator;
    final String simplifiedNumerator;
    final String simplifiedDenominator;

    FractionFormula(String str, String str2, String str3, String str4) {
        // Arity 1 for the Kotlin Lambda base, matching the single renderer argument of invoke.
        super(1);
        this.numerator = str;
        this.denominator = str2;
        this.simplifiedNumerator = str3;
        this.simplifiedDenominator = str4;
    }

    @Override
    public final String invoke(ScreenFormula.FormulaRenderer formulaRenderer) {
        l_2.e(formulaRenderer, "$receiver");
        StringBuilder sb = new StringBuilder();
        // For example, numerator 6, denominator 8, simplified 3 and 4 yield
        // $\frac{6}{8}\to\frac{3}{4}$, with each part shown as the renderer formats it.
        sb.append("$\\frac{");
        String str = this.numerator;
        sb.append(ScreenFormula.FormulaRenderer.formatTextDefault(formulaRenderer, str, false, 2, null));
        sb.append("}{");
        sb.append(ScreenFormula.FormulaRenderer.formatTextDefault(formulaRenderer, this.denominator, false, 2, null));
        sb.append("}\\to\\frac{");
        sb.append(ScreenFormula.FormulaRenderer.formatTextDefault(formulaRenderer, this.simplifiedNumerator, false, 2, null));
        sb.append("}{");
        sb.append(ScreenFormula.FormulaRenderer.formatTextDefault(formulaRenderer, this.simplifiedDenominator, false, 2, null));
        sb.append("}$");
        return sb.toString();
    }
}
