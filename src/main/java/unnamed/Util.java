package unnamed;

/**
 * Small helpers shared by the background threads.
 */
public final class Util {

    private Util() {
    }

    /**
     * Sleeps for the given milliseconds; an interrupt ends the sleep early and is ignored.
     */
    public static void sleep(long millis) {
        try {
            // Returns after millis or on interrupt; the interrupt flag is left cleared.
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // ignored
        }
    }
}
