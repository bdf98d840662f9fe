/*
 * Shows a list of screens that a cursor loader supplies, as a single column or a grid, and swaps
 * to an empty-state panel when no rows come back. onViewCreated builds the adapter, layout manager
 * and views, then starts the loader. onResume and event 1001 (when the adapter is not up to date)
 * restart the loader. Each result goes through onLoadFinished to bindCursor, which sets the
 * cursor, toggles the empty state and scrolls to the screen whose id is in the "screen_id"
 * argument. Subclasses supply the loader and its id, and may override the empty-state content,
 * adapter mode, column count and bottom padding.
 */
package all.in.one.calculator.ui.fragments.navigation.sections.base;

import all.in.one.calculator.R;
import all.in.one.calculator.core.categories.model.ScreenItem;
import all.in.one.calculator.ui.adapters.ScreenAdapter;
import all.in.one.calculator.ui.adapters.screens.holders.base.ScreenViewHolder;

import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import libs.common.events.EventBus;
import libs.common.ui.fragments.CommonFragment;
import libs.common.utils.ResourceUtils;
import libs.common.utils.DeviceUtils;

public abstract class ScreenNavigationFragment
        extends CommonFragment
        implements ScreenAdapter.ItemClickListener,
                   ScreenAdapter.ScreenSelectionListener,
                   LoaderManager.LoaderCallbacks {
    private ScreenAdapter adapter;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Layout manager state read from the saved bundle; it is applied by the first bindCursor and
     * then cleared, so later reloads do not jump back to it.
     */
    private Parcelable savedLayoutState;
    private View emptyView;
    private ImageView emptyIcon;
    private TextView emptyText;
    private Button emptyButton;
    /**
     * Set when the arguments carry a nonzero screen_id at view creation, and cleared by the first
     * bindCursor whether or not that screen is found.
     */
    private boolean restoreScrollPending;

    /**
     * setListPadding uses this to pick a bottom padding of app_dimen_96 when true or app_dimen_4
     * when false.
     */
    protected boolean hasBottomPadding() {
        return true;
    }

    protected int getAdapterMode() {
        return 0;
    }

    /**
     * A null result leaves the icon hidden in the empty state; the same holds for the text and
     * button below when they return null or empty.
     */
    protected Drawable getEmptyIcon() {
        return null;
    }

    protected String getEmptyText() {
        return null;
    }

    protected String getEmptyButtonText() {
        return null;
    }

    protected void onEmptyButtonClick() {
    }

    /**
     * getInt gives 0 for a missing key, so an absent or non-positive "columns" falls back to 1 on
     * compact screens and 2 elsewhere; for example, no argument on a compact screen gives 1, which
     * onViewCreated turns into a LinearLayoutManager.
     */
    protected int getColumnCount() {
        int columns = getArgumentsOrEmpty().getInt("columns");

        if (columns <= 0) {
            columns =
                    DeviceUtils.Screen.isCompact() ? 1 : 2;
        }

        return columns;
    }

    private void setListPadding(RecyclerView list) {
        // Padding is 8 left and top, 4 right, and 96 or 4 bottom, in those dimension resources.
        list.setPadding((int) ResourceUtils.Res.getDimension(R.dimen.app_dimen_8),
                        (int) ResourceUtils.Res.getDimension(R.dimen.app_dimen_8),
                        (int) ResourceUtils.Res.getDimension(R.dimen.app_dimen_4),
                        (int) ResourceUtils.Res.getDimension(
                        hasBottomPadding() ? R.dimen.app_dimen_96 : R.dimen.app_dimen_4));
    }

    private void showEmptyState(boolean empty) {
        recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);

        if (empty) {
            // The icon is fetched only while the view has no drawable, but the text and button
            // labels are fetched again on every empty bind.
            if (emptyIcon.getDrawable() == null) {
                emptyIcon.setImageDrawable(getEmptyIcon());
            }

            emptyText.setText(getEmptyText());
            emptyButton.setText(getEmptyButtonText());

            // Each part of the panel is hidden when it has nothing to show.
            emptyIcon.setVisibility(
                    emptyIcon.getDrawable() == null ? View.GONE : View.VISIBLE);
            emptyText.setVisibility(
                    TextUtils.isEmpty(emptyText.getText()) ? View.GONE : View.VISIBLE);
            emptyButton.setVisibility(
                    TextUtils.isEmpty(emptyButton.getText()) ? View.GONE : View.VISIBLE);
        }
    }

    private void restoreLayoutState() {
        if (savedLayoutState != null) {
            layoutManager.onRestoreInstanceState(savedLayoutState);
            savedLayoutState = null;
        }
    }

    /**
     * The cursor row index i is mapped through the adapter's position map, with i itself as the
     * fallback, so an unmapped row scrolls to its own cursor index.
     */
    private void scrollToSavedScreen() {
        if (restoreScrollPending) {
            Cursor screens = adapter.getCursor();

            if (screens != null && !screens.isClosed()) {
                // We currently have a valid list of screens
                int screenId = getArgumentsOrEmpty().getInt("screen_id");
                // Rewinds to before the first row so moveToNext starts at row 0 wherever earlier
                // reads left the cursor.
                screens.moveToPosition(-1);

                // Find the new position of our saved screen
                for (int i = 0; screens.moveToNext(); ++i) {
                    // Column 2 holds the screen id
                    int id = screens.getInt(2);

                    if (id == screenId) {
                        recyclerView.scrollToPosition(adapter.getPositionMap().get(i, i));
                        break;
                    }
                }
            }

            // Cleared even when the cursor is null, closed or has no match, so the scroll is tried
            // only once per view creation.
            restoreScrollPending = false;
        }
    }

    protected abstract int getLoaderId();

    protected abstract Loader<Cursor> createLoader();

    public ScreenAdapter getAdapter() {
        return adapter;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_navigation_screen, container, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores null when the view was never created, so the restore step later finds nothing and
        // skips.
        outState.putParcelable("layout_state",
                               layoutManager != null ? layoutManager.onSaveInstanceState() : null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        adapter = new ScreenAdapter(getActivity());
        adapter.setSelectedScreenId(getArgumentsOrEmpty().getInt("screen_id"));
        adapter.setMode(getAdapterMode());
        adapter.setItemClickListener(this);
        adapter.setSelectionListener(this);

        int columns = getColumnCount();
        layoutManager = columns <= 1 ? new LinearLayoutManager(getActivity())
                                     : new GridLayoutManager(getActivity(), columns);
        // The state is kept here rather than applied now, and is only restored after a cursor has
        // been bound.
        savedLayoutState = savedInstanceState == null ? null : savedInstanceState.getParcelable(
                "layout_state");

        recyclerView = (RecyclerView) view.findViewById(R.id.screen_list);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        setListPadding(recyclerView);
        adapter.setRecyclerView(recyclerView);

        emptyView = view.findViewById(R.id.empty_view);
        emptyIcon = (ImageView) view.findViewById(R.id.empty_view_icon);
        emptyText = (TextView) view.findViewById(R.id.empty_view_text);
        emptyButton = (Button) view.findViewById(R.id.empty_view_button);

        emptyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEmptyButtonClick();
            }
        });

        // A screen_id of 0 means nothing is selected, so there is no screen to scroll to.
        restoreScrollPending = getArgumentsOrEmpty().getInt("screen_id") != 0;

        // initLoader keeps an existing loader and its data for this id, so a recreated view can
        // reuse the last result.
        loadScreen(false);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Restarting on every resume makes the query run again.
        loadScreen(true);
    }

    /**
     * Rebinds the whole list so the selection highlight moves; subclasses may override this.
     */
    protected void onScreenItemChanged(ScreenItem item, int position) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return createLoader();
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        // The callbacks are declared raw, so the loader and data are cast here.
        bindCursor((Loader<Cursor>) loader, (Cursor) data);
    }

    @Override
    public void onLoaderReset(Loader loader) {
        // After a reset the list is shown without rows, not the empty panel.
        adapter.setCursor((Cursor) null);
        showEmptyState(false);
    }

    @Override
    public void onScreenClick(ScreenViewHolder screenViewHolder) {
        ScreenItem item = screenViewHolder.getScreen();
        int position = screenViewHolder.getAdapterPosition();
        int screenId = getArgumentsOrEmpty().getInt("screen_id");

        // A click on the screen that is already selected does nothing. With screen_id 5 and a
        // click on id 7, the argument and highlight become 7 and the activity is told. With
        // screen_id 0, the click is only forwarded to the activity.
        if (screenId != item.getId()) {
            if (screenId != 0) {
                getArgumentsOrEmpty().putInt("screen_id", item.getId());
                adapter.setSelectedScreenId(item.getId());
                onScreenItemChanged(item, position);
            }

            if (getActivity() instanceof ScreenAdapter.ItemClickListener) {
                ((ScreenAdapter.ItemClickListener) getActivity()).onScreenClick(screenViewHolder);
            }
        }
    }

    @Override
    protected void attachListener(EventBus eventBus) {
        super.attachListener(eventBus);
        // Subscribes to event 1001, which onMessage handles by reloading only when the adapter
        // reports stale data.
        eventBus.register(1001, this);
    }

    @Override
    public void onMessage(Message message) {
        super.onMessage(message);

        switch (message.what) {
            case 1001:
                if (!adapter.isUpToDate()) {
                    loadScreen(true);
                }
                break;
        }
    }

    public void bindCursor(Loader<Cursor> loader, Cursor data) {
        // The cursor is set first because scrollToSavedScreen reads it back from the adapter. The
        // saved layout state is restored before the scroll, so the jump to the selected screen is
        // applied last.
        adapter.setCursor(data);

        showEmptyState(data == null || data.getCount() == 0);
        restoreLayoutState();
        scrollToSavedScreen();
    }

    public void loadScreen(final boolean restart) {
        post(new Runnable() {
            @Override
            public void run() {
                // restartLoader drops any current data for this id and runs the query again, while
                // initLoader reuses it; both report back to this fragment.
                if (!restart) {
                    // Start a new load through the loader
                    getLoaderManager().initLoader(getLoaderId(), null, ScreenNavigationFragment.this);
                } else {
                    // Restart our loader which will actually reload the query
                    getLoaderManager().restartLoader(getLoaderId(), null, ScreenNavigationFragment.this);
                }
            }
        });
    }
}
