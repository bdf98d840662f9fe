/*
 * Bottom-sheet feedback prompt driven by a three-step state: an opening question, then a follow-up
 * chosen by the answer. onClick moves state 1 to 2 or 3. In states 2 and 3 it opens the store page
 * or sends feedback, may turn feedback off, and always dismisses. The state is saved in the
 * instance state, restored in onCreate and applied to the views in onViewCreated, and the sheet is
 * forced to expanded on show and after each state change.
 */
package all.in.one.calculator.ui.fragments.dialogs;

import all.in.one.calculator.R;
import all.in.one.calculator.components.AppSettings;
import all.in.one.calculator.helpers.feedback.FeedbackSender;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import libs.common.utils.ResourceUtils;
import libs.common.utils.StoreUtils;

public class FeedbackDialog extends BottomSheetDialogFragment implements View.OnClickListener {
    private TextView titleText;
    private Button positiveButton;
    private Button negativeButton;
    private Button neutralButton;

    // 1: initial question, 2: after a positive answer, 3: after a negative answer
    private int state;

    /**
     * Sets the texts and the neutral button's visibility for the given state; values other than 1
     * to 3 only update the field.
     */
    private void applyState(int state) {
        this.state = state;

        switch (state) {
            case 1:
                titleText.setText(getString(R.string.feedback_initial_title));
                positiveButton.setText(getString(R.string.common_yes));
                negativeButton.setText(getString(R.string.common_no));
                neutralButton.setText("");
                neutralButton.setVisibility(View.GONE);
                break;

            case 2:
                titleText.setText(getString(R.string.feedback_positive_title));
                positiveButton.setText(getString(R.string.feedback_positive_action));
                negativeButton.setText(getString(R.string.feedback_later));
                neutralButton.setText(getString(R.string.feedback_never));
                neutralButton.setVisibility(View.VISIBLE);
                break;

            case 3:
                titleText.setText(getString(R.string.feedback_negative_title));
                positiveButton.setText(getString(R.string.feedback_negative_action));
                negativeButton.setText(getString(R.string.feedback_later));
                neutralButton.setText(getString(R.string.feedback_never));
                neutralButton.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void expandSheet(Dialog dialog) {
        // design_bottom_sheet is the container in which the Material bottom-sheet dialog places
        // its content; if it is absent, the sheet is left as it is.
        View layout = dialog.findViewById(R.id.design_bottom_sheet);
        if (layout != null) {
            BottomSheetBehavior.from(layout)
                    .setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    @Override
    public void onClick(View view) {
        // In state 1 any button other than positive counts as No; the neutral button is hidden
        // there, so in practice that is the negative one.
        if (state == 1) {
            applyState(view.getId() == R.id.positive_btn
                    ? 2 : 3);
            // Expands again because the new texts and the now-visible neutral button can change
            // the sheet's height.
            expandSheet(getDialog());
        } else {
            // The negative "later" button matches no case, so it only dismisses and leaves
            // feedback enabled.
            switch (view.getId()) {
                case R.id.positive_btn:
                    if (state == 2) {
                        StoreUtils.openAppPage();
                    } else {
                        FeedbackSender.send(R.string.feedback_negative_action,
                                "[All-In-One Calculator] Send feedback", null);
                    }
                    // falls through
                case R.id.neutral_btn:
                    // Reached by the neutral "never" button and, through the fall-through, by the
                    // positive one, so acting on the prompt also turns the feedback setting off.
                    AppSettings.CalculatorSettings.setFeedbackEnabled(false);
                    break;
            }

            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A new dialog starts at the opening question; restoring here, before onViewCreated, lets
        // applyState show the saved step there.
        state = savedInstanceState != null
                ? savedInstanceState.getInt("state") : 1;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);

        // The sheet is expanded on show, once the dialog's content is in place, so it opens fully.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                expandSheet(dialog);
            }
        });

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_feedback, container, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt("state", state);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        titleText = (TextView) view.findViewById(R.id.title_tv);
        positiveButton = (Button) view.findViewById(R.id.positive_btn);
        negativeButton = (Button) view.findViewById(R.id.negative_btn);
        neutralButton = (Button) view.findViewById(R.id.neutral_btn);

        // Only the positive button is tinted with the theme's colorAccent.
        positiveButton.setTextColor(ResourceUtils.Attributes.getColor(getActivity(), R.attr.colorAccent));
        positiveButton.setOnClickListener(this);
        negativeButton.setOnClickListener(this);
        neutralButton.setOnClickListener(this);

        applyState(state);
    }
}
