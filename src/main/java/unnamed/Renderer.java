package unnamed;

import calrarel.CalraRel;

/**
 * Registered with ClassManager under the key "g"; holds no state of its own.
 */
public final class Renderer {

  static {
    CalraRel.classLoaded("g");
  }

  public static void staticClinitSuperClone() {
    // Repeats the load-time registration so a reinit by key reports "g" again.
    CalraRel.classLoaded("g");
  }

  public static void staticSuperCleaningRoutine() {
  }
}
