/*
 * Holds a string together with a selection flag that starts out false.
 */
package unnamed;

public class TextItem {

    public String text;
    public boolean selected;

    static {
        calrarel.CalraRel.classLoaded("t");
    }

    public TextItem(String text) {
        this.selected = false;

        this.text = text;
    }

    public static void staticClinitSuperClone() {
        calrarel.CalraRel.classLoaded("t");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
