package unnamed;

import calrarel.CalraRel;

/**
 * Registered with ClassManager under the key "h"; holds no state of its own.
 */
public final class Sprite {

  static {
    CalraRel.classLoaded("h");
  }

  public static void staticClinitSuperClone() {
    // Repeats the load-time registration so a reinit by key reports "h" again.
    CalraRel.classLoaded("h");
  }

  public static void staticSuperCleaningRoutine() {
  }
}
