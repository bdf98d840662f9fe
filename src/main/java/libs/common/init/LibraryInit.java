package libs.common.init;

import libs.common.events.EventBus;
import libs.common.ui.tracking.ActivityTracker;

public final class LibraryInit {

    private LibraryInit() {}

    /** Creates the library's singletons on the main thread, before any component uses them. */
    public static void initialize() {

        EventBus.getInstance();
        ActivityTracker.getInstance();
    }
}
