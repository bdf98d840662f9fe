package libs.common.ui.listeners;

import android.view.View;
import android.widget.AdapterView;

/** An {@link AdapterView.OnItemSelectedListener} whose callbacks do nothing until overridden. */
public abstract class SimpleItemSelectedListener implements AdapterView.OnItemSelectedListener {

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {}

    @Override
    public void onNothingSelected(AdapterView<?> parent) {}
}
