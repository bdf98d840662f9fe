package lib.calculator.fragments;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import calclib.core.CalculatorSettings;
import calclib.core.Layouts;
import calclib.core.presenter.BasePresenter;
import calclib.core.presenter.CalculatorPresenter;
import calclib.core.util.DisplayUtils;

public class CalculatorFragment extends Fragment implements BasePresenter.Listener {
  protected CalculatorPresenter presenter;

  private boolean isPhonePortrait(Activity activity) {
    return CalculatorSettings.getInstance().usePortraitLayout()
        && e0().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
        && DisplayUtils.isPhone(activity)
        && !DisplayUtils.isInMultiWindow(activity);
  }

  @Override public void onStateChanged(boolean enabled) {
  }

  @Override public void K0(Bundle bundle) {
    super.K0(bundle);
    presenter = new CalculatorPresenter(this);
    presenter.setDisplaySettings(CalculatorSettings.getInstance().getDisplaySettings());
    presenter.setStandalone(true);
    presenter.setListener(this);
  }

  @Override public View O0(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
    int layout = isPhonePortrait(J()) ? Layouts.calculatorPortrait : Layouts.calculator;
    return inflater.inflate(layout, viewGroup, false);
  }

  @Override public void R0() {
    super.R0();
    presenter.onDestroyView();
  }

  @Override public void a1() {
    super.a1();
    presenter.onPause();
  }

  @Override public void f1() {
    super.f1();
    presenter.onResume();
  }

  @Override public void onClose() {
    if (J() != null) {
      J().onBackPressed();
    }
  }

  @Override public void g1(Bundle bundle) {
    super.g1(bundle);
    presenter.onSaveInstanceState(bundle);
  }

  @Override public void onResult(Double value) {
  }

  public boolean isProcessing() {
    return presenter.handleBack();
  }

  @Override public void j1(View view, Bundle bundle) {
    super.j1(view, bundle);
    presenter.onViewCreated(view, bundle);
  }

  public void clearAll() {
    presenter.clear();
  }

  public void waitUntilIdle(boolean mainThread) {
    if (!mainThread) {
      // repeat until the presenter no longer handles the back action
      while (presenter.handleBack()) {
      }
    }
  }

  @Override public void onUpdate() {
  }
}
