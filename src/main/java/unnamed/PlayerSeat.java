package unnamed;

import javax.microedition.lcdui.Graphics;

import calrarel.CalraRel;

/**
 * Represents a player seat which contains the users hands,
 * booking information and more, the Player is responsible for determining
 * can double, can split and updating the hands by adding cards
 */
public class PlayerSeat {

    /**
     * The hands of this player, at most two
     */
    public Hand[] hands = new Hand[2];
    /**
     * The number of hands actually played
     */
    public int handCount = 0;
    /**
     * The hand that we are currently processing showing it to the user, this
     * may span from first to last during a single deal.
     */
    public Hand currentHand;
    /**
     * The amount of cash this user has
     */
    public Money cash;
    /**
     * The cash kept for save: taken before the wager is placed and again once the round is settled
     */
    public int savedCash;
    /**
     * The wager determining the current bet
     */
    public Money wager;
    /**
     * Whether all hands of this player have been played
     */
    public boolean standing = false;
    /**
     * Determines if the player has surrendered the hand
     */
    public boolean surrendered = false;
    /**
     * The current insurance bet
     */
    public Money insurance;
    /**
     * The name of this player entry
     */
    public String name;

    static {
        // Registers under the key "bc" for ClassManager.
        CalraRel.classLoaded("bc");
    }

    /**
     * Creates a player seat with the given name and cash
     */
    public PlayerSeat(String name, Money cash) {
        this.cash = cash;
        // The starting wager is taken from CardGame.startWager.
        this.wager = new Money(CardGame.startWager);
        insurance = new Money();
        reset();
        this.name = name;
    }

    /**
     * Reset all player information necessary for his turn
     */
    public void reset() {
        handCount = 0;
        standing = false;
        surrendered = false;
        insurance.setDollars(0);
        // The wager is cut down to the cash when the cash can no longer cover it.
        if (wager.value > cash.value) {
            wager.copyFrom(cash);
        }
        // The wager is raised to a 5 dollar minimum only when the cash is above 5 dollars.
        if (cash.value > Money.toCents(5) && wager.value < Money.toCents(5)) {
            wager.setDollars(5);
        }
        // handCount is zero here, so this always refills the first slot and leaves one hand.
        hands[handCount++] = new Hand();
        currentHand = hands[0];
        currentHand.posY = 140;
        currentHand.posX = AppController.display.viewWidth >> 1;
    }

    /**
     * Places the bet to the table rudimentary
     */
    public void settleBet() {
        currentHand.bet.copyFrom(wager);
        // Records the cash held before the wager is taken.
        savedCash = cash.value;
        cash.addValue(-wager.value);
    }

    public void onCard(Card card) {
        currentHand.addCard(card);
        // The hand ends on a bust, after a double, or, in a split game, when it holds an ace.
        if (currentHand.total > 21 || currentHand.doubled || (handCount == 2 && currentHand.aceCount > 0)) {
            nextHand();
        }
    }

    public final void nextHand() {
        // The current hand is marked stood first, so the loop moves on to the next hand still
        // open.
        currentHand.stood = true;
        for (int i = 0; i < handCount; i++) {
            if (!this.hands[i].stood) {
                currentHand = hands[i];
                return;
            }
        }
        standing = true;
    }

    public final void takeInsurance() {
        // Insurance is half the wager; for a 10 dollar wager it is 5 dollars.
        insurance.setValue(wager.value >> 1);
        cash.addValue(-insurance.value);
    }

    /**
     * Determines whether the player has the option to surrender
     * @return true while the only hand holds two cards and has not doubled
     */
    public final boolean canSurrender() {
        if (handCount == 1 && !currentHand.doubled && currentHand.cardCount == 2) {
            return true;
        } else {
            return false;
        }
    }

    public final void surrender() {
        surrendered = true;
        standing = true;
    }
    /**
     * The player can only do an action if the cash between [the dealer's cash, the player's] 
     * and the action wager satisfies their difference if the dealer exists otherwise if the dealer does not exists just the players cash and
     * action wager must be considered otherwise always false.
     * @param canAction The predetermined game requirements of this action
     * @param dealer The dealer to check against
     * @return True if both allow the action if provided else true only if canAction is true
     */
    private boolean canAfford(boolean canAction, DealerScreen dealer) {
        if (canAction && dealer != null) {
            // When the dealer is given, the dealer's own cash must also cover the wager.
            canAction = (dealer.cash.value - wager.value >= 0);
        }
        return canAction;
    }

    /**
     * Determines if the player can double the current hand
     * @param dealerCash The cash checked against the wager
     * @return true if player has enough cash to double or dealer if not null
     */
    public final boolean canDouble(Money dealerCash, DealerScreen dealer) {
        return canAfford(!currentHand.doubled && currentHand.cardCount == 2 && (cash.value - wager.value >= 0) && (dealerCash.value - wager.value >= 0), dealer);
    }

