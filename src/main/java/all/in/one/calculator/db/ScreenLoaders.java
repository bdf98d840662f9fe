/*
 * Each factory builds a ScreenLoader with a selection, arguments and order for
 * ScreenDatabase.query. The loader queries again on every start or forced load, hands the new
 * cursor on, and only then closes the previous one. forSearch is the only factory that passes its
 * text as a bound argument; the others build their selection from fixed text and an int.
 */
package all.in.one.calculator.db;

import all.in.one.calculator.db.screens.ScreenDatabase;

import android.content.Context;
import android.database.Cursor;

import androidx.loader.content.Loader;

/** Loaders of the screen lists, each a cursor over the screens table (see {@link ScreenDatabase}). */
public final class ScreenLoaders {

    private ScreenLoaders() {}

    /** A category's screens in the user's order; only the enabled ones unless managing them. */
    public static Loader<Cursor> forCategory(Context context, int categoryId, boolean manageItems) {

        // For example, categoryId 3 outside manage mode gives "category_id = 3 AND enabled > 0".
        // In manage mode disabled screens are listed too. The _id breaks ties between equal
        // positions.
        return new ScreenLoader(context, "category_id = " + categoryId + (manageItems ? "" : " AND enabled > 0"),
                null, "position, _id");
    }

    public static Loader<Cursor> forFavorites(Context context) {

        // Favorites follow the category order, then the user's order within each category.
        return new ScreenLoader(context, "favorite > 0 AND enabled > 0", null, "category_id, position");
    }

    /** The opened screens, the last opened first. */
    public static Loader<Cursor> forRecents(Context context) {

        return new ScreenLoader(context, "opened > 0 AND enabled > 0", null, "opened DESC");
    }

    /** The screens whose name holds the query. */
    public static Loader<Cursor> forSearch(Context context, String query) {

        // A null query becomes "%%", which matches every enabled screen whose name is not null.
        // The text travels as a bound argument, so quotes in it need no escaping.
        return new ScreenLoader(context, "name LIKE ? AND enabled > 0",
                new String[] { "%" + (query != null ? query : "") + "%" }, "category_id, position");
    }

    private static class ScreenLoader extends Loader<Cursor> {

        private final String selection;
        private final String[] args;
        private final String order;
        /**
         * This is the cursor last delivered, kept so it can be closed when replaced or on reset.
         */
        private Cursor cursor;

        ScreenLoader(Context context, String selection, String[] args, String order) {

            super(context);
            this.selection = selection;
            this.args = args;
            this.order = order;
        }

        @Override
        protected void onStartLoading() {

            // No cached cursor is reused: each start queries again, so a list shown anew reflects
            // the latest table.
            forceLoad();
        }

        @Override
        protected void onForceLoad() {

            // The old cursor is closed only after the new one is delivered, so the receiver never
            // holds a closed cursor in between.
            Cursor old = cursor;
            cursor = ScreenDatabase.query(selection, args, order);
            deliverResult(cursor);

            if (old != null) {
                old.close();
            }
        }

        @Override
        protected void onReset() {

            // After reset the cursor is closed, and the receiver must stop reading it.
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
    }
}
