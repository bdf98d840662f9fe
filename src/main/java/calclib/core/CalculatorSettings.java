package calclib.core;

import libs.calculator.engine.Calculator;
import libs.common.application.CommonApplication;

/** The keypad's own settings: its layout and the engine that reads and writes the numbers on its display. */
public class CalculatorSettings {
  private static CalculatorSettings instance;

  public static synchronized CalculatorSettings getInstance() {
    if (instance == null) {
      instance = new CalculatorSettings();
    }
    return instance;
  }

  /** Phones held upright show the tall keypad. */
  public boolean usePortraitLayout() {
    return true;
  }

  public Calculator getDisplaySettings() {
    return Calculator.getInstance(CommonApplication.getInstance());
  }
}
