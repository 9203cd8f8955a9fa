/*
 * Drives a ListMenu and a ScrollableScreen straight through onKey and reads back the selected row
 * or scroll offset. Each helper returns the state after all of its keys, and the next call starts
 * from there. Each test first waits until GameCanvas exists.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

public class ScreensTest extends GameHarness {

    @Before
    public void canvasReady() throws Exception {
        await("the canvas", () -> GameCanvas.getInstance() != null);
    }

    /**
     * Returns only the final selectedIndex, so each assertion checks where a run of presses ends
     * from wherever the previous call left the menu.
     */
    static int moveTo(ListMenu menu, int... keys) {
        for (int key : keys) {
            menu.onKey(key, true);
        }
        return menu.selectedIndex;
    }

    @Test
    public void aListMenuStopsAtItsEndsUnlessItWraps() {
        ListMenu menu = new ListMenu();
        for (int i = 0; i < 3; i++) {
            menu.addItem("ROW", null, 1);
        }
        // Without wrapping, three DOWNs from row 0 stop at row 2, the last of the three rows, and
        // three UPs stop at row 0.
        menu.arrange(false, 0);
        assertEquals(2, moveTo(menu, DOWN, DOWN, DOWN));
        assertEquals(0, moveTo(menu, UP, UP, UP));
        // With wrapping on, UP from row 0 goes to row 2, and DOWN from row 2 comes back to row 0.
        menu.arrange(true, 0);
        assertEquals(2, moveTo(menu, UP));
        assertEquals(0, moveTo(menu, DOWN));
        assertEquals(1, moveTo(menu, DOWN));
    }

    /** Presses the key, then paints until the scroll comes to rest, and gives the offset. */
    static int scroll(ScrollableScreen screen, Graphics g, int key) throws Exception {
        screen.onKey(key, true);
        // The do-while paints at least once, so a key that starts no scroll still returns;
        // otherwise it keeps painting until the scroll direction drops back to 0.
        do {
            screen.paintContent(g);
        } while ((byte) field(screen, "scrollDirection") != 0);
        return (int) field(screen, "scrollY");
    }

    @Test
    public void textScrollsNoHigherThanItsTopNorLowerThanItsLastLine() throws Exception {
        Graphics g = Image.createImage(176, 208).getGraphics();
        ScrollableScreen screen = new ScrollableScreen();
        screen.setSize(100, 40);
        screen.setText(Deck.texts[Deck.TEXT_HELP_TEXT]);
        int contentHeight = (int) field(screen, "contentHeight");
        assertTrue(contentHeight > 40);
        assertEquals(0, scroll(screen, g, UP));
        int offset = 0;
        // The lowest offset is 40 - contentHeight; for example, content 100 high in a 40-high view
        // bottoms out at -60. The 200-press bound stops a scroll that never gets there.
        for (int i = 0; i < 200 && offset > 40 - contentHeight; i++) {
            offset = scroll(screen, g, DOWN);
        }
        assertEquals(40 - contentHeight, offset);
        // A further DOWN at the bottom must leave the offset where it is.
        assertEquals(40 - contentHeight, scroll(screen, g, DOWN));
        for (int i = 0; i < 200 && offset < 0; i++) {
            offset = scroll(screen, g, UP);
        }
        assertEquals(0, offset);
    }
}
