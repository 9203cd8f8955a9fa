/*
 * A plain holder pairing a name with a byte type; its load is reported through
 * CalraRel.classLoaded.
 */
package unnamed;

import calrarel.CalraRel;

public final class Record {
  public String name;
  public byte type;

  static {
    CalraRel.classLoaded("j");
  }
  
  public Record() {
  }

  public static void staticClinitSuperClone() {
    CalraRel.classLoaded("j");
  }

  public static void staticSuperCleaningRoutine() {
  }
}
