/*
 * Takes a calculation's input, a label and its LaTeX solution steps as intent extras, rewrites the
 * LaTeX into plain Unicode text and adds one text view per resulting line. createIntent and start
 * build the intent. onCreate reads the same three extra keys back, so a key renamed on one side
 * must be renamed on the other. toLines rewrites in two stages: a repeated regex pass that unwraps
 * nested commands, then fixed symbol replacements.
 */
package all.in.one.calculator.ui.activities;

import all.in.one.calculator.R;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import libs.common.ui.activities.CommonActivity;

/** Shows the steps of a screen's solution, written in LaTeX, as plain lines of text. */
public class SolutionActivity extends CommonActivity {

    /** A solution to show: the screen's input, a label and the steps in LaTeX. */
    public static class SolutionData {

        private final String input;
        private final String label;
        private final String output;

        public SolutionData(String input, String label, String output) {
            this.input = input;
            this.label = label;
            this.output = output;
        }
    }

    public static Intent createIntent(Activity activity, SolutionData solution) {
        Intent intent = new Intent(activity, SolutionActivity.class);
        intent.putExtra("input", solution.input);
        intent.putExtra("label", solution.label);
        intent.putExtra("output", solution.output);
        return intent;
    }

    public static void start(Activity activity, String input, String label, String output) {
        activity.startActivity(createIntent(activity, new SolutionData(input, label, output)));
    }

    // Turns the steps of an aligned LaTeX block into plain lines.
    private static String[] toLines(String latex) {
        // Dollar signs and the aligned environment markers carry no content, so they are removed
        // before anything else.
        String text = latex.replaceAll("\\$|\\\\(begin|end)\\{aligned\\}", "");
        String previous = null;
        // Each pass rewrites only groups with no braces inside, so nesting comes apart from the
        // inside out. Every rewrite shortens the text, so the loop ends once a pass changes
        // nothing. For example, \frac{\sqrt{2}}{3} becomes \frac{√(2)}{3} on the first pass and
        // (√(2)) / (3) on the second, and the third pass leaves it unchanged.
        while (!text.equals(previous)) {
            previous = text;
            // A fraction of plain numbers becomes 1 / 2 without parentheses, because that form is
            // tried before the general one. A root index in brackets is kept in front, so
            // \sqrt[3]{8} gives 3√(8).
            text = text.replaceAll("\\{([.,])\\}", "$1").replaceAll("\\\\(text|bold)\\{([^{}]*)\\}", "$2")
                    .replaceAll("\\\\frac\\{([\\w.,-]*)\\}\\{([\\w.,-]*)\\}", "$1 / $2").replaceAll("\\\\frac\\{([^{}]*)\\}\\{([^{}]*)\\}", "($1) / ($2)")
                    .replaceAll("\\{(x_\\w+)\\}", "$1").replaceAll("\\\\sqrt(\\[([^\\]]*)\\])?\\{([^{}]*)\\}", "$2√($3)").replaceAll("\\^\\{([^{}]*)\\}", "^$1");
        }
        // Order matters here: &\downarrow and &= must be replaced before a bare & becomes a comma,
        // and the line break \\[1em] must go before the bare \\, which would otherwise swallow its
        // backslashes.
        text = text.replace("\\begin{Bmatrix}", "{ ").replace("\\end{Bmatrix}", " }").replace("&\\downarrow", "↓")
                .replace("&=", " = ").replace("&", ", ").replace("\\times", " × ").replace("\\cdots", "…")
                .replace("\\Delta", "Δ").replace("\\infty", "∞").replace("\\%", "%").replace("\\\\[1em]", "\n").replace("\\\\", ", ");
        return text.split("\n");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_solution);
        setTitle(getIntent().getStringExtra("input"));
        ((TextView) findViewById(R.id.title_tv)).setText(getIntent().getStringExtra("input"));
        ((TextView) findViewById(R.id.label)).setText(getIntent().getStringExtra("label"));
        ViewGroup steps = (ViewGroup) findViewById(R.id.steps);
        for (String line : toLines(getIntent().getStringExtra("output"))) {
            TextView step = new TextView(this);
            step.setText(line);
            steps.addView(step);
        }
    }
}