    public final void doubleDown(DealerScreen dealer) {
        cash.addValue(-wager.value);
        if (dealer != null) {
            dealer.cash.addValue(-wager.value);
        }
        currentHand.bet.addValue(wager.value);
        currentHand.doubled = true;
    }

    /**
     * Determines if the player can split the current hand
     * @return true if player has enough cash to split, dealerCash covers the wager and the two cards have the same value
     */
    public final boolean canSplitWith(Money dealerCash, DealerScreen dealer) {
        return canAfford((cash.value - wager.value >= 0) && (dealerCash.value - wager.value >= 0)
                && handCount == 1 && !currentHand.doubled && currentHand.cardCount == 2
                && currentHand.cardFromTop(1).hasSameValue(currentHand.cardFromTop(2)), dealer);
    }

    /**
     * Splits the current hand into two hands
     */
    public final void split(DealerScreen dealer) {
        hands[handCount++] = new Hand();
        // The second card goes to the new hand, leaving one card in each.
        hands[handCount - 1].addCard(currentHand.popCard());
        if (currentHand.cards[0].isAce()) {
            // A split ace is counted as 1 in the alternate total, so the hand's totals are reset
            // here.
            currentHand.total = Card.rankValue(Card.ACE);
            currentHand.altTotal = 1;
        }
        currentHand.posY = 140 - 10;
        currentHand.posX = AppController.display.viewWidth >> 2;

        // After a split, play goes on with the new second hand.
        currentHand = hands[1];
        currentHand.posY = 140 - 10;
        currentHand.posX = AppController.display.viewWidth - (AppController.display.viewWidth >> 2);

        // Only the second hand gets the extra wager; the first keeps the bet from settleBet.
        currentHand.bet.addValue(wager.value);

        cash.addValue(-wager.value);
        if (dealer != null) {
            dealer.cash.addValue(-wager.value);
        }
    }

    /**
     * Determines whether the player has 21 in the first hand
     * @return true if player has first hand == 21
     */
    public final boolean hasBlackjack() {
        if (handCount == 1 && currentHand.cardCount == 2 && currentHand.total == 21) {
            return true;
        } else {
            return false;
        }
    }
    public final Hand getHand(int handIndex) {
        return hands[handIndex];
    }

    public boolean allHandsBusted() {
        for (int i = 0; i < handCount; i++) {
            // Returns true only when every hand has busted.
            if (!hands[i].isBusted()) {
                return false;
            }
        }
        return true;
    }

    public String toString() {
        StringBuffer buffer = new StringBuffer("Player cash: ").append(cash).append(" Stand: ").append(standing);
        for (int i = 0; i < handCount; i++) {
            buffer.append(" \n").append(i).append('.').append(hands[i].toString());
        }
        return buffer.toString();
    }

    /**
     * Draws depending on the states of the hands for this player,
     * the score label of the current hand is drawn selected if selected
     * @param g
     */
    public final void draw(Graphics g, int y, boolean selected) {
        if (handCount == 1) {
            // The panel image stacks two states; the lower half is the selected one.
            g.drawRegion(CardArt.scoreBoxImage, 0, selected ? (CardArt.scoreBoxImage.getHeight() >> 1) : 0, CardArt.scoreBoxImage.getWidth(), CardArt.scoreBoxImage.getHeight() >> 1, 0, 3, y - (CardArt.scoreBoxImage.getHeight() >> 2), Graphics.TOP | Graphics.LEFT);
            AppController.font.drawString(g, currentHand.scoreText(), 3 + (CardArt.scoreBoxImage.getWidth() >> 1), 1 + y, Graphics.VCENTER | Graphics.HCENTER);
        } else {
            for (int i = 0; i < handCount; i++) {
                int cellY;
                Hand hand;
                // Each score label sits below its hand, offset by half the label image and a
                // quarter of the panel image.
                cellY = (hand = hands[i]).posY + (CardArt.cardImage.getHeight() >> 1) + (CardArt.scoreBoxImage.getHeight() >> 2);
                g.drawRegion(CardArt.scoreBoxImage, 0, (selected && hand == currentHand) ? (CardArt.scoreBoxImage.getHeight() >> 1) : 0, CardArt.scoreBoxImage.getWidth(), CardArt.scoreBoxImage.getHeight() >> 1, 0, hand.posX - (CardArt.scoreBoxImage.getWidth() >> 1), cellY - (CardArt.scoreBoxImage.getHeight() >> 2), Graphics.TOP | Graphics.LEFT);
                AppController.font.drawString(g, hand.scoreText(), hand.posX, 1 + cellY, Graphics.VCENTER | Graphics.HCENTER);
            }
        }
        for (int i = 0; i < handCount; i++) {
            hands[i].draw(g);
        }
    }
    public void draw(Graphics g, boolean pressed){
        draw(g, 140, pressed);
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("bc");
    }

    public static void staticSuperCleaningRoutine() {}
}
