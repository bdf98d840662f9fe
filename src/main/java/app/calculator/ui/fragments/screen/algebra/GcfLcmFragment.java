package app.calculator.ui.fragments.screen.algebra;

import android.view.View;

import app.calculator.ui.fragments.screen.base.ScreenValueFragment;
import app.calculator.ui.views.screen.items.base.ScreenItem;

import app.calculator.presentation.viewmodels.screen.value.ValueViewModel;
import libs.common.utils.ResourceUtils;

import java.util.HashMap;
import java.util.List;

/**
 * Algebra screen element that allows the user to calculate the greatest common divisor or the
 * least common multiple for two or more numbers.
 *
 * The calculations are performed using the Euclidean algorithm.
 */
public final class GcfLcmFragment extends ScreenValueFragment {
    private final int lcmMode = 1;
    private int gcdMode;

    /**
     * Calculates the greatest common divisor of two numbers, [a] and [b].
     */
    private double gcd(double _a, double _b) {
        double a = _a;
        double b = _b;
        if (Double.isNaN(a) || Double.isNaN(b)) {
            return Double.NaN;
        }

        while (b > 0) {
            double cache = a;
            a = b;
            b = cache % b;
        }
        return a;
    }

    /**
     * Calculates the greatest common divisor of a list of numbers, [numbers].
     */
    private double gcdOf(List<ValueViewModel.Entry> numbers) {
        if (numbers.isEmpty()) {
            return Double.NaN;
        }
        double result = Math.abs(Math.floor(numbers.get(0).value()));
        int size = numbers.size();
        for (int i = 1; i < size; i += 1) {
            result = gcd(result, Math.abs(Math.floor(numbers.get(i).value())));
        }
        return result;
    }

    /**
     * Calculates the least common multiple of two numbers, [a] and [b].
     *
     * LCM(a, b) = (a x b) / GCD(a, b)
     */
    private double lcm(double a, double b) {
        return a * (b / gcd(a, b));
    }

    /**
     * Calculates the least common multiple of a list of numbers, [numbers].
     *
     * The first number in the list is combined with each following number by taking their LCM,
     * until every number in the list was considered.
     */
    private double lcmOf(List<ValueViewModel.Entry> numbers) {
        if (numbers.isEmpty()) {
            return Double.NaN;
        }
        double result = Math.abs(Math.floor(numbers.get(0).value()));
        int size = numbers.size();
        for (int i = 1; i < size; i += 1) {
            result = lcm(result, Math.abs(Math.floor(numbers.get(i).value())));
        }
        return result;
    }

    @Override
    public void onItemChanged(int pos, ScreenItem item, List<ValueViewModel.Entry> values) {
        double result;
        if (pos == gcdMode) {
            item.setIcon(ResourceUtils.Res.getDrawable(all.in.one.calculator.R.drawable.ic_screen_algebra_gcf_lcm_gcf));
            item.setTitle(ResourceUtils.Res.getString(all.in.one.calculator.R.string.screen_algebra_gcf_lcm_gcf));
            item.setCaption(ResourceUtils.Res.getString(all.in.one.calculator.R.string.screen_algebra_gcf_lcm_gcf_desc));
            result = gcdOf(values);
        } else if (pos == lcmMode) {
            item.setIcon(ResourceUtils.Res.getDrawable(all.in.one.calculator.R.drawable.ic_screen_algebra_gcf_lcm_lcm));
            item.setTitle(ResourceUtils.Res.getString(all.in.one.calculator.R.string.screen_algebra_gcf_lcm_lcm));
            item.setCaption(ResourceUtils.Res.getString(all.in.one.calculator.R.string.screen_algebra_gcf_lcm_lcm_desc));
            result = lcmOf(values);
        } else {
            return;
        }
        item.setValue(formatValue(result));
    }

    @Override
    protected void onValueSet(int pos, double value) {
        super.onValueSet(pos, Math.abs(Math.floor(value)));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearCache();
    }

    @Override
    public int getItemType() {
        return 2;
    }

    private HashMap viewCache;

    @Override
    public void clearCache() {
        HashMap _hashMap = viewCache;
        if (_hashMap != null) {
            _hashMap.clear();
        }
    }

    @Override
    public View findCachedView(int i) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }

        View view = (View)viewCache.get(i);
        if (view == null) {
            View _view = getView();
            if (_view == null) {
                return null;
            }
            view = _view.findViewById(i);
            viewCache.put(i, view);
        }
        return view;
    }
}
