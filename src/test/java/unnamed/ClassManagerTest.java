/*
 * Checks that ClassManager clears and rebuilds a class's static state by key ("o" for UiUtils,
 * "bg" for CardGame) and that an unknown key does nothing.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import calrarel.ClassManager;

public class ClassManagerTest {

    @Test
    public void cleanAndReinitAClassByItsKey() {
        assertEquals(4, UiUtils.barWidth);
        ClassManager.cleanClass("o");
        // Cleaning zeroes barWidth; reinitializing restores its starting 4.
        assertEquals(0, UiUtils.barWidth);
        ClassManager.reinitClass("o");
        assertEquals(4, UiUtils.barWidth);

        CardGame.initTables();
        ClassManager.cleanClass("bg");
        assertNull(CardGame.bankStarts);
        ClassManager.reinitClass("bg");
        assertEquals(3, CardGame.bankStarts.length);
        assertEquals(5, CardGame.largeBets.length);

        // A key that no class has is ignored.
        ClassManager.cleanClass("unknown");
        ClassManager.reinitClass("unknown");
    }
}
