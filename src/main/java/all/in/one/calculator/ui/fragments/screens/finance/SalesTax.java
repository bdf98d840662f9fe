package all.in.one.calculator.ui.fragments.screens.finance;

import all.in.one.calculator.R;
import all.in.one.calculator.components.AppSettings;
import all.in.one.calculator.ui.fragments.screens.base.ScreenFragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.LinkedList;
import java.util.List;

/**
 * The {@code Fragment} which is responsible for operations and GUI
 * of the Sales Tax fragment.
 */
public class SalesTax extends ScreenFragment
{
    /**
     * The {@link Spinner} which is responsible for choosing method.
     */
    private Spinner methodSpinner;

    /**
     * {@link EditText}s
     */
    private EditText priceInput;
    private EditText taxInput;
    private EditText taxOutput;
    private EditText priceOutput;

    /**
     * {@code onFieldChanged} implementation.
     *
     * @param field
     *         The {@code EditText} which has been modified.
     */
    @Override
    protected void onFieldChanged(EditText field)
    {
        calculate();
    }

    /**
     * Calculate tax.
     */
    private void calculate()
    {
        /* Retrieve values. */
        final double price   = parseField(priceInput);
        final double taxRate = parseField(taxInput);

        /* Method index. */
        final int methodIndex = methodSpinner.getSelectedItemPosition();

        /* Calculate. */
        double resultPrice = 0.0;
        double taxAmount;

        /* Choose method. */
        switch (methodIndex)
        {
            case 0:  /* Add tax method. */
                taxAmount = taxRate * price / 100.0;
                resultPrice = price + taxAmount;
                break;

            case 1:  /* Extract tax method. */
                resultPrice = price / (taxRate / 100.0 + 1.0);
                taxAmount = price - resultPrice;
                break;

            default:
                taxAmount = 0.0;
                break;
        }

        /* Update outputs. */
        priceOutput.setText(formatNumber(resultPrice));
        taxOutput.setText(formatNumber(taxAmount));
    }

    /**
     * {@code getInputFields} implementation.
     *
     * @return The result {@code EditText}s.
     */
    @Override
    protected EditText[] getInputFields()
    {
        return new EditText[]{
                taxOutput,
                priceOutput
        };
    }

    /**
     * {@code getValueFields} implementation.
     *
     * @return The value {@code EditText}s entered by the user.
     */
    @Override
    protected EditText[] getValueFields()
    {
        return new EditText[]{
                priceInput,
                taxInput
        };
    }

    /**
     * {@code isAllEmpty} implementation.
     */
    @Override
    protected boolean isAllEmpty()
    {
        return TextUtils.isEmpty(priceInput.getText());
    }

    /**
     * {@code clearAll} implementation.
     */
    @Override
    public void clearAll()
    {
        priceInput.setText("");
    }

    /**
     * {@code onCreateView} implementation.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_screen_finance_sales_tax, container,
                false);
    }

    /**
     * {@code onPause} implementation.
     */
    @Override
    public void onPause()
    {
        super.onPause();

        /* Save the tax rate. */
        AppSettings.SettingsStore.putFloat(getSolver(), "tax",
                (float) parseField(taxInput));
    }

    /**
     * {@code onViewCreated} implementation.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        /* Retrieve views. */
        priceInput = view.findViewById(R.id.priceInput);
        taxInput = view.findViewById(R.id.taxInput);
        taxOutput = view.findViewById(R.id.taxOutput);
        priceOutput = view.findViewById(R.id.priceOutput);

        /* Configure method spinner. */
        methodSpinner = view.findViewById(R.id.methodSpinner);

        /* Recover tax rate. */
        taxInput.setText(formatNumber(AppSettings.SettingsStore.getFloat(
                getSolver(), "tax", Float.NaN)));

        methodSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent,
                    View view, int position, long id)
            {
                calculate();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {
            }
        });

        final List<String> methods = new LinkedList<>();
        methods.add(getString(R.string.sales_tax_add));
        methods.add(getString(R.string.sales_tax_extract));

        /* Setup method spinner adapter. */
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_spinner_item, methods);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        methodSpinner.setAdapter(adapter);
    }
}
