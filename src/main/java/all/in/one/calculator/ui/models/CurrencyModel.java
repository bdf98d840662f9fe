/*
 * Holds the state behind a currency conversion screen: the chosen currencies, the last known
 * exchange rates, a base currency with its rate, and whether a download is running, each exposed
 * as an observable value. Saved choices and cached rates are read from the screen's settings, and
 * a CurrencyFetcher is started from the constructor. The fetcher answers through onMessage with a
 * JSON body, which replaces and persists the rates only when it yields a known currency. It
 * reports failure through onReply. Either way the fetcher is then cancelled and the state returns
 * to IDLE.
 */
package all.in.one.calculator.ui.models;

import all.in.one.calculator.R;
import all.in.one.calculator.components.AppSettings;
import all.in.one.calculator.data.currency.CurrencyRegistry;
import all.in.one.calculator.data.currency.model.Currency;
import all.in.one.calculator.core.categories.CategoryRegistry;
import all.in.one.calculator.core.categories.model.ScreenItem;
import all.in.one.calculator.tasks.CurrencyFetcher;

import androidx.lifecycle.LiveData;
import android.os.Message;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import libs.common.logging.ErrorLogger;
import libs.common.utils.ResourceUtils;
import libs.common.utils.CsvUtils;
import libs.common.ui.models.CommonModel;

import org.json.JSONObject;

public class CurrencyModel extends CommonModel
{
    private CurrencyFetcher fetcher;
    /**
     * Declared before the observable fields because their initializers read settings under this
     * screen key, and Java runs field initializers in textual order.
     */
    private ScreenItem screenItem = CategoryRegistry.getScreen(4000, 4010);

    /**
     * Defaults to "USD,EUR" when nothing is saved; codes the registry cannot find are dropped, so
     * the list may end up empty.
     */
    private ObservableValue<SelectedCurrencies> selectedItems = new ObservableValue<>(SelectedCurrencies.parse(AppSettings.SettingsStore.get(screenItem, "items", "USD,EUR")));
    /**
     * With no stored JSON the map is empty and the time is 0.
     */
    private ObservableValue<Rates> rates = new ObservableValue<>(Rates.parse(AppSettings.SettingsStore.get(screenItem, "json", null), AppSettings.SettingsStore.get(screenItem, "time", 0L)));
    /**
     * Starts at rate 1 with the first selected currency, or a null base if the selection is empty.
     */
    private ObservableValue<BaseCurrency> baseRate = new ObservableValue<>(new BaseCurrency(selectedItems.getValue().first()));
    private ObservableValue<LoadState> state = new ObservableValue<>(LoadState.IDLE);

    public enum LoadState
    {
        IDLE, LOADING
    }

    public CurrencyModel()
    {
        startFetch(false);
    }

    /**
     * A fetcher is created only when none exists, so repeated refreshes do not start parallel
     * downloads. Only a forced fetch shows LOADING; the constructor's fetch leaves the state at
     * IDLE.
     */
    private void startFetch(boolean force)
    {
        if (fetcher == null)
        {
            fetcher = new CurrencyFetcher();
            fetcher.start(this);
        }

        if (force)
            state.setValue(LoadState.LOADING);
    }

    private void stopFetch()
    {
        if (fetcher != null)
        {
            fetcher.cancel();
            fetcher = null;
        }

        state.setValue(LoadState.IDLE);
    }

    public void refresh()
    {
        startFetch(true);
    }

    @Override
    public void onMessage(Message message)
    {
        super.onMessage(message);

        // message.obj is read as the response JSON, stamped with the current time.
        Rates newRates = Rates.parseNow((String)message.obj);
        // An empty result, from bad or unrecognised data, leaves the cached rates and their stored
        // JSON untouched.
        if (!newRates.isEmpty())
        {
            AppSettings.SettingsStore.put(screenItem, "json", newRates.getJson());
            AppSettings.SettingsStore.put(screenItem, "time", newRates.getTime());
            rates.setValue(newRates);
        }

        stopFetch();
    }

