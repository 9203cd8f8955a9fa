/*
 * Plays two seats against one dealer through the screens. The first seat bets and stands; the
 * table then returns to betting under "HAND 2" for the second seat, while the dealer keeps its two
 * cards. After both seats stand, the dealer's 17 beats both, each losing its own wager. The reveal
 * then lists one row per hand, and RIGHT moves to the second seat.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class TwoHandsTest extends GameHarness {

    @Test
    public void twoSeatsBetAndPlayInTurnAgainstOneDealer() throws Exception {
        openMainMenu();
        startGame(0, 1);
        PlayerSeat first = game().getSeat(0);
        PlayerSeat second = game().getSeat(1);
        assertEquals(2, game().seatCount);
        assertSame(first, game().currentSeat);

        rig(5, 4);
        act(Deck.TEXT_CONTINUE);
        awaitIdle(CardArt.STATE_GAMEPLAY);
        act(Deck.TEXT_STAND);
        // The second seat bets next; the dealer already holds its two cards.
        awaitIdle(CardArt.STATE_BETTING);
        assertSame(second, game().currentSeat);
        assertEquals("HAND 2", field(CardArt.class, "title"));
        assertEquals(2, game().dealer.currentHand.cardCount);
        // One step up raises the second wager to $10, which is why it ends at $990 against the
        // first seat's $995.
        stepBet(UP);
        rig(5, 4);
        act(Deck.TEXT_CONTINUE);
        awaitIdle(CardArt.STATE_GAMEPLAY);
        assertEquals(2, second.currentHand.cardCount);
        // The dealer still holds two cards, so it draws only after the last seat has played.
        assertEquals(2, game().dealer.currentHand.cardCount);
        act(Deck.TEXT_STAND);
        awaitIdle(CardArt.STATE_REVEAL);

        // Both seats hold 11; the dealer turns 11 and draws a six.
        assertEquals(17, game().dealer.currentHand.total);
        assertSame(Deck.texts[Deck.TEXT_LOSE], first.currentHand.label);
        assertSame(Deck.texts[Deck.TEXT_LOSE], second.currentHand.label);
        assertEquals("$995", first.cash.toString());
        assertEquals("$990", second.cash.toString());
        // The reveal offers a row per hand, which shows that hand.
        assertEquals("HAND 1", commands()[0].getLabel());
        assertEquals("HAND 2", commands()[1].getLabel());
        // RIGHT moves the view to the second row, making the second seat current.
        press(RIGHT);
        assertSame(second, game().currentSeat);
    }
}
