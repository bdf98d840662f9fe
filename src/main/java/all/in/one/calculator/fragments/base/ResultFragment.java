/*
 * Runs one background load at a time for a fragment and hands its result back on the main thread.
 * execute cancels any pending task before it starts a new one through TaskRunner.Tasks, and
 * onDestroyView cancels it as well. Subclasses override onResult to receive the value.
 */
package all.in.one.calculator.fragments.base;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import libs.common.fragments.CommonFragment;
import libs.common.reporting.ErrorReporter;
import libs.common.utils.TaskRunner;

public class ResultFragment<Result> extends CommonFragment {

    private LoadTask task;

    /**
     * Passing true lets a running load be interrupted, and a cancelled AsyncTask skips
     * onPostExecute, so onResult is not called for a superseded or destroyed load.
     */
    private void cancelTask() {
        if (task != null) {
            task.cancel(true);
            task = null;
        }
    }

    protected void execute(ResultSupplier<Result> supplier) {
        cancelTask();
        task = new LoadTask(supplier);
        TaskRunner.Tasks.execute(task);
    }

    protected void onResult(Result result) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        cancelTask();
    }

    @SuppressLint("StaticFieldLeak")
    private class LoadTask extends AsyncTask<Void, Void, Result> {

        private ResultSupplier<Result> supplier;

        private LoadTask(ResultSupplier<Result> supplier) {
            this.supplier = supplier;
        }

        @Override
        protected Result doInBackground(Void... voids) {
            try {
                return supplier.load();
            } catch (Exception e) {
                // An exception is reported and turned into a null result, so onResult must accept
                // null.
                ErrorReporter.getInstance().report("ResultFragment", e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Result result) {
            onResult(result);
        }
    }

    public interface ResultSupplier<Result> {

        Result load();
    }
}
