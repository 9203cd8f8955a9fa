/*
 * Runs one blackjack table screen as a state machine. enterState sets up each phase (betting, the
 * opening deal, player turns, dealer play, reveal, exit and timed popups), update advances the
 * current phase once per frame, onKey turns key events into wager steps or command choices, and
 * paintContent draws whatever the phase shows. The player's choices sit in a static command list:
 * moveCursor moves the selection, and activateCommand maps the selected command to a state or
 * sub-state. Each dealt card is animated by startSlide and isSliding and reaches its hand only
 * when its slide ends, while round rules and money stay in the CardGame singleton.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import calrarel.CalraRel;

/**
 * Command objects, images and the command list are static and shared by every instance; progress
 * through a round lives in the instance fields state, subState and stepCounter.
 */
public final class CardArt extends Screen2
{
    /**
     * Values held by state; STATE_POPUP_MESSAGE holds a message until its time runs out or a key
     * arrives, then enters nextState.
     */
    public static final int STATE_PRELOAD = 0;
    public static final int STATE_BETTING = 1;
    public static final int STATE_CALCULATING = 2;
    public static final int STATE_GAMEPLAY = 3;
    public static final int STATE_DEALER = 4;
    public static final int STATE_REVEAL = 5;
    public static final int STATE_EXIT = 6;
    public static final int STATE_POPUP_MESSAGE = 7;
    /**
     * Sub-states of STATE_CALCULATING: 0 and 1 wait on player cards and 2 and 3 wait on dealer
     * cards; values 1 and 3 are used as bare numbers.
     */
    private static final int DEAL_CARD                = 0;
    private static final int DEAL_DEALER_HIDDEN       = 2;
    private static Command cmdContinue;      //deals cards
    private static Command cmdRebet;         //reset and bet again
    private static Command cmdMenu;          //go back to menu
    private static Command cmdDeal;
    private static Command cmdNewStake;      //go back to choose another stake
    private static Command cmdHit;
    private static Command cmdStand;
    private static Command cmdDouble;
    private static Command cmdSplit;
    private static Command cmdInsurance;
    private static Command cmdSurrender;
    /**
     * Indexed by the priority of a button command, 0 to 5, in drawCommands.
     */
    private static int[] buttonColors;
    public static Image arrowImage;
    public static Image betBar;
    public static Image betIndicator;
    public static Image buttonSheet;
    public static Image coinsImage;   
    public static Image cardImage;
    public static Image suitSheet; 
    public static Image digitSheet;   
    public static Image scoreBoxImage;   
    /**
     * Frame sizes of the sprite sheets, set by measureSprites and cleared by
     * staticSuperCleaningRoutine.
     */
    public static int cardWidth;
    public static int suitWidth;
    public static int digitWidth;
    private static int arrowHalfWidth;
    private static int buttonFrameHeight;
    /**
     * Target point of a card slide: three quarters across the hand and halfway down it.
     */
    private int handX;
    private int handY;
    /**
     * Card that is in flight; paintContent draws it while it is non-null, and the hand receives it
     * through onCard when its slide ends.
     */
    private Card pendingCard;
    private int slideX;
    private int slideY;
    public int state;
    /**
     * State to resume when update leaves STATE_PRELOAD; -1 means start betting instead.
     */
    private int pendingState;
    /**
     * Meaning depends on state; 0 also means idle, and onKey accepts FIRE, cursor moves and the
     * exit key only when it is 0.
     */
    private int subState;
    /**
     * tick cycles it 0 to 5, and values above 2 mark the visible half of a blink; dealer play
     * reuses it as a countdown.
     */
    private int stepCounter;
    private AppController controller;
    /**
     * commandCount slots are filled from index 0, and commandIndex is the selected slot.
     */
    private static Command[] commands;
    private static int commandCount;
    private static int commandIndex;
    private CardGame game;
    /**
     * Seat cash copied before endRound, so settleHand can compare cash before the round with cash
     * after it.
     */
    private Money lastCash;
    /**
     * Time at which the reveal started in mode 2, used to delay settlement by 800 ms.
     */
    private long dealTime;    
    /**
     * Stays 0 in a mode 2 reveal until settlement runs; until then keys are ignored and commands
     * are hidden.
     */
    private byte revealStage;
    /**
     * Dollar step applied while up or down is held; 0 when no key is held.
     */
    private int betDelta;
    /**
     * Highest wager, in Money.value units, so it can be compared directly with wager.value.
     */
    private int maxBet;
    private static String title;    
    private String[] messageLines;
    /**
     * Frames left before the next wager step while a bet key is held.
     */
    private static int repeatDelay;
    /**
     * How long a timed popup stays, in ms; -1 marks a popup that a key dismisses.
     */
    private int delayMs;
    private int nextState;
    private boolean popupVisible;
    private static long popupStart;
    
    static 
    {   
        CalraRel.classLoaded("bf");
        // Priority doubles as an id: negative values are text-only commands, 0 to 5 pick a button
        // frame and colour, and -10 minus a seat index marks the per-hand commands built for the
        // reveal.
        cmdContinue   = new Command(Deck.texts[Deck.TEXT_CONTINUE],    Command.SCREEN, -1);
        cmdRebet      = new Command(Deck.texts[Deck.TEXT_REBET],       Command.SCREEN, -2);
        cmdMenu       = new Command(Deck.texts[Deck.TEXT_MENU],        Command.SCREEN, -3);
        cmdDeal       = new Command(Deck.texts[Deck.TEXT_DEAL],        Command.SCREEN, -4);
        cmdNewStake   = new Command(Deck.texts[Deck.TEXT_NEW_STAKE],   Command.SCREEN, -6);
        cmdHit        = new Command(Deck.texts[Deck.TEXT_HIT],         Command.SCREEN,  0);
        cmdStand      = new Command(Deck.texts[Deck.TEXT_STAND],       Command.SCREEN,  1);
        cmdDouble     = new Command(Deck.texts[Deck.TEXT_DOUBLE],      Command.SCREEN,  2);
        cmdSplit      = new Command(Deck.texts[Deck.TEXT_SPLIT],       Command.SCREEN,  3);
        cmdInsurance  = new Command(Deck.texts[Deck.TEXT_INSURANCE],   Command.SCREEN,  4);
        cmdSurrender  = new Command(Deck.texts[Deck.TEXT_SURRENDER],   Command.SCREEN,  5);
        buttonColors = new int[] { 0xFFEA00, 0xDC0011, 0xD11C, 0x84FF, 0xFFA100, 0xDC00DA };
        repeatDelay = 2;
        // Seven slots cap one command list; addCommand writes past commandCount without a bound
        // check, so an eighth add throws ArrayIndexOutOfBoundsException.
        commands = new Command[7];
        commandCount = 0;
        commandIndex = 0;
        popupStart = 0L;
    }   
    
