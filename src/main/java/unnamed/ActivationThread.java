/*
 * Waits through Util.sleep(10000) on its own thread, then calls onTimeout on the activator's
 * activationForm, which must be set by the time the wait ends.
 */
package unnamed;

import calrarel.CalraRel;

// Activation check thread

final class ActivationThread extends Thread {

    private final DemoShellActivator activator;

    static {
        CalraRel.classLoaded("c");
    }

    ActivationThread(DemoShellActivator activator) {
        this.activator = activator;
    }

    public final void run() {
        Util.sleep(10000);
        activator.activationForm.onTimeout();
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("c");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
