// Stand-in for the porting layer's runtime: class-load notes, resources, record stores and the
// global key hooks, each handed on to the MIDP classes of the host.
package calrarel;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import calrarel.misc.PublicKeys;

public final class CalraRel {

    public static final PrintStream out = System.out;

    /** The keys of the classes whose static initializer has run. */
    private static final Hashtable loaded = new Hashtable();

    private CalraRel() {
    }

    public static void classLoaded(String key) {
        loaded.put(key, key);
    }

    public static Image createImage(String path, String key) throws IOException {
        return Image.createImage(path);
    }

    public static InputStream getResourceAsStream(Class owner, String path, String key) {
        return owner.getResourceAsStream(path);
    }

    public static RecordStore openRecordStore(String name, boolean create, String key) throws RecordStoreException {
        return RecordStore.openRecordStore(name, create);
    }

    public static void deleteRecordStore(String name, String key) throws RecordStoreException {
        RecordStore.deleteRecordStore(name);
    }

    public static void globalKeyPressed(PublicKeys canvas, int keyCode) {
        canvas.__keyPressed(keyCode);
    }

    public static void globalKeyReleased(PublicKeys canvas, int keyCode) {
        canvas.__keyReleased(keyCode);
    }

    public static void globalKeyRepeated(PublicKeys canvas, int keyCode) {
        canvas.__keyRepeated(keyCode);
    }
}