    /**
     * Sheets hold fixed frame counts: 2 card frames, 4 suits, 14 digits, 7 button rows and a
     * 2-part arrow. Must run after the images are loaded.
     */
    public static void measureSprites()
    {
        //measure sprites
        cardWidth = cardImage.getWidth() / 2;
        suitWidth = suitSheet.getWidth() / 4;
        digitWidth = digitSheet.getWidth() / 14;
        buttonFrameHeight = buttonSheet.getHeight() / 7;
        // The arrow image holds two halves: drawCommands draws the left half as the left arrow and
        // the right half as the right arrow.
        arrowHalfWidth = arrowImage.getWidth() >> 1;
    }

    /**
     * Starts in STATE_PRELOAD with no state to resume and no popup; the game model is the shared
     * CardGame instance.
     */
    public CardArt(AppController controller)
    {
        this.state = STATE_PRELOAD;
        this.pendingState = -1;
        this.lastCash = new Money();
        this.revealStage = 0;
        this.betDelta = 0;
        this.maxBet = 0;
        this.delayMs = -1;
        this.nextState = 0;
        this.popupVisible = false;
        this.controller = controller;
        this.game = CardGame.getInstance();
    }

    /**
     * Empties every slot and resets the selection, so each new list starts with its first command
     * selected.
     */
    private static void resetCommands()
    {
        for (int i = 0; i < commands.length; i++)
        {
            commands[i] = null;
        }
        commandCount = 0;
        commandIndex = 0;
    }

    /**
     * Adding order is the left-to-right order that moveCursor walks and drawCommands lays out.
     */
    private static void addCommand(Command command)
    {
        commands[commandCount++] = command;
    }

    private void newRound()
    {
        this.game.nextRound();
        CardGame.resetDeckCounts();
    }

    /**
     * Starts a card sliding from the right edge of the view toward the hand; slideX + handX equals
     * viewWidth at the start.
     */
    private void startSlide(Card card, Hand hand)
    {
        this.pendingCard = card;
        // Example: posX 20 and width() 40 give (40>>2)*3 = 30, so handX is 50; with viewWidth 176,
        // slideX starts at 126.
        this.handX = hand.posX + ((hand.width() >> 2) * 3);
        this.handY = hand.posY + (hand.height() >> 1);
        this.slideY = 0;
        this.slideX = super.canvas.viewWidth - this.handX;
    }

    /**
     * A mode of -1 leaves the game untouched; any other mode first drops a resumable session.
     */
    public final void startRound(byte mode, int count)
    {
        if (mode != -1)
        {
            cancelPending();
            this.game.startRound(mode, count);
        }
    }

    /**
     * Drops any state to resume, marks the session unsaved and hides the menu's resume option.
     */
    public final void cancelPending()
    {
        this.pendingState = -1;
        this.game.saved = false;
        this.controller.setResumeVisible(false);
    }

    /**
     * Marks the storage group for level as selected and opens it in the card browser; pending is
     * the state that update jumps to once onShow runs again and preloading ends.
     */
    private void showStory(int level, byte type, int pending)
    {
        this.pendingState = pending;
        WordList t = this.controller.storage.groups[level];
        t.selected = true;
        AppController.cardBrowser.start(t, type);
    }

    //number of CardGame.cashLevels thresholds the amount reaches
    private static int findBetLevel(Money bet)
    {
        // Scanning from the top returns the highest threshold met. With thresholds {100, 500,
        // 1000}, 600 dollars stops at i = 1 and returns 2, and 50 dollars returns 0.
        for (int i = CardGame.cashLevels.length - 1; i >= 0; i--)
        {
            if (bet.getDollars() >= CardGame.cashLevels[i])
            {
                return i + 1;
            }
        }
        return 0;
    }

    /**
     * Picks a story type from the change in cash: 5 for a win that reaches a new level, 4 for any
     * other win, 3 for a loss that drops a level, 2 for any other loss, 7 for no change, 6 for
     * broke and 8 for the top.
     */
    private void settleHand(Money before, Money after)
    {
        int type;
        final int afterLevel = findBetLevel(after);
        final int beforeLevel = findBetLevel(before);
        // Only amounts between zero and the top threshold pick a win/loss type; zero or at/above
        // the top ends the session via cancelPending.
        if (after.getDollars() != 0 && after.getDollars() < CardGame.cashLevels[CardGame.cashLevels.length - 1])
        {
            // Example with thresholds {100, 500, 1000}: going from 400 to 600 dollars moves the
            // level from 1 to 2, so the type is 5; going from 600 to 550 keeps level 2, so the
            // type is 2.
            if (after.getDollars() > before.getDollars())
            {
                type = (afterLevel > beforeLevel) ? 5 : 4;
            }
            else if (after.getDollars() < before.getDollars())
            {
                type = (afterLevel < beforeLevel) ? 3 : 2;
            }
            else
            {
                type = 7;
            }
        }
        else
        {
            type = (after.getDollars() == 0) ? 6 : 8;
            cancelPending();
        }
        // The story is chosen by the new level, and STATE_REVEAL becomes the state to resume after
        // it.
        this.showStory(afterLevel, (byte) type, STATE_REVEAL);
    }

