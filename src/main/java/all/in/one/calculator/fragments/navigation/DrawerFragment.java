/*
 * Fills the navigation drawer with every section except id 800, and shows a separate pro button
 * for that id unless billing reports pro. A list selection from DrawerAdapter and a pro button
 * click both go through notifySectionSelected. It forwards the id to the host activity only if the
 * activity implements DrawerAdapter.SelectionListener, and otherwise drops the selection.
 */
package all.in.one.calculator.fragments.navigation;

import all.in.one.calculator.R;
import all.in.one.calculator.adapters.DrawerAdapter;
import all.in.one.calculator.core.sections.Sections;
import all.in.one.calculator.core.sections.model.Section;
import all.in.one.calculator.settings.AppSettings;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import libs.common.fragments.CommonFragment;

public class DrawerFragment extends CommonFragment implements DrawerAdapter.SelectionListener, View.OnClickListener {

	private DrawerAdapter adapter;

	private void notifySectionSelected(int id) {
		if (getActivity() instanceof DrawerAdapter.SelectionListener) {
			((DrawerAdapter.SelectionListener) getActivity()).onSectionSelected(id);
		}
	}

	@Override
	public void onSectionSelected(int id) {
		notifySectionSelected(id);
	}

	/**
	 * Needs onViewCreated to have run first, because the adapter is created there.
	 */
	public void setSelectedSection(int id) {
		adapter.setSelectedSection(id);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.pro_button:
				// Reports the id that was removed from the list, so the activity handles it like
				// any other section.
				notifySectionSelected(800);
				break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_drawer, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		List<Section> sections = Sections.getSections();
		// Id 800 is reached through the pro button instead of a list row.
		sections.remove(Sections.getSection(800));

		adapter = new DrawerAdapter(getActivity(), sections);
		adapter.setSelectionListener(this);

		RecyclerView list = view.findViewById(R.id.list);
		list.setLayoutManager(new LinearLayoutManager(getActivity()));
		list.setAdapter(adapter);

		View proButton = view.findViewById(R.id.pro_button);
		proButton.setVisibility(AppSettings.BillingState.isPro() ? View.GONE : View.VISIBLE);
		proButton.setOnClickListener(this);
		// The shadow follows the button's visibility.
		view.findViewById(R.id.pro_button_shadow).setVisibility(AppSettings.BillingState.isPro() ?
				View.GONE : View.VISIBLE);
	}
}
