package unnamed;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Vector;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Command;

import org.junit.BeforeClass;
import org.microemu.app.Headless;

/**
 * Starts the MIDlet once per test class in MicroEmulator's headless host and drives it with keys
 * sent to the canvas, as a player would.
 */
public abstract class GameHarness {

    /**
     * Key codes as the canvas receives them: negative codes for the arrows, fire and right soft
     * key, and 42, the character code of '*', for the star key.
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, RIGHT_SOFT = -7,
            STAR = 42;

    /**
     * Set once per test class by startMidlet; every helper that sends keys locks on it.
     */
    static GameCanvas canvas;

    @BeforeClass
    public static void startMidlet() throws Exception {
        // The system class loader makes the MIDlet use the same classes as this test, so the
        // static fields read here are the game's own.
        Headless.main(new String[] {"--appclassloader", "system", "--rms", "memory", "unnamed.PSSEXYBJ"});
        // The canvas is polled for rather than assumed to exist once main returns.
        await("the canvas", () -> GameCanvas.getInstance() != null);
        canvas = GameCanvas.getInstance();
    }

    /** Waits, with a time-out, until the condition holds. */
    static void await(String what, Callable<Boolean> condition) throws Exception {
        // Each wait gives up after 15 seconds, polling every 5 ms; a condition that throws fails
        // the test at once.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            Thread.sleep(5);
        }
    }

    /** Presses a key between two frames, so no frame sees half of its effect. */
    static void press(int key) {
        synchronized (canvas) {
            canvas.keyPressed(key);
            canvas.keyReleased(key);
        }
    }

    /**
     * Reads a field by name, private or not, searching up from the object's class; a Class
     * argument reads a static field. A name no class declares ends in a NullPointerException once
     * the search passes Object.
     */
    static Object field(Object owner, String name) throws Exception {
        Class<?> type = owner instanceof Class ? (Class<?>) owner : owner.getClass();
        while (Arrays.stream(type.getDeclaredFields()).noneMatch(f -> f.getName().equals(name))) {
            type = type.getSuperclass();
        }
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        // A static field is read with a null receiver.
        return f.get(owner instanceof Class ? null : owner);
    }

    /** The text a scrolling screen shows, its wrapped lines joined again. */
    static String shownText(Object scrollable) throws Exception {
        // Joined with no separator, because the tests compare the result with the unwrapped text.
        return String.join("", (String[]) field(scrollable, "lines"));
    }

    /** The text in the gallery's panel, once it is on screen. */
    static String panelText() throws Exception {
        await("the gallery's text panel", () -> screen() == AppController.cardBrowser
                && (byte) field(AppController.cardBrowser, "state") == 1);
        return shownText(field(AppController.cardBrowser, "textPanel"));
    }

    /**
     * True only if some record has both the type and exactly this name.
     */
    static boolean isWordOf(WordList group, int type, String text) throws Exception {
        for (Object word : (Vector<?>) field(group, "words")) {
            Record record = (Record) word;
            if (record.type == type && record.name.equals(text)) {
                return true;
            }
        }
        return false;
    }

    static Object screen() throws Exception {
        return field(canvas, "screen");
    }

    /** From the splash screen, once it has loaded, a key opens the main menu. */
    static void openMainMenu() throws Exception {
        // Compared by reference: the message must be the very string held in Deck.texts.
        await("the splash message", () -> SplashScreen.message == Deck.texts[Deck.TEXT_PRESS_KEY]);
        press(FIRE);
        awaitMenu(AppController.mainMenu);
    }

    static void awaitMenu(ListMenu menu) throws Exception {
        await("the menu", () -> screen() == menu && menu.navigator != null);
    }

    /** Picks a row of the menu on screen with DOWN and FIRE. */
    static void choose(ListMenu menu, int row) throws Exception {
        awaitMenu(menu);
        // Counts rows from the top, so it assumes the cursor is on row 0 when the menu appears.
        for (int i = 0; i < row; i++) {
            press(DOWN);
        }
        press(FIRE);
    }

    static CardGame game() {
        return CardGame.getInstance();
    }

    static int tableState() {
        return AppController.gameScreen.state;
    }

    /** Play, then the game's row in the mode menu and in the pick menu, to its first bet. */
    static void startGame(int modeRow, int pickRow) throws Exception {
        choose(AppController.mainMenu, 0);
        awaitMenu(AppController.modeMenu);
        // When a game can be resumed, RESUME is the first row and every other row moves down one.
        // This is a reference comparison with the Deck.texts string.
        int resume = AppController.modeMenu.getEntry(0).text == Deck.texts[Deck.TEXT_RESUME] ? 1 : 0;
        choose(AppController.modeMenu, modeRow + resume);
        choose(AppController.pickMenu, pickRow);
        awaitIdle(CardArt.STATE_BETTING);
    }

    /** Waits until the table is in the state with no action or animation under way. */
    static void awaitIdle(int state) throws Exception {
        // subState 0 is the idle state the method's comment describes.
        await("table state " + state, () -> screen() == AppController.gameScreen
                && tableState() == state && (int) field(AppController.gameScreen, "subState") == 0);
    }

    static Command[] commands() throws Exception {
        return (Command[]) field(CardArt.class, "commands");
    }

    static int indexOf(String label) throws Exception {
        Command[] commands = commands();
        for (int i = 0; i < commands.length; i++) {
            // Labels are compared by reference with the Deck.texts strings; null slots hold no
            // command.
            if (commands[i] != null && commands[i].getLabel() == label) {
                return i;
            }
        }
        // -1 when the table does not offer the command.
        return -1;
    }

    static boolean offered(int text) throws Exception {
        return indexOf(Deck.texts[text]) >= 0;
    }

    /** Once the table is idle and offers it, moves the cursor to the command and fires it. */
    static void act(int text) throws Exception {
        String label = Deck.texts[text];
        await("the command " + label, () -> {
            synchronized (canvas) {
                int target = indexOf(label);
                // Not offered yet, or an action is still running: poll again.
                if (target < 0 || (int) field(AppController.gameScreen, "subState") != 0) {
                    return false;
                }
                int at;
                // At most eight moves, so a cursor that never reaches the target cannot loop
                // forever. Each move is a press only, all under the lock.
                for (int i = 0; i < 8 && (at = (int) field(CardArt.class, "commandIndex")) != target; i++) {
                    canvas.keyPressed(at < target ? RIGHT : LEFT);
                }
                canvas.keyPressed(FIRE);
                return true;
            }
        });
    }

    /** Deals six and five to seat and dealer; the seat hits a six and stands: 17 beats 16. */
    static void playToAWin() throws Exception {
        // Seat 6 + 5, then a hit of 6 = 17; dealer 6 + 5, then 5 = 16.
        rig(5, 4);
        act(Deck.TEXT_CONTINUE);
        awaitIdle(CardArt.STATE_GAMEPLAY);
        act(Deck.TEXT_HIT);
        await("the third card", () -> game().currentSeat.currentHand.cardCount == 3);
        act(Deck.TEXT_STAND);
        awaitIdle(CardArt.STATE_REVEAL);
    }

    /** Presses a bet key until one frame has applied it, then releases it. */
    static void stepBet(int key) throws Exception {
        synchronized (canvas) {
            canvas.keyPressed(key);
        }
        await("the bet step", () -> {
            synchronized (canvas) {
                // A repeatDelay of 2 shows a frame has applied the held key; only then is the key
                // released.
                if ((int) field(CardArt.class, "repeatDelay") != 2) {
                    return false;
                }
                canvas.keyReleased(key);
                return true;
            }
        });
    }

    /**
     * Leaves only two ranks in the deck (0 ace .. 12), which then come in turn, the first one
     * first: dealCard never deals one rank twice in a row.
     */
    static void rig(int first, int second) throws Exception {
        rigWhen(() -> true, first, second);
    }

    /** Rigs the deck at the first moment between two frames when the condition holds. */
    static void rigWhen(Callable<Boolean> condition, int first, int second) throws Exception {
        await("the moment to rig the deck", () -> {
            synchronized (canvas) {
                if (!condition.call()) {
                    return false;
                }
                // The two kept ranks get 4 in every slot and every other rank 0, so only those two
                // can be dealt.
                byte[][] remaining = (byte[][]) field(CardGame.class, "remainingCards");
                for (int rank = 0; rank < remaining.length; rank++) {
                    Arrays.fill(remaining[rank], (byte) (rank == first || rank == second ? 4 : 0));
                }
                Field last = CardGame.class.getDeclaredField("lastRank");
                last.setAccessible(true);
                // With the last rank set to second, first must come next, because dealCard never
                // repeats the last rank.
                last.setInt(null, second);
                return true;
            }
        });
    }
}
