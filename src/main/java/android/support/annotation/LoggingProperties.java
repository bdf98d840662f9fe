package android.support.annotation;

/**
 * Contains the constants for android logging.
 */
public class LoggingProperties {

  /**
   * Determines if logging is disabled.
   */
  private static final boolean LOGGING_DISABLED = false;

  /**
   * Getter for the logging enablement.
   *
   * @return true if logging is disabled, false - otherwise.
   */
  public static boolean DisableLogging() {
    return LOGGING_DISABLED;
  }
}
