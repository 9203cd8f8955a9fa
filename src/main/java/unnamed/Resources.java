package unnamed;

import calrarel.CalraRel;

/**
 * Registered with ClassManager under the key "a"; holds no state of its own.
 */
public final class Resources {

  static {
    CalraRel.classLoaded("a");
  }

  public static void staticClinitSuperClone() {
    // Repeats the load-time registration so a reinit by key reports "a" again.
    CalraRel.classLoaded("a");
  }

  public static void staticSuperCleaningRoutine() {
  }
}
