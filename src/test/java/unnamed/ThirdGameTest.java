package unnamed;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ThirdGameTest extends GameHarness {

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
        // The 4 and 5 are rigged only once the game screen is calculating, so they land in the
        // deal after this line closes.
        rigWhen(() -> screen() == AppController.gameScreen && tableState() == CardArt.STATE_CALCULATING, 4, 5);
        awaitIdle(CardArt.STATE_GAMEPLAY);
        act(Deck.TEXT_HIT);
        // Standing before the hit's card arrives would end the hand at two cards.
        await("the third card", () -> game().currentSeat.currentHand.cardCount == 3);
        act(Deck.TEXT_STAND);
        // Type 4: a win that stays in the same level.
        assertTrue(isWordOf(lowest, 4, panelText()));
        press(FIRE);
        awaitIdle(CardArt.STATE_REVEAL);
        act(Deck.TEXT_REBET);
        awaitIdle(CardArt.STATE_BETTING);
    }
}
