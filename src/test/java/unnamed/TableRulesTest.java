/*
 * Checks the table rules by calling CardGame, PlayerSeat and DealerScreen directly, without the
 * screens. Before each test a round is started and ended at once, so a wager is staked and the
 * hands are empty. Cards are then dealt straight into the hands, and resolveHands settles them. In
 * the first game the seat starts at $1000 with a $5 wager already out, leaving $995; the
 * assertions' totals are traced from there.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static unnamed.HandTest.card;

import org.junit.Before;
import org.junit.Test;

public class TableRulesTest extends GameHarness {

    /**
     * Shared by all tests and reassigned on every start call, so after a restart they point at the
     * new seat and dealer.
     */
    CardGame game;
    PlayerSeat seat;
    DealerScreen dealer;

    @Before
    public void newRound() throws Exception {
        await("the controller", () -> AppController.display != null);
        game = CardGame.getInstance();
        start((byte) 0);
    }

    /**
     * Starts a round with one seat in the given mode and ends it straight away, so the wager is
     * staked but no cards are in play.
     */
    void start(byte mode) {
        game.startRound(mode, 1);
        seat = game.currentSeat;
        dealer = game.dealer;
        game.endRound();
    }

    /**
     * Marks the hand stood so resolveHands treats it as finished; a test that needs the hand still
     * playable clears the flag afterwards.
     */
    static void deal(Hand hand, int... values) {
        for (int value : values) {
            hand.addCard(card(value));
        }
        hand.stood = true;
    }

    /** Deals both hands, resolves them and gives the seat's cash. */
    String resolve(int[] player, int[] house) {
        deal(seat.currentHand, player);
        deal(dealer.currentHand, house);
        game.resolveHands();
        return seat.cash.toString();
    }

    @Test
    public void doubleSplitAndSurrenderAreOfferedByTheRulesAndTakeTheirCash() {
        // A standalone seat with $100. After settleBet each $5 step shows in cash: split or double
        // takes another $5, giving $100 → $95 → $90.
        PlayerSeat seat = new PlayerSeat("P", new Money(100));
        seat.settleBet();
        deal(seat.currentHand, 8, 8);
        seat.currentHand.stood = false;
        Money bank = new Money(100);
        assertTrue(seat.canDouble(bank, null) && seat.canSplitWith(bank, null) && seat.canSurrender());
        // The bank, or the dealer's purse when it plays one, must cover the wager too.
        assertFalse(seat.canDouble(new Money(4), null));
        // When a dealer is passed, its purse is checked as well, so a $4 purse blocks the split
        // even with a $100 bank.
        dealer.cash.setDollars(4);
        assertFalse(seat.canSplitWith(bank, dealer));
        seat.split(null);
        assertEquals(2, seat.handCount);
        assertEquals("$90", seat.cash.toString());
        // After the split each hand holds one 8.
        assertEquals(8, seat.getHand(0).total);
        // Surrender is refused once the hand has been split.
        assertFalse(seat.canSurrender());

        PlayerSeat doubler = new PlayerSeat("D", new Money(100));
        doubler.settleBet();
        deal(doubler.currentHand, 8, 9);
        // 8 and 9 are no pair, so no split is offered.
        assertFalse(doubler.canSplitWith(bank, null));
        doubler.doubleDown(null);
        assertEquals("$90", doubler.cash.toString());
        // The doubled bet reads $10, twice the $5 wager.
        assertEquals("$10", doubler.currentHand.bet.toString());
        assertFalse(doubler.canDouble(bank, null) || doubler.canSurrender());
    }

    @Test
    public void insuranceIsOfferedOnTheDealersAceOnceAndCostsHalfTheWager() {
        // A dealer showing 10 offers no insurance; the dealer is reset and dealt an ace to change
        // that.
        deal(seat.currentHand, 8, 9);
        deal(dealer.currentHand, 10, 6);
        assertFalse(game.canInsure());
        dealer.reset();
        deal(dealer.currentHand, 11, 6);
        assertTrue(game.canInsure());
        seat.takeInsurance();
        // Insurance costs half the $5 wager: $995 - $2.5 = $992.5.
        assertEquals("$992.5", seat.cash.toString());
        // After insurance has been taken it is not offered again.
        assertFalse(game.canInsure());
    }

    @Test
    public void resolveHandsPaysWinsPushesAndNothingForLossesAndBusts() {
        // A win returns the wager plus the same again: $995 + $10 = $1005.
        assertEquals("$1005", resolve(new int[] {10, 9}, new int[] {10, 7}));
        assertSame(Deck.texts[Deck.TEXT_WIN], seat.currentHand.label);
        start((byte) 0);
        assertEquals("$995", resolve(new int[] {10, 7}, new int[] {10, 9}));
        assertSame(Deck.texts[Deck.TEXT_LOSE], seat.currentHand.label);
        start((byte) 0);
        assertEquals("$1000", resolve(new int[] {10, 8}, new int[] {10, 8}));
        assertSame(Deck.texts[Deck.TEXT_PUSH], seat.currentHand.label);
        start((byte) 0);
        // A 23 busts and loses even against the dealer's 17.
        assertEquals("$995", resolve(new int[] {10, 8, 5}, new int[] {10, 7}));
        assertSame(Deck.texts[Deck.TEXT_BUST], seat.currentHand.label);
        start((byte) 0);
        // The dealer's 25 busts, so the player's 18 wins.
        assertEquals("$1005", resolve(new int[] {10, 8}, new int[] {10, 6, 9}));
        assertSame(Deck.texts[Deck.TEXT_BUST], dealer.currentHand.label);
    }

    @Test
    public void resolveHandsPaysBlackjacksInsuranceAndSurrender() {
        // 3 to 2: the $5 wager comes back with $7.5.
        assertEquals("$1007.5", resolve(new int[] {11, 10}, new int[] {10, 7}));
        assertSame(Deck.texts[Deck.TEXT_BLACKJACK], seat.currentHand.label);
        // save writes the settled cash.
        assertEquals(seat.cash.value, seat.savedCash);
        start((byte) 0);
        // Two blackjacks push, giving back the $5: $1000.
        assertEquals("$1000", resolve(new int[] {11, 10}, new int[] {11, 10}));
        assertSame(Deck.texts[Deck.TEXT_BOTH_BLACKJACK], seat.currentHand.label);
        start((byte) 0);
        assertEquals("$995", resolve(new int[] {10, 9}, new int[] {11, 10}));
        assertSame(Deck.texts[Deck.TEXT_BLACKJACK], dealer.currentHand.label);
        start((byte) 0);
        seat.takeInsurance();
        // Insurance leaves $992.5, and with the hand lost to the dealer's blackjack the seat ends
        // at $997.5 instead of $995.
        assertEquals("$997.5", resolve(new int[] {10, 9}, new int[] {11, 10}));
        start((byte) 0);
        seat.surrender();
        // Surrender returns half the wager: $995 + $2.5 = $997.5.
        assertEquals("$997.5", resolve(new int[] {10, 6}, new int[] {10, 7}));
        assertSame(Deck.texts[Deck.TEXT_SURRENDER], seat.currentHand.label);
        assertEquals(seat.cash.value, seat.savedCash);
    }

    @Test
    public void inTheSecondGameTheDealersPurseMatchesWagersAndPays() {
        // In the second game the purse starts at $5000 and has already matched the $5 wager.
        start((byte) 1);
        assertEquals("$4995", dealer.cash.toString());
        resolve(new int[] {10, 7}, new int[] {10, 9});
        // The dealer's win takes the $10 pot: $4995 → $5005.
        assertEquals("$5005", dealer.cash.toString());
        assertEquals(dealer.cash.value, dealer.savedCash);
        start((byte) 1);
        resolve(new int[] {11, 10}, new int[] {10, 7});
        // The blackjack pays $12.5, which is the $10 pot plus $2.5 more from the purse: $4995 →
        // $4992.5.
        assertEquals("$4992.5", dealer.cash.toString());
    }

    @Test
    public void dealCardNeverDealsOneRankTwiceInARow() {
        // Resets the counts so that this run of deals starts from reset state and not from what
        // earlier tests dealt.
        CardGame.resetDeckCounts();
        Card last = CardGame.dealCard();
        for (int i = 0; i < 100; i++) {
            Card next = CardGame.dealCard();
            // rank * 100 + value folds both fields into one number, so any two deals in a row must
            // differ in rank or value.
            assertNotEquals(last.rank * 100 + last.value, next.rank * 100 + next.value);
            last = next;
        }
    }
}
