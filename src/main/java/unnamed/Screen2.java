/*
 * Base for the screens that GameCanvas shows. Each screen takes the canvas view size when it is
 * constructed and supplies the show, update, key and paint hooks. Commands placed here are drawn
 * as soft key labels by the canvas and dispatched through navigator.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;

public abstract class Screen2 {

    public GameCanvas canvas;
    public int width;
    public int height;
    public String title;
    /**
     * Read by GameCanvas.paint to decide whether to repaint the background, and used by subclasses
     * to skip drawing.
     */
    public boolean needsRepaint;
    public AppController navigator;
    public Command leftCommand;
    public Command rightCommand;
    public Command fireCommand;
    public boolean showScrollBar;

    static {
        calrarel.CalraRel.classLoaded("q");
    }

    public Screen2() {

        super();
        title = null;
        needsRepaint = true;
        showScrollBar = true;

        canvas = GameCanvas.getInstance();
        // The canvas must be created through GameCanvas.init before any screen is built.
        if (canvas == null) {
            throw new RuntimeException("Error, screen is not initialized!");
        } else {
            this.setSize(canvas.viewWidth, canvas.viewHeight);
        }
    }

    public abstract void onShow();

    public abstract void update();

    public abstract void onKey(int keyCode, boolean pressed);

    public abstract void paintContent(Graphics g);

    public final void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public final void paintAt(Graphics g, int x, int y) {
        // The translation is undone by the same amounts, so paintContent must leave the
        // translation as it found it.
        g.translate(x, y);
        this.paintContent(g);
        g.translate(-x, -y);
    }

    public final void requestRepaint() {
        this.needsRepaint = true;
    }

    /**
     * Command.BACK goes to the right soft key; every other type goes to the left.
     */
    public final void setCommand(Command cmd) {
        if (cmd.getCommandType() == Command.BACK) {
            this.rightCommand = cmd;
        } else {
            this.leftCommand = cmd;
        }

        // Makes the canvas redraw the soft key labels on its next paint.
        this.canvas.repaintNeeded = true;
    }

    public final void clearCommands() {
        this.fireCommand = this.rightCommand = this.leftCommand = null;
    }

    public static void staticClinitSuperClone() {
        calrarel.CalraRel.classLoaded("q");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
