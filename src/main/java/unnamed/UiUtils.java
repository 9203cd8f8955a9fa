/*
 * Holds shared helpers: a scroll bar painter, image and bitmap font loaders, a text wrapper and an
 * on-screen debug log. The scroll bar colours and width are static fields set in the static
 * initializer. barWidth is also the amount ScrollableScreen subtracts from its wrap width.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.StringItem;

import calrarel.FakeDisplay;

public final class UiUtils {

    public static int barColor;
    public static int borderColor;
    public static int barWidth;

    static {

        calrarel.CalraRel.classLoaded("o");

        barColor = 14483456;
        borderColor = 0;
        barWidth = 4;
    }

    public static void drawScrollBar(Graphics g, int offset, int contentHeight, int viewHeight, int right, int trackHeight) {
        int thumbHeight;
        // The thumb size is the visible fraction of the track plus one, capped at the track
        // height; for example, a view of 100, a track of 100 and content of 200 give 51.
        // contentHeight must not be zero.
        if ((thumbHeight = viewHeight * trackHeight / contentHeight + 1) > trackHeight) {
            thumbHeight = trackHeight;
        }

        g.setColor(barColor);
        // The thumb's top scales the offset the same way: in the example above, an offset of 50
        // gives 25.
        g.fillRect(right - barWidth, offset * trackHeight / contentHeight, barWidth, thumbHeight);
        g.setColor(borderColor);
        // The outline spans the whole track.
        g.drawRect(right - barWidth, 0, barWidth - 1, trackHeight - 1);
    }

    public static Image loadImage(String path) throws IOException {
        try {
            return calrarel.CalraRel.createImage(path, "o");
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure is reported as an IOException that names the path and the cause.
            throw new IOException(new StringBuffer().append("Failed to load/create file: ").append(path).append(" Exception: ").append(e.toString()).toString());
        }
    }

    public static BitmapFont loadFont(String path, String name) throws IOException {
        // The canvas class anchors the resource lookup, so the canvas must exist first.
        if (GameCanvas.getInstance() == null) {
            throw new IOException("AJScreen must be instanced to load font!");
        } else {
            Class canvasClass = GameCanvas.getInstance().getClass();
            // The archive is opened twice: once for the glyph image and again for the glyph table.
            ResourceArchive imageArchive = new ResourceArchive(calrarel.CalraRel.getResourceAsStream(canvasClass, path, "o"));
            Image image = imageArchive.loadImage(name);
            imageArchive.close();

            try {
                ResourceArchive archive = new ResourceArchive(calrarel.CalraRel.getResourceAsStream(canvasClass, path, "o"));
                // the glyph table is stored in the archive under "dat" + font name
                byte[] data = new byte[archive.openEntry((new StringBuffer().append("dat").append(name)).toString())];
                // The value returned by openEntry sizes the buffer that this read fills.
                archive.read(data);
                archive.close();
                return new BitmapFont(new ByteArrayInputStream(data), image);
            } catch (Exception e) {
                // Failures while reading the table become an IOException, while failures in
                // loading the image propagate unchanged.
                throw new IOException((new StringBuffer().append("Unable to load font from ")).append(path).append(" ").append(name).toString());
            }
        }
    }

    private static final boolean isWrapChar(char c) {
        // True for space, line feed, '.', ',', '/' and '-'.
        return c == 32 || c == 10 || c == 46 || c == 44 || c == 47 || c == 45;
    }

    public static String[] wrapText(String text, int maxWidth, BaseFont font) {
        Vector result = new Vector();
        StringBuffer line = new StringBuffer();
        int start = 0;
        int length = text.length();

        for(int i = 0; i < length; ++i) {
            char c;
            String word;
            // A word runs from start through the break character, which stays at its end; the last
            // character of the text also closes a word.
            if (isWrapChar(c = text.charAt(i)) || i == length - 1) {
                word = text.substring(start, i + 1);
                // If adding the word would reach maxWidth, the current line is emitted first and
                // the word begins a new one; for example, when only "ab " fits, "ab cd" wraps into
                // "ab " and "cd".
                if (font.measureWidth(line.toString()) + font.measureWidth(word) >= maxWidth) {
                    result.addElement(line.toString());
                    line.setLength(0);
                }

                // A line feed ends the line: the text before it is added without the feed, and the
                // word is dropped so that it is not appended twice.
                if (c == 10) {
                    line.append(text.substring(start, i));
                    result.addElement(line.toString());
                    line.setLength(0);
                    word = null;
                }

                if (word != null) {
                    line.append(word);
                }

                start = i + 1;
            }
        }

        // Any remaining partial line becomes the last entry; empty text gives an empty array.
        if (line.length() > 0) {
            result.addElement(line.toString());
        }

        int count = result.size();
        String[] lines = new String[count];

        for(int i = 0; i < count; ++i) {
            lines[i] = (String)result.elementAt(i);
        }

        System.gc();
        return lines;
    }

    private static Form debugForm;

    public static void showDebug(String message, FakeDisplay display) {
        // The log is replaced by a fresh form once it holds more than five entries.
        if (debugForm == null || debugForm.size() > 5) {
            debugForm = new Form("DebugLog");
        }

        // The newest message goes on top.
        debugForm.insert(0, new StringItem(null, message));
        calrarel.CalraRel.out.println(new StringBuffer().append("DEBUG> ").append(message).toString());
        display.setCurrent(debugForm);
    }

    private UiUtils() {
    }

    public static void staticClinitSuperClone() {
        calrarel.CalraRel.classLoaded("o");

        barColor = 14483456;
        borderColor = 0;
        barWidth = 4;
    }

    public static void staticSuperCleaningRoutine() {
        // Zeroes the scroll bar settings and drops the debug form.
        UiUtils.barColor = 0;
        UiUtils.borderColor = 0;
        UiUtils.barWidth = 0;
        UiUtils.debugForm = null;
    }
}
