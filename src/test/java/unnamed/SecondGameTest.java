/*
 * Plays the second game through the menus, where the dealer holds a $5000 purse that matches each
 * wager. A win pays the seat $5005 while the purse stays at $4995. A purse cut to $20 then caps a
 * $15 bet that is stepped up twice. Emptying the purse with a win offers NEW_STAKE instead of
 * REBET, and taking it marks the first choice selected, opens the gallery and shows an overlay
 * picture.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SecondGameTest extends GameHarness {

    @Test
    public void theDealersPurseCapsTheBetPaysAndWhenEmptyUnlocksAChoice() throws Exception {
        openMainMenu();
        startGame(1, 0);
        PlayerSeat seat = game().currentSeat;
        DealerScreen dealer = game().dealer;
        assertEquals("$5000", dealer.cash.toString());

        rig(5, 4);
        act(Deck.TEXT_CONTINUE);
        awaitIdle(CardArt.STATE_GAMEPLAY);
        // The dealer matches the wager from its purse.
        assertEquals("$4995", dealer.cash.toString());
        act(Deck.TEXT_HIT);
        await("the third card", () -> seat.currentHand.cardCount == 3);
        act(Deck.TEXT_STAND);
        awaitIdle(CardArt.STATE_REVEAL);
        assertEquals("$5005", seat.cash.toString());
        // The purse stays at $4995 after the player's win, so the win is paid from the $10 pot of
        // the seat's wager and the dealer's match.
        assertEquals("$4995", dealer.cash.toString());

        // Many rounds later the purse holds $20, which caps the next bet.
        dealer.cash.setDollars(20);
        act(Deck.TEXT_REBET);
        awaitIdle(CardArt.STATE_BETTING);
        // The wager is set straight to $15 so that two steps up would pass the $20 purse; the
        // assertion shows it stops at 20.
        seat.wager.setDollars(15);
        stepBet(UP);
        stepBet(UP);
        assertEquals(20, seat.wager.getDollars());

        playToAWin();
        assertEquals("$0", dealer.cash.toString());
        assertTrue(offered(Deck.TEXT_NEW_STAKE));
        assertFalse(offered(Deck.TEXT_REBET));

        // Read before choosing, so the assertion below shows that NEW_STAKE is what selects it.
        TextItem choice = BlackjackStorage.getInstance().choices[0];
        assertFalse(choice.selected);
        act(Deck.TEXT_NEW_STAKE);
        await("the gallery", () -> screen() == AppController.cardBrowser);
        assertTrue(choice.selected);
        await("the unlocked picture", () -> GameCanvas.overlayImage != null);
    }
}
