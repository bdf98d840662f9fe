/*
 * Runs the currency converter screen. It inflates the layout, binds a CurrencyAdapter to the list,
 * and copies the CurrencyViewModel's mode, loading state, rates, items and focus into fields and
 * views through LiveData observers. The mode switches between CONVERTER and SCANNER: each switch
 * restyles the floating action button, changes the list padding and starts or stops the
 * ScreenScanner, and entering scanner mode first asks for the camera permission through Dexter.
 * Adapter callbacks send edits back to the view model. A currency picker started with request code
 * 10005 returns its choice through onActivityResult, which swaps or appends items.
 */
package app.calculator.ui.fragments.screen.finance;

import all.in.one.calculator.R;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.calculator.ui.activities.screen.ScreenActivity;
import app.calculator.ui.dialogs.screen.finance.CurrencyPicker;
import app.calculator.ui.fragments.screen.base.ScreenFragment;
import app.calculator.ui.views.screen.ScreenScanner;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.karumi.dexter.Dexter;

import core.calculator.ViewIds;
import core.calculator.data.screens.finance.CurrencyProvider;
import core.calculator.data.screens.finance.CurrencyProvider.Currency;
import core.calculator.ui.adapters.screens.finance.currency.CurrencyAdapter;
import core.calculator.ui.holders.screens.finance.currency.CurrencyActionHolder;
import core.calculator.ui.holders.screens.finance.currency.CurrencyItemHolder;
import core.calculator.ui.permissions.PermissionListener;
import core.calculator.ui.viewmodels.screens.finance.currency.CurrencyViewModel;
import core.calculator.ui.viewmodels.screens.finance.currency.models.Focus;
import core.calculator.ui.viewmodels.screens.finance.currency.models.ItemList;
import core.calculator.ui.viewmodels.screens.finance.currency.models.LoadingState;
import core.calculator.ui.viewmodels.screens.finance.currency.models.Mode;
import core.calculator.ui.viewmodels.screens.finance.currency.models.Rates;
import core.calculator.utils.IntentHelper;
import core.calculator.utils.MessageHelper;
import core.calculator.utils.ResourceHelper;
import core.calculator.utils.ThemeHelper;

import java.util.HashMap;
import java.util.Iterator;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

