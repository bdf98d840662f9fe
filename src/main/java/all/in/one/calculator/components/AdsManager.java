package all.in.one.calculator.components;

/** The ad service, started once before the first ad loads. The stand-in service is ready at once. */
public final class AdsManager {

    private static boolean initialized;

    private AdsManager() {}

    public static void initialize() {

        initialized = true;
    }

    public static boolean isInitialized() {

        return initialized;
    }
}
