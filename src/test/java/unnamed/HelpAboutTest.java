/*
 * Opens HELP (row 3) and ABOUT (row 4), which share one form, and checks its title, wrapped lines,
 * scrolling and the way back.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class HelpAboutTest extends GameHarness {

    @Test
    public void wrappedTextThatScrollsAndBack() throws Exception {
        openMainMenu();
        PlayField form = AppController.optionsForm;
        choose(AppController.mainMenu, 3);
        await("the help", () -> screen() == form);
        assertEquals("HELP", form.title);
        assertTrue(((String[]) field(form, "lines")).length > 1);
        // Joining the wrapped lines gives back the whole help text, so wrapping drops no
        // character.
        assertEquals(Deck.texts[Deck.TEXT_HELP_TEXT], shownText(form));
        press(DOWN);
        await("the scroll", () -> (int) field(form, "scrollY") < 0);
        press(RIGHT_SOFT);
        awaitMenu(AppController.mainMenu);

        choose(AppController.mainMenu, 4);
        // The title check tells the about page from the help page the same form held before.
        await("the about", () -> screen() == form && form.title == Deck.texts[Deck.TEXT_ABOUT_TITLE]);
        assertEquals(Deck.texts[Deck.TEXT_ABOUT_TEXT], shownText(form));
        press(RIGHT_SOFT);
        awaitMenu(AppController.mainMenu);
    }
}