    /**
     * Selection changes are persisted under "items" only when a caller invokes this.
     */
    public void saveSelection()
    {
        AppSettings.SettingsStore.put(screenItem, "items", selectedItems.getValue().toCsv());
    }

    @Override
    public void onReply(Message message)
    {
        super.onReply(message);
        ResourceUtils.Toasts.show(R.string.currency_error);
        stopFetch();
    }

    public ObservableValue<SelectedCurrencies> getSelectedItems()
    {
        return selectedItems;
    }

    public ObservableValue<Rates> getRates()
    {
        return rates;
    }

    public ObservableValue<BaseCurrency> getBaseRate()
    {
        return baseRate;
    }

    public ObservableValue<LoadState> getState()
    {
        return state;
    }

    @Override
    protected void onCleared()
    {
        super.onCleared();
        stopFetch();
    }

    /**
     * LiveData keeps setValue and postValue protected; these overrides make them public, while the
     * private constructor lets only CurrencyModel create instances. The constructor calls
     * setValue, so models must be built on the main thread.
     */
    public static class ObservableValue<T> extends LiveData<T>
    {
        private ObservableValue(T value)
        {
            super();
            setValue(value);
        }

        @Override
        public T getValue()
        {
            return super.getValue();
        }

        @Override
        public void postValue(T value)
        {
            super.postValue(value);
        }

        @Override
        public void setValue(T value)
        {
            super.setValue(value);
        }
    }

    public static class SelectedCurrencies extends ArrayList<Currency>
    {
        /**
         * Keeps known codes in their saved order; e.g. "USD,XYZ,EUR" gives USD and EUR when XYZ is
         * unknown.
         */
        public static SelectedCurrencies parse(String data)
        {
            SelectedCurrencies result = new SelectedCurrencies();

            for (String item : CsvUtils.split(data))
            {
                Currency cur = CurrencyRegistry.find(item);
                if (cur != null)
                    result.add(cur);
            }

            return result;
        }

        public String toCsv()
        {
            List<String> items = new ArrayList<>();

            for (Currency cur : this)
                items.add(cur.getCode());

            return CsvUtils.join(items);
        }

        public Currency first()
        {
            return !isEmpty() ? get(0) : null;
        }
    }

    public static class Rates extends HashMap<Currency, Double>
    {
        private String json;
        private long time;

        public static Rates parseNow(String json)
        {
            return parse(json, System.currentTimeMillis());
        }

        /**
         * Adds an entry for each key of the "rates" object that the registry recognises. A parse
         * error is logged and the partly filled map is returned, so callers can judge success only
         * by emptiness.
         */
        public static Rates parse(String json, long time)
        {
            Rates result = new Rates(json, time);

            if (!TextUtils.isEmpty(json))
            {
                try
                {
                    JSONObject rw = new JSONObject(json).getJSONObject("rates");

                    for (Iterator<String> keys = rw.keys(); keys.hasNext();)
                    {
                        String code = keys.next();
                        Currency cur = CurrencyRegistry.find(code);
                        if (cur != null)
                            result.put(cur, rw.getDouble(cur.getCode()));
                    }
                }
                catch (Exception e)
                {
                    ErrorLogger.getInstance().error("Rates", "Unable to parse rates: \n" + json, e);
                }
            }

            return result;
        }

        private Rates(String json, long time)
        {
            this.json = json;
            this.time = time;
        }

        public String getJson()
        {
            return json;
        }

        public long getTime()
        {
            return time;
        }
    }

    /**
     * update changes base and rate in place, and observers of baseRate are not notified unless the
     * value is set again.
     */
    public static class BaseCurrency
    {
        private Currency base;
        private double rate = 1;

        private BaseCurrency(Currency base)
        {
            this.base = base;
        }

        public Currency getBase()
        {
            return base;
        }

        public void update(Currency base, double rate)
        {
            this.base = base;
            this.rate = rate;
        }

        public double getRate()
        {
            return rate;
        }
    }
}
