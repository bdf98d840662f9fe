/*
 * Shows a grid of light or dark colour themes, chosen by the "type" argument, and applies the one
 * the user taps. onThemeSelected stores the new theme, clears CalculatorCache and recolours the
 * host activity's views. Where transitions exist it does this with circular reveal animations,
 * then posts EVENT_THEME_CHANGED. Each picker registered on the EventBus handles that event in
 * onMessage by marking the theme in its own adapter, so other pickers show the same selection.
 */
package all.in.one.calculator.ui.fragments;

import all.in.one.calculator.R;
import all.in.one.calculator.components.AppSettings.CalculatorSettings;
import all.in.one.calculator.helpers.CalculatorCache;
import all.in.one.calculator.model.ThemeName;
import all.in.one.calculator.ui.adapters.ThemeAdapter;
import all.in.one.calculator.ui.adapters.items.ThemeChangeEvent;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.app.ActivityManager;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;
import android.view.animation.AccelerateDecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

import libs.calculator.floating.FloatingCalculator;
import libs.common.logging.ErrorLogger;
import libs.common.events.EventBus;
import libs.common.ui.fragments.CommonFragment;
import libs.common.utils.ActivityUtils;
import libs.common.utils.DeviceUtils;
import libs.common.utils.ResourceUtils;

public class ThemePicker extends CommonFragment implements ThemeAdapter.ThemeSelectionListener {

	private RecyclerView themeList;
	private ThemeAdapter adapter;

	/**
	 * Values for the "type" argument; a missing argument falls back to TYPE_LIGHT.
	 */
	private static final int TYPE_LIGHT = 1;
	private static final int TYPE_DARK = 2;
	/**
	 * Bus event id, registered in attachListener and handled in onMessage; its payload is the
	 * selected ThemeName.
	 */
	private static final int EVENT_THEME_CHANGED = 2006;
	private int getPickerType() {
		return getArgumentsOrEmpty().getInt("type", TYPE_LIGHT);
	}