    /**
     * The per-state setup runs before state is assigned at the end, so the cases still see the old
     * state; STATE_EXIT relies on this to remember where to return.
     */
    private void enterState(int newState)
    {
        switch (newState)
        {
            case STATE_CALCULATING:
                this.subState = 0;
                this.stepCounter = 0;
                // The snapshot is taken before endRound so that settleHand measures the whole
                // round.
                this.lastCash.copyFrom(this.game.currentSeat.cash);
                CalraRel.out.println("Last cash: " + this.lastCash);
                this.game.endRound();
                // Starts the first card of the opening deal; update in sub-state 0 hands it to the
                // current seat.
                startSlide(CardGame.dealCard(), this.game.currentSeat.currentHand);
                // In mode 2 the story is shown only once per saved session; saved is set right
                // after to stop repeats.
                if (this.game.mode == 2 && !this.game.saved)
                {
                    this.showStory(0, (byte) 1, newState);
                }
                // Set after the check, so in mode 2 the story opens only on the first deal of an
                // unsaved session.
                this.game.saved = true;
                break;
            case STATE_DEALER:
                // Falls through into the STATE_GAMEPLAY reset after setting the dealer's name as
                // title.
                this.title = this.game.dealer.name;
            case STATE_GAMEPLAY:
                this.subState = 0;
                this.stepCounter = 0;
                break;
            case STATE_REVEAL:
                // The reveal always starts on seat 0; the per-hand commands let moveCursor switch
                // to other seats.
                this.game.currentSeat = this.game.getSeat(0);
                if (this.game.mode != 1)
                {
                    this.title = Deck.texts[Deck.TEXT_PLAYER];
                }
                else
                {
                    this.title = this.game.currentSeat.name;
                }
                // Hands are resolved before cash is summed, so the total below reflects this
                // round's payouts.
                this.game.resolveHands();
                this.subState = 0;
                this.revealStage = 0;
                this.stepCounter = 0;
                resetCommands();
                // Sums every seat's dollars; a per-hand command is added only when there are
                // several seats and that seat has cards.
                int winnings = 0;
                for (int i = 0; i < this.game.seatCount; i++)
                {
                    winnings += this.game.getSeat(i).cash.getDollars();
                    if (this.game.seatCount > 1 && this.game.getSeat(i).currentHand.cardCount > 0)
                    {
                        addCommand(new Command(new StringBuffer().append(Deck.texts[Deck.TEXT_HAND]).append(" ").append(i + 1).toString(), Command.SCREEN, -10 - i));
                    }
                }
                if (winnings <= 0)
                {
                    //no winnings                    
                    showMessage(Deck.texts[Deck.TEXT_PLACE_BET], -1, -1);
                    this.game.saved = false;
                    addCommand(cmdMenu);
                }
                else
                {
                    //check if dealer ran out of money
                    if (this.game.mode == 1 && this.game.dealer.cash.value <= 0)
                    {
                        // A dealer with negative cash is shown as 0 before the no-money message.
                        this.game.dealer.cash.setDollars(0);
                        showMessage(Deck.texts[Deck.TEXT_NO_MONEY], -1, -1);
                        addCommand(cmdNewStake);
                    }
                    else
                    {
                        addCommand(cmdRebet);
                    }
                }
                if (this.game.mode == 2) //remember when the reveal started for the delayed settle
                {
                    this.dealTime = System.currentTimeMillis();
                }
                break;
            case STATE_BETTING:
                // Bank empty: the only command is Deal, which passes this seat without a wager.
                resetCommands();
                if (CardGame.bank.value <= 0)
                {
                    //no money
                    showMessage(Deck.texts[Deck.TEXT_NO_CASH], -1, -1);
                    addCommand(cmdDeal);
                }
                else
                {
                    addCommand(cmdContinue);
                }
                this.subState = 0;
                this.stepCounter = 0;
                this.repeatDelay = 2;
                // Example: cash 5000 and bank 3000 give maxBet 3000; in mode 1, dealer cash of
                // 2000 lowers it to 2000.
                this.maxBet = Math.min(this.game.currentSeat.cash.value, CardGame.bank.value);
                if (this.game.mode == 1)
                {
                    this.maxBet = Math.min(this.maxBet, this.game.dealer.cash.value); //limit to what dealer has
                }
                this.title = this.game.currentSeat.name;
                break;
            case STATE_PRELOAD:
                CardGame.resetDeckCounts();
                break;
            case STATE_EXIT:
                // Remembering the current state lets a saved session resume where it left off
                // after a return to the menu.
                if (this.game.saved)
                {
                    this.pendingState = this.state; //return to current if we saved the session
                }
                this.subState = 0;
                break;
            default:
                break;
        }
        this.state = newState;
    }

    /**
     * Wraps text to 7/8 of the view width; with nextState -1 only the popup flag is set and the
     * current state keeps running.
     */
    private void showMessage(String text, int delay, int nextState)
    {
        this.messageLines = null;
        // Drops the old lines and asks for a collection before the new lines are allocated.
        System.gc();
        this.messageLines = UiUtils.wrapText(text, super.canvas.viewWidth - (super.canvas.viewWidth >> 3), AppController.font);
        this.popupVisible = true;
        if (nextState != -1)
        {
            // A delay of -1 is kept; any other value becomes a fixed 1200 ms.
            this.delayMs = (delay == -1) ? delay : 1200;
            this.popupStart = System.currentTimeMillis();
            this.nextState = nextState;
            enterState(STATE_POPUP_MESSAGE);
        }
    }

