package app.calculator.core.engine.data.finance.prefs.store;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import all.in.one.calculator.components.AppSettings.SettingsStore;

/** The finance screens' remembered values, kept in the program's settings store. */
public final class FinanceSettings {

    private static final MutableLiveData<Float> tip = new MutableLiveData<>();

    private FinanceSettings() {}

    /** The tip rate in percent; NaN (an empty field) until one is set. */
    public static LiveData<Float> getTip() {
        tip.setValue(SettingsStore.getFloat(null, "tip"));
        return tip;
    }

    public static void setTip(float value) {
        SettingsStore.putFloat(null, "tip", value);
        tip.setValue(value);
    }
}
