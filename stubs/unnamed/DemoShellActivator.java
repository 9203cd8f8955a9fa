// Stand-in for an outside try-and-buy activation shell. It never activates: its form's time-out
// and its release of the external application do nothing. Nothing in the game starts it.
package unnamed;

import calrarel.CalraRel;

public final class DemoShellActivator {

    /** The activation form; its time-out is what ActivationThread fires. */
    public static final class ActivationForm {
        public void onTimeout() {
        }
    }

    public ActivationForm activationForm = new ActivationForm();

    static {
        CalraRel.classLoaded("DemoShellActivator");
    }

    public void releaseExternalApp() {
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("DemoShellActivator");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
