/*
 * Holds, unchanged after construction, a log level, a log listener and a strict-mode flag. The
 * level and listener have the types that ErrorLogger's setLogLevel and setLogListener accept.
 */
package libs.common.config;

import libs.common.logging.ErrorLogger;

public class AppConfig {

    private final int logLevel;
    private final ErrorLogger.LogListener logListener;
    private final boolean strictMode;

    public AppConfig(int logLevel, ErrorLogger.LogListener logListener, boolean strictMode) {

        this.logLevel = logLevel;
        this.logListener = logListener;
        this.strictMode = strictMode;
    }

    public int getLogLevel() {

        return logLevel;
    }

    public ErrorLogger.LogListener getLogListener() {

        return logListener;
    }

    public boolean isStrictMode() {

        return strictMode;
    }
}
