package all.in.one.calculator.db.screens;

import all.in.one.calculator.core.categories.CategoryRegistry;
import all.in.one.calculator.core.categories.model.CategoryItem;
import all.in.one.calculator.core.categories.model.ScreenItem;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import libs.common.application.CommonApplication;
import libs.common.events.EventBus;

/**
 * The user's state of the catalog's screens: their order, enabled flag, favorite flag and when they were
 * last opened. Columns: 0 _id, 1 category_id, 2 screen_id, 3 position, 4 enabled, 5 favorite, 6 opened, 7 name.
 * Opening it adds the catalog's new screens and drops those the catalog no longer has.
 */
public class ScreenDatabase extends SQLiteOpenHelper {

    private static ScreenDatabase instance;
    private static int version;

    private final Context context;

    private ScreenDatabase(Context context) {

        super(context, "screens.db", null, 1);
        this.context = context;
    }

    private static synchronized SQLiteDatabase get() {

        if (instance == null || instance.context != CommonApplication.getInstance()) {
            // A new application (as each test makes) has its own files: the old database is closed.
            if (instance != null) {
                instance.close();
            }
            instance = new ScreenDatabase(CommonApplication.getInstance());
        }
        return instance.getWritableDatabase();
    }

    /** Counts the changes, so that a list can tell whether it shows the latest state. */
    public static int getVersion() {

        return version;
    }

    public static Cursor query(String selection, String[] args, String order) {

        return get().query("screens", null, selection, args, null, null, order);
    }

    /** The screen becomes the first of the recents. */
    public static void markOpened(ScreenItem screen) {

        get().execSQL("UPDATE screens SET opened = (SELECT MAX(opened) FROM screens) + 1 WHERE screen_id = "
                + screen.getId());
        changed();
    }

    public static boolean isFavorite(ScreenItem screen) {

        return DatabaseUtils.longForQuery(get(), "SELECT favorite FROM screens WHERE screen_id = "
                + screen.getId(), null) > 0;
    }

    public static void setFavorite(ScreenItem screen, boolean favorite) {

        update(screen, "favorite", favorite ? 1 : 0);
        changed();
    }

    public static void setEnabled(ScreenItem screen, boolean enabled) {

        update(screen, "enabled", enabled ? 1 : 0);
        changed();
    }

    /** Keeps the screens' order: each one's position in the list. */
    public static void setOrder(List<ScreenItem> screens) {

        for (int i = 0; i < screens.size(); i++) {
            update(screens.get(i), "position", i);
        }
        changed();
    }

    private static void update(ScreenItem screen, String column, int value) {

        ContentValues values = new ContentValues();
        values.put(column, value);
        get().update("screens", values, "screen_id = " + screen.getId(), null);
    }

    private static void changed() {

        version++;
        EventBus.getInstance().post(1001, null);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        db.execSQL("CREATE TABLE screens (_id INTEGER PRIMARY KEY AUTOINCREMENT, category_id INTEGER,"
                + " screen_id INTEGER UNIQUE, position INTEGER, enabled INTEGER, favorite INTEGER DEFAULT 0,"
                + " opened INTEGER DEFAULT 0, name TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public void onOpen(SQLiteDatabase db) {

        super.onOpen(db);
        List<Integer> ids = new ArrayList<>();

        db.beginTransaction();
        for (CategoryItem category : CategoryRegistry.getAll()) {
            List<ScreenItem> screens = category.getScreens();

            for (int i = 0; i < screens.size(); i++) {
                ScreenItem screen = screens.get(i);
                ContentValues values = new ContentValues();
                values.put("category_id", category.getId());
                values.put("screen_id", screen.getId());
                values.put("position", i);
                values.put("enabled", 1);
                db.insertWithOnConflict("screens", null, values, SQLiteDatabase.CONFLICT_IGNORE);

                // Names follow the language the app runs in; search reads them.
                values.clear();
                values.put("name", screen.getName().toString());
                db.update("screens", values, "screen_id = " + screen.getId(), null);
                ids.add(screen.getId());
            }
        }
        db.delete("screens", "screen_id NOT IN (" + TextUtils.join(",", ids) + ")", null);
        db.setTransactionSuccessful();
        db.endTransaction();
    }
}
