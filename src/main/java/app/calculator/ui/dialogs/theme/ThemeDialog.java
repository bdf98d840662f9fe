/*
 * Builds the theme settings screen: a dark-theme row, an icon-shape row and an accent list, all
 * read and written through ThemePreferences. View lookups go through findCachedView, which
 * memoizes findViewById results by id until R0 or clearViewCache empties the map. The dark row's
 * caption follows the observed dark-mode setting through CaptionObserver. Icon-shape and accent
 * changes are written to the preferences first and then trigger recreate() so they take effect.
 */
package app.calculator.ui.dialogs.theme;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import calculator.core.ViewIds;
import calculator.core.data.prefs.theme.ThemePreferences;
import calculator.core.model.theme.accent.item.Accent;
import calculator.core.model.theme.catalog.Accents;
import calculator.core.resources.ResourceHelper;
import calculator.core.ui.adapters.theme.AccentAdapter;

import m.a0.c.p_2;
import m.a0.d.l_2;
import m.a0.d.m_2;
import m.t;

/**
 * Theme settings dialog.
 *
 * @see R.layout#dialog_theme
 */

public final class ThemeDialog extends app.calculator.ui.dialogs.base.BaseDialog {

  /**
   * Maps a view id to the view found under the root. The map is created on the first lookup and
   * emptied by clearViewCache.
   */
  private java.util.HashMap _$_viewCache;

  @Override
  public void R0() {
    super.R0();
    clearViewCache();
  }

  @Override
  public void onShadowChanged(int shadow) {
    super.onShadowChanged(shadow);

    android.widget.LinearLayout header = (android.widget.LinearLayout) findCachedView(ViewIds.header);
    l_2.d(header, "header");

    // The header gets the toolbar elevation only while hasShadow() is true, and 0 otherwise.
    header.setElevation(hasShadow() ? ResourceHelper.instance.getDimension(all.in.one.calculator.R.dimen.toolbar_elevation) : 0);
  }

  @Override
  public void clearViewCache() {
    java.util.HashMap hashMap = _$_viewCache;
    if (hashMap != null) {
      hashMap.clear();
    }
  }

  /**
   * With no root view, this returns null and caches nothing. A null result from findViewById is
   * stored, but get then returns null again, so that id is searched again on the next call.
   */
  public View findCachedView(int id) {
    if (_$_viewCache == null) {
      _$_viewCache = new java.util.HashMap();
    }
    View view = (View) _$_viewCache.get(id);
    if (view == null) {
      View root = o0();
      if (root == null) {
        return null;
      }
      view = root.findViewById(id);
      _$_viewCache.put(id, view);
    }
    return view;
  }

  @Override
  public View O0(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
    l_2.e(inflater, "inflater");
    return inflater.inflate(all.in.one.calculator.R.layout.dialog_theme, container, false);
  }

  @Override
  public void j1(View view, Bundle bundle) {
    l_2.e(view, "view");
    super.j1(view, bundle);

    // Setup toolbar
    ((Toolbar) findCachedView(ViewIds.toolbar)).setNavigationOnClickListener(v -> j2());

    // Setup dark theme item
    app.calculator.ui.views.settings.SettingsItem item = (app.calculator.ui.views.settings.SettingsItem) findCachedView(ViewIds.darkTheme);
    // Posting runs the checked-state read later on the view's queue rather than during this setup
    // pass.
    item.post(new app.calculator.ui.dialogs.theme.DarkThemeCheckTask(item));
    // Each dark-mode value delivered to CaptionObserver resets the row's caption and click
    // listener.
    ThemePreferences.INSTANCE.getDarkMode().i(p0(), new app.calculator.ui.dialogs.theme.CaptionObserver<>(item, this));

    // Setup icon shape switcher
    app.calculator.ui.views.settings.SettingsItem
        schemeItem = (app.calculator.ui.views.settings.SettingsItem) findCachedView(ViewIds.iconShape);

    // Any stored shape other than 1 offers the circle option, and a click stores 1. Shape 1 offers
    // square, and a click stores 0. For example, a stored 0 shows the circle caption, and clicking
    // stores 1 and recreates.
    if (ThemePreferences.INSTANCE.getIconShape() != 1) {
      schemeItem.setCaption(k0(all.in.one.calculator.R.string.theme_icon_circle));
      schemeItem.setIcon(ResourceHelper.instance.getDrawable(all.in.one.calculator.R.drawable.ic_menu_icon_circle));

      schemeItem.setOnClickListener(v -> {
        ThemePreferences.INSTANCE.setIconShape(1);

        // Recreate to apply the change
        t unit = t.a;
        I1().recreate();
      });
    } else {
      schemeItem.setCaption(k0(all.in.one.calculator.R.string.theme_icon_square));
      schemeItem.setIcon(ResourceHelper.instance.getDrawable(all.in.one.calculator.R.drawable.ic_menu_icon_square));

      schemeItem.setOnClickListener(v -> {
        ThemePreferences.INSTANCE.setIconShape(0);

        // Recreate to apply the change
        t unit = t.a;
        I1().recreate();
      });
    }

    // Setup list
    RecyclerView list = (RecyclerView) findCachedView(ViewIds.accents);

    // Set adapter
    list.setAdapter(new AccentAdapter(
        this,
        Accents.getAll(),
        new AccentPickListener()
    ));

    // Set layout manager
    list.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(I1()));

  }

  /**
   * Callback handed to AccentAdapter. B receives the picked accent and its selected flag, casts
   * them, and forwards them to onAccentSelected.
   */
  private final class AccentPickListener extends m_2 implements p_2 {

    public AccentPickListener() {
      super(2);
    }

    @Override
    public Object B(Object accent, Object selected) {
      onAccentSelected((Accent) accent, (Boolean) selected);
      return t.a;
    }

    /**
     * The accent id is stored before recreate() is requested so the rebuilt screen can read it.
     * The dialog is then closed through j2().
     */
    public final void onAccentSelected(Accent accent, boolean selected) {
      l_2.e(accent, "accent");

      // Only a newly picked accent is applied
      if (selected) {
        return;
      }

      // Change accent
      ThemePreferences.INSTANCE.setAccent(accent.getId());

      // Recreate for theme change
      I1().recreate();

      // Close dialog
      j2();
    }

  }
}
