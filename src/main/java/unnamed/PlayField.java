/*
 * A scrolling screen inset from the canvas, 14 pixels narrower and 7 shorter, painted at a 7,3
 * offset with a clip reaching 7 pixels past each side.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import calrarel.CalraRel;

public final class PlayField extends ScrollableScreen {
  static {
    CalraRel.classLoaded("bh");
  }

  public PlayField() {
    setSize(canvas.viewWidth - 14, canvas.viewHeight - 7);
  }

  public final void paintContent(Graphics g) {
    g.translate(7, 3);
    g.setClip(-7, 0, width + 14, height);
    super.paintContent(g);
  }

  public static void staticClinitSuperClone() {
    CalraRel.classLoaded("bh");
  }

  public static void staticSuperCleaningRoutine() {
  }
}
