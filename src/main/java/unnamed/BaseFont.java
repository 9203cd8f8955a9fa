package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Common interface for the fonts that screens and the canvas draw text with; color starts at 0.
 */
public abstract class BaseFont {

    public int color = 0;

    static {
        calrarel.CalraRel.classLoaded("p");
    }

    public abstract int measureWidth(String text);

    public abstract int getHeight();

    public abstract int getLineSpacing();

    public abstract void drawString(Graphics g, String text, int x, int y, int anchor);

    public static void staticClinitSuperClone() {
        calrarel.CalraRel.classLoaded("p");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
