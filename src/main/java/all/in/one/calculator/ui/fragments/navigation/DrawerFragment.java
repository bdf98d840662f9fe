/*
 * Builds the navigation drawer from a list of registry sections that leaves out section 800. It
 * adds a separate button for that section, which premium users do not see. Taps in the list and on
 * the button both go through dispatchSection to the host activity. Nothing happens if the activity
 * does not implement SectionAdapter.Listener.
 */
package all.in.one.calculator.ui.fragments.navigation;

import all.in.one.calculator.R;
import all.in.one.calculator.components.AppState;
import all.in.one.calculator.core.sections.SectionRegistry;
import all.in.one.calculator.core.sections.model.SectionItem;
import all.in.one.calculator.ui.adapters.SectionAdapter;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import libs.common.ui.fragments.CommonFragment;

public class DrawerFragment extends CommonFragment implements SectionAdapter.Listener, View.OnClickListener {
    private SectionAdapter adapter;

    /**
     * An activity that is absent or does not implement the listener fails the instanceof test, so
     * the selection is silently dropped.
     */
    private void dispatchSection(int sectionId) {
        if (getActivity() instanceof SectionAdapter.Listener) {
            ((SectionAdapter.Listener) getActivity()).onSectionSelected(sectionId);
        }
    }

    @Override
    public void onSectionSelected(int sectionId) {
        dispatchSection(sectionId);
    }

    /**
     * The adapter is only assigned in onViewCreated, so calling this earlier throws a
     * NullPointerException.
     */
    public void setSelectedSection(int sectionId) {
        adapter.select(sectionId);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.pro_button) {
            // The button sends section 800, the id removed from the list, so that section is
            // reached only through this button.
            dispatchSection(800);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_drawer, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        List<SectionItem> sections = SectionRegistry.getAll();
        // Removal works by equality, so the item from getSection must equal the one in the list,
        // or section 800 stays listed.
        sections.remove(SectionRegistry.getSection(800));

        adapter = new SectionAdapter(getActivity(), sections);
        adapter.setListener(this);

        RecyclerView rv = (RecyclerView) view.findViewById(R.id.list);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv.setAdapter(adapter);

        View proButton = view.findViewById(R.id.pro_button);
        // The premium check runs once, when the view is created, and the shadow below follows the
        // same rule so both hide together.
        proButton.setVisibility(AppState.current.isPremium() ? View.GONE : View.VISIBLE);
        proButton.setOnClickListener(this);

        View shadow = view.findViewById(R.id.pro_button_shadow);
        shadow.setVisibility(AppState.current.isPremium() ? View.GONE : View.VISIBLE);
    }
}
