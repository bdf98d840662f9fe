/*
 * Checks whether a typed number is prime, finds the next prime above it and shows its prime
 * factorisation with superscript exponents. onValueResult floors a value and makes it non-negative
 * before handing it to the base class. onFieldChanged parses valueInput and queues a background
 * task that fills a PrimeResult using the Apache Commons Math Primes helpers. showResult then
 * writes that result to the output fields and sets the icon and label, dimming them when the
 * result is null. The view fields are bound in onViewCreated, which must run before any of them
 * are used.
 */
package all.in.one.calculator.ui.fragments.screens.algebra;

import all.in.one.calculator.R;
import all.in.one.calculator.ui.fragments.base.ResultFragment;
import all.in.one.calculator.ui.fragments.screens.base.ScreenFragment;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import libs.common.utils.ResourceUtils;

import org.apache.commons.math3.primes.Primes;

public class PrimeChecker extends ScreenFragment<PrimeChecker.PrimeResult> {
    private EditText valueInput;
    private EditText factorsOutput;
    private EditText nextOutput;
    private ImageView resultIcon;
    private TextView resultLabel;

    /**
     * Groups equal factors and writes each as base followed by a superscript count, including a
     * count of 1: for example [2, 2, 3] becomes 2² × 3¹. An empty list yields "-".
     */
    private CharSequence formatFactors(List<Integer> factors) {
        if (factors.isEmpty()) {
            return "-";
        }

        // TreeMap keeps the distinct factors in ascending order, whatever order the list had.
        Map<Integer, Integer> map = new TreeMap<Integer, Integer>();
        for (int factor : factors) {
            // Counts occurrences, storing 1 the first time a factor is seen.
            map.put(factor, map.containsKey(factor) ? map.get(factor) + 1 : 1);
        }

        // Create string with superscript exponents
        SpannableStringBuilder builder = new SpannableStringBuilder();
        List<Map.Entry<Integer, Integer>> uniqueFactors = new LinkedList<Map.Entry<Integer, Integer>>(map.entrySet());
        int size = uniqueFactors.size();
        for (int i = 0; i < size; i++) {
            builder.append(formatNumber(uniqueFactors.get(i).getKey()));

            // Exponent
            int start = builder.length();
            builder.append(formatNumber(uniqueFactors.get(i).getValue()));
            // The spans cover only the exponent digits, and being exclusive they do not stretch
            // onto the separator appended afterwards.
            builder.setSpan(new SuperscriptSpan(), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new RelativeSizeSpan(0.8f), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The separator is left out after the last factor.
            if (i != size - 1) {
                builder.append(" \u00d7 ");
            }
        }

        return builder;
    }

    @Override
    protected void onValueResult(int fieldId, double value) {
        // Floor runs before abs, so -7.6 becomes -8 and then 8, not 7; NaN passes through
        // unchanged.
        super.onValueResult(fieldId, !Double.isNaN(value) ? Math.abs(Math.floor(value)) : value); // Fit to range and value precision
    }

    @Override
    protected void showResult(PrimeResult value) {
        if (value != null) {
            factorsOutput.setText(formatFactors(value.factors));
            nextOutput.setText(formatNumber(value.nextPrime));

            resultIcon.setAlpha(1f);
            resultLabel.setAlpha(1f);
            resultIcon.setImageDrawable(ResourceUtils.Res.getDrawable(value.prime ? R.drawable.vector_checked : R.drawable.vector_cancel));
            resultLabel.setText(value.prime ? R.string.prime_yes : R.string.prime_no);
        } else {
            factorsOutput.setText("");
            nextOutput.setText("");

            // The dimmed "no" state marks that there is no answer, not a negative one.
            resultIcon.setAlpha(0.25f);
            resultLabel.setAlpha(0.25f);
            resultIcon.setImageDrawable(ResourceUtils.Res.getDrawable(R.drawable.vector_cancel));
            resultLabel.setText(R.string.prime_no);
        }
    }

    @Override
    protected void onFieldChanged(EditText valueField) {
        // The field is read here, before the task is queued, and captured as a final value for
        // compute.
        final double value = parseField(valueInput);
        attachListener(new ResultFragment.BackgroundTask<PrimeResult>() {
            @Override
            public PrimeResult compute() {
                if (!Double.isNaN(value)) {
                    PrimeResult result = new PrimeResult();
                    // The int cast truncates any fraction toward zero.
                    result.prime = Primes.isPrime((int) value);

                    // Primes.nextPrime rejects negative arguments, so negative values keep the NaN
                    // default.
                    if (value >= 0) {
                        // nextPrime(n) returns the smallest prime not below n, so a prime input is
                        // shifted by one to get a strictly larger prime: 7 searches from 8 and
                        // gives 11, and 8 also gives 11.
                        result.nextPrime = Primes.nextPrime((int) (result.prime ? value + 1 : value));
                    }

                    // Below 2 the empty default list stays, which formatFactors shows as "-".
                    if (value >= 2) {
                        result.factors = Primes.primeFactors((int) value);
                    }
                    return result;
                }
                return null;
            }
        });
    }

    @Override
    protected EditText[] getInputFields() {
        return new EditText[] {factorsOutput, nextOutput};
    }

    @Override
    protected EditText[] getValueFields() {
        return new EditText[] {valueInput};
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_screen_algebra_prime_checker, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Get views
        valueInput = (EditText) view.findViewById(R.id.valueInput);
        factorsOutput = (EditText) view.findViewById(R.id.factorsOutput);
        nextOutput = (EditText) view.findViewById(R.id.nextOutput);
        resultIcon = (ImageView) view.findViewById(R.id.resultIcon);
        resultLabel = (TextView) view.findViewById(R.id.resultLabel);
    }

    /**
     * The defaults (not prime, NaN next prime, no factors) remain wherever compute's guards skip a
     * step.
     */
    public class PrimeResult {
        private boolean prime = false;
        private double nextPrime = Double.NaN;
        private List<Integer> factors = new ArrayList<Integer>();
    }
}
