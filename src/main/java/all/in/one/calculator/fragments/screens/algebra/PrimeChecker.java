/*
 * Checks one whole number for primality, gives its prime factorization and finds the next prime
 * after it. Values pushed in from elsewhere are floored and made non-negative first.
 * onInputChanged parses the input once and hands execute a supplier that builds a PrimeResult, or
 * null when the input is NaN. showResult then shows that result, or clears and fades the outputs
 * for null.
 */
package all.in.one.calculator.fragments.screens.algebra;

import all.in.one.calculator.R;
import all.in.one.calculator.fragments.base.ResultFragment;
import all.in.one.calculator.fragments.screens.base.ScreenFragment;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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

import libs.common.utils.AndroidUtils;

import org.apache.commons.math3.primes.Primes;

public class PrimeChecker extends ScreenFragment<PrimeChecker.PrimeResult>
{
    private EditText inputField;
    private EditText factorsView;
    private EditText nextView;
    private ImageView iconView;
    private TextView labelView;

    /**
     * Groups repeated factors into prime powers in ascending order, e.g. [2, 2, 3] counts to {2=2,
     * 3=1} and renders as 2² × 3¹ with each exponent raised and shrunk; an exponent of 1 is still
     * printed.
     */
    private CharSequence formatFactors(List<Integer> factors)
    {
        // A result below 2 keeps the default empty list, so 0 and 1 show "-".
        if (factors.isEmpty())
            return "-";

        Map<Integer, Integer> primes = new TreeMap<>();
        for (Integer factor : factors)
            primes.put(factor, primes.containsKey(factor) ? primes.get(factor) + 1 : 1);

        SpannableStringBuilder sb = new SpannableStringBuilder();
        List<Map.Entry<Integer, Integer>> entries = new LinkedList<>(primes.entrySet());
        for (int i = 0, j = entries.size(); i < j; i++)
        {
            sb.append(formatNumber(entries.get(i).getKey()));
            // Marks where the exponent text begins so both spans cover only the exponent, not the
            // base.
            int start = sb.length();
            sb.append(formatNumber(entries.get(i).getValue()));
            sb.setSpan(new SuperscriptSpan(), start, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.setSpan(new RelativeSizeSpan(0.8f), start, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The multiplication sign goes only between terms, never after the last one.
            if (i != j - 1)
                sb.append(" \u00D7 ");
        }

        return sb;
    }

    @Override
    protected void onValueReceived(int id, double value)
    {
        // Floors before taking the absolute value, so -7.6 becomes -8 and then 8; NaN is passed on
        // as is.
        super.onValueReceived(id, !Double.isNaN(value) ? Math.abs(Math.floor(value)) : value);
    }

    @Override
    protected void onInputChanged(final EditText input)
    {
        // Parsed once here, and the supplier captures the value as final.
        final double value = parseInput(inputField);
        execute(new ResultFragment.ResultSupplier<PrimeResult>()
        {
            @Override
            public PrimeResult compute()
            {
                // A null result makes showResult clear and dim the outputs.
                if (Double.isNaN(value))
                    return null;

                PrimeResult result = new PrimeResult();
                // The int cast drops any fractional part of a typed value.
                result.isPrime = Primes.isPrime((int) value);

                // Searching from value + 1 for a prime keeps the next prime strictly larger: 7
                // searches from 8 and gets 11, while 8 itself also gets 11. Negative values keep
                // nextPrime as NaN.
                if (value >= 0)
                    result.nextPrime = Primes.nextPrime((int) (result.isPrime ? value + 1 : value));

                // Factorization runs only from 2 upward, since 0 and 1 have no prime factors.
                if (value >= 2)
                    result.factors = Primes.primeFactors((int) value);

                return result;
            }
        });
    }

    @Override
    protected void showResult(PrimeResult result)
    {
        if (result != null)
        {
            factorsView.setText(formatFactors(result.factors));
            nextView.setText(formatNumber(result.nextPrime));
            iconView.setAlpha(1.0f);
            labelView.setAlpha(1.0f);
            iconView.setImageDrawable(AndroidUtils.Res.getDrawable(result.isPrime ? R.drawable.vector_checked : R.drawable.vector_cancel));
            labelView.setText(result.isPrime ? R.string.prime_yes : R.string.prime_no);
        }
        else
        {
            // Outputs are cleared and the icon and label drop to 25% opacity, showing the "not
            // prime" state as inactive.
            factorsView.setText("");
            nextView.setText("");
            iconView.setAlpha(0.25f);
            labelView.setAlpha(0.25f);
            iconView.setImageDrawable(AndroidUtils.Res.getDrawable(R.drawable.vector_cancel));
            labelView.setText(R.string.prime_no);
        }
    }

    @Override
    protected EditText[] getInputTexts()
    {
        return new EditText[]{inputField};
    }

    @Override
    protected EditText[] getReadOnlyTexts()
    {
        return new EditText[]{factorsView, nextView};
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_screen_algebra_prime_checker, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // Input
        inputField = (EditText) view.findViewById(R.id.valueInput);

        // Output
        factorsView = (EditText) view.findViewById(R.id.factorsOutput);
        nextView = (EditText) view.findViewById(R.id.nextOutput);
        iconView = (ImageView) view.findViewById(R.id.resultIcon);
        labelView = (TextView) view.findViewById(R.id.resultLabel);
    }

    /**
     * Defaults describe an empty answer: not prime, NaN next prime and no factors. The private
     * fields are read directly by the enclosing fragment.
     */
    public class PrimeResult
    {
        private boolean isPrime = false;
        private double nextPrime = Double.NaN;
        private List<Integer> factors = new ArrayList<>();
    }
}
