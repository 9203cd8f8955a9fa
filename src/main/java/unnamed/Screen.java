package unnamed;

import calrarel.CalraRel;

/**
 * Registered with ClassManager under the key "i"; holds no state of its own.
 */
public final class Screen {

  static {
    CalraRel.classLoaded("i");
  }

  public static void staticClinitSuperClone() {
    // Repeats the load-time registration so a reinit by key reports "i" again.
    CalraRel.classLoaded("i");
  }

  public static void staticSuperCleaningRoutine() {
  }
}
