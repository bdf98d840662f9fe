/*
 * start makes a FetchTask and runs it through Tasks.Async. The task reads the address from the
 * rates_url setting, falling back to DEFAULT_URL, and downloads the whole body as UTF-8 text in
 * the background. It then passes the result to the model on the main thread. cancel stops the
 * current task and forgets it. Only the latest task is referenced, so calling start twice leaves
 * the first task running untracked.
 */
package all.in.one.calculator.tasks;

import all.in.one.calculator.components.AppSettings;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import libs.common.logging.ErrorLogger;
import libs.common.ui.models.ListenerModel;
import libs.common.utils.Tasks;

/**
 * Fetches the currency rates JSON in the background from the address in the "rates_url" setting, and hands
 * it to the model: onMessage with the JSON, or onReply when it could not be fetched.
 */
public class CurrencyFetcher {

    public static final String DEFAULT_URL = "https://openexchangerates.org/api/latest.json";

    /**
     * This holds the running task; it is null before start and after cancel.
     */
    private FetchTask task;

    public void start(ListenerModel model) {

        task = new FetchTask(model);
        Tasks.Async.execute(task);
    }

    public void cancel() {

        if (task != null) {
            // Passing true interrupts the download thread. A cancelled AsyncTask skips
            // onPostExecute, so the model hears nothing.
            task.cancel(true);
            task = null;
        }
    }

    @SuppressLint("StaticFieldLeak")
    private static class FetchTask extends AsyncTask<Void, Void, String> {

        private ListenerModel model;

        private FetchTask(ListenerModel model) {

            this.model = model;
        }

        @Override
        protected String doInBackground(Void... params) {

            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(AppSettings.SettingsStore.get(null, "rates_url", DEFAULT_URL)).openConnection();
                // Each timeout is ten seconds, so a stalled server ends in the catch below with a
                // null result.
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);

                try (InputStream in = connection.getInputStream()) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    // Copies the stream in 4096-byte chunks until it ends.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                    return out.toString("UTF-8");
                } finally {
                    // Disconnect runs after try-with-resources has closed the stream, whether
                    // reading succeeded or threw.
                    connection.disconnect();
                }
            } catch (Exception e) {
                // Any failure, such as a malformed address, a timeout or an HTTP error status
                // thrown by getInputStream, is logged and becomes null.
                ErrorLogger.getInstance().log("CurrencyFetcher", e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(String json) {

            if (json != null) {
                // The JSON travels as the message's obj with what = 0. A failure instead sends an
                // empty message to onReply.
                model.onMessage(Message.obtain(null, 0, json));
            } else {
                model.onReply(Message.obtain());
            }
        }
    }
}
