/*
 * Drives the gallery, the main menu's second row, through three cases: no picture unlocked, two
 * unlocked and all unlocked. Its state field is 3 while it shows the no-cards message and 1 while
 * it shows a picture. The test reads the index, count text and popup flag by reflection.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GalleryTest extends GameHarness {

    static DeckScreen gallery() {
        return AppController.cardBrowser;
    }

    static void awaitPicture(int index) throws Exception {
        await("picture " + index, () -> screen() == gallery() && (byte) field(gallery(), "state") == 1
                && (int) field(gallery(), "index") == index);
    }

    @Test
    public void unlockedPicturesTheirCountTheNotesAndTheWayBack() throws Exception {
        openMainMenu();
        TextItem[] picked = BlackjackStorage.getInstance().picked;
        choose(AppController.mainMenu, 1);
        // No cards yet: the gallery only says so.
        await("the no-cards message", () -> screen() == gallery() && (byte) field(gallery(), "state") == 3);
        press(RIGHT_SOFT);
        awaitMenu(AppController.mainMenu);

        picked[0].selected = true;
        picked[3].selected = true;
        choose(AppController.mainMenu, 1);
        awaitPicture(0);
        // Two pictures are unlocked, so the count reads 2 over the total.
        assertEquals("2/" + picked.length, field(gallery(), "countText"));
        assertFalse((boolean) field(gallery(), "popupVisible"));
        press(RIGHT);
        awaitPicture(1);
        // Browsing wraps: right from the second unlocked picture returns to the first, and left
        // from the first goes to the second.
        press(RIGHT);
        awaitPicture(0);
        press(LEFT);
        awaitPicture(1);
        press(RIGHT_SOFT);
        awaitMenu(AppController.mainMenu);

        for (TextItem item : picked) {
            item.selected = true;
        }
        choose(AppController.mainMenu, 1);
        awaitPicture(0);
        assertTrue((boolean) field(gallery(), "popupVisible"));
        assertEquals("ALL CARDS UNLOCKED! THANK YOU FOR PLAYING.", panelText());
        // The soft key closes the note first, then leaves.
        press(RIGHT_SOFT);
        assertFalse((boolean) field(gallery(), "popupVisible"));
        press(RIGHT_SOFT);
        awaitMenu(AppController.mainMenu);
    }
}
