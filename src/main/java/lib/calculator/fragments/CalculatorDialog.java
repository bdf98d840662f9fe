package lib.calculator.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.k_2;

import calclib.core.DialogRatios;
import calclib.core.Layouts;
import calclib.core.Styles;
import calclib.core.presenter.BasePresenter;
import calclib.core.presenter.CalculatorPresenter;
import calclib.core.util.DisplayUtils;

public class CalculatorDialog extends DialogFragment implements BasePresenter.Listener {
  private final DialogInterface.OnKeyListener keyListener = (dialogInterface, keyCode, keyEvent) -> {
    if (keyEvent.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
      if (!this.presenter.handleBack()) {
        m2().cancel();
        return true;
      }
    }
    return keyCode == KeyEvent.KEYCODE_BACK;
  };

  private CalculatorPresenter presenter;

  private Bundle getArgs() {
    return O() == null ? Bundle.EMPTY : O();
  }

  @Override public void onStateChanged(boolean enabled) {
  }

  @Override public void E0(Bundle bundle) {
    super.E0(bundle);
    m2().getWindow().getAttributes().windowAnimations = Styles.dialogAnimation;
  }

  @Override public void K0(Bundle bundle) {
    super.K0(bundle);
    presenter = new CalculatorPresenter(this);
    presenter.setListener(this);
    presenter.setInitialValue(getArgs().getString("initial_value"));
  }

  @Override public View O0(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
    return inflater.inflate(Layouts.calculatorDialog, viewGroup, false);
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
    styleDialog(m2());
  }

  @Override public void onClose() {
    j2();
  }

  @Override public void g1(Bundle bundle) {
    super.g1(bundle);
    presenter.onSaveInstanceState(bundle);
  }

  @Override public void onResult(Double value) {
    if (m0() != null) {
      Intent r = new Intent().putExtra("dialog_id", getArgs().getInt("dialog_id"))
          .putExtra("dialog_result", value);
      m0().F0(n0(), Activity.RESULT_OK, r);
    }
    m2().cancel();
  }

  @Override public void j1(View view, Bundle bundle) {
    super.j1(view, bundle);
    presenter.onViewCreated(view, bundle);
    presenter.setTitle(getArgs().getCharSequence("dialog_title"));
  }

  @Override public void onUpdate() {
  }

  @Override public Dialog o2(Bundle bundle) {
    Dialog d = super.o2(bundle);
    d.requestWindowFeature(Window.FEATURE_NO_TITLE);
    return d;
  }

  public void styleDialog(Dialog dialog) {
    dialog.setCanceledOnTouchOutside(true);
    dialog.setOnKeyListener(keyListener);

    float scaleFrom = DisplayUtils.getFloat(e0(), DialogRatios.aspectRatio);
    float scaleTo = DisplayUtils.getFloat(e0(), DialogRatios.screenFraction);
    int width = e0().getDisplayMetrics().widthPixels;
    int height = e0().getDisplayMetrics().heightPixels;
    WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
    float scaledWidth = width * scaleTo;
    float scaledHeight = scaledWidth / scaleFrom;

    // keep the aspect ratio while it fits the screen height, otherwise size by height
    if (scaledHeight < height) {
      lp.width = (int) scaledWidth;
      lp.height = (int) scaledHeight;
    } else {
      lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
      lp.height = (int) (height * scaleTo);
    }

    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    dialog.getWindow().setAttributes(lp);
  }

  public static class Builder {
    private Fragment target;
    private String initialValue;
    private CharSequence title;
    private int requestCode;
    private int id;

    public CalculatorDialog build() {
      Bundle args = new Bundle();
      args.putString("initial_value", initialValue);
      args.putCharSequence("dialog_title", title);
      args.putInt("dialog_id", id);

      CalculatorDialog f = new CalculatorDialog();
      f.Q1(args);

      if (target != null) {
        f.a2(target, requestCode);
      }

      return f;
    }

    public Builder setId(int id) {
      this.id = id;
      return this;
    }

    public Builder setInitialValue(String initialValue) {
      this.initialValue = initialValue;
      return this;
    }

    public Builder setRequestCode(int requestCode) {
      this.requestCode = requestCode;
      return this;
    }

    public Builder setTarget(Fragment target) {
      this.target = target;
      return this;
    }

    public Builder setTitle(CharSequence title) {
      this.title = title;
      return this;
    }

    public void show(k_2 manager) {
      showWithTag(manager, null);
    }

    public void showWithTag(k_2 manager, String tag) {
      build().u2(manager, tag);
    }
  }
}
