/*
 * Keeps one shared blackjack table: up to two player seats, a dealer, a bank that caps wagers, and
 * a static 13-by-4 count of cards left to deal. getInstance builds the single instance, and its
 * constructor fills the money tables and starts a mode-0 round. startRound and nextRound reset
 * seats and the bank, moveToNextSeat walks turns, endRound settles bets, and resolveHands pays out
 * and snapshots cash for save. Amounts are Money values in cents, and mode indexes bankStarts and
 * baseBets; only mode 1 adjusts dealer cash alongside the seats'.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Graphics;

import calrarel.CalraRel;

// Blackjack game state management
public final class CardGame {

    public byte mode;

    /**
     * Dollar amounts; initTables copies chosen entries into Money, which stores them as cents.
     */
    public static short[] levelBets;
    public static short[] smallBets;
    public static short[] largeBets;
    public static short[] cashLevels;
    public static short[] standTotals;

    /**
     * The wager, in dollars, that every seat starts with.
     */
    public static short startWager;

    /**
     * Indexed by mode 0 to 2 and filled by initTables: bankStarts[0] and [1] become 50000 cents,
     * bankStarts[2] 10000, baseBets 100000, 500000 and 50000, and every dealerStands entry 16.
     */
    public static Money[] bankStarts;
    public static Money[] baseBets;
    public static short[] dealerStands;

    public DealerScreen dealer;
    /**
     * Fixed at two slots, so seatCount and startRound's count can be at most 2.
     */
    private PlayerSeat[] seats;

    /**
     * Seats in play this round; any mode other than 0 forces it to 1.
     */
    public int seatCount;
    private int seatIndex;
    public PlayerSeat currentSeat;

    /**
     * Decides whether save writes anything after its flag; load sets it from the stream.
     */
    public boolean saved;
    /**
     * Shared pool reset from bankStarts[mode] by resetCurrent; moveToNextSeat caps a seat's wager
     * at it and endRound takes the current wager out of it.
     */
    public static Money bank;
    private static CardGame instance;

    private static Random random;
    private static int rankCount;
    private static int suitCount;
    private static int initialCount;
    /**
     * Cards left per rank and suit; all zero until resetDeckCounts fills them.
     */
    private static byte[][] remainingCards;
    /**
     * Rank index of the previous deal, or -1 when any rank may come next.
     */
    private static int lastRank;

    static {
        CalraRel.classLoaded("bg");
        levelBets =   new short[] {100, 250, 500, 1000, 2000};
        smallBets =   new short[] {100, 250, 500};
        largeBets =   new short[] {100, 500, 1000, 5000, 10000};
        cashLevels =  new short[] {800, 1100, 1500, 2000, 2400, 2700, 3000};
        standTotals = new short[] {15, 16, 17};
        startWager = 5;
        bankStarts = new Money[3];
        baseBets = new Money[3];
        dealerStands = new short[3];
        bank = new Money();
        random = new Random();
        rankCount = 13;
        suitCount = 4;
        initialCount = 4;
        remainingCards = new byte[rankCount][suitCount];
        lastRank = -1;
    }

    // Initialize game state
    public static CardGame getInstance() {
        // Lazy: the first call runs the constructor, which also starts a mode-0 round with one
        // seat.
        if (instance == null)
            instance = new CardGame();
        return instance;
    }

    private CardGame() {
        mode = 0;
        seats = new PlayerSeat[2];
        seatCount = 1;
        seatIndex = 0;
        saved = false;

        // initTables runs only while the tables are empty, so a later construction keeps the
        // existing Money entries.
        if (bankStarts[0] == null)
            initTables();
        startRound((byte) 0, 1);
    }

    // Start new game round
    public final void startRound(byte newMode, int count) {
        mode = newMode;
        if (newMode == 0)
            seatCount = count;
        else
            seatCount = 1;

        bank.copyFrom(bankStarts[newMode]);
        // Each seat and the dealer get a new Money copy, so later cash changes never alter
        // baseBets.
        dealer = new DealerScreen(new Money(baseBets[newMode]));

        for (int i = 0; i < count; i++) {
            // Builds count seats, each named by Deck's hand text, a space and the 1-based number,
            // e.g. that text plus " 2" for i = 1.
            seats[i] = new PlayerSeat(new StringBuffer().append(Deck.texts[Deck.TEXT_HAND])
                .append(" ").append(Integer.toString(i + 1)).toString(),
                new Money(baseBets[newMode]));
        }
        resetCurrent();
    }

    // Reset for next round
    public final void nextRound() {
        dealer.reset();
        for (int i = 0; i < seatCount; i++)
            seats[i].reset();
        resetCurrent();
    }

    private void resetCurrent() {
        seatIndex = 0;
        currentSeat = seats[0];

        // Mode 1 only: the first seat's wager is cut to the dealer's cash, e.g. a 50000 wager
        // against 30000 dealer cash becomes 30000.
        if (mode == 1 &&
            seats[0].wager.value > dealer.cash.value) {
            currentSeat.wager.copyFrom(dealer.cash);
        }

        bank.copyFrom(bankStarts[mode]);
    }

    // True only if every seat reports hasBlackjack()
    public final boolean allHaveBlackjack() {
        // &= does not short-circuit, so every seat's hasBlackjack runs; with zero seats the result
        // stays true.
        boolean allBlackjack = true;
        for (int i = 0; i < seatCount; i++)
            allBlackjack &= seats[i].hasBlackjack();
        return allBlackjack;
    }

    // Check if seat is complete
    public static boolean isSeatFinished(PlayerSeat seat) {
        // A seat is finished when every hand busted or it surrendered.
        if (!seat.allHandsBusted() && !seat.surrendered)
            return false;
        return true;
    }

    private int compareHand(Hand hand) {
        // A player bust loses before the dealer is checked, so both busting counts as a loss for
        // the player.
        if (hand.isBusted())
            return -1; // Lose
        if (dealer.allHandsBusted()) // If dealer busted
            return 1; // Win
        // Otherwise only the dealer's currentHand total is compared: 18 against a player's 20
        // wins, 20 against 20 pushes.
        if (dealer.currentHand.total < hand.total)
            return 1; // Win
        if (dealer.currentHand.total == hand.total)
            return 0; // Push
        return -1; // Lose
    }

    // Resolve all hands and update money
    public final void resolveHands() {

        // Each seat falls into one case: surrender, neither side blackjack, both, or one side
        // only. Payouts use shifts on cents, where >> 1 halves rounding down and << 1 doubles.
        for (int i = 0; i < seatCount; i++) {
            PlayerSeat seat;
            (seat = seats[i]).currentHand.label = null;

            // A surrendered seat collects half its wager
            if (seat.surrendered) {
                seat.currentHand.label = Deck.texts[Deck.TEXT_SURRENDER];
                // A 1000-cent wager returns 500 to the seat; in mode 1 the dealer gains 1500.
                seat.cash.addValue(seat.wager.value >> 1);
                if (mode == 1)
                    dealer.cash.addValue(seat.wager.value + (seat.wager.value >> 1));
            }
            else {
                boolean playerBlackjack = seat.hasBlackjack();
                boolean dealerBlackjack = dealer.hasBlackjack();

                // Only when neither side has blackjack are hands compared one by one, each with
                // its own bet.
                if (!playerBlackjack && !dealerBlackjack) {
                    // Win/Lose/Push on each hand
                    if (mode == 1)
                        dealer.cash.addValue(seat.insurance.value);

                    int count = seat.handCount;
                    for (int j = 0; j < count; j++) {
                        Hand hand = seat.getHand(j);
                        switch (compareHand(hand)) {
                            case -1: // LOSE
                                if (mode == 1)
                                    dealer.cash.addValue(hand.bet.value << 1);
                                if (hand.isBusted())
                                    hand.label = Deck.texts[Deck.TEXT_BUST];
                                else
                                    hand.label = Deck.texts[Deck.TEXT_LOSE];
                                break;

                            case 0: // PUSH
                                hand.label = Deck.texts[Deck.TEXT_PUSH];
                                if (!hand.isBusted()) {
                                    // A push returns the hand's bet, e.g. 500 back for a 500 bet.
                                    seat.cash.addValue(hand.bet.value);
                                }
                                else { // Dealer busts on this hand too
                                    hand.label = dealer.currentHand.label = Deck.texts[Deck.TEXT_BUST];
                                }
                                if (mode == 1 && !dealer.allHandsBusted())
                                    dealer.cash.addValue(hand.bet.value);
                                break;

                            case 1: // WIN
                                hand.label = Deck.texts[Deck.TEXT_WIN];
                                if (dealer.allHandsBusted()) // Dealer busts
                                    dealer.currentHand.label = Deck.texts[Deck.TEXT_BUST];
                                // A win pays twice the hand's bet, so a 500 bet gives 1000.
                                seat.cash.addValue(hand.bet.value << 1);
                        }
                    }
                }
                else if (playerBlackjack && dealerBlackjack) { // Both get back their initial bet
                    seat.currentHand.label = dealer.currentHand.label = Deck.texts[Deck.TEXT_BOTH_BLACKJACK];
                    // Returns the wager plus any insurance taken.
                    seat.cash.addValue(seat.insurance.value + seat.wager.value);
                    if (mode == 1)
                        dealer.cash.addValue(seat.insurance.value + seat.wager.value);
                }
                else if (playerBlackjack) { // Player Blackjacks
                    seat.currentHand.label = Deck.texts[Deck.TEXT_BLACKJACK];
                    // Pays two and a half wagers: 1000 gives 2000 + 500 = 2500, and in mode 1 the
                    // dealer gives up 500.
                    seat.cash.addValue((seat.wager.value << 1) + (seat.wager.value >> 1));

                    if (mode == 1)
                        dealer.cash.addValue(-(seat.wager.value >> 1));
                }
                else if (dealerBlackjack) { // Dealer Blackjacks
                    dealer.currentHand.label = Deck.texts[Deck.TEXT_BLACKJACK];
                    seat.currentHand.label = Deck.texts[Deck.TEXT_LOSE];

                    if (mode == 1) {
                        // In mode 1 the dealer collects two and a half wagers less insurance and
                        // the seat loses half a wager more; in every mode insurance pays double,
                        // e.g. 500 returns 1000.
                        dealer.cash.addValue((seat.wager.value << 1) + (seat.wager.value >> 1)
                            - seat.insurance.value);
                        seat.cash.addValue(-(seat.wager.value >> 1));
                    }
                    seat.cash.addValue(seat.insurance.value << 1);
                }
            }
            // savedCash snapshots cash so save writes the settled figure.
            seat.savedCash = seat.cash.value;
        }
        // The dealer's settled figure is snapshotted the same way for save.
        dealer.savedCash = dealer.cash.value;
    }

    // Get player seat by index
    public final PlayerSeat getSeat(int index) {
        return seats[index];
    }

    // Check if player can take insurance
    public final boolean canInsure() {
        // Insurance needs none taken yet, exactly two cards, the dealer's ace up and cash covering
        // half the wager.
        if (currentSeat.insurance.getDollars() != 0 || 
            currentSeat.currentHand.cardCount != 2 || 
            !dealer.hasAceUp() || 
            currentSeat.cash.value - (currentSeat.wager.value >> 1) < 0) {
            // Cash 400 against a 1000 wager fails, since 400 - 500 is negative.
            return false;
        }
        return true;
    }

    // Move to next seat
    private PlayerSeat nextSeat() {
        // Advances while a later seat exists; past the last it sets seatIndex to -1 and returns
        // null.
        if (seatIndex < seatCount - 1) {
            seatIndex++;
            return seats[seatIndex];
        }
        seatIndex = -1;
        return null;
    }

    public final boolean moveToNextSeat() {
        PlayerSeat next;
        if ((next = nextSeat()) != null) {
            // Seats with no cash are skipped by recursing, at most once per remaining seat.
            if (next.cash.value == 0)
                return moveToNextSeat();
            // A wager above the bank is cut down to the bank's value.
            if (next.wager.value > bank.value)
                next.wager.copyFrom(bank);
            currentSeat = next;
            return true;
        }
        // A null currentSeat marks that every seat has had its turn, which draw checks.
        currentSeat = null;
        return false;
    }

    public final void endRound() {
        // Needs a current seat; calling after moveToNextSeat returned false fails on a null
        // currentSeat.
        currentSeat.settleBet();
        dealer.settleBet();
        // The bank shrinks by the settled wager, so later seats are capped by what is left.
        bank.addValue(-currentSeat.wager.value);
    }

    public final void draw(Graphics g) {
        // With no current seat, seat 0 is drawn with false and the dealer's board with true.
        if (currentSeat != null)
            currentSeat.draw(g, true);
        else
            seats[0].draw(g, false);

        dealer.paintBoard(g, currentSeat == null);
    }

    // Save/load game state
    public final void save(DataOutputStream out) throws IOException {
        // Layout: saved flag, then only if set a mode byte, a seat-count byte, one savedCash int
        // per seat and the dealer's savedCash int; load reads the same order.
        out.writeBoolean(saved);
        if (saved) {
            out.writeByte(mode);
            out.writeByte(seatCount);
            for (int i = 0; i < seatCount; i++)
                out.writeInt(seats[i].savedCash);
            out.writeInt(dealer.savedCash);
        }
    }

    // Initialize betting tables
    public static void initTables() {
        // Starting bank amounts
        bankStarts[0] = new Money(levelBets[2]);
        bankStarts[1] = new Money(levelBets[2]);
        bankStarts[2] = new Money(smallBets[0]);

        // Default bet amounts
        baseBets[0] = new Money(largeBets[2]);
        baseBets[1] = new Money(largeBets[3]);
        baseBets[2] = new Money(500);

        for (int i = 0; i < dealerStands.length; i++)
            dealerStands[i] = standTotals[1];
    }

    public final void load(DataInputStream in) throws IOException {
        saved = in.readBoolean();
        if (saved) {
            byte loadedMode = in.readByte();
            byte loadedCount = in.readByte();
            // startRound rebuilds seats and dealer before their cash is overwritten, so
            // loadedCount must fit the two seat slots and loadedMode must index bankStarts within
            // 0 to 2.
            startRound(loadedMode, loadedCount);

            for (int i = 0; i < loadedCount; i++) {
                seats[i].cash.setValue(in.readInt());
                seats[i].savedCash = seats[i].cash.value;
            }
            dealer.cash.setValue(in.readInt());
            dealer.savedCash = dealer.cash.value;
        }
    }

    public static void resetDeckCounts() {
        lastRank = -1;
        // Four of each rank-suit pair, 13 × 4 × 4 = 208 cards.
        for (int i = 0; i < rankCount; i++) {
            for (int j = 0; j < suitCount; j++)
                remainingCards[i][j] = (byte) initialCount;
        }
    }

    public static Card dealCard() {
        int rank, suit;

        do {
            // Math.abs of the remainder keeps the rank in 0..12 and the suit in 0..3.
            rank = Math.abs(random.nextInt() % rankCount);
            suit = Math.abs(random.nextInt() % suitCount);
        } while (lastRank == rank || remainingCards[rank][suit] <= 0);

        remainingCards[rank][suit]--;
        lastRank = rank;

        // This placeholder is always replaced, since rank + 1 runs from 1 to 13.
        Card card = new Card((byte) 2, 2, 0);
        // Index 0 gives an ace, 1 to 9 numbered cards taking rank + 1 as their value argument, 10
        // a jack, 11 a king and 12 a queen.
        switch (rank + 1) {
            case 1: card = new Card(Card.ACE, suit); break;
            case 2: card = new Card((byte) 2, 2, suit); break;
            case 3: card = new Card((byte) 2, 3, suit); break;
            case 4: card = new Card((byte) 2, 4, suit); break;
            case 5: card = new Card((byte) 2, 5, suit); break;
            case 6: card = new Card((byte) 2, 6, suit); break;
            case 7: card = new Card((byte) 2, 7, suit); break;
            case 8: card = new Card((byte) 2, 8, suit); break;
            case 9: card = new Card((byte) 2, 9, suit); break;
            case 10: card = new Card((byte) 2, 10, suit); break;
            case 11: card = new Card(Card.JACK, suit); break;
            case 12: card = new Card(Card.KING, suit); break;
            case 13: card = new Card(Card.QUEEN, suit);
        }
        return card;
    }

    /**
     * Repeats the static initializer's assignments; instance stays, and bankStarts is empty again
     * until initTables runs.
     */
    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("bg");
        levelBets =   new short[] {100, 250, 500, 1000, 2000};
        smallBets =   new short[] {100, 250, 500};
        largeBets =   new short[] {100, 500, 1000, 5000, 10000};
        cashLevels =  new short[] {800, 1100, 1500, 2000, 2400, 2700, 3000};
        standTotals = new short[] {15, 16, 17};
        startWager = 5;
        bankStarts = new Money[3];
        baseBets = new Money[3];
        dealerStands = new short[3];
        bank = new Money();
        random = new Random();
        rankCount = 13;
        suitCount = 4;
        initialCount = 4;
        remainingCards = new byte[rankCount][suitCount];
        lastRank = -1;
    }

    public static void staticSuperCleaningRoutine() {
        // Clears the statics, instance included, but leaves levelBets through standTotals;
        // staticClinitSuperClone must run before getInstance, since the constructor reads
        // bankStarts.
        startWager = 0;
        bankStarts = null;
        baseBets = null;
        dealerStands = null;
        bank = null;
        instance = null;
        random = null;
        rankCount = 0;
        suitCount = 0;
        initialCount = 0;
        remainingCards = null;
        lastRank = 0;
    }
}
