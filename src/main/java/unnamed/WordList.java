package unnamed;

import java.util.Vector;

import calrarel.CalraRel;

/**
 * A list of words grouped by type, from which random words of a type can be taken
 */
public final class WordList extends TextItem {

    static {
        // Registers under the key "be" for ClassManager.
        CalraRel.classLoaded("be");
    }

    public WordList(String prefix) {
        super(prefix);
    }
    /**
     * Each word in this vector is a {@link Record}
     */
    private Vector words = new Vector();
    /**
     * The index is the type and the value is its count in the word list
     */
    private short[] counts = new short[9];
    /**
     * This adds an existing entry to this word list
     * @param record The entry added to this word list
     */
    public final void addWord(Record record) {
        // Types must be from 0 to 8, the size of counts.
        counts[record.type] = (short) (counts[record.type] + 1);
        words.addElement(record);
    }
    /**
     * Gets a random word of the given type.
     * This implementation finds the first word of that type and takes the
     * word a random number of places after it
     * @param type The type to get the word
     * @return The word content as string
     */
    public final String randomWord(byte type) {
        // A type with no words makes the modulo divide by zero and throw an ArithmeticException.
        int idx = Math.abs((AppController.random.nextInt() % (counts[type])));
        //get the first idx of this type in the word list
        int i = 0;
        for (; i < words.size() && type != ((Record) words.elementAt(i)).type; ++i) {}
        // This assumes the words of one type were added next to each other; otherwise another
        // type's word is returned.
        return ((Record) words.elementAt(i + idx)).name;
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("be");
    }

    public static void staticSuperCleaningRoutine() {}
}