	public static ThemePicker newInstance(int type) {
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		ThemePicker fragment = new ThemePicker();
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * Implemented by the hosting activity to expose the views that get recoloured. If the activity
	 * does not implement it, those recolouring steps are skipped and only settings, adapter and
	 * event are updated.
	 */
	public interface ThemePickerHost {
		View getBackgroundView();
	
		View getWindowView();
	
		View getToolbarView();
	
		View getPanelView();
	}

	/**
	 * Resolves windowBackground and colorPrimary from the theme's style through a
	 * ContextThemeWrapper. It paints the host's background and toolbar with them and passes the
	 * same wrapper to the floating calculator.
	 */
	private void applyTheme(ThemeName theme) {
		if (getActivity() instanceof ThemePickerHost) {

			ContextThemeWrapper contextWrapper = new ContextThemeWrapper(getActivity(), theme.getStyleRes());
			int backgroundColor = ResourceUtils.Attributes.getColor(contextWrapper, android.R.attr.windowBackground);
			int primaryColor = ResourceUtils.Attributes.getColor(contextWrapper, R.attr.colorPrimary);

			ThemePickerHost host = (ThemePickerHost) getActivity();
			host.getBackgroundView().setBackgroundColor(backgroundColor);
			host.getToolbarView().setBackgroundColor(primaryColor);

			// The recents entry colour is set to the new primary colour, under the same version
			// check that gates the animation.
			if (DeviceUtils.Versions.hasTransitions()) {
				int toolbarColor = primaryColor;
				getActivity().setTaskDescription(new ActivityManager.TaskDescription(null, null, toolbarColor));
			}

			// update existing floating calculator!
			FloatingCalculator.updateTheme(contextWrapper);
		}
	}

	/**
	 * Style used to inflate this picker's own layout. An unknown type is reported and yields 0.
	 */
	private int getThemeStyleRes() {
		int typeId = getPickerType();
		switch (typeId) {
		case TYPE_LIGHT:
			return R.style.Theme_Light;
		case TYPE_DARK:
			return R.style.Theme_Dark;
		default:
			ErrorLogger.getInstance().report("ThemePicker", "Invalid picker type: " + typeId);
			return 0;
		}
	}

	private void postThemeChange(ThemeName theme) {
		EventBus.getInstance().post(EVENT_THEME_CHANGED, theme);
	}

	private void animateThemeChange(final ThemeName theme, ThemeChangeEvent event) {
		// animate theme change (source view -> over whole screen)
		Rect eventPositionSource = ActivityUtils.Views.getScreenBounds(event.anchor);

		Rect eventPositionTarget = new Rect();
		// Without a view, the target stays an empty rect at 0,0, so the local centre equals the
		// screen centre.
		if (getView() != null) {
			eventPositionTarget = ActivityUtils.Views.getScreenBounds(getView());
		}

		// Centre of the anchor in screen coordinates, used for the overlay and panel reveals.
		// Subtracting the fragment view's origin gives the centre used for the window view.
		// Example: an anchor at left 100 with width 80 gives x 140; with the view at left 40 the
		// local x is 100.
		int viewCenterTargetX = eventPositionSource.left + eventPositionSource.width() / 2;
		int viewCenterTargetY = eventPositionSource.top + eventPositionSource.height() / 2;
		int viewCenterSourceX = viewCenterTargetX - eventPositionTarget.left;
		int viewCenterSourceY = viewCenterTargetY - eventPositionTarget.top;

		// Reveals start as a circle with radius equal to the anchor width and grow to 1.2 times
		// the longer screen side, e.g. 2304 px on a 1080×1920 screen.
		final float startRadius = eventPositionSource.width();
		final float endRadius = (float) (1.2d * Math.max(DeviceUtils.Screen.getHeight(), DeviceUtils.Screen.getWidth()));

		ContextThemeWrapper contextWrapper = new ContextThemeWrapper(getActivity(), theme.getStyleRes());
		int backgroundColor = ResourceUtils.Attributes.getColor(contextWrapper, android.R.attr.windowBackground);
		int primaryColor = ResourceUtils.Attributes.getColor(contextWrapper, R.attr.colorPrimary);

		int duration = getResources().getInteger(android.R.integer.config_longAnimTime);
		final List<Animator> animations = new ArrayList<>();

		// A translucent layer in the new primary colour, placed in the decor view's overlay above
		// everything. It expands to three times the start radius while fading to zero alpha.
		final ViewGroupOverlay overlay = getActivity() != null ? (ViewGroupOverlay) getActivity().getWindow().getDecorView().getOverlay() : null;
		if (overlay != null) {
			final View overlayView = new View(getActivity());
			overlayView.setBottom(DeviceUtils.Screen.getHeight());
			overlayView.setRight(DeviceUtils.Screen.getWidth());
			overlayView.setBackgroundColor(primaryColor);
			overlayView.setAlpha(0.25f);
			overlay.add(overlayView);

			Animator revealOverlay = ViewAnimationUtils.createCircularReveal(overlayView, viewCenterTargetX, viewCenterTargetY, startRadius, 3 * startRadius);
			revealOverlay.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					super.onAnimationEnd(animation);
					// Removing it when its reveal ends keeps overlay views from piling up across
					// repeated selections.
					overlay.remove(overlayView);
				}
			});
			animations.add(revealOverlay);