public final class CurrencyFragment extends ScreenFragment implements CurrencyItemHolder.CurrencyPickerListener, CurrencyActionHolder.CurrencyActionListener, ScreenScanner.Listener {
    /**
     * Resolved on the first getValue call in getViewModel. The store comes from
     * ViewModelStoreProvider wrapping a FragmentProvider for this fragment, and no factory is
     * passed, so the default factory applies.
     */
    private final Lazy viewModel = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(CurrencyViewModel.class), new ViewModelStoreProvider(new FragmentProvider(this)), null);
    /**
     * Maps a view id to its found View. Created on the first lookup and emptied by clearCache.
     */
    private HashMap viewCache31;
    /**
     * Set by the items observer and null until the first emission. Methods that read items, rates
     * or focus depend on those observers having fired.
     */
    private ItemList items;
    private Rates rates;
    /**
     * Stays null until the mode observer first runs, so every mode comparison is false before
     * then.
     */
    private Mode mode;
    private Focus focus;

    public CurrencyFragment() {
        super();
    }

    @Override
    public void E0(Bundle savedInstanceState) {
        // After the superclass call, the toolbar loses its elevation, but only if a ScreenActivity
        // is present.
        super.E0(savedInstanceState);
        ScreenActivity activity = getScreenActivity();
        if (activity != null) activity.setToolbarElevated(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // Passes attachToRoot false because the fragment system adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_screen_finance_currency, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        ((SwipeRefreshLayout) findViewCached(ViewIds.refresh)).setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public final void onRefresh() {
                getViewModel().reload();
            }
        });
        RecyclerView list = (RecyclerView) findViewCached(ViewIds.list);
        // The adapter gets this fragment as its listener for picker, action and amount callbacks,
        // plus the view model and the number formatter.
        CurrencyAdapter adapter = new CurrencyAdapter(this, getViewModel(), getFormatter());
        Intrinsics.checkNotNullExpressionValue(list, "this");
        // The adapter is attached to the list before it is set as the list's adapter.
        adapter.attachTo(list);
        Unit unit = Unit.INSTANCE;
        list.setAdapter(adapter);
        list.setLayoutManager(new LinearLayoutManager(getScreenActivity()));
        ((ScreenScanner) findViewCached(ViewIds.scanner)).setListener(this);
        CurrencyViewModel model = getViewModel();
        // Every observer is bound to the view lifecycle owner, so updates stop when the view is
        // torn down and start again with a new view.
        model.getMode().observe(getViewLifecycleOwner(), new Observer<Mode>() {
            @Override
            public final void onChanged(Mode it) {
                Intrinsics.checkNotNull(it);
                switch (it) {
                    // Converter mode shows the top bar, reserves room for the action button at the
                    // bottom of the list and sets the button to scan.
                    case CONVERTER: {
                        ScreenActivity activity = getScreenActivity();
                        if (activity != null) activity.setTopBarVisible(true);
                        ViewGroup list = (RecyclerView) findViewCached(ViewIds.list);
                        ResourceHelper resources = ResourceHelper.INSTANCE;
                        int listPadding = (int) resources.getDimension(R.dimen.list_padding);
                        list.setPadding(listPadding, listPadding, listPadding, (int) resources.getDimension(R.dimen.list_action_padding));
                        ExtendedFloatingActionButton action = (ExtendedFloatingActionButton) findViewCached(ViewIds.action);
                        action.setText(resources.getString(R.string.common_scan));
                        ThemeHelper theme = ThemeHelper.INSTANCE;
                        Context context = action.getContext();
                        Intrinsics.checkNotNullExpressionValue(context, "context");
                        action.setTextColor(theme.getThemeColor(context, R.attr.colorOnAction));
                        action.setIcon(resources.getDrawable(R.drawable.ic_action_scan));
                        Context context1 = action.getContext();
                        Intrinsics.checkNotNullExpressionValue(context1, "context");
                        action.setIconTint(ColorStateList.valueOf(theme.getThemeColor(context1, R.attr.colorOnAction)));
                        Context context2 = action.getContext();
                        Intrinsics.checkNotNullExpressionValue(context2, "context");
                        action.setBackgroundTintList(ColorStateList.valueOf(theme.getThemeColor(context2, R.attr.colorAction)));
                        action.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View it) {
                                // Scanning starts only after the camera permission check completes
                                // with a result.
                                Dexter.withContext(getScreenActivity())
                                        .withPermission("android.permission.CAMERA")
                                        .withListener(new PermissionListener(new PermissionListener.Callback() {
                                            @Override
                                            public void onGranted(String str) {
                                                Intrinsics.checkNotNullParameter(str, "name");
                                                ((RecyclerView) findViewCached(ViewIds.list)).r1(CollectionsKt.indexOf(items, focus.getCurrency()));
                                                getViewModel().setMode(Mode.SCANNER);
                                            }

                                            @Override
                                            public void onDenied(String str) {
                                                Intrinsics.checkNotNullParameter(str, "name");
                                                MessageHelper.INSTANCE.show(R.string.screen_finance_currency_camera_permission);
                                                IntentHelper intentHelper = IntentHelper.INSTANCE;
                                                ScreenActivity activity = getScreenActivity();
                                                Intrinsics.checkNotNull(activity);
                                                intentHelper.openAppSettings(activity);
                                            }
                                        }))
                                        .check();
                            }

                        });
                        ((ScreenScanner) findViewCached(ViewIds.scanner)).stop();
                        break;
                    }
                    // Scanner mode hides the top bar, makes room for the scanner below the list
                    // and turns the button into a stop control.
                    case SCANNER: {
                        ScreenActivity activity = getScreenActivity();
                        if (activity != null) activity.setTopBarVisible(false);
                        ViewGroup list = (RecyclerView) findViewCached(ViewIds.list);
                        ResourceHelper resources = ResourceHelper.INSTANCE;
                        int listPadding = (int) resources.getDimension(R.dimen.list_padding);
                        // The bottom padding is twice the list padding plus the scanner height.
                        // For example, padding 8 and scanner height 200 give 216.
                        list.setPadding(listPadding, listPadding, listPadding, listPadding * 2 + (int) resources.getDimension(R.dimen.screen_scanner_height));
                        ExtendedFloatingActionButton action = (ExtendedFloatingActionButton) findViewCached(ViewIds.action);
                        action.setText(resources.getString(R.string.common_stop));
                        ThemeHelper theme = ThemeHelper.INSTANCE;
                        Context context = action.getContext();
                        Intrinsics.checkNotNullExpressionValue(context, "context");
                        action.setTextColor(theme.getThemeColor(context, R.attr.colorOnError));
                        action.setIcon(resources.getDrawable(R.drawable.ic_action_stop));
                        Context context3 = action.getContext();
                        Intrinsics.checkNotNullExpressionValue(context3, "context");
                        action.setIconTint(ColorStateList.valueOf(theme.getThemeColor(context3, R.attr.colorOnError)));
                        FragmentActivity requireActivity = requireActivity();
                        Intrinsics.checkNotNullExpressionValue(requireActivity, "requireActivity()");
                        action.setBackgroundTintList(ColorStateList.valueOf(theme.getThemeColor(requireActivity, com.karumi.dexter.R.attr.colorError)));
                        action.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View it) {
                                ((RecyclerView) findViewCached(ViewIds.list)).r1(0);
                                getViewModel().setMode(Mode.CONVERTER);
                            }
                        });
                        ((ScreenScanner) findViewCached(ViewIds.scanner)).start();
                        break;
                    }
                }
                // The field is stored after the views are restyled, so h1, i1 and the other mode
                // checks read the new value from here on.
                mode = it;
                refreshOptionsMenu();
            }
        });
        model.getLoading().observe(getViewLifecycleOwner(), new Observer<LoadingState>() {
            @Override
            public final void onChanged(LoadingState it) {
                SwipeRefreshLayout refresh = (SwipeRefreshLayout) findViewCached(ViewIds.refresh);
                Intrinsics.checkNotNullExpressionValue(refresh, "refresh");
                // The spinner shows only for LOADING. Every other state hides it.
                refresh.setRefreshing(it == LoadingState.LOADING);
            }
        });
        model.getRates().observe(getViewLifecycleOwner(), new Observer<Rates>() {
            @Override
            public final void onChanged(Rates it) {
                rates = it;
            }
        });
        model.getItems().observe(getViewLifecycleOwner(), new Observer<ItemList>() {
            @Override
            public final void onChanged(ItemList it) {
                // Items are stored before loadScreenData runs, because that method reads and
                // changes this list.
                items = it;
                loadScreenData();
                refreshOptionsMenu();
            }
        });
        model.getFocus().observe(getViewLifecycleOwner(), new Observer<Focus>() {
            @Override
            public final void onChanged(Focus it) {
                focus = it;
                refreshOptionsMenu();
            }
        });
    }

    @Override
    public void h1() {
        super.h1();
        // Only resumes the scanner if the last seen mode was SCANNER. A null mode skips it.
        if (mode == Mode.SCANNER)
            ((ScreenScanner) findViewCached(ViewIds.scanner)).resume();
    }

    @Override
    public void onCurrencySelected(Currency currency) {
        Intrinsics.checkNotNullParameter(currency, "currency");
        // Tapping the focused currency again opens the picker to replace it
        if (Intrinsics.areEqual(focus.getCurrency(), currency) && !getViewModel().isUpdating())
            CurrencyPicker.Companion.show(this, 10005, currency.getCode(), items);
        else
            getViewModel().selectCurrency(currency);
    }

    @Override
    public void openUrl(String str) {
        Intrinsics.checkNotNullParameter(str, "url");
        IntentHelper intentHelper = IntentHelper.INSTANCE;
        FragmentActivity requireActivity = requireActivity();
        Intrinsics.checkNotNullExpressionValue(requireActivity, "requireActivity()");
        intentHelper.openUrl(requireActivity, str);
    }

    @Override
    public boolean filterCurrency(Currency currency, String str) {
        Intrinsics.checkNotNullParameter(currency, "currency");
        // The result comes from copyToClipboard on the given string. The currency is only
        // null-checked.
        return copyToClipboard(str);
    }

    @Override
    public void onAmountChanged(double amount) {
        getViewModel().setAmount(amount);
    }

    @Override
    protected boolean canClear() {
        // In scanner mode clearing is always allowed. Otherwise the last item's rate decides.
        if (mode != Mode.SCANNER) {
            double rate = getViewModel().getRate(items.last());
            // Returns false only if the rate is a number and its formatted text differs from that
            // of 1.0. A rate that formats the same as 1, or a NaN rate, lets clearing proceed.
            if (!Double.isNaN(rate) && !Intrinsics.areEqual(formatNumber(rate), formatNumber(1.0)))
                return false;
        }
        return true;
    }

    @Override
    protected void clearValues() {
        Currency last = items.last();
        Intrinsics.checkNotNull(last);
        // Clearing resets the last item in the list to an amount of 1, not to zero.
        getViewModel().setCurrencyAmount(last, 1);
    }

    @Override
    public boolean hasSolution() {
        // In scanner mode this request is handled by going back to converter mode and reporting
        // true, without calling the superclass.
        if (mode == Mode.SCANNER) {
            getViewModel().setMode(Mode.CONVERTER);
            return true;
        }
        return super.hasSolution();
    }

    @Override
    public void onAddCurrency() {
        // A null current code makes the picker add a new currency rather than replace one. The
        // result is handled in onActivityResult.
        CurrencyPicker.Companion.show(this, 10005, null, items);
    }

    @Override
    public void onCurrencyAmount(Currency currency, String str) {
        Intrinsics.checkNotNullParameter(currency, "currency");
        // In converter mode the input dialog opens only once rates is non-empty, so amounts are
        // not edited without rates. In scanner mode the tap only selects the currency. In other
        // cases nothing happens.
        if (mode == Mode.CONVERTER && !rates.isEmpty())
            showInputDialog(currency.getCode().hashCode(), k0(currency.getValue()), str);
        else if (mode == Mode.SCANNER)
            getViewModel().selectCurrency(currency);
    }

    @Override
    protected void onValueSet(int i, double d) {
        // Checks every item, so every currency whose code hashes to the dialog id receives the
        // entered value.
        for (Iterator<Currency> iterator = ((Iterable<Currency>) items).iterator(); iterator.hasNext(); ) {
            Currency currency = iterator.next();
            if (currency.getCode().hashCode() == i)
                getViewModel().setCurrencyAmount(currency, d);
        }
    }

    @Override
    public void onSlide(float f) {
        super.onSlide(f);
        Button action = (ExtendedFloatingActionButton) findViewCached(ViewIds.action);
        Intrinsics.checkNotNullExpressionValue(action, "action");
        // The action button and the scanner move by the same offset, so they stay together while
        // sliding.
        action.setTranslationY(f);
        FrameLayout scanner = (ScreenScanner) findViewCached(ViewIds.scanner);
        Intrinsics.checkNotNullExpressionValue(scanner, "scanner");
        scanner.setTranslationY(f);
    }

    @Override
    public void onKeyboardToggled(boolean z) {
        super.onKeyboardToggled(z);
        // When the flag is false during scanning, the screen returns to converter mode.
        if (!z && mode == Mode.SCANNER)
            getViewModel().setMode(Mode.CONVERTER);
    }

    @Override
    public void i1() {
        super.i1();
        // Pauses the scanner only in scanner mode, matching the resume in h1.
        if (mode == Mode.SCANNER)
            ((ScreenScanner) findViewCached(ViewIds.scanner)).pause();
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // Accepts only this screen's picker request code together with Activity.RESULT_OK (-1).
        if (i == 10005 && i2 == -1) {
            CurrencyProvider currency = CurrencyProvider.INSTANCE;
            Intrinsics.checkNotNull(intent);
            String stringExtra = intent.getStringExtra("id");
            // A missing id extra is replaced by a fallback key before the lookup. The source is
            // then matched against the list by equality.
            Currency source = currency.find(stringExtra == null ? "" : stringExtra);
            String stringExtra2 = intent.getStringExtra("currency");
            Intrinsics.checkNotNull(stringExtra2);
            Currency target = currency.find(stringExtra2);
            Intrinsics.checkNotNull(target);
            CurrencyViewModel model = getViewModel();
            ItemList itemList = items;
            // The target is removed first so it cannot appear twice. For example, [USD, EUR, GBP]
            // with source EUR and target GBP becomes [USD, EUR] and then [USD, GBP], with GBP
            // selected.
            itemList.remove(target);
            if (CollectionsKt.contains(itemList, source)) {
                itemList.set(CollectionsKt.indexOf(itemList, source), target);
                getViewModel().selectCurrency(target);
            } else
                itemList.add(target);
            model.setItems(itemList);
        }
    }

    @Override
    public void R0() {
        super.R0();
        // The view cache is emptied after the superclass call, so later lookups search the current
        // view again.
        clearCache();
    }

    private CurrencyViewModel getViewModel() {
        return (CurrencyViewModel) viewModel.getValue();
    }

    @Override
    public void clearCache() {
        HashMap hashMap = viewCache31;
        if (hashMap != null) hashMap.clear();
    }

    /**
     * Returns the cached view for the id, or looks it up in the view from o0. If o0 gives null,
     * nothing is cached and null is returned. A null lookup result is stored, but because null
     * counts as a miss, it is searched for again on the next call.
     */
    public View findViewCached(int i) {
        if (viewCache31 == null) viewCache31 = new HashMap();
        View view = (View) viewCache31.get(i);
        if (view == null) {
            View view2 = o0();
            if (view2 == null) return null;
            view = view2.findViewById(i);
            viewCache31.put(i, view);
        }
        return view;
    }

    // Adds the currency passed in the screen arguments once and gives it an amount of 1
    private void loadScreenData() {
        Bundle arguments = J1();
        // Any value that is not a Currency is treated as absent.
        Object obj = arguments.getSerializable("screen_data");
        if (!(obj instanceof Currency)) obj = null;
        Currency source = (Currency) obj;
        if (source != null) {
            if (!items.contains(source)) {
                CurrencyViewModel model = getViewModel();
                ItemList itemList = items;
                // A missing currency goes to the front of the list before the updated list is
                // handed to the view model.
                itemList.add(0, source);
                Unit unit = Unit.INSTANCE;
                model.setItems(itemList);
            }
            getViewModel().setCurrencyAmount(source, 1);
            // The key is removed after use, so later item emissions that call this method again do
            // nothing.
            arguments.remove("screen_data");
        }
    }
}
