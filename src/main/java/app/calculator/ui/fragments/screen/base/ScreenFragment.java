/*
 * Base class for calculator screen fragments. It resolves the screen model and the host
 * ScreenActivity lazily and builds a number formatter from the calculator settings once, at
 * construction. It also supplies an options menu with a clear item, confirmed through a dialog
 * before clearValues runs. Input and picker dialogs report back through onActivityResult under
 * request codes 10003 and 10006, which are routed to the onValueSet and onSelectionMade hooks.
 * Subclasses override the empty hooks to react to values, selections, clearing, keyboard and slide
 * events.
 */
package app.calculator.ui.fragments.screen.base;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import all.in.one.calculator.R;

import all.in.one.calculator.components.AppSettings.CalculatorSettings;
import all.in.one.calculator.core.categories.CategoryRegistry;
import app.calculator.data.screens.models.FeedScreen;
import all.in.one.calculator.ui.activities.ScreenActivity;
import all.in.one.calculator.ui.activities.SolutionActivity;
import app.calculator.ui.dialogs.screen.PickerDialog;
import libs.common.utils.DeviceUtils;
import all.in.one.calculator.units.UnitSystem;
import libs.common.utils.ResourceUtils;
import libs.calculator.util.ClipboardUtils;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

import lib.calculator.fragments.CalculatorDialog;
import all.in.one.calculator.utils.format.NumberFormatter;

public abstract class ScreenFragment extends Fragment {
    /**
     * Emptied by clearCache whenever the fragment's view is destroyed.
     */
    private HashMap viewCache;

    /**
     * getArguments is read on first access only, so arguments must be set before getScreenModel is
     * first called. A fragment without arguments resolves to null.
     */
    private final Lazy screenModelLazy;

    private final Lazy activityLazy;

    private final NumberFormatter formatter;

    public ScreenFragment() {
        // The cast yields null instead of throwing when the host is some other activity. Lazy
        // keeps the first result, null included, so the first access has to come after attachment.
        this.activityLazy = LazyKt.lazy(new Function0<ScreenActivity>() {
            @Override
            public final ScreenActivity invoke() {
                FragmentActivity activity = ScreenFragment.this.getActivity();
                return (ScreenActivity) (!(activity instanceof ScreenActivity) ? null : activity);
            }
        });
        this.screenModelLazy = LazyKt.lazy(new Function0<FeedScreen>() {
            @Override
            public final FeedScreen invoke() {
                Bundle arguments = ScreenFragment.this.getArguments();
                // Bundle.getInt returns 0 for an absent key, so a missing id is looked up as 0.
                return arguments != null ? CategoryRegistry.getScreen(arguments.getInt("category_id"), arguments.getInt("screen_id")) : null;
            }
        });
        // Settings are read once here, so a format or decimal-places change made later does not
        // reach an existing instance.
        this.formatter = new NumberFormatter(CalculatorSettings.getNumberFormat(), CalculatorSettings.getDecimalPlaces());
    }

    protected final ScreenActivity getScreenActivity() {
        return (ScreenActivity) this.activityLazy.getValue();
    }

    protected final NumberFormatter getFormatter() {
        return this.formatter;
    }

    protected final FeedScreen getScreenModel() {
        return (FeedScreen) this.screenModelLazy.getValue();
    }

    /**
     * The ordinal of the current unit system; 0 is treated as the default mode.
     */
    protected int getScale() {
        return CalculatorSettings.getMeasuringUnits().ordinal();
    }

