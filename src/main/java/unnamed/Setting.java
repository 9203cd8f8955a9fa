/*
 * A named int setting read from a stream: one unsigned byte of name length, that many bytes
 * decoded with the platform default charset, then a four-byte int.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import calrarel.CalraRel;

public final class Setting {
  public String name;
  public int value;
  public int offset;

  static {
    CalraRel.classLoaded("k");
  }
  
  public Setting() {
  }
  
  public Setting(DataInputStream in) throws IOException {
    load(in);
  }

  // Reads a length-prefixed name followed by an int value
  private void load(DataInputStream in) throws IOException {
    // read returns -1 at end of stream, which makes the array size negative and throws.
    int len = in.read();
    byte[] buf = new byte[len];
    in.readFully(buf);
    this.name = new String(buf);
    this.value = in.readInt();
  }

  public static void staticClinitSuperClone() {
    CalraRel.classLoaded("k");
  }

  public static void staticSuperCleaningRoutine() {
  }
}
