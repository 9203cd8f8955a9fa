package unnamed;

import calrarel.FakeDisplay;
import calrarel.FakeMIDlet;
import calrarel.CalraRel;

/**
 * The main blackjack MIDlet. It holds the application display and hands
 * starting and shutting down over to its {@link AppController}.
 * Errors during start are shown using {@link UiUtils#showDebug(String, FakeDisplay)}.
 */
public class PSSEXYBJ extends FakeMIDlet {
    public PSSEXYBJ() { }
    /**
     * This is the display used by the application
     */
    public FakeDisplay display;
    /**
     * The app controller of the application, created on the first start
     */
    public AppController controller = null;
    /**
     * Represents this object singleton
     */
    public static PSSEXYBJ instance;

    static {
        // Registers the class under the key "PSSEXYBJ", the same key ClassManager uses to find its
        // hooks.
        CalraRel.classLoaded("PSSEXYBJ");
    }

    public void startApp() {
        // The display is fetched again on every start, because startApp runs again after each
        // pause.
        display = FakeDisplay.getDisplay(this);
        // The instance is set before the controller is built, so code reached during loadStage can
        // use instance.display.
        instance = this;
        try {
            // The controller is built only on the first start; later starts just show the display
            // again.
            if (controller == null) {
                // application initialization code
                controller = AppController.getInstance(this);
                // Stage -1 is loaded here; the splash screen then loads stages 0 to LOAD_COUNT.
                controller.loadStage(-1);
            }
            controller.showDisplay();
        } catch (Exception e) {
            // Any start failure is shown on screen instead of being thrown to the platform.
            UiUtils.showDebug(e.getMessage(), display);
        }
    }
    /**
     * Notifies that the application has been paused
     */
    public void pauseApp() {
        notifyPaused();
    }

    public void destroyApp(boolean unconditional) {        
        // With a controller, the controller handles the shutdown; without one, the MIDlet reports
        // that it is destroyed itself.
        if (controller!=null) controller.shutdown();
        else notifyDestroyed();
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("PSSEXYBJ");
    }

    public static void staticSuperCleaningRoutine() {
        // Only the singleton is cleared; display and controller stay on the old object.
        instance = null;
    }
}
