/*
 * Builds the preview formula for the equation ax = b. It returns the string '$' + a + "x = " + b +
 * '$', where the two stored texts go through the renderer's formatText.
 */
package app.calculator.ui.fragments.screen.algebra.equations;

import app.calculator.ui.views.screen.ScreenFormula;

import m.a0.c.l_2;
import m.a0.d.m_2;

final class LinearEquationFormulaFunction extends m_2<String> implements l_2<ScreenFormula.FormulaRenderer, String> {
    final String aValue;
    final String bValue;

    LinearEquationFormulaFunction(String str, String str2) {
        super(1);
        this.aValue = str;
        this.bValue = str2;
    }

    @Override // m.a0.c.l_2
    public final String n(ScreenFormula.FormulaRenderer formulaRenderer) {
        m.a0.d.l_2.e(formulaRenderer, "$receiver");
        // With aValue "3" and bValue "6", the result is '$', then formatted 3, then "x = ", then
        // formatted 6, then '$'.
        return '$' + ScreenFormula.FormulaRenderer.formatText(formulaRenderer, this.aValue, false, 2, null) + "x = " + ScreenFormula.FormulaRenderer.formatText(formulaRenderer, this.bValue, false, 2, null) + '$';
    }
}