    /**
     * Sub-state 1 starts a card slide at once, so the STATE_GAMEPLAY case 1 already has a card in
     * flight when it runs.
     */
    private void setSubState(int newState)
    {
        switch (newState)
        {
            case 1:
                startSlide(CardGame.dealCard(), this.game.currentSeat.currentHand);
                break;
            default:
                break;
        }
        this.subState = newState;
    }

    /**
     * Only mode 1 has a dealer with its own cash to check; other modes pass null to the money
     * checks.
     */
    private DealerScreen getDealer()
    {
        if (this.game.mode == 1)
        {
            return this.game.dealer;
        }
        return null;
    }

    /**
     * Rebuilds the list for the current hand: Hit while the total is below 21, Stand from two
     * cards on, and the other actions as the seat and game allow.
     */
    private void addPlayerCommands()
    {
        resetCommands();
        if (this.game.currentSeat.currentHand.total < 21)
        {
            addCommand(cmdHit);
        }
        if (this.game.currentSeat.currentHand.cardCount > 1)
        {
            addCommand(cmdStand);
        }
        if (this.game.currentSeat.canDouble(CardGame.bank, getDealer()))
        {
            addCommand(cmdDouble);
        }
        if (this.game.currentSeat.canSplitWith(CardGame.bank, getDealer()))
        {
            addCommand(cmdSplit);
        }
        if (this.game.canInsure())
        {
            addCommand(cmdInsurance);
        }
        if (this.game.currentSeat.canSurrender())
        {
            addCommand(cmdSurrender);
        }
    }

    /**
     * Runs after each dealt card or player action and decides what comes next.
     */
    private void afterAction()
    {
        // A blackjack hand needs no play, so the seat moves on to its next hand.
        if (this.game.currentSeat.hasBlackjack())
        {
            this.game.currentSeat.nextHand();
        }
        if (this.game.currentSeat.standing)
        {
            // When moveToNextSeat reports another seat, a timed message leads to betting for that
            // seat; otherwise play passes to the dealer, or straight to the reveal when every seat
            // is finished.
            if (!(this.game.moveToNextSeat()))
            {
                boolean allDone = true;
                for (int i = 0; i < this.game.seatCount; i++)
                {
                    allDone &= CardGame.isSeatFinished(this.game.getSeat(i));
                }
                if (allDone)
                {
                    enterState(STATE_REVEAL);
                }
                else
                {
                    enterState(STATE_DEALER);
                }
            }
            else
            {
                showMessage(Deck.texts[Deck.TEXT_ROUND_END], 5, STATE_BETTING);
            }
        }
        else
        {
            addPlayerCommands();
            if (this.state != STATE_GAMEPLAY)
            {
                enterState(STATE_GAMEPLAY);
            }
        }
        // Reset last so that input opens again whichever branch ran.
        this.subState = 0;
    }

    /**
     * Cycles 0 to 5; drawing only when the value is above 2 shows an item for 3 frames out of
     * every 6.
     */
    private void tick()
    {
        if (++this.stepCounter > 5)
        {
            this.stepCounter = 0;
        }
    }

