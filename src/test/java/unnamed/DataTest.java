/*
 * Tests the loaders and the saved data: a resource archive built in memory, fonts from the
 * packaged archives, the word groups, and saving and loading through the record store. The font,
 * word and storage tests first wait for the canvas or the loaded game data, which appear only
 * after the harness has started the MIDlet.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.concurrent.Callable;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class DataTest extends GameHarness {

    /**
     * Writes the id, a version byte and a short entry count of 2. Each entry then gets a one-byte
     * name length, the name and an int size ("a" 2, "b" 3). The data follows back to back, so "a"
     * holds 1, 2 and "b" holds 7, 8, 9.
     */
    static byte[] archive(String id, int version) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeBytes(id);
        out.writeByte(version);
        out.writeShort(2);
        out.writeByte(1);
        out.writeBytes("a");
        out.writeInt(2);
        out.writeByte(1);
        out.writeBytes("b");
        out.writeInt(3);
        out.write(new byte[] {1, 2, 7, 8, 9});
        return bytes.toByteArray();
    }

    /**
     * Passes only when the call throws an IOException with exactly this message; no exception
     * fails the test, and other exception types propagate.
     */
    static void assertFails(String message, Callable<?> call) throws Exception {
        try {
            call.call();
            fail(message);
        } catch (IOException e) {
            assertEquals(message, e.getMessage());
        }
    }

    @Test
    public void resourceArchiveReadsItsEntriesAndRefusesBadArchives() throws Exception {
        ResourceArchive archive = new ResourceArchive(new ByteArrayInputStream(archive("AJPK", 16)));
        // openEntry returns the entry's size and places the stream at its data; after the three
        // bytes, read() gives -1, and a missing name also gives -1.
        assertEquals(3, archive.openEntry("b"));
        byte[] data = new byte[3];
        archive.read(data);
        assertArrayEquals(new byte[] {7, 8, 9}, data);
        assertEquals(-1, archive.read());
        assertEquals(-1, archive.openEntry("c"));
        // An entry opened after an earlier one has been read.
        archive = new ResourceArchive(new ByteArrayInputStream(archive("AJPK", 16)));
        assertEquals(2, archive.openEntry("a"));
        assertEquals(1, archive.read());
        // Opening "b" after reading one of the two bytes of "a" still lands on 7, 8, 9, so the
        // unread byte is skipped.
        archive.openEntry("b");
        archive.read(data);
        assertArrayEquals(new byte[] {7, 8, 9}, data);
        assertFails("No more files", () -> new ResourceArchive(new ByteArrayInputStream(archive("AJPK", 16))).loadImage("c"));
        // A wrong id, or version 15 instead of 16, is refused while the constructor reads the
        // header.
        assertFails("Invalid file", () -> new ResourceArchive(new ByteArrayInputStream(archive("AJPX", 16))));
        assertFails("incompatible version", () -> new ResourceArchive(new ByteArrayInputStream(archive("AJPK", 15))));
    }

    @Test
    public void fontsLoadFromTheirArchiveAndMeasureTheirGlyphs() throws Exception {
        await("the canvas", () -> GameCanvas.getInstance() != null);
        BitmapFont font = UiUtils.loadFont("/font", "small");
        assertEquals(8, font.getHeight());
        assertEquals(8, font.getLineSpacing());
        // Letters are 5 wide, a space 3 and a full stop 2.
        assertEquals(15, font.measureWidth("A B."));
        font.letterSpacing = 1;
        // A spacing of 1 adds one per character: 15 plus 4 for the four characters.
        assertEquals(19, font.measureWidth("A B."));
        font.letterSpacing = 0;
        // A character the font lacks takes the first glyph's width.
        assertEquals(3, font.measureWidth("a"));
        assertFails("No more files", () -> UiUtils.loadFont("/font", "large"));
        // The picture archive has the image but no glyph table.
        assertFails("Unable to load font from /imgs STORY 1", () -> UiUtils.loadFont("/imgs", "STORY 1"));

        // "ONE " is 5*3 + 3 = 18 wide, and adding "TWO " would make 36, over 30, so the line
        // breaks there. Each line keeps its trailing space, and "THREE" (25 wide) fits alone.
        assertArrayEquals(new String[] {"ONE ", "TWO ", "THREE"}, UiUtils.wrapText("ONE TWO THREE", 30, font));
        assertArrayEquals(new String[] {"A", "B"}, UiUtils.wrapText("A\nB", 100, font));
        assertEquals(0, UiUtils.wrapText("", 100, font).length);
    }

    @Test
    public void everyWordGroupGivesAWordOfEachTypeAndNoneOfATypeItLacks() throws Exception {
        await("the game data", () -> BlackjackStorage.getInstance().picked != null);
        for (WordList group : BlackjackStorage.getInstance().groups) {
            for (byte type = 1; type <= 8; type++) {
                for (int i = 0; i < 10; i++) {
                    assertTrue(isWordOf(group, type, group.randomWord(type)));
                }
            }
        }
        try {
            // An empty group has no word to pick, so asking for one throws ArithmeticException.
            new WordList("EMPTY").randomWord((byte) 1);
            fail("a type with no words");
        } catch (ArithmeticException expected) {
        }
    }

    @Test
    public void storageSavesAndLoadsSettingsPicturesAndTheSession() throws Exception {
        await("the game data", () -> BlackjackStorage.getInstance().picked != null);
        BlackjackStorage storage = BlackjackStorage.getInstance();
        CardGame game = CardGame.getInstance();
        CardGame.initTables();
        // Nothing has been saved yet, so load reports false.
        assertFalse(storage.load(game));

        CardGame.bankStarts[1].setDollars(250);
        CardGame.baseBets[2].setDollars(100);
        CardGame.dealerStands[2] = 15;
        storage.picked[5].selected = true;
        game.startRound((byte) 0, 2);
        game.getSeat(1).cash.setDollars(1234);
        game.getSeat(1).savedCash = game.getSeat(1).cash.value;
        game.saved = true;
        storage.save(game);

        // Every saved value is changed before loading, so each assertion below can only pass if
        // load restored it.
        CardGame.initTables();
        storage.picked[5].selected = false;
        game.startRound((byte) 1, 1);
        game.saved = false;
        assertTrue(storage.load(game));
        assertEquals("$250", CardGame.bankStarts[1].toString());
        assertEquals("$100", CardGame.baseBets[2].toString());
        assertEquals(15, CardGame.dealerStands[2]);
        assertTrue(storage.picked[5].selected);
        assertEquals(0, game.mode);
        assertEquals(2, game.seatCount);
        assertEquals("$1234", game.getSeat(1).cash.toString());
        // Deleting the store leaves no save behind.
        RecordStore.deleteRecordStore("sbjdata");
    }
}
