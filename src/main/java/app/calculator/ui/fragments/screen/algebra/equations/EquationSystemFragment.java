/*
 * Lets the user enter the coefficients of a two- or three-equation linear system, solves it, and
 * shows the x, y and z results along with a rendered formula of the system. onViewCreated
 * registers the twelve inputs as active items and the three outputs as inactive items. It wires
 * the mode button to a size picker, then calls setMode. setMode shows or hides the third-row views
 * and calls solveEquations, as does every value change; solveEquations fills the outputs and then
 * redraws the formula and hints. View lookups go through a per-view map that is emptied in
 * onDestroyView, and the current mode survives recreation through the saved-state bundle.
 */
package app.calculator.ui.fragments.screen.algebra.equations;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import all.in.one.calculator.R;

import app.calculator.ui.dialogs.screen.PickerDialog;
import app.calculator.ui.fragments.screen.base.ScreenItemFragment;
import app.calculator.ui.views.screen.ScreenFormula;
import app.calculator.ui.views.screen.items.ScreenItemValue;
import app.calculator.ui.views.screen.items.base.ScreenItem;

import core.common.ViewIds;
import core.common.math.algebra.linear.LinearSystemSolver;

import shared.text.format.Formatter;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class EquationSystemFragment extends ScreenItemFragment {
	private final String logTag = "EquationSystemFragment";

	/**
	 * The picker returns the chosen item's index, which onSelectionMade passes straight to
	 * setMode. Index 0 must therefore stay the 2x2 entry to match twoByTwoMode, and index 1
	 * selects the 3x3 layout.
	 */
	private final ArrayList<PickerDialog.PickerItem> sizePickerItems = CollectionsKt.arrayListOf(
			new PickerDialog.PickerItem(
					R.drawable.ic_screen_algebra_equation_system_size_2x2,
					R.string.screen_algebra_equation_system_size_2x2,
					R.string.screen_algebra_equation_system_size_2x2_desc),
			new PickerDialog.PickerItem(
					R.drawable.ic_screen_algebra_equation_system_size_3x3,
					R.string.screen_algebra_equation_system_size_3x3,
					R.string.screen_algebra_equation_system_size_3x3_desc));

	private final int twoByTwoMode = 0;
	/**
	 * Read by both the solver and the formula builder to choose between the three-column and
	 * four-column layouts.
	 */
	private int currentMode = twoByTwoMode;

	private void setMode(int mode) {
		currentMode = mode;

		// Mode is used as a list index, so only 0 or 1 is valid here; any other value makes get
		// throw.
		sizePickerItems.get(mode).applyTo((ScreenItemValue) findCachedView(ViewIds.modeBtn));

		final boolean isTwoByTwo = mode == twoByTwoMode;

		// In 2x2 mode the equations are ax + by = c. The d column, the whole third row and the z
		// output are hidden with GONE, but their values are kept. canClear and updateHints skip
		// views that are not VISIBLE.
		for (ScreenItemValue thirdRowItem : CollectionsKt.arrayListOf(
				(ScreenItemValue) findCachedView(ViewIds.d1),
				(ScreenItemValue) findCachedView(ViewIds.d2),
				(ScreenItemValue) findCachedView(ViewIds.a3),
				(ScreenItemValue) findCachedView(ViewIds.b3),
				(ScreenItemValue) findCachedView(ViewIds.c3),
				(ScreenItemValue) findCachedView(ViewIds.d3),
				(ScreenItemValue) findCachedView(ViewIds.zOutput))) {
			// Throws if a lookup returned null, as happens when the fragment has no view yet.
			Intrinsics.checkNotNullExpressionValue(thirdRowItem, "it");

			thirdRowItem.setVisibility(isTwoByTwo ? View.GONE : View.VISIBLE);
		}

		refreshOptionsMenu();
		solveEquations();
	}

	/**
	 * Only the first two rows are read up front; the d column and third row are read inside the
	 * builder, and only when it runs in 3x3 mode.
	 */
	private void updateFormula() {
		String a1 = ((ScreenItemValue) findCachedView(ViewIds.a1)).getValue();
		String b1 = ((ScreenItemValue) findCachedView(ViewIds.b1)).getValue();
		String c1 = ((ScreenItemValue) findCachedView(ViewIds.c1)).getValue();

		String a2 = ((ScreenItemValue) findCachedView(ViewIds.a2)).getValue();
		String b2 = ((ScreenItemValue)findCachedView(ViewIds.b2)).getValue();
		String c2 = ((ScreenItemValue) findCachedView(ViewIds.c2)).getValue();

		// Substitute empty strings with variables for better formatting.
		a1 = a1 == null || a1.length() == 0 ? "a1" : a1;
		b1 = b1 == null || b1.length() == 0 ? "b1" : b1;
		c1 = c1 == null || c1.length() == 0 ? "c1" : c1;

		a2 = a2 == null || a2.length() == 0 ? "a2" : a2;
		b2 = b2 == null || b2.length() == 0 ? "b2" : b2;
		c2 = c2 == null || c2.length() == 0 ? "c2" : c2;

		// Copies into final locals so the local class below can capture them.
		final String a1f = a1;
		final String b1f = b1;
		final String c1f = c1;

		final String a2f = a2;
		final String b2f = b2;
		final String c2f = c2;

		ScreenFormula formula = (ScreenFormula)findCachedView(ViewIds.formula);

		Formatter formatter = getFormatter();

		// Produces the LaTeX source for the renderer, which is built with the fragment's formatter
		// and this builder.
		final class FormulaTextBuilder extends Lambda<String>
				implements Function1<ScreenFormula.FormulaRenderer, String> {
			FormulaTextBuilder() {
				super(1);
			}

			@Override
			public final String invoke(ScreenFormula.FormulaRenderer receiver) {
				Intrinsics.checkNotNullParameter(receiver, "$receiver");
				final String formulaText;

				// The mode is read when invoke runs, not when the builder is created.
				if (EquationSystemFragment.this.currentMode == EquationSystemFragment.this.twoByTwoMode) {
					// Each row is "ax + by &= c"; & aligns the rows on the equals sign, and
					// \\[1em] breaks the line with extra spacing. The first coefficient goes
					// through formatText, and later ones go through formatVariable.
					formulaText =
							"$\\begin{aligned}"+ ScreenFormula.FormulaRenderer.formatText(receiver, a1f, false, 2, null) +
									"x + "+ receiver.formatVariable(b1f, true) +
									"y &= "+ ScreenFormula.FormulaRenderer.formatText(receiver, c1f, false, 2, null) +
									"\\\\[1em]"+
									ScreenFormula.FormulaRenderer.formatText(receiver, a2f, false, 2, null) +
									"x + "+ receiver.formatVariable(b2f, true) +
									"y &= "+ ScreenFormula.FormulaRenderer.formatText(receiver, c2f, false, 2, null) +
									"\\end{aligned}$";
				} else {
					String d1 = ((ScreenItemValue) findCachedView(ViewIds.d1)).getValue();
					String d2 = ((ScreenItemValue) findCachedView(ViewIds.d2)).getValue();
					String a3 = ((ScreenItemValue) findCachedView(ViewIds.a3)).getValue();
					String b3 = ((ScreenItemValue) findCachedView(ViewIds.b3)).getValue();
					String c3 = ((ScreenItemValue) findCachedView(ViewIds.c3)).getValue();
					String d3 = ((ScreenItemValue) findCachedView(ViewIds.d3)).getValue();

					// Substitute empty strings with variables for better formatting.
					final String d1f = d1 == null || d1.length() == 0 ? "d1" : d1;
					final String d2f = d2 == null || d2.length() == 0 ? "d2" : d2;
					final String a3f = a3 == null || a3.length() == 0 ? "a3" : a3;
					final String b3f = b3 == null || b3.length() == 0 ? "b3" : b3;
					final String c3f = c3 == null || c3.length() == 0 ? "c3" : c3;
					final String d3f = d3 == null || d3.length() == 0 ? "d3" : d3;

					// In 3x3 mode c is the z coefficient, and d takes the right-hand-side role
					// that c has in 2x2.
					formulaText =
							"$\\begin{aligned}"+ ScreenFormula.FormulaRenderer.formatText(receiver, a1f, false, 2, null) +
									"x + "+ receiver.formatVariable(b1f, true) +
									"y + "+ receiver.formatVariable(c1f, true) +
									"z &= "+ ScreenFormula.FormulaRenderer.formatText(receiver, d1f, false, 2, null) +
									"\\\\[1em]"+
									ScreenFormula.FormulaRenderer.formatText(receiver, a2f, false, 2, null) +
									"x + "+ receiver.formatVariable(b2f, true) +
									"y + "+ receiver.formatVariable(c2f, true) +
									"z &= "+ ScreenFormula.FormulaRenderer.formatText(receiver, d2f, false, 2, null) +
									"\\\\[1em]"+
									ScreenFormula.FormulaRenderer.formatText(receiver, a3f, false, 2, null) +
									"x + "+ receiver.formatVariable(b3f, true) +
									"y + "+ receiver.formatVariable(c3f, true) +
									"z &= "+ ScreenFormula.FormulaRenderer.formatText(receiver, d3f, false, 2, null) +
									"\\end{aligned}$";
				}

				return formulaText;
			}
		}

		formula.setText(new ScreenFormula.FormulaRenderer(formatter, new FormulaTextBuilder()));
	}

	/**
	 * Inputs show the hint "0" while every visible input is empty and "•" otherwise. Outputs show
	 * "i" once every visible input holds text and "-" otherwise. For example, in 2x2 mode with
	 * only a1 filled, inputs show "•" and outputs show "-".
	 */
	private void updateHints() {
		boolean canClear = canClear();

		// Stays true only while every visible input has a value.
		boolean allFilled = true;

		for (ScreenItem activeInput : getActiveItems()) {
			activeInput.setHint(canClear ? "0" : "•");
			// Hidden inputs count as filled, so the d column and third row cannot block the 2x2
			// case.
			allFilled = allFilled && (activeInput.getVisibility() != View.VISIBLE
					|| (activeInput.getValue() != null && activeInput.getValue().length() != 0));
		}

		for (ScreenItem inactiveItem : getInactiveItems()) {
			inactiveItem.setHint(allFilled ? "i" : "-");
		}
	}

	@Override
	protected void onSelectionMade(int picker, int index) {
		// The picker id is ignored because this screen opens only one picker.
		setMode(index);
	}

	private void solveEquations() {
		try {
			if (currentMode == twoByTwoMode) {
				// Each row is an augmented row [a, b, c]. After solve returns, each unknown is
				// read from the last column of the same array.
				final double[][] System = new double[][] {
						new double[]{
								getItemValue((ScreenItemValue) findCachedView(ViewIds.a1)),
								getItemValue((ScreenItemValue) findCachedView(ViewIds.b1)),
								getItemValue((ScreenItemValue) findCachedView(ViewIds.c1))
						},
						new double[]{
								getItemValue((ScreenItemValue) findCachedView(ViewIds.a2)),
								getItemValue((ScreenItemValue) findCachedView(ViewIds.b2)),
								getItemValue((ScreenItemValue) findCachedView(ViewIds.c2))
						}
				};

				LinearSystemSolver.solve(System, true);

				((ScreenItemValue) findCachedView(ViewIds.xOutput)).setValue(formatValue(System[0][2]));
				((ScreenItemValue) findCachedView(ViewIds.yOutput)).setValue(formatValue(System[1][2]));
			} else {
				// Rows are [a, b, c, d], and x, y and z are read from column 3 after solving.
				final double[][] System = new double[][] {
						new double[]{
								getItemValue((ScreenItemValue) findCachedView(ViewIds.a1)),
								getItemValue((ScreenItemValue) findCachedView(ViewIds.b1)),
								getItemValue((ScreenItemValue) findCachedView(ViewIds.c1)),
								getItemValue((ScreenItemValue) findCachedView(ViewIds.d1))
						},
						new double[]{
								getItemValue((ScreenItemValue) findCachedView(ViewIds.a2)),
								getItemValue((ScreenItemValue) findCachedView(ViewIds.b2)),
								getItemValue((ScreenItemValue) findCachedView(ViewIds.c2)),
								getItemValue((ScreenItemValue) findCachedView(ViewIds.d2))
						},
						new double[]{
								getItemValue((ScreenItemValue) findCachedView(ViewIds.a3)),
								getItemValue((ScreenItemValue) findCachedView(ViewIds.b3)),
								getItemValue((ScreenItemValue) findCachedView(ViewIds.c3)),
								getItemValue((ScreenItemValue) findCachedView(ViewIds.d3))
						}
				};

				LinearSystemSolver.solve(System, true);

				((ScreenItemValue) findCachedView(ViewIds.xOutput)).setValue(formatValue(System[0][3]));
				((ScreenItemValue) findCachedView(ViewIds.yOutput)).setValue(formatValue(System[1][3]));
				((ScreenItemValue) findCachedView(ViewIds.zOutput)).setValue(formatValue(System[2][3]));
			}
		} catch (Exception ex) {
			Log.w(logTag, "Unable to solve equation", ex);

			for (ScreenItem activeOutput : getInactiveItems()) {
				activeOutput.setValue("");
			}
		}

		// Runs on both the success and failure paths, so the formula and hints always reflect the
		// latest inputs.
		updateFormula();
		updateHints();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Intrinsics.checkNotNullParameter(inflater, "inflater");

		// Not attached here; the fragment machinery adds the view to the container.
		final View onCreateView = inflater.inflate(R.layout.fragment_screen_algebra_equation_system, container, false);

		return onCreateView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The cached views belong to the destroyed hierarchy. Without clearing, a recreated view
		// would be served stale views.
		clearCache();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		Intrinsics.checkNotNullParameter(view, "view");
		super.onViewCreated(view, savedInstanceState);

		ScreenItemValue modeButton = (ScreenItemValue) findCachedView(ViewIds.modeBtn);

		// A click opens the size picker with id 0, and the choice comes back through
		// onSelectionMade.
		modeButton.setScreen(getScreenModel());
		modeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View it) {
				String title = EquationSystemFragment.this.getString(R.string.screen_algebra_equation_system_size);
				Intrinsics.checkNotNullExpressionValue(title, "getString(R.string.scree\u2026bra_equation_system_size)");

				EquationSystemFragment.this.showSizePicker(0, title, sizePickerItems);
			}
		});

		// All twelve inputs are registered even in 2x2 mode. Visibility, not registration, decides
		// which ones count in canClear and updateHints.
		activateItems(
				(ScreenItemValue) findCachedView(ViewIds.a1),
				(ScreenItemValue) findCachedView(ViewIds.b1),
				(ScreenItemValue) findCachedView(ViewIds.c1),
				(ScreenItemValue) findCachedView(ViewIds.d1),

				(ScreenItemValue) findCachedView(ViewIds.a2),
				(ScreenItemValue) findCachedView(ViewIds.b2),
				(ScreenItemValue) findCachedView(ViewIds.c2),
				(ScreenItemValue) findCachedView(ViewIds.d2),

				(ScreenItemValue) findCachedView(ViewIds.a3),
				(ScreenItemValue) findCachedView(ViewIds.b3),
				(ScreenItemValue) findCachedView(ViewIds.c3),
				(ScreenItemValue) findCachedView(ViewIds.d3));

		deactivateItems(
				(ScreenItemValue) findCachedView(ViewIds.xOutput),
				(ScreenItemValue) findCachedView(ViewIds.yOutput),
				(ScreenItemValue) findCachedView(ViewIds.zOutput));

		// With no saved state the screen starts in 2x2. On restore, the value stored under "mode"
		// by onSaveInstanceState is used.
		setMode(savedInstanceState != null ? savedInstanceState.getInt("mode") : twoByTwoMode);
	}

	@Override
	protected boolean canClear() {
		boolean canClear = true;

		for (ScreenItem activeInput : getActiveItems()) {
			canClear = canClear && (activeInput.getVisibility() != View.VISIBLE || activeInput.getValue() == null || activeInput.getValue().length() == 0);
		}

		return canClear;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		Intrinsics.checkNotNullParameter(outState, "outState");
		super.onSaveInstanceState(outState);

		// Key read back in onViewCreated.
		outState.putInt("mode", currentMode);
	}

	@Override
	public void onValueChanged(ScreenItem item, String value) {
		Intrinsics.checkNotNullParameter(item, "item");

		super.onValueChanged(item, value);
		// Every edit re-solves and redraws the formula and hints immediately.
		solveEquations();
	}

	private HashMap _$_findViewCache;

	/**
	 * Looks up a view by id and caches the result per id, creating the map on first use. It
	 * returns null when the fragment has no view, before onCreateView or after destruction. A null
	 * from findViewById is stored but still misses on get, so that id is searched again next time.
	 */
	public View findCachedView(int id) {
		if (_$_findViewCache == null) {
			_$_findViewCache = new HashMap();
		}

		View view = (View) _$_findViewCache.get(id);
		if (view == null) {
			View root = getView();
			if (root == null) {
				return null;
			}

			view = root.findViewById(id);
			_$_findViewCache.put(id, view);
		}

		return view;
	}

	@Override
	public void clearCache() {
		// Only empties the map; the next lookup repopulates it from the current view.
		HashMap cache = _$_findViewCache;
		if (cache != null) {
			cache.clear();
		}
	}
}
