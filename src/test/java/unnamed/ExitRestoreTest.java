/*
 * Checks that leaving through EXIT saves the settings, an unlocked picture and the session, and
 * that a fresh start of the MIDlet reads them back. The test ends with RESUME offered as the first
 * row of the mode menu.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.app.Common;

public class ExitRestoreTest extends GameHarness {

    @Test
    public void exitSavesAndTheNextStartRestores() throws Exception {
        openMainMenu();
        startGame(0, 0);
        playToAWin();
        // The $1000 bank plus the $5 bet just won.
        assertEquals("$1005", game().currentSeat.cash.toString());
        press(STAR);
        awaitMenu(AppController.mainMenu);
        CardGame.dealerStands[0] = 17;
        BlackjackStorage.getInstance().picked[2].selected = true;

        // Row 5 is EXIT; the game loop has ended once the canvas instance is null again.
        choose(AppController.mainMenu, 5);
        await("the end of the game loop", () -> GameCanvas.getInstance() == null);
        // What the exit saved is what the next start reads, not what this JVM still holds.
        CardGame.initTables();
        game().startRound((byte) 0, 1);
        game().saved = false;
        SplashScreen.message = null;

        // Restarts the MIDlet inside the same emulator through the emulator's private static
        // instance.
        Common emulator = (Common) field(Common.class, "instance");
        emulator.initMIDlet(true);
        await("the new canvas", () -> GameCanvas.getInstance() != null);
        canvas = GameCanvas.getInstance();
        openMainMenu();
        assertEquals(17, CardGame.dealerStands[0]);
        assertTrue(BlackjackStorage.getInstance().picked[2].selected);
        assertEquals("$1005", game().getSeat(0).cash.toString());
        choose(AppController.mainMenu, 0);
        awaitMenu(AppController.modeMenu);
        assertSame(Deck.texts[Deck.TEXT_RESUME], AppController.modeMenu.getEntry(0).text);
    }
}
