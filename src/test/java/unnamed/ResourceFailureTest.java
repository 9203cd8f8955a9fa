/*
 * Points the first picked picture at a name absent from the archive and opens the gallery from the
 * main menu. The failed load must put up a form titled DebugLog whose first item carries the
 * IOException message. The game must also keep running, with the gallery's state byte at 4 and the
 * canvas still present.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;

public class ResourceFailureTest extends GameHarness {

    @Test
    public void aPictureThatFailsToLoadShowsTheDebugLog() throws Exception {
        openMainMenu();
        // Marking the entry selected makes the gallery try to load it, and the changed text makes
        // that load fail.
        TextItem missing = BlackjackStorage.getInstance().picked[0];
        missing.text = "NOT IN THE ARCHIVE";
        missing.selected = true;
        choose(AppController.mainMenu, 1);
        // The log form can appear after the menu choice returns, so the test waits for it instead
        // of reading the display at once.
        await("the debug log", () -> PSSEXYBJ.instance.display.getCurrent() instanceof Form);
        Displayable log = PSSEXYBJ.instance.display.getCurrent();
        assertEquals("DebugLog", log.getTitle());
        assertEquals("java.io.IOException: No more files", ((StringItem) ((Form) log).get(0)).getText());
        // The game goes on: the gallery shows its error state.
        assertEquals(4, (byte) field(AppController.cardBrowser, "state"));
        assertTrue(GameCanvas.getInstance() != null);
    }
}