    protected void toggleNumberMode() {
        // The toggle only ever selects ordinal 0 or 1. For example, ordinal 0 switches to
        // values()[1], while ordinal 1 or 2 switches to values()[0].
        CalculatorSettings.setMeasuringUnits(UnitSystem.values()[this.isDefaultMode() ? 1 : 0]);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearCache();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, onCreateOptionsMenu and onPrepareOptionsMenu are not invoked for this
        // fragment.
        this.setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_screen_fragment, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        if (item.getItemId() == R.id.clear) {
            this.showClearConfirm();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem clearItem = menu.findItem(R.id.clear);
        // Re-evaluated whenever the menu is invalidated, for example by refreshOptionsMenu after
        // clearing.
        clearItem.setVisible(!this.canClear());
    }

    /**
     * Default does nothing; subclasses reset their inputs here.
     */
    protected void clearValues() {
    }

    public boolean hasSolution() {
        return false;
    }

    protected boolean isDefaultMode() {
        return this.getScale() == 0;
    }

    // True when there is nothing to clear; the clear menu item is hidden then.
    protected boolean canClear() {
        return true;
    }

    protected double parseValue(String value) {
        // NaN is handed to the formatter as its default result.
        return this.formatter.parse(value, Double.NaN);
    }

    protected String formatValue(double value) {
        return this.formatter.format(value);
    }

    protected void showClearConfirm() {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this.requireActivity());
        // The negative button has no listener, so "no" only dismisses the dialog.
        builder.setMessage(R.string.screen_alert_clear).setNegativeButton(R.string.common_no, null).setPositiveButton(R.string.common_yes, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                ScreenFragment.this.clearValues();
                // Runs after clearValues so that canClear sees the cleared state when the menu is
                // rebuilt.
                ScreenFragment.this.refreshOptionsMenu();
                DeviceUtils.Keyboard.hide(ScreenFragment.this.getActivity());
            }
        }).show();
    }

    protected void showInputDialog(int id, CharSequence title, String initial) {
        // setTarget(this) with request code 10003 pairs with the 10003 branch of onActivityResult,
        // which delivers the entered number to onValueSet.
        CalculatorDialog.Builder aBuilder = new CalculatorDialog.Builder();
        aBuilder.setFieldId(id);
        aBuilder.setTitle(title);
        aBuilder.setValue(initial);
        aBuilder.setTarget(this);
        aBuilder.setRequestCode(10003);
        FragmentActivity activity = this.requireActivity();
        aBuilder.show(activity.getSupportFragmentManager());
    }

    protected void setSolution(final SolutionActivity.SolutionData solution, boolean isFullScreen) {
        // The layout must contain a view with id solutionBtn; requireView throws if the view has
        // not been created.
        this.setupSolutionButton(R.id.solutionBtn, solution, isFullScreen);
    }

    // Default-argument bridge: bit 2 of mask selects the default for isFullScreen.
    public static void setSolutionDefault(ScreenFragment fragment, SolutionActivity.SolutionData solution, boolean isFullScreen, int mask, Object marker) {
        // A non-null marker means a super call, which is rejected outright.
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: setSolution");
        } else {
            if ((mask & 2) != 0) {
                isFullScreen = false;
            }

            // Example: mask 2 with isFullScreen true still passes false here.
            fragment.setSolution(solution, isFullScreen);
        }
    }

    protected void setupSolutionButton(int buttonId, final SolutionActivity.SolutionData solution, boolean isFullScreen) {
        View button = this.requireView().findViewById(buttonId);
        // A null solution leaves the button present but disabled.
        button.setEnabled(solution != null);
        int visibility;
        if (!isFullScreen && !this.getResources().getBoolean(R.bool.screen_solution)) {
            // 8 is View.GONE and 0 is View.VISIBLE. The button is hidden only when the screen is
            // not full screen and the screen_solution resource is false.
            visibility = 8;
        } else {
            visibility = 0;
        }

        button.setVisibility(visibility);
        if (solution != null) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    ScreenFragment fragment = ScreenFragment.this;
                    FragmentActivity activity = fragment.requireActivity();
                    // The intent is built at click time from the solution captured when the
                    // listener was set.
                    fragment.startActivity(SolutionActivity.createIntent(activity, solution));
                }
            });
        } else {
            // Dropping the old listener keeps the button from opening a previously set solution.
            button.setOnClickListener(null);
        }
    }

    protected void showPicker(int id, CharSequence title, ArrayList<PickerDialog.PickerItem> items) {
        // Request code 10006 routes the picked entry back through onActivityResult to
        // onSelectionMade.
        PickerDialog.show(this, 10006, id, this.getScreenModel(), title, items);
    }

    protected boolean copyToClipboard(String content) {
        // Null or empty content returns false without touching the clipboard or showing a toast.
        if (content != null && content.length() != 0) {
            ClipboardUtils.copy(this.requireContext(), content);
            ResourceUtils.Toasts.show(R.string.calc_text_copied);
            return true;
        } else {
            return false;
        }
    }

    protected void onSelectionMade(int id, int selection) {
    }

    protected void onValueSet(int id, double value) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK; cancelled results and other request codes reach only the
        // superclass. Missing extras fall back to 0 and 0.0.
        if (requestCode != 10003) {
            if (requestCode == 10006 && resultCode == -1) {
                this.onSelectionMade(data.getIntExtra("id", 0), data.getIntExtra("selection", 0));
            }
        } else if (resultCode == -1) {
            this.onValueSet(data.getIntExtra("dialog_id", 0), data.getDoubleExtra("dialog_result", 0.0D));
        }

    }

    public void refreshOptionsMenu() {
        // When the host is not a ScreenActivity the lazy value is null and nothing is invalidated.
        ScreenActivity activity = this.getScreenActivity();
        if (activity != null) {
            activity.invalidateOptionsMenu();
        }

    }

    /**
     * Default ignores keyboard changes; subclasses override to react.
     */
    public void onKeyboardToggled(boolean isKeyboardOpen) {
    }

    /**
     * Default ignores slide progress; subclasses override to react.
     */
    public void onSlide(float slideOffset) {
    }

    public void clearCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }

    }
}
