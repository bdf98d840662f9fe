/*
 * Hosts the calculator as an embedded page, with a presenter created in onCreate, configured with
 * the shared display settings and in standalone mode, and fed this fragment's lifecycle calls. The
 * layout is chosen when the view is created, so a switch between the portrait and regular variants
 * depends on the view being recreated. When the presenter asks to close, the fragment passes the
 * request to the activity's back press. The host activity drives back handling, clearing and
 * activation through the public methods.
 */
package lib.calculator.fragments;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import libs.common.utils.ActivityUtils;
import libs.common.utils.DeviceUtils;

import calclib.core.CalculatorSettings;
import calclib.core.Layouts;
import calclib.core.presenter.BasePresenter;
import calclib.core.presenter.CalculatorPresenter;

public class CalculatorFragment extends Fragment implements BasePresenter.Listener {
  protected CalculatorPresenter presenter;

  private boolean isPhonePortrait(Activity activity) {
    // The portrait layout is used only when the setting allows it, the device is in portrait, it
    // is a phone, and the activity is not in multi-window mode; otherwise the regular layout is
    // used.
    return CalculatorSettings.getInstance().usePortraitLayout()
        && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
        && DeviceUtils.Screen.isPhone()
        && !ActivityUtils.ActivityChecker.isInMultiWindowMode(activity);
  }

  @Override public void onStateChanged(boolean enabled) {
  }

  @Override public void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    presenter = new CalculatorPresenter(this);
    presenter.setDisplaySettings(CalculatorSettings.getInstance().getDisplaySettings());
    presenter.setStandalone(true);
    presenter.setListener(this);
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
    int layout = isPhonePortrait(getActivity()) ? Layouts.calculatorPortrait : Layouts.calculator;
    return inflater.inflate(layout, viewGroup, false);
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    presenter.onDestroyView();
  }

  @Override public void onPause() {
    super.onPause();
    presenter.onPause();
  }

  @Override public void onResume() {
    super.onResume();
    presenter.onResume();
  }

  @Override public void onClose() {
    showSecondaryPage();
  }

  public void showSecondaryPage() {
    // The fragment may already be detached, in which case closing does nothing.
    if (getActivity() != null) {
      getActivity().onBackPressed();
    }
  }

  @Override public void onSaveInstanceState(Bundle bundle) {
    super.onSaveInstanceState(bundle);
    presenter.onSaveInstanceState(bundle);
  }

  @Override public void onResult(Double value) {
  }

  /**
   * Returns whether the presenter consumed the back action; when false the host should apply its
   * own back behaviour.
   */
  public boolean handleBackPress() {
    return presenter.handleBack();
  }

  @Override public void onViewCreated(View view, Bundle bundle) {
    super.onViewCreated(view, bundle);
    presenter.onViewCreated(view, bundle);
  }

  public void clearAll() {
    presenter.clear();
  }

  /**
   * The overlay counts as shown while the presenter's pad is expanded.
   */
  public boolean isOverlayShown() {
    return presenter.isPadExpanded();
  }

  public void onUserInteraction() {
  }

  public void onVisibilityChanged(boolean visible) {
  }

  /**
   * Visibility is reported first, then an inactive page has its pad state unwound through the same
   * path as back.
   */
  public void setActive(boolean active) {
    onVisibilityChanged(active);
    if (!active) {
      // the pad closes, as it would on the back action
      presenter.handleBack();
    }
  }

  @Override public void onDisplayUpdated(boolean isManual) {
  }

  @Override public void onClear() {
  }
}
