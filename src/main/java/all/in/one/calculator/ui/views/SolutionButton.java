/*
 * Wraps an inflated button that opens SolutionActivity with the input, label and output of the
 * current Solution, and stays disabled and half transparent while none is set.
 */
package all.in.one.calculator.ui.views;

import all.in.one.calculator.R;
import all.in.one.calculator.ui.activities.SolutionActivity;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

public class SolutionButton extends FrameLayout implements View.OnClickListener
{
    public interface Solution
    {
        String getInput();

        String getOutput();

        String getLabel();
    }

    private View button;
    private Solution solution;

    public SolutionButton(Context context)
    {
        super(context);
        setup(context);
    }

    public SolutionButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setup(context);
    }

    public SolutionButton(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        setup(context);
    }

    private void setup(Context context)
    {
        LayoutInflater.from(context).inflate(R.layout.layout_button_solution, this);

        button = findViewById(R.id.button);
        setSolution(null);
    }

    @Override
    public void onClick(View v)
    {
        // Needs an Activity context; solution is non-null here because the listener is attached
        // only together with a non-null solution.
        SolutionActivity.start((Activity)getContext(), solution.getInput(), solution.getLabel(), solution.getOutput());
    }

    /**
     * Passing null removes the click listener, dims the button to 0.5 alpha and disables it, which
     * is also the state right after setup.
     */
    public void setSolution(Solution solution)
    {
        this.solution = solution;
        button.setOnClickListener(solution != null ? this : null);
        button.setAlpha(solution != null ? 1f : 0.5f);
        button.setEnabled(solution != null);
    }
}
