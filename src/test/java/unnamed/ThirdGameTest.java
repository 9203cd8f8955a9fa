package unnamed;

import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

public class ThirdGameTest extends GameHarness {

    /** The text in the gallery's panel, once it is on screen. */
    static String panelText() throws Exception {
        await("the gallery's text panel", () -> screen() == AppController.cardBrowser
                && (byte) field(AppController.cardBrowser, "state") == 1);
        String[] lines = (String[]) field(field(AppController.cardBrowser, "keypad"), "lines");
        return String.join("", lines);
    }

    static boolean isWordOf(WordList group, int type, String text) throws Exception {
        for (Object word : (Vector<?>) field(group, "words")) {
            Record record = (Record) word;
            if (record.type == type && record.name.equals(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aLineForTheStartAndForEachRoundUnlocksItsPicture() throws Exception {
        openMainMenu();
        startGame(1, 1);
        WordList lowest = BlackjackStorage.getInstance().groups[0];
        // A six is dealt before the line shows, then the deal goes on with five, six, five, six.
        rig(5, 4);
        act(Deck.TEXT_CONTINUE);
        // Type 1: a game starts; the lowest level's picture unlocks.
        assertTrue(isWordOf(lowest, 1, panelText()));
        assertTrue(lowest.selected);
        press(FIRE);
        rigWhen(() -> screen() == AppController.gameScreen && tableState() == CardArt.STATE_CALCULATING, 4, 5);
        awaitIdle(CardArt.STATE_GAMEPLAY);
        act(Deck.TEXT_HIT);
        await("the third card", () -> game().currentHand.currentHand.cardCount == 3);
        act(Deck.TEXT_STAND);
        // Type 4: a win that stays in the same level.
        assertTrue(isWordOf(lowest, 4, panelText()));
        press(FIRE);
        awaitIdle(CardArt.STATE_REVEAL);
        act(Deck.TEXT_REBET);
        awaitIdle(CardArt.STATE_BETTING);
    }
}