			animations.add(ObjectAnimator.ofFloat(overlayView, View.ALPHA, 0));
		}


		if (getActivity() instanceof ThemePickerHost) {
			ThemePickerHost host = (ThemePickerHost) getActivity();

			// The window view gets its new background at once and is revealed from the tap point
			// while its colour animates from primary to background. The panel is revealed in the
			// primary colour.
			View windowView = host.getWindowView();
			windowView.setBackgroundColor(backgroundColor);
			Animator revealWindow = ViewAnimationUtils.createCircularReveal(windowView, viewCenterSourceX, viewCenterSourceY, startRadius, endRadius);
			animations.add(revealWindow);
			animations.add(ObjectAnimator.ofObject(windowView, "backgroundColor", new ArgbEvaluator(), primaryColor, backgroundColor));

			View panelView = host.getPanelView();
			panelView.setBackgroundColor(primaryColor);
			Animator revealPanel = ViewAnimationUtils.createCircularReveal(panelView, viewCenterTargetX, viewCenterTargetY, startRadius, endRadius);
			animations.add(revealPanel);
		}

		// All animations run together over the system long animation time. applyTheme runs only
		// when the set ends, so the background and toolbar finish in the new colours.
		AnimatorSet transition = new AnimatorSet();
		transition.playTogether(animations);
		transition.setDuration(duration);
		transition.setInterpolator(new AccelerateDecelerateInterpolator());
		transition.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				applyTheme(theme);
			}
		});
		transition.start();
	}

	/**
	 * Returns non-dark themes for TYPE_LIGHT and dark ones for TYPE_DARK, in enum order. An
	 * unknown type is reported and yields an empty list.
	 */
	private List<ThemeName> getThemes() {
		int typeId = getPickerType();
		switch (typeId) {
		case TYPE_LIGHT:
			return getLightThemes();
		case TYPE_DARK:
			return getDarkThemes();
		default:
			ErrorLogger.getInstance().report("ThemePicker", "Invalid theme type: " + typeId);
			return new ArrayList<>();
		}
	}

	private List<ThemeName> getLightThemes() {
		List<ThemeName> result = new ArrayList<>();
		for (ThemeName theme : ThemeName.values()) {
			if (!theme.isDark()) {
				result.add(theme);
			}
		}
		return result;
	}

	private List<ThemeName> getDarkThemes() {
		List<ThemeName> result = new ArrayList<>();
		for (ThemeName theme : ThemeName.values()) {
			if (theme.isDark()) {
				result.add(theme);
			}
		}
		return result;
	}

	@Override
	public void onThemeSelected(ThemeName theme, final ThemeChangeEvent event) {
		// Tapping the current theme again does nothing, so no animation or event repeats.
		if (CalculatorSettings.getCurrentTheme() != theme) {
			CalculatorSettings.setCurrentTheme(theme);

			adapter.setSelectedTheme(theme);

			CalculatorCache.clear();

			// theme apply logic!
			if (DeviceUtils.Versions.hasTransitions()) {
				animateThemeChange(theme, event);
			}
			else {
				applyTheme(theme);
			}

			// Posted immediately, before any animation ends, so listeners learn of the new theme
			// right away.
			postThemeChange(theme);
		}
	}

	@Override
	public void onMessage(Message msg) {
		super.onMessage(msg);

		// This instance also receives its own post and sets the theme it has already selected.
		switch (msg.what) {
		case EVENT_THEME_CHANGED:
			ThemeName themeName = (ThemeName) msg.obj;
			adapter.setSelectedTheme(themeName);
			break;
		}
	}

	@Override
	protected void attachListener(EventBus eventBus) {
		super.attachListener(eventBus);
		eventBus.register(EVENT_THEME_CHANGED, this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflates under the style for this picker's type rather than the activity's current
		// theme.
		ContextThemeWrapper contextWrapper = new ContextThemeWrapper(inflater.getContext(), getThemeStyleRes());
		return LayoutInflater.from(contextWrapper).inflate(R.layout.fragment_theme_picker, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		ThemeName currentTheme = CalculatorSettings.getCurrentTheme();
		List<ThemeName> themes = getThemes();

		// The column count is the screen width in dp divided by 200 on compact screens or 250
		// otherwise, e.g. 411 dp / 200 = 2 columns.
		int columns = DeviceUtils.Screen.pxToDp(DeviceUtils.Screen.getWidth());
		int breakpoint = DeviceUtils.Screen.isCompact() ? 200 : 250;
		int columnCount = columns / breakpoint;
		GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), columnCount);

		adapter = new ThemeAdapter(getActivity(), themes);
		adapter.setSelectionListener(this);
		adapter.setSelectedTheme(currentTheme);

		themeList = (RecyclerView) view.findViewById(R.id.list);
		themeList.setLayoutManager(layoutManager);
		themeList.setAdapter(adapter);
		// Scrolls the list to the position of the stored current theme.
		themeList.scrollToPosition(themes.indexOf(currentTheme));
	}

}
