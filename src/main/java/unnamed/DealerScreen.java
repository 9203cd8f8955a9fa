package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Dealer seat that holds its face-down card back and stops drawing once the hand value reaches the
 * mode's threshold.
 */
public final class DealerScreen extends PlayerSeat {

    private CardGame game;
    private Card pendingCard;

    static {
        calrarel.CalraRel.classLoaded("s");
    }

    public DealerScreen(Money money) {
        super(Deck.texts[Deck.TEXT_DEALER], money);
    }

    public final void settleBet() {
        this.game = CardGame.getInstance();
        // Stores the dealer's full cash as the bet; in mode 1, the current hand's wager is also
        // taken from that cash.
        this.savedCash = this.cash.value;
        if (this.game.mode == 1) {
            this.cash.addValue(-this.game.currentSeat.wager.value);
        }
    }

    public final void reset() {
        super.reset();
        this.pendingCard = null;

        this.currentHand.posX -= 10;
        this.currentHand.posY = 60;
    }

    public final void onCard(Card card) {
        // a face-down card is kept so it can be revealed later
        if (!card.faceUp) {
            this.pendingCard = card;
        }

        this.currentHand.addCard(card);
        // Uses the game captured in settleBet, so settleBet must have run before cards arrive, or
        // game is null.
        if (this.currentHand.total >= CardGame.dealerStands[this.game.mode]) {
            this.nextHand();
        }
    }

    public final boolean allHandsBusted() {
        return this.currentHand.isBusted();
    }

    /**
     * Turns the held card up: takes it off the top of the hand and re-adds it face up; this needs a
     * face-down card to have been dealt earlier.
     */
    public final void revealCard() {
        this.currentHand.popCard();
        this.pendingCard.faceUp = true;
        this.onCard(this.pendingCard);
    }

    public final boolean hasAceUp() {
        // True when the hand is exactly two cards and the first one is an ace.
        return this.currentHand.cardCount == 2 && this.currentHand.cards[0].isAce();
    }

    public final void paintBoard(Graphics g, boolean active) {
        this.draw(g, 60, active);
    }

    public final String toString() {
        return (new StringBuffer()).append("Dealer: ").append(super.toString()).toString();
    }

    public static void staticClinitSuperClone() {
        calrarel.CalraRel.classLoaded("s");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
