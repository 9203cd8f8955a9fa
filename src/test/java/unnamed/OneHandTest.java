package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class OneHandTest extends GameHarness {

    @Test
    public void betDealHitStandDoubleRevealAndRebet() throws Exception {
        openMainMenu();
        startGame(0, 0);
        PlayerSeat seat = game().currentSeat;
        assertEquals("$1000", seat.cash.toString());
        // The first bet is $5, and each bet key moves it by $5.
        assertEquals(5, seat.wager.getDollars());
        stepBet(UP);
        assertEquals(10, seat.wager.getDollars());
        stepBet(DOWN);
        // 10 → 5 → 5: $5 is the floor.
        stepBet(DOWN);
        assertEquals(5, seat.wager.getDollars());
        // The bank of $500 is the ceiling.
        seat.wager.setDollars(495);
        stepBet(UP);
        stepBet(UP);
        // 495 + 5 = 500; the second UP stays at the $500 bank.
        assertEquals(500, seat.wager.getDollars());
        seat.wager.setDollars(5);

        // A six and a five, both to the seat and to the dealer, the dealer's five face down.
        rig(5, 4);
        act(Deck.TEXT_CONTINUE);
        awaitIdle(CardArt.STATE_GAMEPLAY);
        DealerScreen dealer = game().dealer;
        assertEquals(2, seat.currentHand.cardCount);
        assertEquals(2, dealer.currentHand.cardCount);
        assertFalse(dealer.currentHand.cards[1].faceUp);
        // The dealer's cards sit on the screen, left of its centre.
        assertEquals(AppController.display.viewWidth / 2 - 10, dealer.currentHand.posX);
        // $1000 less the $5 wager.
        assertEquals("$995", seat.cash.toString());
        assertTrue(offered(Deck.TEXT_HIT) && offered(Deck.TEXT_STAND) && offered(Deck.TEXT_DOUBLE));

        act(Deck.TEXT_HIT);
        await("the third card", () -> seat.currentHand.cardCount == 3);
        act(Deck.TEXT_STAND);
        awaitIdle(CardArt.STATE_REVEAL);
        // The dealer turns its five and draws a five: 16 is where it stands.
        assertTrue(dealer.currentHand.cards[1].faceUp);
        // 6 + 5, then a drawn 5.
        assertEquals(16, dealer.currentHand.total);
        assertSame(Deck.texts[Deck.TEXT_WIN], seat.currentHand.label);
        // 995 + 10: the wager comes back with an equal win.
        assertEquals("$1005", seat.cash.toString());

        act(Deck.TEXT_REBET);
        awaitIdle(CardArt.STATE_BETTING);
        // Rebet clears the hand for a new deal.
        assertEquals(0, seat.currentHand.cardCount);
        rig(5, 4);
        act(Deck.TEXT_CONTINUE);
        awaitIdle(CardArt.STATE_GAMEPLAY);
        act(Deck.TEXT_DOUBLE);
        awaitIdle(CardArt.STATE_REVEAL);
        // A double draws exactly one card and ends the turn.
        assertEquals(3, seat.currentHand.cardCount);
        assertEquals("$10", seat.currentHand.bet.toString());
        assertSame(Deck.texts[Deck.TEXT_WIN], seat.currentHand.label);
        // 1005 - 10 for the doubled wager = 995, then + 20 = 1015.
        assertEquals("$1015", seat.cash.toString());
    }
}
