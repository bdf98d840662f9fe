package all.in.one.calculator.db.screens.records;

import all.in.one.calculator.core.categories.CategoryRegistry;
import all.in.one.calculator.core.categories.model.ScreenItem;

import android.database.Cursor;

/** A row of the screens table: the screen, with the user's order and whether it is enabled. */
public class ScreenRecord {

    private final ScreenItem screen;
    private final boolean enabled;

    /** Reads the cursor's current row (column 1 the category, 2 the screen, 4 the enabled flag). */
    public ScreenRecord(Cursor cursor) {

        screen = CategoryRegistry.getScreen(cursor.getInt(1), cursor.getInt(2));
        enabled = cursor.getInt(4) > 0;
    }

    public ScreenItem getScreen() {

        return screen;
    }

    public boolean isEnabled() {

        return enabled;
    }
}
