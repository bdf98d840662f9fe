/*
 * Keeps the expression, the last result and whether that result is showing as plain fields, and
 * render redraws both text views from them. render does nothing while no view is attached.
 * onViewCreated wires every key, attaches the history list and the drawer when the layout has
 * them, and then restores saved state or starts from the initial value. Because of that,
 * setInitialValue, setStandalone and setDisplaySettings must be called before it. Every edit ends
 * in edited, which drops the result and reports a manual display update.
 */
package calclib.core.presenter;

import android.os.Bundle;
import android.view.HapticFeedbackConstants;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import all.in.one.calculator.components.AppSettings;

import libs.calculator.R;
import libs.calculator.engine.Calculator;
import libs.calculator.history.HistoryManager;

/**
 * The keypad: keys write the expression on the display, "=" shows its value or the error. A standalone keypad keeps
 * its results in the history, shown on its pad; a keypad opened for a field hands the value to its listener.
 */
public class CalculatorPresenter extends BasePresenter {
  /**
   * The label text of each of these keys is appended as it is. onViewCreated sets the decimal
   * point key's label from the number format, so that key inputs the current separator.
   */
  private static final int[] INPUT_KEYS = {R.id.digit_0, R.id.digit_1, R.id.digit_2, R.id.digit_3, R.id.digit_4,
      R.id.digit_5, R.id.digit_6, R.id.digit_7, R.id.digit_8, R.id.digit_9, R.id.dec_point, R.id.op_add, R.id.op_sub,
      R.id.op_mul, R.id.op_div, R.id.paren_open, R.id.paren_close, R.id.percent};

  private Calculator calculator;
  private boolean standalone;
  private String initialValue;

  private String formula = "";
  private String result = "";
  /**
   * True while the display shows a value from evaluate. An error message leaves it false.
   */
  private boolean evaluated;

  private TextView formulaView;
  private TextView resultView;
  private TextView titleView;
  private DrawerLayout padView;
  private ArrayAdapter<String> historyAdapter;

  public CalculatorPresenter(Listener listener) {
    setListener(listener);
  }

  public void setDisplaySettings(Calculator calculator) {
    this.calculator = calculator;
  }

  public void setStandalone(boolean standalone) {
    this.standalone = standalone;
  }

  public void setInitialValue(String initialValue) {
    this.initialValue = initialValue;
  }

  public void setTitle(CharSequence title) {
    if (titleView != null) {
      titleView.setText(title);
      // A null or empty title hides the view instead of leaving a blank line.
      titleView.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
    }
  }

  public DrawerLayout getPadView() {
    return padView;
  }

  public boolean isPadExpanded() {
    return padView != null && padView.isDrawerOpen(Gravity.END);
  }

