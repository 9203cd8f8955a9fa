package unnamed;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;

import org.junit.BeforeClass;
import org.microemu.app.Headless;

/**
 * Starts the MIDlet once per test class in MicroEmulator's headless host and drives it with keys
 * sent to the canvas, as a player would.
 */
public abstract class GameHarness {

    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6,
            RIGHT_SOFT = -7, STAR = 42;

    static GameCanvas canvas;

    @BeforeClass
    public static void startMidlet() throws Exception {
        Headless.main(new String[] {"--appclassloader", "system", "--rms", "memory", "unnamed.PSSEXYBJ"});
        await("the canvas", () -> GameCanvas.getInstance() != null);
        canvas = GameCanvas.getInstance();
    }

    /** Waits, with a time-out, until the condition holds. */
    static void await(String what, Callable<Boolean> condition) throws Exception {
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

    static Object field(Object owner, String name) throws Exception {
        Class<?> type = owner instanceof Class ? (Class<?>) owner : owner.getClass();
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner instanceof Class ? null : owner);
    }

    static Object screen() throws Exception {
        return field(canvas, "screen");
    }

    /** From the splash screen, once it has loaded, a key opens the main menu. */
    static void openMainMenu() throws Exception {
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
        for (int i = 0; i < row; i++) {
            press(DOWN);
        }
        press(FIRE);
    }
}
