package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

import calrarel.CalraRel;

/**
 * ResourceArchive. Resource archive file reader.
 * <code>Resource file index<code> <ul>
 * <li>
 * identifier = AJPK , 4 chars
 * </li>
 * <li>
 * version, 1 byte - must have value 16.
 * </li>
 * <li>
 * file count, 2 bytes - total number of files in the archive.
 * </li>
 * <li>
 * file table, one entry per file, each read by {@link Setting}
 * </li></ul>
 * <code>A Resource file<code> <ul>
 * file data - no structure*
 * </ul>
 */
public final  class ResourceArchive extends InputStream {

    static {
        // Registers under the key "bb" for ClassManager.
        CalraRel.classLoaded("bb");
    }

    /**
     * Creates a resource archive based on that supplied as a parameter
     * @param is
     * @throws java.io.IOException
     */
    public ResourceArchive(InputStream is) throws IOException {
        stream = new DataInputStream(is);
        // The header is read at once, so a bad archive fails in the constructor.
        readIndex();
    }
    /**
     * The stream to get the current resource created using the given inputstream
     */
    private DataInputStream stream;
    /**
     * The entries in the stream, can be used for further operations like checking the existence of a resource
     */
    private Setting[] entries;
    /**
     * The number of bytes read from the current entry
     */
    private int currentEntryIndex = 0;
    /**
     * The size of the current entry
     */
    private int currentEntrySize = 0;
    /**
     * The offset of the current entry, from the start of the entries' data
     */
    private int currentEntryOffset = 0;

   /**
    * Opens an entry for reading, can only read one at a time
    * @param name info about resource to read must not be null
    * @return the size of this entry, or -1 if there is no such entry
    * @throws java.io.IOException
    */
    public final int openEntry(String name) throws IOException {
        Setting e;
        final int ret;
        if ((e = findEntry(name)) != null) {
            // Skips forward from the end of what was read of the current entry to the offset
            // computed in readIndex, so entries can only be opened in archive order.
            stream.skip(e.offset - currentEntryOffset - Math.min(currentEntryIndex, currentEntrySize));
            currentEntryOffset = e.offset;
            currentEntryIndex = 0;
            // The entry's value holds its size.
            currentEntrySize = e.value;
            ret = currentEntrySize;
        } else {
            ret = -1;
        }
        return ret;
    }
   /**
    * Reads a byte of the current entry
    * @return the byte read, or -1 at the end of the entry
    * @throws java.io.IOException
    */
    public final int read() throws IOException {
        // Counts reads past the end too, so the end of the entry keeps returning -1.
        return (currentEntryIndex++ < currentEntrySize) ? stream.read() : -1;
    }
    /**
     * Loads an image from the archive by loading the entire entry at once
     * In case of large entries like descriptor texts do not call this method
     * @param name The entry to load the image
     * @return The loaded image thrown upon any error
     * @throws IOException upon error
     */
    public final Image loadImage(String name) throws IOException {
        // A missing entry gives -1, which readImage reports as "No more files".
        return readImage(openEntry(name));
    }
    /**
     * Reads the given number of bytes of the current entry and decodes them as an image
     * @param size
     * @return
     * @throws java.io.IOException
     */
    private Image readImage(int size) throws IOException {
        final Image image;
        if (size > 0) {
            final byte[] data = new byte[size];
            // A single read may return fewer bytes than asked, leaving the rest of the array zero.
            read(data);
            try {
                image = Image.createImage(data, 0, size);
            } catch (Exception e) {
                throw new IOException("Image failed to load");
            }
        } else {
            throw new IOException("No more files");
        }
        return image;
    }
    /**
     * Closes the archive expecting the client application to not continue loading
     * the archive after closing it
     * @throws java.io.IOException
     */
    public final void close() throws IOException {
        stream.close();
        // The entries are dropped before garbage collection is requested, to free memory on small
        // devices.
        for (int i = 0; i < entries.length; i++) {
            entries[i] = null;
        }
        entries = null;
        System.gc();
    }
    /**
     * Queries this archive looking for a specified Entry.
     * @param name the name of the entry to find.
     * @return the Setting if found or null.
     */
    private Setting findEntry(String name) {
        final int l = entries.length;
        for (int i = 0; i < l; ++i) {
            if (entries[i].name.equals(name)) {                
                return entries[i];
            }
        }
        return null;
    }
    /**
     * Reads the header and the file table, computing the offset of each entry
     * @throws java.io.IOException
     */
    private void readIndex() throws IOException {
        // Read header info of the archive.
        byte[] identifier = new byte[4];
        stream.readFully(identifier);
        final String id = new String(identifier);
        if (id.equals("AJPK")) {
            if (stream.read() == 16) {                
                final int size;
                // The count is a signed short, so a count above 32767 is negative and makes the
                // array allocation throw.
                size = stream.readShort();
                int idx = 0;
                entries = new Setting[size];
                for (int i = 0; i < size; i++) {
                    entries[i] = new Setting(stream);
                    // Offsets run one after another: sizes 10, 20 and 5 give offsets 0, 10 and 30.
                    entries[i].offset = idx;
                    idx += entries[i].value;
                }
            } else {
                throw new IOException("incompatible version");
            }
        } else {
            throw new IOException("Invalid file");
        }
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("bb");
    }

    public static void staticSuperCleaningRoutine() {}
}
