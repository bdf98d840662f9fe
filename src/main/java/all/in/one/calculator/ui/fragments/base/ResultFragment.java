/*
 * Runs a supplied computation on a background AsyncTask and passes its value to showResult, which
 * subclasses override to display it. attachListener cancels any task still in flight before
 * starting the next, and onDestroyView cancels the current one. A cancelled AsyncTask skips
 * onPostExecute, so only the newest run reaches showResult and none arrives after the view is
 * destroyed.
 */
package all.in.one.calculator.ui.fragments.base;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import libs.common.logging.ErrorLogger;
import libs.common.utils.Tasks;
import libs.common.ui.fragments.CommonFragment;

public class ResultFragment<Result> extends CommonFragment {

    private TaskRunner task;

    private void cancelTask() {
        if (task != null) {
            task.cancel(true);
            task = null;
        }
    }

    protected void attachListener(BackgroundTask<Result> work) {
        cancelTask();
        task = new TaskRunner(work);
        Tasks.Async.execute(task);
    }

    protected void showResult(Result result) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        cancelTask();
    }

    public interface BackgroundTask<Result> {
        Result compute();
    }

    @SuppressLint("StaticFieldLeak")
    private class TaskRunner extends AsyncTask<Void, Void, Result> {
        private BackgroundTask<Result> work;

        private TaskRunner(BackgroundTask<Result> work) {
            this.work = work;
        }

        @Override
        protected Result doInBackground(Void... params) {
            try {
                return work.compute();
            } catch (Exception e) {
                ErrorLogger.getInstance().log("ResultFragment", e);
                // A failing computation is logged and reaches showResult as null, so overrides
                // must handle a null result.
                return null;
            }
        }

        @Override
        protected void onPostExecute(Result result) {
            showResult(result);
        }
    }

}
