/*
 * Keeps the entries in an in-memory list and mirrors every change to SharedPreferences as one
 * newline-joined string. The string is read back once, when the application-wide singleton is
 * built.
 */
package libs.calculator.history;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The keypad calculator's past results, oldest first, kept until cleared. */
public class HistoryManager {

    private static HistoryManager instance;

    private final SharedPreferences preferences;
    private final List<String> items = new ArrayList<>();

    public static synchronized HistoryManager getInstance(Context context) {
        if (instance == null) {
            // The application context is held, so the singleton keeps no activity alive.
            instance = new HistoryManager(context.getApplicationContext());
        }
        return instance;
    }

    private HistoryManager(Context context) {
        preferences = context.getSharedPreferences("calculator_history", Context.MODE_PRIVATE);
        String saved = preferences.getString("items", "");
        // An empty saved string means no entries; splitting it would yield one empty entry
        // instead.
        if (!saved.isEmpty()) {
            // Entries are separated by newlines, so an entry that contains one is read back as
            // two.
            items.addAll(Arrays.asList(saved.split("\n")));
        }
    }

    /** The entries; the list stays the same object as entries come and go. */
    public List<String> getItems() {
        return items;
    }

    public void add(String entry) {
        items.add(entry);
        save();
    }

    public void clear() {
        items.clear();
        save();
    }

    private void save() {
        // Every change rewrites the whole list; apply writes in the background.
        preferences.edit().putString("items", String.join("\n", items)).apply();
    }
}
