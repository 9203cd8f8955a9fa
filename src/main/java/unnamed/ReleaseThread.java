package unnamed;

import calrarel.CalraRel;

// Background thread for releasing external app resources
// Simple delay and call implementation for releaseExternalApp

final class ReleaseThread extends Thread {

    /**
     * Its releaseExternalApp is called from this background thread.
     */
    private final DemoShellActivator activator;

    static {
        CalraRel.classLoaded("d");
    }

    ReleaseThread(DemoShellActivator activator) {
        this.activator = activator;
    }

    public final void run() {
        // Half a second passes before the release call.
        Util.sleep(500);
        this.activator.releaseExternalApp();
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("d");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
