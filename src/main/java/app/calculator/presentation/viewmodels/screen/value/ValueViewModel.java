/*
 * Holds one LiveData list of entries that starts as an empty list, so observers and hasItems see a
 * list before any update. updateValues replaces the whole list with the one given, and clear swaps
 * in a new empty list.
 */
package app.calculator.presentation.viewmodels.screen.value;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.List;

/** The list of values a value screen (GCF and LCM) works on. */
public class ValueViewModel extends ViewModel {

    /** One value of the list, with an optional label. */
    public static class Entry {

        private final String label;
        private final double value;

        public Entry(double value) {
            this(null, value);
        }

        public Entry(String label, double value) {
            this.label = label;
            this.value = value;
        }

        public String getLabel() {
            return this.label;
        }

        public double value() {
            return this.value;
        }
    }

    private final MutableLiveData<List<Entry>> values = new MutableLiveData<List<Entry>>(new ArrayList<Entry>());

    public LiveData<List<Entry>> getValues() {
        return this.values;
    }

    /**
     * The list passed in is stored as it is. It must not be null, because hasItems calls isEmpty
     * on whatever value is held. Like any LiveData setValue, this must run on the main thread.
     */
    public void updateValues(List<Entry> entries) {
        this.values.setValue(entries);
    }

    public void clear() {
        this.values.setValue(new ArrayList<Entry>());
    }

    public boolean hasItems() {
        return !this.values.getValue().isEmpty();
    }
}
