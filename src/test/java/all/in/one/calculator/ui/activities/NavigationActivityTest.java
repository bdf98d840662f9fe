/*
 * Robolectric tests of the launcher activity. Each test sets navigation settings, starts the
 * activity with startNavigation, and reads what it shows. The screen rows are found by walking the
 * view tree (shownScreens, shownNames), the tab titles through tabs, and drawer sections are
 * chosen with openSection. Tests that involve recents or favorites first open a screen through
 * ScreenTests.start or a click. They then start the launcher again so it builds its sections
 * afterwards. startNavigation is public and is reused by the settings and feedback tests.
 */
package all.in.one.calculator.ui.activities;

import all.in.one.calculator.R;
import all.in.one.calculator.Start;
import all.in.one.calculator.components.AppSettings;
import all.in.one.calculator.components.AppState;
import all.in.one.calculator.ui.adapters.screens.holders.base.ScreenViewHolder;
import all.in.one.calculator.ui.fragments.screens.algebra.Combinations;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static all.in.one.calculator.ui.fragments.screens.ScreenTests.idle;
import static all.in.one.calculator.ui.fragments.screens.ScreenTests.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NavigationActivityTest {

    /**
     * Runs the activity through its full setup lifecycle, then calls idle before returning, so
     * callers read views only after that step.
     */
    public static NavigationActivity startNavigation() {
        NavigationActivity activity = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        idle();
        return activity;
    }

    // The holders of the screen list on view, in their order.
    static List<ScreenViewHolder> shownScreens(Activity activity) {
        List<ScreenViewHolder> holders = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), holders);
        return holders;
    }

    /**
     * Depth-first walk from the decor view. A view counts only if it has the screen_list id, is
     * shown, and getGlobalVisibleRect reports some visible area, so a screen_list that is in the
     * tree but hidden or entirely off screen adds nothing. Once a list matches, its own subtree is
     * not searched further, and only its current children, the rows laid out at that moment, are
     * collected.
     */
    private static void collect(View view, List<ScreenViewHolder> holders) {
        if (view.getId() == R.id.screen_list && view.isShown() && view.getGlobalVisibleRect(new Rect())) {
            RecyclerView list = (RecyclerView) view;
            for (int i = 0; i < list.getChildCount(); i++) {
                // The cast expects every row of such a list to carry a ScreenViewHolder; any other
                // holder type would throw ClassCastException here.
                holders.add((ScreenViewHolder) list.getChildViewHolder(list.getChildAt(i)));
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), holders);
            }
        }
    }

    /**
     * Keeps the on-screen order of shownScreens, so tests can compare against plain lists of
     * names.
     */
    static List<String> shownNames(Activity activity) {
        List<String> names = new ArrayList<>();
        for (ScreenViewHolder holder : shownScreens(activity)) {
            names.add(holder.getScreen().getName().toString());
        }
        return names;
    }

    static List<String> tabs(Activity activity) {
        // Titles are read in tab position order; a tab without text would throw here.
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.category_tabs);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            names.add(tabs.getTabAt(i).getText().toString());
        }
        return names;
    }

    // Chooses a section in the drawer, as a tap on it does.
    private static void openSection(NavigationActivity activity, String name) {
        // Each drawer row is read as a TextView and compared to name; every matching row is
        // clicked. idle runs once after the loop even if nothing matched, so a wrong name leaves
        // the current section in place and only the later assertion fails.
        RecyclerView sections = (RecyclerView) activity.findViewById(R.id.list);
        for (int i = 0; i < sections.getChildCount(); i++) {
            if (((TextView) sections.getChildAt(i)).getText().toString().equals(name)) {
                sections.getChildAt(i).performClick();
            }
        }
        idle();
    }

    @Test
    public void launcherShowsATabPerEnabledCategoryAndTheSelectedCategorysScreens() {
        // Both settings are written before the activity starts so its first layout uses them. With
        // category 5000 marked as having no items, the expected list has five tabs, one fewer than
        // the six the search test sees after collapsing.
        AppSettings.NavigationSettings.setCategoryHasItems(5000, false);
        AppSettings.NavigationSettings.setSelectedCategory(2000);

        NavigationActivity activity = startNavigation();

        assertEquals(Arrays.asList("Converters", "Algebra", "Geometry", "Finance", "Miscellaneous"), tabs(activity));
        // Position 1 is the second tab, "Algebra" in the list above, which is what selecting
        // category 2000 is expected to give.
        assertEquals(1, ((TabLayout) activity.findViewById(R.id.category_tabs)).getSelectedTabPosition());
        // Only the first three rows are compared, so the list may hold more.
        assertEquals(Arrays.asList("Average", "Combinations", "Decimal to fraction"), shownNames(activity).subList(0, 3));
    }

    @Test
    public void aClickedScreenOpensAndComesFirstInRecents() {
        AppSettings.NavigationSettings.setSelectedCategory(2000);
        // Opening one screen first gives recents an earlier entry, which must then appear second,
        // as "Average", after the later click.
        start(2000, 2010);
        NavigationActivity activity = startNavigation();

        // Index 1 is the second shown row, "Combinations" in the order checked by the first test;
        // clicking it must start ScreenActivity holding a Combinations fragment.
        shownScreens(activity).get(1).itemView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScreenActivity.class.getName(), intent.getComponent().getClassName());
        ScreenActivity screen = Robolectric.buildActivity(ScreenActivity.class, intent).setup().get();
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.screen_container) instanceof Combinations);

        // A new launcher instance is started so the recents section is built after the screen was
        // opened.
        activity = startNavigation();
        openSection(activity, "Recents");
        assertEquals(Arrays.asList("Combinations", "Average"), shownNames(activity));
    }

    @Test
    public void aScreenMarkedFavoriteFromItsMenuShowsInFavorites() {
        NavigationActivity activity = startNavigation();
        openSection(activity, "Favorites");
        // Before any screen is marked, the favorites section shows the empty-list label.
        assertTrue(Start.shownTexts(activity).contains(activity.getString(R.string.label_no_items_favorites)));

        // Opens a screen and clicks its favorite menu item; the launcher is then started anew so
        // the favorites section is rebuilt with the single "Proportion" entry.
        shadowOf(start(2000, 2080).get()).clickMenuItem(R.id.favorite);
        activity = startNavigation();
        openSection(activity, "Favorites");
        assertEquals(Arrays.asList("Proportion"), shownNames(activity));
    }

    @Test
    public void searchFindsScreensByPartOfTheirNameAndSaysWhenNoneMatches() {
        NavigationActivity activity = startNavigation();
        MenuItem search = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.search);
        // The action view must be expanded before its SearchView takes a query; setQuery with
        // submit false filters as the text is typed.
        search.expandActionView();

        ((SearchView) search.getActionView()).setQuery("fraction", false);
        idle();
        // "fraction" matches lowercase inside "Decimal to fraction" and capitalised in "Fraction
        // simplifier", so the match ignores case and may be anywhere in the name.
        assertEquals(Arrays.asList("Decimal to fraction", "Fraction simplifier"), shownNames(activity));

        ((SearchView) search.getActionView()).setQuery("xyz", false);
        idle();
        assertTrue(Start.shownTexts(activity).contains("No results for \"xyz\""));

        search.collapseActionView();
        idle();
        // Collapsing the search brings the tabs back; this test disables no category, so all six
        // appear.
        assertEquals(Arrays.asList("Converters", "Algebra", "Geometry", "Finance", "Health", "Miscellaneous"), tabs(activity));
    }

    @Test
    public void getProFromTheDrawerReachesTheStoreWhichSellsNothing() {
        NavigationActivity activity = startNavigation();
        // This call before the click discards any earlier flow, so the flow read after the click
        // is the one pro_button launched.
        BillingClient.takeLaunchedFlow();

        activity.findViewById(R.id.pro_button).performClick();
        idle();

        assertEquals("pro", BillingClient.takeLaunchedFlow().getSku());
        // A flow was launched but no purchase was given, so premium stays off and the ad container
        // and pro button stay visible.
        assertFalse(AppState.current.isPremium());
        assertEquals(View.VISIBLE, activity.getAdContainer().getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pro_button).getVisibility());
    }
}
