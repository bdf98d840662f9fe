/*
 * Hosts two theme picker fragments, one in the light container and one in the dark, and gives them
 * the views of this layout that they recolor when a theme is chosen. Up navigation simply finishes
 * the activity.
 */
package all.in.one.calculator.ui.activities;

import all.in.one.calculator.R;
import all.in.one.calculator.ui.activities.base.ApplicationActivity;
import all.in.one.calculator.ui.fragments.ThemePicker;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

/** The light and the dark theme pickers; a chosen theme recolors this screen at once. */
public class ThemeActivity extends ApplicationActivity implements ThemePicker.ThemePickerHost {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.settings_theme);

        // The fragment manager restores the pickers after a recreation, so adding them again would
        // put a second picker in each container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.theme_light, ThemePicker.newInstance(1))
                    .add(R.id.theme_dark, ThemePicker.newInstance(2))
                    .commit();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /**
     * These four getters give the pickers the background, window, toolbar and panel views of this
     * screen, and each looks its view up again on every call.
     */
    @Override
    public View getBackgroundView() {
        return findViewById(R.id.theme_background);
    }

    @Override
    public View getWindowView() {
        return findViewById(R.id.theme_window);
    }

    @Override
    public View getToolbarView() {
        return findViewById(R.id.toolbar);
    }

    @Override
    public View getPanelView() {
        return findViewById(R.id.theme_panel);
    }
}
