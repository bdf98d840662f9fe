/*
 * A two-step feedback bottom sheet. It opens in the initial state with a yes or no question; the
 * first click moves to the positive or negative state, which relabels the buttons and shows the
 * neutral one. A second click acts on that state: positive rates the app or sends feedback,
 * neutral turns feedback off, and negative closes with nothing changed. The state is saved and
 * restored so showState can redraw the same step after recreation.
 */
package all.in.one.calculator.fragments.dialogs;

import all.in.one.calculator.R;
import all.in.one.calculator.helpers.FeedbackSender;
import all.in.one.calculator.settings.AppSettings;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import libs.common.utils.Market;
import libs.common.utils.Res;

public class FeedbackDialog extends BottomSheetDialogFragment implements View.OnClickListener {

    private static final int STATE_INITIAL = 1;
    private static final int STATE_POSITIVE = 2;
    private static final int STATE_NEGATIVE = 3;

    private TextView titleView;
    private Button positiveButton, negativeButton, neutralButton;
    /**
     * One of the three STATE_ constants; set in onCreate before the views exist and applied to
     * them in onViewCreated.
     */
    private int state;

    /**
     * Sets the state and every label together, so the visible buttons always match the stored
     * step.
     */
    private void showState(int nextState) {
        state = nextState;
        switch (state) {
            case STATE_INITIAL:
                titleView.setText(getString(R.string.feedback_initial_title));
                positiveButton.setText(getString(R.string.common_yes));
                negativeButton.setText(getString(R.string.common_no));
                neutralButton.setText("");
                neutralButton.setVisibility(View.GONE);
                break;
            case STATE_POSITIVE:
                titleView.setText(getString(R.string.feedback_positive_title));
                positiveButton.setText(getString(R.string.feedback_positive_action));
                negativeButton.setText(getString(R.string.feedback_later));
                neutralButton.setText(getString(R.string.feedback_never));
                neutralButton.setVisibility(View.VISIBLE);
                break;
            case STATE_NEGATIVE:
                titleView.setText(getString(R.string.feedback_negative_title));
                positiveButton.setText(getString(R.string.feedback_negative_action));
                negativeButton.setText(getString(R.string.feedback_later));
                neutralButton.setText(getString(R.string.feedback_never));
                neutralButton.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Looks up the support library's bottom sheet view and passes STATE_EXPANDED to its behavior's
     * b; if the view is missing, nothing happens.
     */
    private void expandSheet(Dialog dialog) {
        View bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            BottomSheetBehavior.from(bottomSheet).b(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    @Override
    public void onClick(View view) {
        if (state == STATE_INITIAL) {
            // The neutral button is hidden in this state, so any click other than positive comes
            // from the negative button.
            showState(view.getId() == R.id.positive_btn ? STATE_POSITIVE : STATE_NEGATIVE);
            // Reapplied after relabelling, in addition to the call made when the sheet is first
            // shown.
            expandSheet(getDialog());
            return;
        }
        // The negative button has no case here: it dismisses and leaves feedback enabled.
        switch (view.getId()) {
            case R.id.neutral_btn:
                AppSettings.BillingState.setFeedbackEnabled(false);
                break;
            case R.id.positive_btn:
                // The positive button's action depends on the step: rating in the positive state,
                // sending feedback in the negative one; either way feedback is then turned off.
                if (state == STATE_POSITIVE) {
                    Market.rateApp();
                } else {
                    FeedbackSender.send(R.string.feedback_negative_action, "[All-In-One Calculator] Send feedback", null);
                }
                AppSettings.BillingState.setFeedbackEnabled(false);
                break;
        }
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Restored here, before onCreateDialog and onViewCreated run, so both see the right step.
        state = savedState != null ? savedState.getInt("state") : STATE_INITIAL;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedState) {
        final Dialog dialog = super.onCreateDialog(savedState);
        // Applied on show, once the dialog's views are in place.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                expandSheet(dialog);
            }
        });
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        return inflater.inflate(R.layout.dialog_feedback, container, false);
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        state.putInt("state", this.state);
    }

    @Override
    public void onViewCreated(View view, Bundle savedState) {
        super.onViewCreated(view, savedState);

        titleView = (TextView) view.findViewById(R.id.title_tv);
        positiveButton = (Button) view.findViewById(R.id.positive_btn);
        negativeButton = (Button) view.findViewById(R.id.negative_btn);
        neutralButton = (Button) view.findViewById(R.id.neutral_btn);

        // Only the positive button gets the theme's accent colour.
        positiveButton.setTextColor(Res.Colors.fromAttr(getActivity(), R.attr.colorAccent));
        positiveButton.setOnClickListener(this);
        negativeButton.setOnClickListener(this);
        neutralButton.setOnClickListener(this);
        showState(state);
    }
}
