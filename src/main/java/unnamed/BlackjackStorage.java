package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import calrarel.CalraRel;

/**
 * Data store for Blackjack - defaults and
 * permanent word list etc
 */
public final class BlackjackStorage {
  private static BlackjackStorage instance = null;
  
  public TextItem[] picked = null;
  public WordList[] groups = null;
  public TextItem[] choices = null;

  private int nextIndex = 0;

  static {
    CalraRel.classLoaded("y");
  }
  
  public static BlackjackStorage getInstance() {
    if (instance == null) {
      instance = new BlackjackStorage();
    }
    return instance;
  }
  
  
  /**
   * Stores game data to a Record Store
   * @param game the game whose settings are written
   */
  public final void save(CardGame game) {
    ByteArrayOutputStream buffer;
    DataOutputStream out;
    byte[] data;
    RecordStore store = null;
    try {
      buffer = new ByteArrayOutputStream();
      out = new DataOutputStream(buffer);

      //
      // persistant data
      //

      // bank data
      for (int playerIndex = 0; playerIndex < CardGame.bankStarts.length; playerIndex++) {
        // Dollars are written as shorts, so amounts outside -32768 to 32767 wrap on reload.
        out.writeShort(CardGame.bankStarts[playerIndex].getDollars());
      }

      // base bets
      for (int playerIndex = 0; playerIndex < CardGame.baseBets.length; playerIndex++) {
        out.writeShort(CardGame.baseBets[playerIndex].getDollars());
      }

      // dealer stands totals
      for (int playerIndex = 0; playerIndex < CardGame.dealerStands.length; playerIndex++) {
        out.writeByte(CardGame.dealerStands[playerIndex]);
      }

      // blackjack specific data
      game.save(out);

      // word group selected settings 
      for (int l = 0; l < picked.length; l++) {
        // picked must already be filled by loadResource, otherwise this throws before the old
        // store is dropped, and nothing is saved.
        out.writeBoolean(picked[l].selected);
      }

      //
      // end persistant data
      //

      out.flush();
      data = buffer.toByteArray();

      try {
        // The old store is dropped once the new record is built, so the store only ever holds
        // one record, which load reads as record 1.
        CalraRel.deleteRecordStore("sbjdata", "y");
      } catch (RecordStoreException ex) {
        // the record store may not exist yet
      }

      store = CalraRel.openRecordStore("sbjdata", true, "y");
      store.addRecord(data, 0, data.length);
    } catch (Exception ex) {
      // saving is best effort, failures are ignored
    } finally {
      try {
        if (store != null) {
          store.closeRecordStore();
        }
      } catch (RecordStoreException ex) {
        ex.printStackTrace();
      }
    }
  }


  /**
   * Loads game data from a Record Store
   * @param game the game whose settings are read
   * @return the game's saved flag
   */
  public final boolean load(CardGame game) {
    byte[] data;
    RecordStore store = null;
    ByteArrayInputStream buffer;
    DataInputStream in;

    try {
      // Opened without create, so a first run throws here and falls through to the catch.
      store = CalraRel.openRecordStore("sbjdata", false, "y");

      if (store.getNumRecords() > 0) {
        // Record ids start at 1, and save leaves exactly one record.
        data = store.getRecord(1);
        //
        // persistant data
        //
        buffer = new ByteArrayInputStream(data);
        in = new DataInputStream(buffer);

        // bank data
        for (int playerIndex = 0; playerIndex < CardGame.bankStarts.length; playerIndex++) {
          // Values are applied as they are read, so a truncated record leaves earlier fields
          // updated and later ones untouched.
          CardGame.bankStarts[playerIndex].setDollars(in.readShort());
        }

        // base bets
        for (int playerIndex = 0; playerIndex < CardGame.baseBets.length; playerIndex++) {
          CardGame.baseBets[playerIndex].setDollars(in.readShort());
        }

        // dealer stands totals
        for (int playerIndex = 0; playerIndex < CardGame.dealerStands.length; playerIndex++) {
          CardGame.dealerStands[playerIndex] = in.readByte();
        }

        // blackjack specific data
        game.load(in);

        // word group selected settings
        for (int l = 0; l < picked.length; l++) {
          picked[l].selected = in.readBoolean();
        }

        // continue with the first choice not yet selected
        nextIndex = choices.length;
        for (int j = 0; j < choices.length; j++) {
          if (!choices[j].selected) {
            nextIndex = j;
            break;
          }
        }

        //
        // end persistant data
        //
        in.close();
        buffer.close();
      }
    } catch (Exception ex) {
      // a missing or unreadable store leaves the current settings
    } finally {
      try {
        if (store != null) { 
          store.closeRecordStore();
        }
      } catch (RecordStoreException ex) {
        ex.printStackTrace();
      }
    }
    // Returns the game's flag whether or not anything was loaded.
    return game.saved;
  }

