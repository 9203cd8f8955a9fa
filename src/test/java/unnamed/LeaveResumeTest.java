/*
 * Leaves a hand in play, first with the right soft key and then with star, and each time checks
 * that RESUME returns to the same seat and two-card hand before the hand is stood.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class LeaveResumeTest extends GameHarness {

    @Test
    public void aGameLeftWithTheSoftKeyOrStarResumesFromTheGameMenu() throws Exception {
        openMainMenu();
        startGame(0, 0);
        rig(5, 4);
        act(Deck.TEXT_CONTINUE);
        awaitIdle(CardArt.STATE_GAMEPLAY);
        PlayerSeat seat = game().currentSeat;

        for (int key : new int[] {RIGHT_SOFT, STAR}) {
            press(key);
            awaitMenu(AppController.mainMenu);
            choose(AppController.mainMenu, 0);
            awaitMenu(AppController.modeMenu);
            assertSame(Deck.texts[Deck.TEXT_RESUME], AppController.modeMenu.getEntry(0).text);
            choose(AppController.modeMenu, 0);
            awaitIdle(CardArt.STATE_GAMEPLAY);
            assertSame(seat, game().currentSeat);
            assertEquals(2, seat.currentHand.cardCount);
            // The $1000 bank less the $5 bet already taken for the hand.
            assertEquals("$995", seat.cash.toString());
        }
        act(Deck.TEXT_STAND);
        awaitIdle(CardArt.STATE_REVEAL);
    }
}
