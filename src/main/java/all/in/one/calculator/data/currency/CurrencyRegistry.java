/*
 * Holds a fixed list of twenty currencies, each with its code, a name resource and an icon
 * resource, built once when the class loads. getAll hands out a copy that callers may sort or
 * change, while find walks the shared list to map a code back to its Currency.
 */
package all.in.one.calculator.data.currency;

import all.in.one.calculator.R;
import all.in.one.calculator.data.currency.model.Currency;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The currencies the converter offers. */
public final class CurrencyRegistry {

    /**
     * Arrays.asList gives a fixed-size list that cannot grow, so currencies are added here, and
     * getAll returns them in this order.
     */
    private static final List<Currency> currencies = Arrays.asList(
            new Currency("USD", R.string.currency_usd, R.drawable.vector_currency_usd),
            new Currency("EUR", R.string.currency_eur, R.drawable.vector_currency_eur),
            new Currency("GBP", R.string.currency_gbp, R.drawable.vector_currency_gbp),
            new Currency("JPY", R.string.currency_jpy, R.drawable.vector_currency_jpy),
            new Currency("CHF", R.string.currency_chf, R.drawable.vector_currency_chf),
            new Currency("CAD", R.string.currency_cad, R.drawable.vector_currency_cad),
            new Currency("AUD", R.string.currency_aud, R.drawable.vector_currency_aud),
            new Currency("NZD", R.string.currency_nzd, R.drawable.vector_currency_nzd),
            new Currency("CNY", R.string.currency_cny, R.drawable.vector_currency_cny),
            new Currency("HKD", R.string.currency_hkd, R.drawable.vector_currency_hkd),
            new Currency("SGD", R.string.currency_sgd, R.drawable.vector_currency_sgd),
            new Currency("INR", R.string.currency_inr, R.drawable.vector_currency_inr),
            new Currency("KRW", R.string.currency_krw, R.drawable.vector_currency_krw),
            new Currency("SEK", R.string.currency_sek, R.drawable.vector_currency_sek),
            new Currency("NOK", R.string.currency_nok, R.drawable.vector_currency_nok),
            new Currency("DKK", R.string.currency_dkk, R.drawable.vector_currency_dkk),
            new Currency("PLN", R.string.currency_pln, R.drawable.vector_currency_pln),
            new Currency("BRL", R.string.currency_brl, R.drawable.vector_currency_brl),
            new Currency("MXN", R.string.currency_mxn, R.drawable.vector_currency_mxn),
            new Currency("ZAR", R.string.currency_zar, R.drawable.vector_currency_zar));

    private CurrencyRegistry() {}

    /** The currencies, in a list of the caller's own. */
    public static List<Currency> getAll() {

        // Because this is a copy, a caller's sort or removal never reaches the shared list or what
        // other callers get.
        return new ArrayList<>(currencies);
    }

    /**
     * Linear search by exact, case-sensitive code, so "usd" finds nothing. An unknown or null code
     * returns null, so callers must check the result. With duplicate codes the first listed wins.
     */
    public static Currency find(String code) {

        for (Currency currency : currencies) {
            if (currency.getCode().equals(code)) {
                return currency;
            }
        }
        return null;
    }
}
