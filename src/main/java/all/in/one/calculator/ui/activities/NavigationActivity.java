/*
 * Sets up a toolbar with a drawer toggle, shows a section's NavigationFragment in the container,
 * and swaps in a SearchFragment while the search view has text. sectionId is the shared state:
 * showSection sets it and clears searchFragment, it survives recreation through the saved state,
 * and collapsing search returns to it. Drawer entries 800 and 900 start a purchase or the settings
 * instead of changing the section. Each fresh creation raises a stored start counter that can
 * bring up the feedback dialog.
 */
package all.in.one.calculator.ui.activities;

import all.in.one.calculator.R;
import all.in.one.calculator.components.AppSettings;
import all.in.one.calculator.components.ProManager;
import all.in.one.calculator.core.sections.SectionRegistry;
import all.in.one.calculator.ui.activities.base.ScreenNavigationActivity;
import all.in.one.calculator.ui.activities.preference.SettingsActivity;
import all.in.one.calculator.ui.adapters.SectionAdapter;
import all.in.one.calculator.ui.adapters.screens.holders.base.ScreenViewHolder;
import all.in.one.calculator.ui.fragments.dialogs.FeedbackDialog;
import all.in.one.calculator.ui.fragments.navigation.DrawerFragment;
import all.in.one.calculator.ui.fragments.navigation.NavigationFragment;
import all.in.one.calculator.ui.fragments.navigation.sections.SearchFragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

/**
 * The launcher: the drawer of sections, the selected section's screens, search, and the calculator page.
 * The extra shortcut=calculator opens it on the calculator page.
 */
public class NavigationActivity extends ScreenNavigationActivity implements SectionAdapter.Listener {

    private DrawerLayout drawerLayout;
    /**
     * This is non-null only while search results fill the container. showSection drops it, so the
     * next query builds a new fragment.
     */
    private SearchFragment searchFragment;
    /**
     * This holds the section last shown. It stays unchanged while search shows, so it is what
     * collapsing search, saving state and bus launches use.
     */
    private int sectionId;

    /**
     * commitNow replaces the content at once, so the title, drawer selection and container agree
     * when the method returns. The drawer fragment must already be in the layout, or the cast
     * result is null.
     */
    private void showSection(int sectionId) {
        this.sectionId = sectionId;
        // Cleared because the replace below removes the search fragment from the container.
        searchFragment = null;
        setTitle(SectionRegistry.getSection(sectionId).getName());
        ((DrawerFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_drawer)).setSelectedSection(sectionId);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.navigation_container, NavigationFragment.newInstance(sectionId))
                .commitNow();
    }

    private void search(String query) {
        // With no search open, empty text does nothing, so the section is not replaced by an empty
        // search. Once search is open, empty text still reaches the fragment.
        if (searchFragment == null && TextUtils.isEmpty(query)) {
            return;
        }
        // The first non-empty query swaps the section for search; later queries only update it.
        if (searchFragment == null) {
            searchFragment = new SearchFragment();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.navigation_container, searchFragment)
                    .commitNow();
        }
        searchFragment.setQuery(query);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        initCalculator();
        // A fresh start opens section 100; a recreated activity reopens the section it saved.
        showSection(savedInstanceState != null ? savedInstanceState.getInt("section_id") : 100);

        // The calculator page opens over the section just shown. Calling equals on the constant
        // also covers a missing extra.
        if ("calculator".equals(getIntent().getStringExtra("shortcut"))) {
            showCalculatorPage();
        }

        // The feedback prompt, while enabled, on the fifth start and every tenth
        if (savedInstanceState == null) {
            // Only a fresh creation counts, not a recreation with saved state. The count is stored
            // before the check. For example, stored 4 becomes 5 and prompts, 6 to 9 do not, and
            // 10, 20 and 30 prompt.
            int starts = AppSettings.SettingsStore.getInt(null, "starts", 0) + 1;
            AppSettings.SettingsStore.putInt(null, "starts", starts);
            if (AppSettings.CalculatorSettings.isFeedbackEnabled() && (starts == 5 || starts % 10 == 0)) {
                new FeedbackDialog().show(getSupportFragmentManager(), null);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so a recreated activity reopens this section, even when search results were
        // showing.
        outState.putInt("section_id", sectionId);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_navigation, menu);
        MenuItem searchItem = menu.findItem(R.id.search);
        ((SearchView) searchItem.getActionView()).setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the SearchView's default handling, since
                // results already follow each change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // Every change, including deleting back to empty, reaches search.
                search(query);
                return true;
            }
        });
        searchItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                // Closing search shows the saved section again, which also discards the search
                // fragment.
                showSection(sectionId);
                return true;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onSectionSelected(int sectionId) {
        drawerLayout.closeDrawers();
        // Entries 800 and 900 act instead of opening a section, so the shown section and sectionId
        // stay as they were.
        if (sectionId == 800) {
            ProManager.getInstance().purchase(this);
        } else if (sectionId == 900) {
            startActivity(new Intent(this, SettingsActivity.class));
        } else {
            showSection(sectionId);
        }
    }

    @Override
    protected void onBusReady(ScreenViewHolder holder) {
        // sectionId is the section last shown, even while search results are on screen.
        launchScreen(holder, sectionId);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first; only with the drawer closed does it leave the
        // activity.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawers();
        } else {
            super.onBackPressed();
        }
    }
}
