/*
 * Hosts one catalog screen: on first creation it looks up the screen from the intent's category
 * and screen ids, adds that screen's fragment with the same ids as arguments and records the
 * opening in ScreenDatabase. The menu reads and flips the favorite flag stored there and opens the
 * shortcut dialog; back goes to a paged fragment first.
 */
package all.in.one.calculator.ui.activities;

import all.in.one.calculator.R;
import all.in.one.calculator.application.CalculatorApplication;
import all.in.one.calculator.core.categories.CategoryRegistry;
import all.in.one.calculator.core.categories.model.ScreenItem;
import all.in.one.calculator.core.sections.SectionRegistry;
import all.in.one.calculator.db.screens.ScreenDatabase;
import all.in.one.calculator.ui.activities.base.CalculatorActivity;
import all.in.one.calculator.ui.fragments.dialogs.ShortcutDialog;
import all.in.one.calculator.ui.fragments.screens.base.PagedScreenFragment;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import libs.common.debug.Checks;

/** Shows one screen of the catalog, given by the extras category_id and screen_id. */
public class ScreenActivity extends CalculatorActivity {

    private ScreenItem screen;

    /**
     * Read only for the shortcut dialog; an intent without section_id gives 100.
     */
    private int getSectionId() {
        return getIntent().getIntExtra("section_id", 100);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen);
        initCalculator();

        // A missing extra reads as 0, and a pair the registry cannot match comes back null; the
        // return after finish keeps that null away from the title and the fragment.
        int categoryId = getIntent().getIntExtra("category_id", 0);
        int screenId = getIntent().getIntExtra("screen_id", 0);
        screen = CategoryRegistry.getScreen(categoryId, screenId);
        if (screen == null) {
            Checks.report("Invalid screen " + categoryId + "/" + screenId);
            finish();
            return;
        }

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(screen.getName());

        // Only on first creation: after a recreation the fragment manager restores the fragment
        // already added, so adding it again would stack a second one, and each rotation would bump
        // the screen in the recents.
        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            args.putInt("category_id", categoryId);
            args.putInt("screen_id", screenId);

            // Created by class name through the fragment factory, so each screen fragment class
            // needs a constructor that factory can call.
            Fragment fragment = getSupportFragmentManager().getFragmentFactory()
                    .instantiate(getClassLoader(), screen.getFragmentClass().getName());
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.screen_container, fragment).commit();

            ScreenDatabase.markOpened(screen);
        }
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.screen_container);
        // A paged fragment whose goBack returns true has used the press; otherwise the default
        // back handling runs.
        if (!(fragment instanceof PagedScreenFragment) || !((PagedScreenFragment) fragment).goBack()) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_screen, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Read from the database on each prepare; invalidateOptionsMenu after a toggle brings this
        // back, so the title follows the new flag.
        boolean favorite = ScreenDatabase.isFavorite(screen);
        menu.findItem(R.id.favorite).setTitle(favorite ? R.string.menu_favorite_remove : R.string.menu_favorite_add);
        menu.findItem(R.id.shortcut).setVisible(ShortcutDialog.isSupported());
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                if (getIntent().getBooleanExtra("from_shortcut", false)) {
                    // Started alone from a pinned shortcut: up leads to the navigation.
                    CalculatorApplication.getInstance().launchNavigation();
                }
                finish();
                return true;
            case R.id.favorite:
                ScreenDatabase.setFavorite(screen, !ScreenDatabase.isFavorite(screen));
                invalidateOptionsMenu();
                return true;
            case R.id.shortcut:
                ShortcutDialog.show(this, SectionRegistry.getSection(getSectionId()), screen);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
