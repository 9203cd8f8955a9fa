package unnamed;

import calrarel.CalraRel;

/**
 * Registered with ClassManager under the key "f"; holds no state of its own.
 */
public final class Canvas2 {

  static {
    CalraRel.classLoaded("f");
  }

  /**
   * Repeats the load-time registration so a reinit by key reports "f" again.
   */
  public static void staticClinitSuperClone() {
    CalraRel.classLoaded("f");
  }

  public static void staticSuperCleaningRoutine() {
  }
}
