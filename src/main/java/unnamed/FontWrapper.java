package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import calrarel.CalraRel;

/**
 *
 * The class wraps a {@link javax.microedition.lcdui.Font} to give greater 
 * control to fonts in games
 */
public final class FontWrapper extends BaseFont {
    /**
     * This is the lowlevel font itself
     */
    private Font font;

    static {
        // Registers under the key "ba" for ClassManager.
        CalraRel.classLoaded("ba");
    }

    /**
     * The default font i.e. {@link Font#getDefaultFont() default font}
     */
    public FontWrapper() {
        
        this.font = Font.getDefaultFont();
    }
    /**
     * Instantiates this from an existing font
     * @param font The font wrapped by this class
     */
    private FontWrapper(Font font) {
        this.font = font;
    }

    public final int measureWidth(String string) {
        return font.stringWidth(string);
    }

    public final int getHeight() {
        return font.getHeight();
    }

    public final int getLineSpacing() {
        // Returns the baseline position, not the font's own line spacing.
        return font.getBaselinePosition();
    }

    public final void drawString(Graphics g, String string, int x, int y, int anchor) {
        // The inherited color field is used as the text color.
        g.setColor(color);
        g.setFont(font);
        g.drawString(string, x, y, anchor);
    }
    /**
     * The small font i.e. size small
     * @return A font with size small
     */
    public static BaseFont createSmallFont() {
        return new FontWrapper(Font.getFont(
                Font.FACE_SYSTEM,
                Font.STYLE_PLAIN,
                Font.SIZE_SMALL));
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("ba");
    }

    public static void staticSuperCleaningRoutine() {}
}
