/*
 * Holds every text the game draws in one static array and names each slot with an int constant, so
 * screens fetch a text as texts[TEXT_...]. The class is never instantiated. Its static initializer
 * registers it under the key "w", and staticClinitSuperClone repeats that registration. Each
 * constant must equal the position of its string, so inserting or removing a string shifts every
 * later index.
 */
package unnamed;

import calrarel.CalraRel;

/**
 * The game's text table: every text that the menus, screens and table draw, each at a constant
 * index. Menus compare these texts by reference, so each is taken straight from this array.
 */
public final class Deck {

    /**
     * Each index below is the position of its string in texts; for example, TEXT_WIN is 53, the
     * entry "WIN" just before the last.
     */
    public static final int TEXT_OK = 0;
    public static final int TEXT_DESCRIPTION = 1;
    public static final int TEXT_BACK = 2;
    public static final int TEXT_CONTINUE = 3;
    public static final int TEXT_RESTART = 4;
    public static final int TEXT_LOADING = 5;
    public static final int TEXT_MENU_TITLE = 6;
    /** The six main-menu rows start here: play, gallery, settings, help, about, exit. */
    public static final int TEXT_MAIN_MENU = 7;
    /**
     * The six main-menu rows take indices 7 to 12, so 13 is the first slot after them and holds
     * "BLACKJACK"; TEXT_MORE_GAMES is derived from it as 14.
     */
    public static final int TEXT_FIRST_GAME = 13;
    public static final int TEXT_MORE_GAMES = TEXT_FIRST_GAME + 1;
    /**
     * 15 and 16 are the one-hand and two-hand choices; the other two game names follow at 17 and
     * 18.
     */
    public static final int TEXT_FIRST_GAME_SINGLE = 15;
    public static final int TEXT_FIRST_GAME_DOUBLE = 16;
    public static final int TEXT_SECOND_GAME = 17;
    public static final int TEXT_THIRD_GAME = 18;
    public static final int TEXT_RESUME = 19;
    public static final int TEXT_SETTINGS_TITLE = 20;
    public static final int TEXT_BANK_START = 21;
    public static final int TEXT_BASE_BET = 22;
    public static final int TEXT_DEALER_STANDS = 23;
    public static final int TEXT_RESET = 24;
    public static final int TEXT_HELP_TITLE = 25;
    public static final int TEXT_HELP_TEXT = 26;
    public static final int TEXT_ABOUT_TITLE = 27;
    public static final int TEXT_ABOUT_TEXT = 28;
    public static final int TEXT_ALL_CARDS = 29;
    public static final int TEXT_NO_CARDS = 30;
    public static final int TEXT_REBET = 31;
    public static final int TEXT_MENU = 32;
    public static final int TEXT_DEAL = 33;
    public static final int TEXT_NEW_STAKE = 34;
    public static final int TEXT_HIT = 35;
    public static final int TEXT_STAND = 36;
    public static final int TEXT_DOUBLE = 37;
    public static final int TEXT_SPLIT = 38;
    public static final int TEXT_INSURANCE = 39;
    public static final int TEXT_SURRENDER = 40;
    public static final int TEXT_DEALER = 41;
    public static final int TEXT_HAND = 42;
    public static final int TEXT_PLAYER = 43;
    public static final int TEXT_PLACE_BET = 44;
    public static final int TEXT_NO_MONEY = 45;
    public static final int TEXT_NO_CASH = 46;
    public static final int TEXT_ROUND_END = 47;
    public static final int TEXT_BLACKJACK = 48;
    public static final int TEXT_BOTH_BLACKJACK = 49;
    public static final int TEXT_BUST = 50;
    public static final int TEXT_LOSE = 51;
    public static final int TEXT_PUSH = 52;
    public static final int TEXT_WIN = 53;
    /** Shown by the splash screen once loading is done. */
    public static final int TEXT_PRESS_KEY = 54;

    /**
     * There are 55 entries, indices 0 to 54, so TEXT_PRESS_KEY is the last valid index and
     * anything larger throws ArrayIndexOutOfBoundsException. Java interns equal literals such as
     * "SETTINGS" at 9 and 20, or "BLACKJACK" at 13 and 48, into one String object, so a reference
     * comparison cannot tell those slots apart.
     */
    public static final String[] texts = {
        "OK",
        "DESCRIPTION",
        "BACK",
        "CONTINUE",
        "RESTART",
        "LOADING",
        "MENU",
        "PLAY",
        "GALLERY",
        "SETTINGS",
        "HELP",
        "ABOUT",
        "EXIT",
        "BLACKJACK",
        "MORE GAMES",
        "ONE HAND",
        "TWO HANDS",
        "BREAK THE DEALER",
        "STORY GAME",
        "RESUME",
        "SETTINGS",
        "STARTING BANK",
        "BASE BET",
        "DEALER STANDS ON",
        "RESET",
        "HELP",
        "BEAT THE DEALER WITHOUT GOING OVER 21. CARDS COUNT THEIR FACE VALUE, COURT CARDS 10 AND"
            + " AN ACE 11 OR 1. UP AND DOWN SET THE BET, LEFT AND RIGHT PICK AN ACTION AND FIRE"
            + " TAKES IT. HIT DRAWS A CARD, STAND ENDS THE HAND, DOUBLE DOUBLES THE BET FOR ONE"
            + " LAST CARD, SPLIT PLAYS A PAIR AS TWO HANDS. INSURANCE COSTS HALF THE BET WHEN THE"
            + " DEALER SHOWS AN ACE AND PAYS DOUBLE ON A DEALER BLACKJACK. SURRENDER GIVES UP THE"
            + " HAND FOR HALF THE BET BACK. A BLACKJACK PAYS 3 TO 2. IN BREAK THE DEALER THE"
            + " DEALER PLAYS WITH A PURSE OF ITS OWN: EMPTY IT TO UNLOCK A NEW CARD IN THE"
            + " GALLERY. IN THE STORY GAME EACH BET LEVEL TELLS ITS OWN STORY. THE RIGHT SOFT KEY"
            + " OR STAR LEAVES A GAME, AND RESUME TAKES YOU BACK.",
        "ABOUT",
        "BLACKJACK FOR PHONES. VERSION 1.0. THE SETTINGS, THE UNLOCKED CARDS AND A SAVED GAME"
            + " ARE KEPT ON THE PHONE WHEN YOU EXIT.",
        "ALL CARDS UNLOCKED!",
        "NO CARDS UNLOCKED YET",
        "REBET",
        "MENU",
        "DEAL",
        "NEW STAKE",
        "HIT",
        "STAND",
        "DOUBLE",
        "SPLIT",
        "INSURANCE",
        "SURRENDER",
        "DEALER",
        "HAND",
        "PLAYER",
        "NO CASH LEFT TO PLACE A BET",
        "THE DEALER IS OUT OF MONEY!",
        "THE BANK LIMIT IS REACHED",
        "NEXT HAND, PLACE YOUR BET",
        "BLACKJACK",
        "BOTH BLACKJACK",
        "BUST",
        "LOSE",
        "PUSH",
        "WIN",
        "PRESS ANY KEY",
    };

    static {
        // Announces the key "w" once, when the class is initialized.
        CalraRel.classLoaded("w");
    }

    /**
     * Private, so no instance is made; every member is static.
     */
    private Deck() {
    }

    /**
     * Repeats the static initializer's registration under the same key "w", announcing the class
     * again as if it had just loaded.
     */
    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("w");
    }

    /**
     * Empty: nothing is reset, and texts keeps all its strings.
     */
    public static void staticSuperCleaningRoutine() {
    }
}
