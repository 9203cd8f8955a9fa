/*
 * Draws text from one image that holds every glyph side by side, using a glyph table read from a
 * stream when the font is built. The constructor sets defaults and then parses the table. After
 * that, measureWidth, getHeight and drawString all look each character up through charIndex to get
 * its width and x offset. When transparent is cleared, drawString fills a box in shadowColor
 * behind the text before drawing it.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BitmapFont extends BaseFont {

    /**
     * Width in pixels of each glyph, by glyph number.
     */
    private byte[] charWidths;
    /**
     * X position of each glyph's slice in the image, which is the sum of all earlier glyph widths.
     */
    private short[] charOffsets;
    /**
     * Maps a character code to its glyph number; codes never listed in the table stay 0 and so
     * draw as glyph 0, and codes of 1000 or more fall outside the array.
     */
    private char[] charIndex;
    private Image image;
    private byte rows;
    public int letterSpacing;
    public int lineHeight;
    public int shadowColor;
    public boolean transparent;

    static {
        calrarel.CalraRel.classLoaded("r");
    }

    public BitmapFont(InputStream stream, Image image) throws IOException {

        super();

        this.charIndex = new char[1000];
        this.image = null;
        this.rows = 1;
        this.letterSpacing = 0;
        this.lineHeight = 10;
        this.shadowColor = 0;
        this.transparent = true;
        this.image = image;
        this.readGlyphs(stream);
    }

    private void readGlyphs(InputStream stream) throws IOException {
        DataInputStream in = new DataInputStream(stream);
        byte version = in.readByte();
        // The count is a signed byte, so a table holds at most 127 glyphs.
        byte glyphCount = in.readByte();
        // rows must be read before getHeight runs in the else branch below, since getHeight
        // divides the image height by it.
        this.rows = in.readByte();
        if (version > 1) {
            this.lineHeight = in.readShort();
        } else {
            this.lineHeight = this.getHeight();
        }

        this.charWidths = new byte[glyphCount];
        this.charOffsets = new short[glyphCount];

        for(int i = 0; i < glyphCount; ++i) {
            char c = in.readChar();
            this.charIndex[c] = (char)i;
            this.charWidths[i] = in.readByte();
            int offset = 0;

            // Example: widths 5, 3 and 4 give offsets 0, 5 and 8.
            for(int j = 0; j < i; ++j) {
                offset += this.charWidths[j];
            }

            this.charOffsets[i] = (short)offset;
        }

    }

    public final int measureWidth(String text) {
        int width = 0;
        int length = text.length();
        int i = 0;

        try {
            for(i = 0; i < length; ++i) {
                // letterSpacing is added after every character, the last one included, so "ab"
                // with widths 5 and 3 and spacing 1 measures 10.
                width += this.charWidths[this.charIndex[text.charAt(i)]] + this.letterSpacing;
            }
        } catch (Exception e) {
            System.err.println(new StringBuffer().append("Invalid charcter: ").append(text.charAt(i)).append(" in: ").append(text).toString());
        }

        return width;
    }

    public final int getHeight() {
        return this.image.getHeight() / this.rows;
    }

    public final int getLineSpacing() {
        return this.lineHeight;
    }

    public final void drawString(Graphics g, String text, int x, int y, int anchor) {
        int length = text.length();
        int height = this.getHeight();
        int drawX = x;
        int drawY = y;
        // Anchor bits follow Graphics: RIGHT, HCENTER, BOTTOM, VCENTER; otherwise the
        // anchor is treated as left and top.
        if ((anchor & Graphics.RIGHT) == Graphics.RIGHT) {
            drawX = x - this.measureWidth(text);
        } else if ((anchor & Graphics.HCENTER) == Graphics.HCENTER) {
            // Example: text 30 pixels wide, anchored HCENTER at x 100, starts at x 85.
            drawX = x - (this.measureWidth(text) >> 1);
        }

        if ((anchor & Graphics.BOTTOM) == Graphics.BOTTOM) {
            drawY = y - height;
        } else if ((anchor & Graphics.VCENTER) == Graphics.VCENTER) {
            drawY = y - (height >> 1);
        }

        // Unless transparent is set, a shadow box one pixel wider on every side is filled
        // behind the text.
        if (!this.transparent) {
            g.setColor(this.shadowColor);
            g.fillRect(drawX - 1, drawY - 1, this.measureWidth(text) + 2, height + 2);
        }

        for(int i = 0; i < length; ++i) {
            char glyph = this.charIndex[text.charAt(i)];
            byte glyphWidth = this.charWidths[glyph];
            // Each glyph is copied from its slice and drawn with anchor TOP|LEFT.
            g.drawRegion(this.image, this.charOffsets[glyph], 0, glyphWidth, height, 0, drawX, drawY, Graphics.TOP | Graphics.LEFT);
            drawX += glyphWidth + this.letterSpacing;
        }

    }

    public static void staticClinitSuperClone() {
        calrarel.CalraRel.classLoaded("r");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
