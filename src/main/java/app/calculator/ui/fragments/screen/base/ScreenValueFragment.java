/*
 * Base for calculator screens that work on a list of numbers held in a ValueViewModel instead of
 * fixed fields. It inflates a recycler and an extended action button, gives a ValueAdapter
 * callbacks that defer item type, formatter, screen and item changes to subclasses, and observes
 * the model so it keeps the latest list. The action button opens the input dialog under a reserved
 * id for a new entry, rows open it under their index, and onValueSet edits a copy of the list and
 * hands it back to the model. Views are looked up once and cached until the view is destroyed.
 */
package app.calculator.ui.fragments.screen.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import all.in.one.calculator.R;

import app.calculator.ViewIds;
import app.calculator.data.screens.models.FeedScreen;
import app.calculator.presentation.adapters.screen.value.ValueAdapter;
import app.calculator.presentation.viewmodels.screen.value.ValueViewModel;
import app.calculator.presentation.views.screen.value.holders.ValueClickHost;
import app.calculator.presentation.views.screen.value.holders.ValueItemHost;
import all.in.one.calculator.ui.activities.base.CalculatorActivity;
import app.calculator.ui.views.screen.items.base.ScreenItem;

import java.util.HashMap;
import java.util.List;

import kotlin.Lazy;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Reflection;

import all.in.one.calculator.utils.format.NumberFormatter;

public abstract class ScreenValueFragment extends ScreenFragment implements ValueClickHost.Listener, ValueItemHost.Listener {
    // Dialog id meaning a new value is being added.
    private final int newItemId;
    /**
     * Maps view ids to views under the current root; emptied in onDestroyView so a new view
     * hierarchy is never served views from the old one.
     */
    private HashMap viewCache;

    /**
     * Latest list delivered by the observer; onValueSet edits a copy of it.
     */
    private List<ValueViewModel.Entry> values;

    private final Lazy viewModelLazy;

    public ScreenValueFragment() {
        // -1 is never a list position, so it cannot clash with the row indices that onValueClick
        // passes as dialog ids.
        this.newItemId = -1;
        FragmentProvider ownerProvider = new FragmentProvider(this);
        // The lazy resolves the ValueViewModel on the first getViewModel call, taking the store
        // from the owner that ownerProvider yields, and later calls return the cached instance.
        this.viewModelLazy = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(ValueViewModel.class), new ViewModelStoreProvider(ownerProvider), null);
    }

    public abstract void onItemChanged(int position, ScreenItem item, List<ValueViewModel.Entry> values);

    public abstract int getItemType();

    private final ValueViewModel getViewModel() {
        return (ValueViewModel) this.viewModelLazy.getValue();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        CalculatorActivity activity = this.getScreenActivity();
        if (activity != null) {
            // Screens of this kind run without the activity toolbar.
            activity.setToolbarEnabled(false);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_screen_base_value, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getView is already set when onViewCreated runs, so findCachedView can resolve ids from
        // the root here.
        RecyclerView recycler = (RecyclerView) this.findCachedView(ViewIds.recycler);
        // The adapter reaches the subclass only through these callbacks, each forwarding to the
        // fragment method of the same name.
        ValueAdapter.Callbacks callbacks = new ValueAdapter.Callbacks() {
            @Override
            public int getItemType() {
                return ScreenValueFragment.this.getItemType();
            }

            @Override
            public NumberFormatter getFormatter() {
                return ScreenValueFragment.this.getFormatter();
            }

            @Override
            public FeedScreen getScreen() {
                FeedScreen screen = ScreenValueFragment.this.getScreenModel();
                return screen;
            }

            @Override
            public void onItemChanged(int position, ScreenItem item, List<ValueViewModel.Entry> values) {
                ScreenValueFragment.this.onItemChanged(position, item, values);
            }
        };
        ValueAdapter adapter = new ValueAdapter(this, this.getViewModel(), callbacks);
        adapter.attachTo(recycler);
        recycler.setAdapter(adapter);
        recycler.setLayoutManager(new LinearLayoutManager(this.getScreenActivity()));
        ((ExtendedFloatingActionButton) this.findCachedView(ViewIds.action)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Opens an empty dialog under newItemId so the number entered is appended instead
                // of replacing a row.
                ScreenValueFragment.this.showInputDialog(newItemId, getString(R.string.screen_common_value_add), (String) null);
            }
        });
        // Bound to the view lifecycle owner, so the observer goes away with the view and the next
        // onViewCreated adds a single new one.
        this.getViewModel().getValues().observe(this.getViewLifecycleOwner(), new Observer<List<ValueViewModel.Entry>>() {
            @Override
            public final void onChanged(List<ValueViewModel.Entry> list) {
                ScreenValueFragment.this.values = list;
                // The menu is refreshed so canClear can look again at whether the model has items.
                ScreenValueFragment.this.refreshOptionsMenu();
            }
        });
    }

    @Override
    public void onValueClick(int index, String value) {
        // The row index doubles as the dialog id, and onValueSet uses it as the list position to
        // replace.
        this.showInputDialog(index, getString(R.string.screen_common_value_edit), value);
    }

    @Override
    public boolean onValueLongClick(int index, String value) {
        return this.copyToClipboard(value);
    }

    @Override
    public boolean onResultLongClick(int index, String value) {
        return this.copyToClipboard(value);
    }

    @Override
    protected void clearValues() {
        this.getViewModel().clear();
    }

    @Override
    protected boolean canClear() {
        return !this.getViewModel().hasItems();
    }

    @Override
    protected void onValueSet(int id, double value) {
        ValueViewModel viewModel = this.getViewModel();
        List<ValueViewModel.Entry> entries = CollectionsKt.toMutableList(this.values);
        if (id == this.newItemId) {
            // A NaN from the dialog adds nothing for a new entry, while an edited row takes
            // whatever value comes back.
            if (!Double.isNaN(value)) {
                entries.add(new ValueViewModel.Entry(value));
            }
        } else {
            ValueViewModel.Entry entry = entries.get(id);
            String label = entry.getLabel();
            // The edited entry keeps its label: editing row 2 to 7.5 replaces entries[2] with
            // Entry(label of row 2, 7.5) and leaves the other rows in place.
            entries.set(id, new ValueViewModel.Entry(label, value));
        }

        // The edited copy is passed back whole instead of the observed list being changed in
        // place.
        viewModel.updateValues(entries);
    }

    @Override
    public void onSlide(float slideOffset) {
        super.onSlide(slideOffset);
        View action = this.findCachedView(ViewIds.action);
        // The action button is shifted vertically by the same offset the base class receives.
        action.setTranslationY(slideOffset);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearCache();
    }

    public View findCachedView(int id) {
        // Created lazily on the first lookup.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        // On a miss, or when an earlier lookup stored null, the id is looked up under the root
        // again; with no root yet, null is returned and nothing is cached.
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            // The int id is boxed to an Integer key.
            this.viewCache.put(id, view);
        }

        return view;
    }

    @Override
    public void clearCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }

    }
}
