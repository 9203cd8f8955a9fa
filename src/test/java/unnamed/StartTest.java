/*
 * Opens the main menu and checks its six rows in order, that getEntry past the last row returns
 * null, and that the storage holds eight groups.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class StartTest extends GameHarness {

    @Test
    public void splashLoadsThenAKeyOpensTheMainMenu() throws Exception {
        openMainMenu();
        ListMenu menu = AppController.mainMenu;
        String[] rows = {"PLAY", "GALLERY", "SETTINGS", "HELP", "ABOUT", "EXIT"};
        for (int i = 0; i < rows.length; i++) {
            assertEquals(rows[i], menu.getEntry(i).text);
        }
        assertSame(null, menu.getEntry(rows.length));
        assertEquals(8, BlackjackStorage.getInstance().groups.length);
    }
}
