package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SplitInsuranceSurrenderTest extends GameHarness {

    @Test
    public void offeredWhenTheRulesAllowAndPaid() throws Exception {
        openMainMenu();
        startGame(0, 0);
        PlayerSeat seat = game().currentSeat;

        // A ten and a jack: a pair by value.
        rig(9, 10);
        act(Deck.TEXT_CONTINUE);
        awaitIdle(CardArt.STATE_GAMEPLAY);
        assertTrue(offered(Deck.TEXT_SPLIT) && offered(Deck.TEXT_SURRENDER));
        // The dealer's up card is no ace, so insurance is not offered.
        assertFalse(offered(Deck.TEXT_INSURANCE));
        act(Deck.TEXT_SPLIT);
        await("the split", () -> seat.handCount == 2);
        // 1000 - 5 wager - 5 for the second hand.
        assertEquals("$990", seat.cash.toString());
        for (int hand = 0; hand < 2; hand++) {
            act(Deck.TEXT_HIT);
            awaitIdle(CardArt.STATE_GAMEPLAY);
            act(Deck.TEXT_STAND);
        }
        awaitIdle(CardArt.STATE_REVEAL);
        // Each split hand draws one card: 10 + 10 = 20, the same as the dealer, so both push.
        assertEquals(20, seat.getHand(0).total);
        assertEquals(20, seat.getHand(1).total);
        assertSame(Deck.texts[Deck.TEXT_PUSH], seat.getHand(0).label);
        assertSame(Deck.texts[Deck.TEXT_PUSH], seat.getHand(1).label);
        // Both pushes return their $5.
        assertEquals("$1000", seat.cash.toString());

        // An ace and a five to each: the dealer's ace is up.
        rebetRigged(0, 4);
        // An ace and a five are no pair.
        assertFalse(offered(Deck.TEXT_SPLIT));
        act(Deck.TEXT_INSURANCE);
        await("the insurance", () -> seat.insurance.value > 0);
        // Insurance costs half the wager: 995 - 2.5.
        assertEquals("$992.5", seat.cash.toString());
        awaitIdle(CardArt.STATE_GAMEPLAY);
        assertFalse(offered(Deck.TEXT_INSURANCE));
        act(Deck.TEXT_STAND);
        awaitIdle(CardArt.STATE_REVEAL);
        // Soft 16 against 16: the wager comes back, the insurance is lost.
        assertSame(Deck.texts[Deck.TEXT_PUSH], seat.currentHand.label);
        // 992.5 + 5 for the pushed wager.
        assertEquals("$997.5", seat.cash.toString());

        rebetRigged(5, 4);
        act(Deck.TEXT_SURRENDER);
        awaitIdle(CardArt.STATE_REVEAL);
        assertSame(Deck.texts[Deck.TEXT_SURRENDER], seat.currentHand.label);
        // 997.5 - 5 wager = 992.5; surrender returns half the wager, so + 2.5.
        assertEquals("$995", seat.cash.toString());

        // An ace and a three to each: the dealer's ace is up and its soft 14 must draw.
        rebetRigged(0, 2);
        act(Deck.TEXT_STAND);
        awaitIdle(CardArt.STATE_REVEAL);
        Hand dealt = game().dealer.currentHand;
        // Soft 14 is below the stand level, so the dealer must draw.
        assertTrue(dealt.cardCount > 2);
        // With a deck of only aces and threes the end total is not fixed, so the test checks only
        // that the dealer stood at its level or went bust.
        assertTrue(dealt.isBusted() || dealt.total >= CardGame.dealerStands[game().mode]);
    }

    /** Rebet, deal the next round from a rigged deck, and wait for the seat's turn. */
    private static void rebetRigged(int first, int second) throws Exception {
        act(Deck.TEXT_REBET);
        awaitIdle(CardArt.STATE_BETTING);
        rig(first, second);
        act(Deck.TEXT_CONTINUE);
        awaitIdle(CardArt.STATE_GAMEPLAY);
    }
}
