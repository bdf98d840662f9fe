/*
 * Shows AllCalculatorsFragment in manage mode under a toolbar with an up arrow. The up arrow
 * finishes the activity.
 */
package all.in.one.calculator.ui.activities;

import all.in.one.calculator.R;
import all.in.one.calculator.ui.activities.base.ApplicationActivity;
import all.in.one.calculator.ui.fragments.navigation.sections.AllCalculatorsFragment;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

/** Enables, disables and reorders the screens of every category. */
public class ManageActivity extends ApplicationActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.manage_items);

        // On recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.manage_container, AllCalculatorsFragment.newInstance(0, 0, true))
                    .commit();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up simply closes this screen and returns to whatever activity lies below it.
        finish();
        return true;
    }
}
