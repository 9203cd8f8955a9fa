/*
 * Unit-checks Hand totals, the score text, the bust rule and face-down cards, and the text of
 * Money, all without starting the MIDlet.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class HandTest {

    /** A card of the value: 11 is an ace, 10 a king, the rest number cards. */
    static Card card(int value) {
        return value == 11 ? new Card(Card.ACE, 0) : value == 10 ? new Card(Card.KING, 1) : new Card((byte) 2, value, 2);
    }

    static Hand hand(int... values) {
        Hand hand = new Hand();
        for (int value : values) {
            hand.addCard(card(value));
        }
        return hand;
    }

    @Test
    public void anAceCountsElevenUntilTheTotalPasses21ThenOne() {
        Hand hand = hand(11, 9);
        assertEquals(20, hand.total);
        // The ace counts 11 for 20, and the text adds 10, the total with the ace as 1.
        assertEquals("20 - 10", hand.scoreText());
        hand.addCard(card(5));
        // 11 + 9 + 5 = 25 is over 21, so the ace drops to 1, giving 15, and only one total is
        // shown.
        assertEquals(15, hand.total);
        assertEquals("15", hand.scoreText());
        // Three aces count as 11 + 1 + 1 = 13.
        assertEquals(13, hand(11, 11, 11).total);
        // 21 and a stood hand show one total.
        assertEquals("21", hand(11, 10).scoreText());
        Hand stood = hand(11, 6);
        stood.stood = true;
        assertEquals("17", stood.scoreText());
    }

    @Test
    public void aHandIsBustOnceItStandsOver21() {
        Hand hand = hand(10, 8, 5);
        assertEquals(23, hand.total);
        // 23 is not bust until the hand has stood.
        assertFalse(hand.isBusted());
        hand.stood = true;
        assertTrue(hand.isBusted());
    }

    @Test
    public void aFaceDownCardCountsOnlyOnceTurnedUpAndReadded() {
        Hand hand = hand(10);
        Card hidden = card(7);
        hidden.faceUp = false;
        hand.addCard(hidden);
        // A face-down card is left out of the total; popping it and adding it again face up gives
        // 10 + 7 = 17, still with two cards.
        assertEquals(10, hand.total);
        assertSame(hidden, hand.popCard());
        hidden.faceUp = true;
        hand.addCard(hidden);
        assertEquals(17, hand.total);
        assertEquals(2, hand.cardCount);
    }

    @Test
    public void moneyShowsDollarsAndTenthsOfADollar() {
        Money money = new Money(5);
        assertEquals("$5", money.toString());
        money.setValue(1250);
        // value counts hundredths of a dollar: 1250 shows "$12.5", but 1205 drops the five
        // hundredths and shows "$12"; addDollars(-2) takes 200 off.
        assertEquals("$12.5", money.toString());
        money.setValue(1205);
        assertEquals("$12", money.toString());
        money.addDollars(-2);
        assertEquals(1005, money.value);
    }
}
