/*
 * Walks Settings into the first game's stats menu, where FIRE cycles the value of the focused row.
 * It checks that each change is written to CardGame's static tables. The third game's menu has no
 * third row. The reset entry, option 3, restores the defaults of both games.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SettingsTest extends GameHarness {

    static String row(int index) {
        return AppController.statsMenu.getEntry(index).text;
    }

    @Test
    public void cycleEachValueOfAGameGoBackAndResetTheTables() throws Exception {
        openMainMenu();
        choose(AppController.mainMenu, 2);
        choose(AppController.optionMenu, 0);
        awaitMenu(AppController.statsMenu);
        assertEquals("$500", row(0));
        assertEquals("16", row(1));
        assertEquals("$1000", row(2));
        // The cursor starts on row 0, so FIRE moves the bank start from $500 to $1000.
        press(FIRE);
        assertEquals("$1000", row(0));
        press(DOWN);
        press(FIRE);
        // Two presses from 16 give 17 and then wrap to 15.
        press(FIRE);
        // 15, 16, 17: the dealer-stands level wraps around.
        assertEquals("15", row(1));
        press(DOWN);
        press(FIRE);
        assertEquals("$5000", row(2));
        // Index 0 of each table belongs to the first game, the one opened from option 0.
        assertEquals("$1000", CardGame.bankStarts[0].toString());
        assertEquals(15, CardGame.dealerStands[0]);
        assertEquals("$5000", CardGame.baseBets[0].toString());

        press(RIGHT_SOFT);
        // The third game has no base bet row.
        choose(AppController.optionMenu, 2);
        awaitMenu(AppController.statsMenu);
        // getEntry returns null for a row past the end.
        assertEquals(null, AppController.statsMenu.getEntry(2));
        press(FIRE);
        assertEquals("$250", CardGame.bankStarts[2].toString());
        press(RIGHT_SOFT);

        // The reset must undo both the first game's three changes and the third game's bank start,
        // returning them to $500, 16, $1000 and $100.
        choose(AppController.optionMenu, 3);
        assertEquals("$500", CardGame.bankStarts[0].toString());
        assertEquals(16, CardGame.dealerStands[0]);
        assertEquals("$1000", CardGame.baseBets[0].toString());
        assertEquals("$100", CardGame.bankStarts[2].toString());
        press(RIGHT_SOFT);
        awaitMenu(AppController.mainMenu);
    }
}