    /**
     * Called once per frame, and every sub-state is advanced by at most one step per call.
     */
    public final void update()
    {
        int subState;
        switch (this.state)
        {
            // Takes two frames: the first releases the old overlay while paintContent shows the
            // loading text, and the second loads the table image.
            case STATE_PRELOAD:
                if (this.subState == 1)
                {
                    try
                    {
                        GameCanvas.overlayImage = UiUtils.loadImage("/table.png");
                    }
                    catch (IOException e)
                    {
                        CalraRel.out.println("error loading table: " + e.getMessage());
                    }
                    // Resuming assigns the state directly, skipping enterState, so that state's
                    // setup does not run again; a failed table load is only logged.
                    if (this.pendingState > -1)
                    {
                        this.subState = 0;
                        this.state = this.pendingState;
                        break;
                    }
                    enterState(STATE_BETTING);
                }
                else
                {
                    if (GameCanvas.overlayImage != null)
                    {
                        GameCanvas.releaseOverlay();
                    }
                    this.subState = 1;
                }
                break;
            case STATE_BETTING:
                tick();
                // A press sets repeatDelay to 0, so the first step lands on the next frame and
                // later steps every second frame while the key stays down.
                if (this.betDelta != 0 && --this.repeatDelay <= 0)
                {
                    // A step is applied only if the wager stays above zero and at or below maxBet;
                    // an increase that would pass maxBet snaps to maxBet, and a decrease that
                    // would reach zero is ignored.
                    if (this.game.currentSeat.wager.value + Money.toCents(this.betDelta) <= this.maxBet
                            && this.game.currentSeat.wager.value + Money.toCents(this.betDelta) > 0)
                    {
                        this.game.currentSeat.wager.addDollars(this.betDelta);
                    }
                    else if (this.betDelta > 0 && this.maxBet > this.game.currentSeat.wager.value)
                    {
                        this.game.currentSeat.wager.setValue(this.maxBet); //if we can't add the full amount try to set straight to max
                    }
                    this.repeatDelay = 2;
                }
                break;
            case STATE_CALCULATING:
                subState = this.subState;
                // Opening deal order: player, player, dealer face up, then dealer face down; each
                // card is passed to its hand only after its slide ends, and afterAction runs once
                // all four have landed.
                switch (subState)
                {
                    case DEAL_CARD:
                    case 1:
                        if (!(isSliding()))
                        {
                            this.game.currentSeat.onCard(this.pendingCard);
                            if (subState == DEAL_CARD)
                            {
                                //deal to player
                                startSlide(CardGame.dealCard(), this.game.currentSeat.currentHand);
                                this.subState = 1;
                                break;
                            }
                            else if (this.game.dealer.currentHand.cardCount == 0)
                            {
                                //deal to dealer
                                startSlide(CardGame.dealCard(), this.game.dealer.currentHand);
                                this.subState = 2;
                                break;
                            }
                            this.pendingCard = null;
                            afterAction();
                        }
                        break;
                    case DEAL_DEALER_HIDDEN:
                    case 3:
                        if (!(isSliding()))
                        {
                            this.game.dealer.onCard(this.pendingCard);
                            if (subState == DEAL_DEALER_HIDDEN)
                            {
                                //deal hidden card
                                Card card = CardGame.dealCard();
                                card.faceUp = false;
                                startSlide(card, this.game.dealer.currentHand);
                                this.subState = 3;
                                break;
                            }
                            this.pendingCard = null;
                            afterAction();
                        }
                        break;
                    default:
                        break;
                }
                break;
            // Sub-states 2 to 6 come from activateCommand and each runs its action once; 2 doubles
            // the bet and then deals exactly one card through sub-state 1.
            case STATE_GAMEPLAY:
                tick();
                switch (this.subState)
                {
                    // isSliding advances the slide each call, so it must run once per frame until
                    // it returns false.
                    case 1:
                        if (!isSliding())
                        {
                            this.game.currentSeat.onCard(this.pendingCard);
                            this.pendingCard = null;
                            afterAction();
                        }
                        break;
                    case 2:
                        this.game.currentSeat.doubleDown(getDealer());
                        setSubState(1);
                        break;
                    case 3:
                        this.game.currentSeat.nextHand();
                        afterAction();
                        break;
                    case 4:
                        this.game.currentSeat.split(getDealer());
                        afterAction();
                        break;
                    case 5:
                        this.game.currentSeat.takeInsurance();
                        afterAction();
                        break;
                    case 6:
                        this.game.currentSeat.surrender();
                        afterAction();
                        break;
                    default:
                        break;
                }
                break;
            case STATE_REVEAL:
                // The blink counter runs in every mode so that the command label and arrows keep
                // flashing.
                tick();
                //mode 2: settle after a short delay
                if (this.game.mode == 2 && this.revealStage == 0 && this.dealTime + 800L < System.currentTimeMillis())
                {
                    // Setting the stage first makes settlement run only once, 800 ms after the
                    // reveal began.
                    this.revealStage = 1;
                    settleHand(this.lastCash, this.game.currentSeat.cash);
                }
                break;
            // Dealer play: 0 reveals the hidden card, 1 draws until the dealer stands, 2 waits for
            // the slide, and 3 counts stepCounter down to the reveal.
            case STATE_DEALER:
                subState = this.subState;
                switch (subState)
                {
                    case 0:
                        this.game.dealer.revealCard();
                        // If the dealer or every player has blackjack, no cards are drawn and the
                        // reveal follows a 5-frame pause.
                        if (this.game.dealer.hasBlackjack() || this.game.allHaveBlackjack())
                        {
                            this.stepCounter = 5;
                            this.subState = 3;
                            break;
                        }
                        this.subState = 1;
                        break;
                    case 1:
                        if (!(this.game.dealer.standing))
                        {
                            startSlide(CardGame.dealCard(), this.game.dealer.currentHand);
                            this.subState = 2;
                            break;
                        }
                        this.pendingCard = null;
                        // A dealer who drew past two cards pauses 3 frames, otherwise 5; tick is
                        // not called here, so the countdown is exact.
                        this.stepCounter = (this.game.dealer.currentHand.cardCount > 2) ? 3 : 5;
                        this.subState = 3;
                        break;
                    case 2:
                        if (!isSliding())
                        {
                            this.game.dealer.onCard(this.pendingCard);
                            this.pendingCard = null;
                            this.subState = 1;
                            break;
                        }
                        break;
                    case 3:
                        if (--this.stepCounter == 0)
                        {
                            enterState(STATE_REVEAL);
                        }
                        break;
                    default:
                        break;
                }
                break;
            // As in preloading, the first frame paints the loading text and the second loads the
            // menu background and leaves.
            case STATE_EXIT:
                if (this.subState == 1)
                {
                    AppController.loadMenuBackground();
                    returnToMenu();
                    break;
                }
                this.subState = 1;
                break;
            // Timed popups close once delayMs has passed since popupStart.
            case STATE_POPUP_MESSAGE:
                if (this.nextState > -1 && System.currentTimeMillis() - this.popupStart >= this.delayMs)
                {
                    this.popupVisible = false;
                    enterState(this.nextState);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Resume is offered on the menu only when the session was saved.
     */
    private void returnToMenu()
    {
        super.canvas.setFullScreen(false);
        this.controller.setResumeVisible(this.game.saved);
        super.canvas.setScreen(AppController.mainMenu);
    }

    /**
     * LEFT and RIGHT move the selection and clamp it at the ends; other actions leave it where it
     * is.
     */
    private void moveCursor(int keyCode)
    {
        Command cmd;
        switch (keyCode)
        {
            case Canvas.LEFT:
                if (--commandIndex < 0)
                {
                    commandIndex = 0;
                }
                break;
            case Canvas.RIGHT:
                if (++commandIndex == commandCount)
                {
                    commandIndex = commandCount - 1;
                }
                break;
            default:
                break;
        }
        // In the reveal, selecting a per-hand command switches the current seat: priority -12
        // selects seat 2.
        if (this.state == STATE_REVEAL && (cmd = commands[commandIndex]).getPriority() <= -10)
        {
            this.game.currentSeat = this.game.getSeat(-cmd.getPriority() - 10);
        }
    }

    /**
     * Matches the selection by identity against the static commands; per-hand commands match none,
     * so FIRE on them does nothing.
     */
    private void activateCommand()
    {
        Command currentCommand;
        // Player actions only set a sub-state, and update carries them out on the next frame.
        if ((currentCommand = commands[commandIndex]) == cmdContinue)
        {
            enterState(STATE_CALCULATING);
            return;
        }
        else if (currentCommand == cmdHit)
        {
            setSubState(1);
            return;
        }
        else if (currentCommand == cmdDouble)
        {
            setSubState(2);
            return;
        }
        else if (currentCommand == cmdSplit)
        {
            setSubState(4);
            return;
        }
        else if (currentCommand == cmdStand)
        {
            setSubState(3);
            return;
        }
        else if (currentCommand == cmdSurrender)
        {
            setSubState(6);
            return;
        }
        else if (currentCommand == cmdInsurance)
        {
            setSubState(5);
            return;
        }
        else if (currentCommand == cmdRebet)
        {
            newRound();
            enterState(STATE_BETTING);
            return;
        }
        else if (currentCommand == cmdMenu)
        {
            this.popupVisible = false;
            enterState(STATE_EXIT);
            return;
        }
        else if (currentCommand == cmdDeal)
        {
            // Deal passes this seat without a bet: the next seat bets after a message, or the
            // dealer plays when no seat is left.
            this.popupVisible = false;
            if (this.game.moveToNextSeat())
            {
                showMessage(Deck.texts[Deck.TEXT_ROUND_END], 5, STATE_BETTING);
                return;
            }
            enterState(STATE_DEALER);
            return;
        }
        else if (currentCommand == cmdNewStake)
        {
            // Betting is set up first; the resume state is then cleared and the card browser opens
            // on the next choice.
            enterState(STATE_BETTING);
            this.pendingState = -1;
            this.controller.setResumeVisible(false);
            AppController.cardBrowser.start(BlackjackStorage.getInstance().nextChoice(), (byte) -1);
        }
    }

    /**
     * Press sets a 5-dollar step up or down; release clears it. Other keys leave betDelta
     * unchanged.
     */
    private void handleBetKey(int keyCode, boolean pressed)
    {
        if (!pressed)
        {
            this.repeatDelay = 2;
            this.betDelta = 0;
            return;
        }
        // Zero delay makes the first step land on the very next update.
        this.repeatDelay = 0;
        switch (keyCode)
        {
            case Canvas.UP:
                this.betDelta = 5;
                break;
            case Canvas.DOWN:
                this.betDelta = -5;
                break;
            default:
                break;
        }
    }

    /**
     * Handles key events, both presses and releases.
     */
    public final void onKey(int keyCode, boolean pressed)
    {
        switch (this.state)
        {
            case STATE_BETTING:
            case STATE_GAMEPLAY:
                try
                {
                    // getGameAction can throw for some key codes; the exception is caught and
                    // logged, and the key is dropped.
                    int gameAction = super.canvas.getGameAction(keyCode);
                    if (this.state == STATE_BETTING)
                    {
                        handleBetKey(gameAction, pressed);
                    }
                    else if (pressed && this.subState == 0)
                    {
                        moveCursor(gameAction);
                    }
                    // In betting, FIRE also activates the selected command, Continue or Deal.
                    if (pressed && this.subState == 0 && gameAction == Canvas.FIRE)
                    {
                        activateCommand();
                    }
                    break;
                }
                catch (Exception e)
                {
                    CalraRel.out.println("GameAction exception");
                }
                break;
            case STATE_REVEAL:
                // During a mode 2 reveal, keys wait for settlement; the return also skips the
                // exit-key check below.
                if (this.game.mode == 2 && this.revealStage == 0)
                {
                    return;
                }
                if (pressed)
                {
                    int action = super.canvas.safeGameAction(keyCode);
                    if (action == Canvas.FIRE)
                    {
                        activateCommand();
                        break;
                    }
                    else
                    {
                        moveCursor(action);
                    }
                }
                break;
            case STATE_POPUP_MESSAGE:
                // Only a popup without a timeout is dismissed by a key event, and a release counts
                // too.
                if (this.delayMs == -1)
                {
                    this.popupVisible = false;
                    enterState(nextState);
                }
                break;
            default:
                break;
        }
        // Checked in every state: when no popup is shown and the sub-state is idle, a softKeyCode
        // of -7 or the star key leaves to the menu.
        if (pressed && this.subState == 0 && !this.popupVisible
                && (GameCanvas.softKeyCode(keyCode) == -7
                || keyCode == Canvas.KEY_STAR))
        {
            enterState(STATE_EXIT);
        }
    }

    /**
     * Moves the card 8 px left on each call; slideY grows linearly from 0 to handY as slideX falls
     * to 0. Example: with a 126 px span and handY 100, the first call gives slideX 118 and slideY
     * 100 - 11800/126 = 7.
     */
    private boolean isSliding()
    {        
        this.slideX -= 8;
        this.slideY = this.handY - (this.slideX * this.handY / (super.canvas.viewWidth - this.handX));
        if (this.slideX > 0)
        {
            return true;
        }
        return false;
    }

    /**
     * Draws the selected label, the side arrows and one button per command that has a non-negative
     * priority.
     */
    private void drawCommands(Graphics graphics)
    {
        if (this.state == STATE_BETTING && this.stepCounter > 2 || this.state != STATE_BETTING) //blink during betting
        {
            AppController.font.drawString(graphics, commands[commandIndex].getLabel(), super.canvas.viewWidth >> 1, 191, Graphics.TOP | Graphics.HCENTER);
        }
        if (this.commandIndex > 0  && this.stepCounter > 2)
        {
            //arrow left
            graphics.drawRegion(arrowImage, 0, 0, arrowHalfWidth, arrowImage.getHeight(), 0, 29, 190, 0);
        }
        if (this.commandIndex < this.commandCount - 1 && this.stepCounter > 2)
        {
            //arrow right
            graphics.drawRegion(arrowImage, arrowHalfWidth, 0, arrowHalfWidth, arrowImage.getHeight(), 0, 134, 190, 0);
        }
        // Centres the row of buttons: with viewWidth 176, button width 20 and four commands,
        // offset is 88 - 30 = 58, giving centres at 58, 78, 98 and 118.
        final int offset = (super.canvas.viewWidth >> 1) - ((buttonSheet.getWidth() * (commandCount - 1)) >> 1);
        for (int i = 0; i < this.commandCount; i++)
        {
            //only commands with a non-negative priority have a button frame
            if (this.commands[i].getPriority() >= 0)
            {
                graphics.drawRegion(buttonSheet, 0, this.commands[i].getPriority() * buttonFrameHeight, buttonSheet.getWidth(), buttonFrameHeight, 0, offset + i * buttonSheet.getWidth(), 183, Graphics.TOP | Graphics.HCENTER);
                if (i == this.commandIndex)
                {
                    // Row 6 of the sheet is the highlight frame drawn over the selected button.
                    graphics.drawRegion(buttonSheet, 0, 6 * buttonFrameHeight, buttonSheet.getWidth(), buttonFrameHeight, 0, offset + this.commandIndex * buttonSheet.getWidth(), 183, Graphics.TOP | Graphics.HCENTER);
                    Command command = this.commands[this.commandIndex];
                    // The bars fill the space between the label and the fixed edges at 46 and 128:
                    // a 30 px label gives 41 - 15 - 2 = 24 px per bar.
                    int lineWidth = 41 - (AppController.font.measureWidth(command.getLabel()) >> 1) - 2;
                    int lineY = (191 + (AppController.font.getHeight() >> 1)) - 1;
                    // Button priorities 0 to 5 double as indexes into buttonColors, which has six
                    // entries; only commands with priority 0 or more reach this line.
                    graphics.setColor(buttonColors[command.getPriority()]);
                    graphics.fillRect(46, lineY, lineWidth, 3);
                    graphics.fillRect(128 - lineWidth, lineY, lineWidth, 3);
                }
            }
        }
    }

    /**
     * Label is left-aligned at x; the amount is right-aligned 6 px from the right edge.
     */
    private void drawLabeledMoney(Graphics graphics, String label, Money amount, int x, int y)
    {
        AppController.font.drawString(graphics, label, x, y, Graphics.LEFT | Graphics.TOP);
        AppController.font.drawString(graphics, amount.toString(), super.canvas.viewWidth - 6, y, Graphics.RIGHT | Graphics.TOP);
    }

    /**
     * The bet bar image holds two halves: the lower half is shown while betting and the upper half
     * at other times.
     */
    private void drawTable(Graphics graphics)
    {
        //draw title and cash
        drawLabeledMoney(graphics, title, this.game.currentSeat.cash, 7, 2);
        //draw table and bet size
        if (this.state == STATE_BETTING)
        {
            // The blinking up arrow shows while the wager is below maxBet and the down arrow while
            // it is above 5 dollars, the size of one step.
            graphics.drawRegion(betBar, 0, betBar.getHeight() >> 1, betBar.getWidth(), betBar.getHeight() >> 1, 0, super.canvas.viewWidth, 84, Graphics.TOP | Graphics.RIGHT);
            if (this.stepCounter > 2)
            {
                if (this.game.currentSeat.wager.value < this.maxBet) // more money
                {
                    graphics.drawRegion(betIndicator, 0, 0, betIndicator.getWidth(), betIndicator.getHeight() >> 1, 0, super.canvas.viewWidth - (betBar.getWidth() >> 1), 84 - (betIndicator.getHeight() >> 1), Graphics.TOP | Graphics.HCENTER);
                }
                if (this.game.currentSeat.wager.getDollars() > 5) // less money
                {
                    graphics.drawRegion(betIndicator, 0, betIndicator.getHeight() >> 1, betIndicator.getWidth(), betIndicator.getHeight() >> 1, 0, super.canvas.viewWidth - (betBar.getWidth() >> 1), 84 + (betBar.getHeight() >> 1), Graphics.TOP | Graphics.HCENTER);
                }
            }
        }
        else
        {
            //plain bar
            graphics.drawRegion(betBar, 0, 0, betBar.getWidth(), betBar.getHeight() >> 1, 0, super.canvas.viewWidth, 84, Graphics.TOP | Graphics.RIGHT);
        }
        //draw bet value
        String betText = this.game.currentSeat.wager.toString();
        if (this.state == STATE_GAMEPLAY)
        {
            //bet of the current hand
            betText = this.game.currentSeat.currentHand.bet.toString();
        }
        // Gameplay shows the current hand's bet, which can differ from the seat wager after a
        // double or a split.
        AppController.font.drawString(graphics, betText, super.canvas.viewWidth - (betBar.getWidth() >> 1), 84 + (betBar.getHeight() >> 2), Graphics.VCENTER | Graphics.HCENTER);
    }
    
    /**
     * Draws the wrapped message in a black box centred on the view.
     */
    private void drawMessage(Graphics graphics)
    {
    	if(this.popupVisible)
    	{
    		// Example: 2 lines with a 10 px font give 2*11 + 10 = 32 px; in a 208 px view the box
    		// starts at 104 - 16 = 88.
    		int boxHeight = this.messageLines.length * (AppController.font.getHeight() + 1) + AppController.font.getHeight();
            int boxY = (super.canvas.viewHeight >> 1) - (boxHeight >> 1);
            graphics.setColor(0);
            graphics.fillRect(super.canvas.viewWidth >> 4, boxY, super.canvas.viewWidth - (super.canvas.viewWidth >> 3), boxHeight);
            int lineY = boxY + ((AppController.font.getHeight() >> 1) + 1);
            for (int i = 0; i < this.messageLines.length; i++)
            {
                AppController.font.drawString(graphics, this.messageLines[i], super.canvas.viewWidth >> 1, lineY, Graphics.TOP | Graphics.HCENTER);
                lineY += AppController.font.getHeight() + 1;
            }
    	}    	
    }

    /**
     * Cases fall through on purpose: each state draws its own extras and then everything below it,
     * and the popup is drawn last over any state.
     */
    public final void paintContent(Graphics graphics)
    {
        switch (this.state)
        {
            case STATE_PRELOAD:
            case STATE_EXIT:
                graphics.setColor(0);
                graphics.fillRect(0, 0, super.canvas.viewWidth, super.canvas.viewHeight);
                AppController.font.drawString(graphics, new StringBuffer().append(Deck.texts[Deck.TEXT_LOADING]).append("...").toString(), super.canvas.viewWidth >> 1, super.canvas.viewHeight >> 1, Graphics.HCENTER);
                break;
            case STATE_BETTING:
                drawTable(graphics);
                drawCommands(graphics);
                if (this.game.mode == 1)
                {
                    drawLabeledMoney(graphics, Deck.texts[Deck.TEXT_DEALER], this.game.dealer.cash, 7, 17);
                }
                break;
            case STATE_GAMEPLAY:
                // Coins mark a seat that holds insurance.
                if (this.game.currentSeat.insurance.getDollars() > 0)
                {
                    graphics.drawImage(coinsImage, super.canvas.viewWidth >> 1, 96, Graphics.VCENTER | Graphics.HCENTER);
                }
            // Commands are hidden during a mode 2 reveal until settlement runs.
            case STATE_REVEAL:
                if (this.state != STATE_REVEAL || this.game.mode != 2 || this.revealStage > 0)
                {
                    drawCommands(graphics);
                }
            // Dealer play and popups skip the table and the commands but still show hands and the
            // card in flight.
            case STATE_CALCULATING:
                drawTable(graphics);
            case STATE_DEALER:
            case STATE_POPUP_MESSAGE:
                if (this.game.mode == 1)
                {
                    drawLabeledMoney(graphics, Deck.texts[Deck.TEXT_DEALER], this.game.dealer.cash, 7, 17);
                }
                this.game.draw(graphics);
                if (this.pendingCard != null)
                {
                    this.pendingCard.draw(graphics, this.slideX + this.handX, this.slideY);
                }
                // Hand labels are drawn opaque, and transparency is restored afterwards for all
                // later text.
                if (this.state == STATE_REVEAL)
                {
                    //draw hand labels
                    AppController.font.transparent = false;
                    if (this.game.dealer.currentHand.label != null)
                    {
                        AppController.font.drawString(graphics, this.game.dealer.currentHand.label, this.game.dealer.currentHand.posX, this.game.dealer.currentHand.posY + (cardImage.getHeight() >> 2), Graphics.VCENTER | Graphics.HCENTER);
                    }
                    for (int i = 0; i < this.game.currentSeat.handCount; i++)
                    {
                        Hand hand = this.game.currentSeat.getHand(i);
                        if (hand.label != null)
                        {
                            AppController.font.drawString(graphics, hand.label, hand.posX, hand.posY + (cardImage.getHeight() >> 2), Graphics.VCENTER | Graphics.HCENTER);
                        }
                    }
                    AppController.font.transparent = true;
                }
                break;
            default:
                break;
        }
        drawMessage(graphics);
    }

    /**
     * Every showing starts in preloading; pendingState then decides whether update resumes a state
     * or starts betting.
     */
    public final void onShow()
    {
        this.subState = 0;
        this.stepCounter = 0;
        this.popupVisible = false;
        enterState(STATE_PRELOAD);
    }

    /**
     * Sets the static fields back to the values given by the static initializer, creating new
     * Command objects that activateCommand then matches by identity.
     */
    public static void staticClinitSuperClone()
    {
        CalraRel.classLoaded("bf");
        cmdContinue   = new Command(Deck.texts[Deck.TEXT_CONTINUE],    Command.SCREEN, -1);
        cmdRebet      = new Command(Deck.texts[Deck.TEXT_REBET],       Command.SCREEN, -2);
        cmdMenu       = new Command(Deck.texts[Deck.TEXT_MENU],        Command.SCREEN, -3);
        cmdDeal       = new Command(Deck.texts[Deck.TEXT_DEAL],        Command.SCREEN, -4);
        cmdNewStake   = new Command(Deck.texts[Deck.TEXT_NEW_STAKE],   Command.SCREEN, -6);
        cmdHit        = new Command(Deck.texts[Deck.TEXT_HIT],         Command.SCREEN,  0);
        cmdStand      = new Command(Deck.texts[Deck.TEXT_STAND],       Command.SCREEN,  1);
        cmdDouble     = new Command(Deck.texts[Deck.TEXT_DOUBLE],      Command.SCREEN,  2);
        cmdSplit      = new Command(Deck.texts[Deck.TEXT_SPLIT],       Command.SCREEN,  3);
        cmdInsurance  = new Command(Deck.texts[Deck.TEXT_INSURANCE],   Command.SCREEN,  4);
        cmdSurrender  = new Command(Deck.texts[Deck.TEXT_SURRENDER],   Command.SCREEN,  5);
        buttonColors = new int[] { 0xFFEA00, 0xDC0011, 0xD11C, 0x84FF, 0xFFA100, 0xDC00DA };
        repeatDelay = 2;
        commands = new Command[7];
        commandCount = 0;
        commandIndex = 0;
        popupStart = 0L;
    }

    /**
     * Clears images and static state; commands is null afterwards, so staticClinitSuperClone must
     * run before any command list is used, and images must be reloaded before measureSprites.
     */
    public static void staticSuperCleaningRoutine()
    {
        arrowImage = null;
        betBar = null;
        betIndicator = null;
        buttonSheet = null;
        coinsImage = null;
        cardImage = null;
        suitSheet = null;
        digitSheet = null;
        scoreBoxImage = null;
        cardWidth = 0;
        suitWidth = 0;
        digitWidth = 0;
        arrowHalfWidth = 0;
        buttonFrameHeight = 0;
        title = null;
        repeatDelay = 0;
        commands = null;
        commandCount = 0;
        commandIndex = 0;
        popupStart = 0L;
    }
}
