/*
 * Shows a calculator as a dialog whose behaviour lives in a CalculatorPresenter created in
 * onCreate. This class forwards lifecycle calls to the presenter and receives its listener
 * callbacks. Arguments written by the nested Builder (initial value, title and field id) are read
 * through getArgs: the value and title go to the presenter, and the id is echoed back with the
 * result. When the presenter reports a value, it is delivered to the target fragment's
 * onActivityResult as an Intent with RESULT_OK, and the dialog is cancelled. Every resume
 * reapplies the window size, outside-touch cancelling and back-key handling.
 */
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
import androidx.fragment.app.FragmentManager;

import calclib.core.DialogRatios;
import calclib.core.Layouts;
import calclib.core.Styles;
import calclib.core.presenter.BasePresenter;
import calclib.core.presenter.CalculatorPresenter;
import calclib.core.util.DisplayUtils;

public class CalculatorDialog extends DialogFragment implements BasePresenter.Listener {
  /**
   * Back is offered to the presenter on key-up, and the dialog is cancelled only when the
   * presenter does not consume it. Both the down and up events of BACK return true, so the
   * dialog's own back handling never runs; other keys return false and pass through.
   */
  private final DialogInterface.OnKeyListener keyListener = (dialogInterface, keyCode, keyEvent) -> {
    if (keyEvent.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
      if (!this.presenter.handleBack()) {
        getDialog().cancel();
        return true;
      }
    }
    return keyCode == KeyEvent.KEYCODE_BACK;
  };

  private CalculatorPresenter presenter;

  /**
   * Falling back to Bundle.EMPTY lets the lookups below yield null or 0 instead of failing when
   * the dialog was created without arguments.
   */
  private Bundle getArgs() {
    return getArguments() == null ? Bundle.EMPTY : getArguments();
  }

  @Override public void onStateChanged(boolean enabled) {
  }

  @Override public void onActivityCreated(Bundle bundle) {
    super.onActivityCreated(bundle);
    getDialog().getWindow().getAttributes().windowAnimations = Styles.dialogAnimation;
  }

  @Override public void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    // The presenter must exist before the view callbacks and lifecycle forwards below use it,
    // which is why it is created here rather than with the view.
    presenter = new CalculatorPresenter(this);
    presenter.setListener(this);
    presenter.setInitialValue(getArgs().getString("initial_value"));
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
    return inflater.inflate(Layouts.calculatorDialog, viewGroup, false);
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
    styleDialog(getDialog());
  }

  @Override public void onClose() {
    dismiss();
  }

  @Override public void onSaveInstanceState(Bundle bundle) {
    super.onSaveInstanceState(bundle);
    presenter.onSaveInstanceState(bundle);
  }

  /**
   * Without a target fragment the value is dropped, but the dialog still closes. The dialog_id
   * lets one target tell apart several fields that open this dialog.
   */
  @Override public void onResult(Double value) {
    if (getTargetFragment() != null) {
      Intent r = new Intent().putExtra("dialog_id", getArgs().getInt("dialog_id"))
          .putExtra("dialog_result", value);
      getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, r);
    }
    getDialog().cancel();
  }

  @Override public void onViewCreated(View view, Bundle bundle) {
    super.onViewCreated(view, bundle);
    presenter.onViewCreated(view, bundle);
    presenter.setTitle(getArgs().getCharSequence("dialog_title"));
  }

  @Override public void onDisplayUpdated(boolean isManual) {
  }

  @Override public void onClear() {
  }

  @Override public Dialog onCreateDialog(Bundle bundle) {
    Dialog d = super.onCreateDialog(bundle);
    d.requestWindowFeature(Window.FEATURE_NO_TITLE);
    return d;
  }

  /**
   * Called from onResume, so the size is recomputed after rotation or other configuration changes.
   */
  public void styleDialog(Dialog dialog) {
    dialog.setCanceledOnTouchOutside(true);
    dialog.setOnKeyListener(keyListener);

    // For example, with a screen 1000 px wide and 1800 px high, a fraction of 0.9 and a ratio of
    // 0.75, the width becomes 900 and the height 1200. That height fits, so the window is 900 by
    // 1200. On a 1000 px high screen the else branch applies instead: the width wraps its content
    // and the height is 900.
    float scaleFrom = DisplayUtils.getFloat(getResources(), DialogRatios.aspectRatio);
    float scaleTo = DisplayUtils.getFloat(getResources(), DialogRatios.screenFraction);
    int width = getResources().getDisplayMetrics().widthPixels;
    int height = getResources().getDisplayMetrics().heightPixels;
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

  /**
   * Any setter that is not called leaves its field null or 0. The request code matters only when a
   * target is set.
   */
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
      f.setArguments(args);

      if (target != null) {
        f.setTargetFragment(target, requestCode);
      }

      return f;
    }

    public Builder setFieldId(int id) {
      this.id = id;
      return this;
    }

    public Builder setValue(String initialValue) {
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

    public void show(FragmentManager manager) {
      showWithTag(manager, null);
    }

    /**
     * Each call builds a new dialog instance with fresh arguments.
     */
    public void showWithTag(FragmentManager manager, String tag) {
      build().show(manager, tag);
    }
  }
}
