/*
 * Every public method maps to an android.util.Log priority and ends in write. write drops anything
 * below the set level, prints the rest to logcat, and then forwards it to the listener if one is
 * set.
 */
package libs.common.logging;

import android.util.Log;

public class ErrorLogger {

    public interface LogListener {

        void onLog(int level, String tag, String message, Throwable error);
    }

    private static final String TAG = "ErrorLogger";
    private static final ErrorLogger instance = new ErrorLogger();

    /**
     * Log priorities rise from VERBOSE to ERROR; e.g. after setLogLevel(Log.WARN), debug and
     * log(tag, message) at INFO are dropped, while warn, report and error still pass.
     */
    private int logLevel = Log.DEBUG;
    private LogListener logListener;

    public static ErrorLogger getInstance() {

        return instance;
    }

    public void setLogLevel(int logLevel) {

        this.logLevel = logLevel;
    }

    public void setLogListener(LogListener logListener) {

        this.logListener = logListener;
    }

    public void debug(String tag, String message) {

        write(Log.DEBUG, tag, message, null);
    }

    public void log(String tag, String message) {

        write(Log.INFO, tag, message, null);
    }

    public void warn(String tag, String message) {

        write(Log.WARN, tag, message, null);
    }

    public void report(String tag, String message) {

        write(Log.ERROR, tag, message, null);
    }

    public void error(String tag, String message, Throwable error) {

        write(Log.ERROR, tag, message, error);
    }

    public void log(String tag, Throwable error) {

        // A throwable with no message is logged as the text "null".
        write(Log.ERROR, tag, String.valueOf(error.getMessage()), error);
    }

    public void log(Throwable error) {

        log(TAG, error);
    }

    private void write(int level, String tag, String message, Throwable error) {

        if (level < logLevel) {
            return;
        }

        // Logcat gets the stack trace appended after a newline; the listener gets the bare message
        // and the throwable apart.
        Log.println(level, tag, error == null ? message : message + "\n" + Log.getStackTraceString(error));

        if (logListener != null) {
            logListener.onLog(level, tag, message, error);
        }
    }
}
