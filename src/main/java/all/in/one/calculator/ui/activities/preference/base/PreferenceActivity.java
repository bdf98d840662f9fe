/*
 * Base for settings screens: a subclass supplies the preference fragment and a header icon, and
 * this class lays them out under a toolbar titled with the screen name. The fragment is created
 * only on first creation; after that the fragment manager restores it.
 */
package all.in.one.calculator.ui.activities.preference.base;

import all.in.one.calculator.R;
import all.in.one.calculator.ui.activities.base.AdActivity;
import all.in.one.calculator.ui.fragments.preference.base.PreferenceFragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

/** Shows the preference fragment a subclass creates, under a header with the subclass's icon. */
public abstract class PreferenceActivity extends AdActivity {

    protected abstract PreferenceFragment createFragment();

    protected abstract Drawable getHeaderIcon();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preference);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getScreenName());
        ((ImageView) findViewById(R.id.icon)).setImageDrawable(getHeaderIcon());

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.preference_container, createFragment()).commit();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up behaves exactly like the back button instead of finishing outright.
        onBackPressed();
        return true;
    }
}