  public void onViewCreated(View view, Bundle state) {
    if (calculator == null) {
      calculator = Calculator.getInstance(view.getContext());
    }
    formulaView = view.findViewById(R.id.formula);
    resultView = view.findViewById(R.id.result);
    titleView = view.findViewById(R.id.title);
    ListView history = view.findViewById(R.id.history);
    // The history list's parent is used as the drawer. A layout without a history list gets no
    // pad, and the history and drawer setup below is skipped.
    padView = history != null ? (DrawerLayout) history.getParent() : null;

    ((TextView) view.findViewById(R.id.dec_point)).setText(String.valueOf(calculator.getDecimalSeparator()));
    for (int id : INPUT_KEYS) {
      view.findViewById(id).setOnClickListener(v -> {
        if (AppSettings.CalculatorSettings.isDigitVibration()) {
          v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        }
        input(((TextView) v).getText().toString());
      });
    }
    view.findViewById(R.id.sign).setOnClickListener(v -> toggleSign());
    view.findViewById(R.id.del).setOnClickListener(v -> delete());
    view.findViewById(R.id.del).setOnLongClickListener(v -> {
      clearByUser();
      return true;
    });
    view.findViewById(R.id.clr).setOnClickListener(v -> clearByUser());
    view.findViewById(R.id.eq).setOnClickListener(v -> evaluate());
    view.findViewById(R.id.close).setOnClickListener(v -> listener.onClose());

    if (padView != null) {
      historyAdapter = new ArrayAdapter<>(view.getContext(), android.R.layout.simple_list_item_1,
          HistoryManager.getInstance(view.getContext()).getItems());
      history.setAdapter(historyAdapter);
      padView.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
        @Override public void onDrawerOpened(View drawerView) {
          listener.onStateChanged(true);
        }

        @Override public void onDrawerClosed(View drawerView) {
          listener.onStateChanged(false);
        }
      });
    }

    if (state != null) {
      restoreState(state);
    } else {
      // On first creation the formula is the initial value, with no result and evaluated false.
      formula = initialValue != null ? initialValue : "";
      render();
    }
  }

  /** The pad stays known, for those that close it after the view has gone. */
  public void onDestroyView() {
    formulaView = null;
    resultView = null;
    titleView = null;
    historyAdapter = null;
  }

  public void onPause() {
  }

  /** The history may have been cleared meanwhile. */
  public void onResume() {
    if (historyAdapter != null) {
      historyAdapter.notifyDataSetChanged();
    }
  }

  public void onSaveInstanceState(Bundle state) {
    // restoreState reads these same keys and falls back to empty or false when one is missing.
    state.putString("calculator_formula", formula);
    state.putString("calculator_result", result);
    state.putBoolean("calculator_evaluated", evaluated);
  }

  public void restoreState(Bundle state) {
    formula = state.getString("calculator_formula", "");
    result = state.getString("calculator_result", "");
    evaluated = state.getBoolean("calculator_evaluated");
    render();
  }

  /** Closes the pad, if it is open. */
  public boolean handleBack() {
    if (isPadExpanded()) {
      padView.closeDrawers();
      return true;
    }
    return false;
  }

  public void clear() {
    formula = "";
    result = "";
    evaluated = false;
    render();
  }

  private void clearByUser() {
    clear();
    // A clear made by the user reports onClear and then a manual display update. A plain clear()
    // reports nothing.
    listener.onClear();
    listener.onDisplayUpdated(true);
  }

  private void input(String key) {
    // Only the four arithmetic signs count as operators here. Parentheses and % do not, so they
    // never replace a trailing sign.
    boolean operator = "+−×÷".contains(key);
    if (evaluated) {
      // after a result, an operator goes on from it and anything else starts anew
      formula = operator || key.equals(")") || key.equals("%") ? result : "";
      evaluated = false;
    }
    // A second operator in a row replaces the first: 5+ followed by × becomes 5×.
    if (operator && !formula.isEmpty() && "+−×÷".indexOf(formula.charAt(formula.length() - 1)) >= 0) {
      formula = formula.substring(0, formula.length() - 1);
    }
    formula += key;
    edited();
  }

  /** Puts a minus sign before the last number, or takes it away. */
  private void toggleSign() {
    if (evaluated) {
      formula = result;
      evaluated = false;
    }
    int start = formula.length();
    // Walks back over the last number to the nearest operator or to the start of the formula. In
    // 12+34, start stops at index 3.
    while (start > 0 && Calculator.OPERATORS.indexOf(formula.charAt(start - 1)) < 0) {
      start--;
    }
    // A minus counts as the number's sign only at the start or right after an operator or "(". In
    // 5−3 the minus follows 5, so it is a subtraction, a new minus is inserted and the formula
    // becomes 5−−3, which evaluates to 8.
    boolean negative = start > 0 && formula.charAt(start - 1) == '−'
        && (start == 1 || "+−×÷(".indexOf(formula.charAt(start - 2)) >= 0);
    formula = negative ? formula.substring(0, start - 1) + formula.substring(start)
        : formula.substring(0, start) + "−" + formula.substring(start);
    edited();
  }

  private void delete() {
    // Right after a result, delete only leaves result mode and keeps the formula. edited then
    // clears the shown result.
    if (evaluated) {
      evaluated = false;
    } else if (!formula.isEmpty()) {
      formula = formula.substring(0, formula.length() - 1);
    }
    edited();
  }

  private void edited() {
    result = "";
    render();
    listener.onDisplayUpdated(true);
  }

  private void evaluate() {
    // Does nothing when the formula is empty or a result is already showing, so pressing = again
    // neither repeats the history entry nor calls onResult a second time.
    if (formula.isEmpty() || evaluated) {
      return;
    }
    double value;
    try {
      value = calculator.evaluate(formula);
    } catch (ArithmeticException e) {
      showError(R.string.calculator_error_division);
      return;
    } catch (IllegalArgumentException e) {
      showError(R.string.calculator_error_expression);
      return;
    }

    result = calculator.format(value);
    evaluated = true;
    if (standalone) {
      // Only a standalone keypad records history, as a "formula = result" line. This runs from the
      // = key, so formulaView is attached.
      HistoryManager.getInstance(formulaView.getContext()).add(formula + " = " + result);
      if (historyAdapter != null) {
        historyAdapter.notifyDataSetChanged();
      }
    }
    render();
    // The display update is reported as not manual before the number is handed to onResult.
    listener.onDisplayUpdated(false);
    listener.onResult(value);
  }

  private void showError(int message) {
    result = formulaView.getContext().getString(message);
    render();
    listener.onDisplayUpdated(false);
  }

  private void render() {
    // While the view is gone, state still changes but nothing is drawn. A later onViewCreated
    // redraws from restored or initial state.
    if (formulaView != null) {
      formulaView.setText(formula);
      resultView.setText(result);
    }
  }
}
