package libs.common.utils;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

public final class Tasks {

    /** Runs work on the main thread. */
    public static final Handler scheduler = new Handler(Looper.getMainLooper());

    private Tasks() {}

    public static final class Async {

        public static void execute(AsyncTask<Void, ?, ?> task) {

            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    public static final class Runner {

        /** Runs the runnable now when on the main thread, else posts it there. */
        public static void run(Runnable runnable) {

            if (Looper.myLooper() == Looper.getMainLooper()) {
                runnable.run();
            } else {
                scheduler.post(runnable);
            }
        }
    }
}