  public static void clearInstance() {
    instance = null;
  }

  /**
   * Each call marks the choice selected so it survives a save and is skipped after the next load.
   */
  public final TextItem nextChoice() {
    if (nextIndex < choices.length) {
      choices[nextIndex].selected = true; // select when used
      return choices[nextIndex++];
    } else {
      return null;
    }
  }
  
  private static TextItem findByName(String name, TextItem[] items) {
    TextItem thisItem;
    for (int i = 0; i < items.length; i++) {
      // Matching is exact and case-sensitive; the first match wins.
      if (name.equals((thisItem = items[i]).text)) {
        return thisItem;
      }
    }
    return null;
  }
  
  private void readEntries(DataInputStream in) throws IOException {
    short value;
    // The entry count is a signed short and the group ids are 1-based, so id 1 goes into
    // groups[0]; an id of 0 or above groups.length throws.
    int numRecords = in.readShort();

    for (int recordIndex = 0; recordIndex < numRecords; recordIndex++) {
      Record r = new Record();
      
      // Names are upper-cased on load, so later comparisons against them must use upper case.
      r.name = in.readUTF().toUpperCase();
      r.type = in.readByte();
      
      byte wordLists = in.readByte();
      
      for (int i = 0; i < wordLists; i++) {
        value = in.readByte();       
        groups[value - 1].addWord(r);
      }
    }
  }

  /**
   * Loads fixed data from a file
   */
  public final void loadResource() {
    byte groupCount, groupId, pickedCount;

    try {
      // The file is read strictly in order: choices, word groups, preselected names, then entries;
      // each section is a byte count followed by UTF strings.
      DataInputStream in = new DataInputStream(CalraRel.getResourceAsStream(
              getClass(), "/sexybj.dat", "y"));

      // choices first:
      int choiceCount = in.readByte();
      choices = new TextItem[choiceCount];
      for (int choiceIndex = 0; choiceIndex < choiceCount; choiceIndex++) {
        choices[choiceIndex] = new TextItem(in.readUTF());
      }
      
      // word groups next:
      groupCount = in.readByte();
      groups = new WordList[groupCount];

      for (groupId = 0; groupId < groupCount; groupId++) {
        groups[groupId] = new WordList(in.readUTF());
      }

      // preselected items next:
      pickedCount = in.readByte();
      picked = new TextItem[pickedCount];

      for (byte i = 0; i < pickedCount; i++) {
        TextItem item;
        String itemName = in.readUTF();

        // search the choices first
        if ((item = findByName(itemName, choices)) == null) {
          // then the word groups
          item = findByName(itemName, groups);
        }
        picked[i] = item;
      }

      // finally, the word word choices
      readEntries(in);
      in.close();
    } catch (IOException ex) {
      // IOException is rethrown unchecked so callers need no throws clause.
      throw BlackjackStorage.<RuntimeException>sneakyThrow(ex);
    }
  }

  /**
   * singleton
   */
  private BlackjackStorage() {
    // nothing
  }

  public static void staticClinitSuperClone() {
    CalraRel.classLoaded("y");
  }

  public static void staticSuperCleaningRoutine() {
    instance = null;
  }

  // rethrows a checked exception without declaring it
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
