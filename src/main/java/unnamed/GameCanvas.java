/*
 * Runs the game's frame loop on its own thread and paints the current screen inside a header,
 * footer and soft-key frame. init builds the single instance, whose constructor lays out the view
 * and starts the thread. run then calls the screen's update, repaints, and waits so that each
 * frame lasts at least 50 ms. update, paint and the assignment of a new screen all hold this
 * object's lock, so they never overlap. __keyPressed lets the screen handle a key and then maps
 * soft keys and FIRE to the screen's commands through its navigator. Layout values and images are
 * static and shared with the screens; ScrollableScreen, for example, sets blinkState.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import calrarel.misc.PublicKeys;

public final class GameCanvas extends Canvas implements Runnable, PublicKeys {

    /**
     * Set by init, and cleared when run ends or by staticSuperCleaningRoutine.
     */
    private static GameCanvas instance;
    private boolean running;
    private Thread thread;
    private Screen2 screen;
    /**
     * Set by setScreen so that run skips one update for a screen that has just been swapped in.
     */
    private boolean screenChanged;
    private static int screenWidth;
    private static int screenHeight;
    private static boolean fullScreen;
    public static BaseFont softKeyFont;
    public static BaseFont contentFont;
    public static int softKeyMarginX;
    public static int softKeyMarginY;
    public static int textX;
    public static int textY;
    public static int textAlign;
    public static int textVAlign;
    /**
     * When set, paint draws this image over the background in the view area at overlayX, overlayY.
     */
    public static Image overlayImage;
    public static int backgroundColor;
    public int overlayX;
    public int overlayY;
    private boolean overlayVisible;
    /**
     * When true, paint draws the header, footer, blink indicator, title and soft key labels;
     * drawOverlay clears it again.
     */
    public boolean repaintNeeded;
    public static Image headerImage;
    public static Image footerImage;
    public static Image blinkImage;
    /**
     * Bit 1 and bit 2 choose which halves of blinkImage are drawn; 0 hides it.
     */
    public static int blinkState;
    public int headerHeight;
    public int footerHeight;
    public int viewWidth;
    public int viewHeight;

    static {
        calrarel.CalraRel.classLoaded("v");

        fullScreen = false;
        softKeyFont = FontWrapper.createSmallFont();
        contentFont = FontWrapper.createSmallFont();
        softKeyMarginX = 10;
        softKeyMarginY = 10;
        textX = 40;
        textY = 20;
        textAlign = Graphics.HCENTER;
        textVAlign = Graphics.TOP;
        overlayImage = null;
        backgroundColor = 0;
        headerImage = null;
        footerImage = null;
        blinkImage = null;
        blinkState = 0;
    }

    public static GameCanvas getInstance() {
        return instance;
    }

    /**
     * Only the first call's size counts; later calls return the existing instance unchanged.
     */
    public static GameCanvas init(int width, int height) {
        if (instance == null) {
            instance = new GameCanvas(width, height);
        }

        return instance;
    }

    public final void setFullScreen(boolean full) {
        fullScreen = full;
        this.layout();
    }

    public final void setScreen(Screen2 newScreen) {
        // Hides the blink indicator until the new screen sets it again, and marks both the frame
        // and the screen for a full repaint.
        blinkState = 0;
        this.repaintNeeded = true;
        newScreen.needsRepaint = true;
        // onShow runs before the swap and outside the lock, so the old screen may still be updated
        // meanwhile.
        newScreen.onShow();
        synchronized (this) {
            this.screen = newScreen;
            this.screenChanged = true;
        }
    }

    public static void releaseOverlay() {
        overlayImage = null;
        System.gc();
    }

    public final void setOverlay(boolean centered, int color) {
        if (centered) {
            // Example: screen width 176 and image width 100 give overlayX 38; overlayY centres the
            // image in the height left below the header.
            overlayX = (screenWidth >> 1) - (overlayImage.getWidth() >> 1);
            overlayY = ((screenHeight - headerHeight) >> 1) - (overlayImage.getHeight() >> 1);
        } else {
            overlayX = 0;
            overlayY = 0;
        }

        backgroundColor = color;
        // paint fills the view with backgroundColor behind the overlay only when the overlay is
        // centred.
        overlayVisible = centered;
    }

    public final void run() {
        do {
            long start = System.currentTimeMillis();
            if (this.screen != null && !this.screenChanged) {
                synchronized (this) {
                    // Holding the lock keeps update from running while paint is in progress.
                    this.screen.update();
                }
            } else {
                // The frame after a swap does no update; it only clears the flag.
                this.screenChanged = false;
            }

            try {
                Thread.sleep(1L);
            } catch (Exception e) {
            }

            if (this.isShown()) {
                this.repaint();
                this.serviceRepaints();
            }

            // keep each frame at least 50 ms long
            long elapsed;
            if ((elapsed = System.currentTimeMillis() - start) < 50L) {
                synchronized (this) {
                    try {
                        // wait releases the lock, so paint and setScreen can proceed during the
                        // pause; a frame that took 20 ms waits 30 ms.
                        this.wait(50L - elapsed);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        } while (this.running);

        // Clearing thread lets stopThread return, and dropping the instance lets a later init
        // build a new canvas.
        this.thread = null;
        instance = null;
        overlayImage = null;
    }

    public final void stopThread() {
        long start = System.currentTimeMillis();
        this.running = false;

        // Waits at most 1500 ms for run to finish its current frame and exit.
        while (System.currentTimeMillis() - start < 1500L && this.thread != null) {
            try {
                Thread.sleep(1L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Once the canvas is shown again, both the screen content and the frame are redrawn in full.
     */
    public final void showNotify() {
        if (this.screen != null) {
            this.screen.needsRepaint = true;
        }

        this.repaintNeeded = true;
    }

    public final void hideNotify() {
    }

    public final synchronized void paint(Graphics g) {
        boolean repaintBackground = true;
        // After stopping begins, the whole canvas is painted black instead of the screen.
        if (!this.running) {
            g.setColor(0);
            g.fillRect(0, 0, this.getWidth(), this.getHeight());
        } else {

            if (this.screen != null) {
                // Without a screen the background is always repainted; with one, it is repainted
                // only when the screen asks for it.
                repaintBackground = this.screen.needsRepaint;
            }

            if (repaintBackground) {
                // Fills the part of the canvas below the screenHeight passed to init when the
                // device canvas is taller than that.
                if (this.getHeight() > screenHeight) {
                    g.setColor(backgroundColor);
                    g.fillRect(0, screenHeight, this.getWidth(), this.getHeight() - screenHeight);
                }

                // Background drawing is clipped to the view that lies between the header and the
                // footer.
                g.setClip(0, this.headerHeight, this.viewWidth, this.viewHeight);
                if (overlayImage != null) {
                    if (this.overlayVisible) {
                        g.setColor(backgroundColor);
                        g.fillRect(0, this.headerHeight, this.viewWidth, this.viewHeight);
                    }

                    g.drawImage(overlayImage, this.overlayX, this.headerHeight + this.overlayY, Graphics.TOP | Graphics.LEFT);
                } else {
                    g.setColor(backgroundColor);
                    g.fillRect(0, this.headerHeight, this.viewWidth, this.viewHeight);
                }

                g.setClip(0, 0, screenWidth, screenHeight);
            }

            if (this.screen != null) {
                // Screen content is drawn in view coordinates, so its y 0 is the first line below
                // the header.
                g.translate(0, this.headerHeight);
                this.screen.paintContent(g);
                // Subtracting the current translation puts the origin back at 0,0, whatever
                // translation the screen left behind.
                g.translate(-g.getTranslateX(), -g.getTranslateY());
            }

            g.setClip(0, 0, screenWidth, screenHeight);
            // In full-screen mode no frame, title or soft key labels are drawn.
            if (!fullScreen && this.repaintNeeded) {
                this.drawOverlay(g);
            }

        }
    }

    public final int safeGameAction(int keyCode) {
        int keyGameCode = 0;

        try {
            // Any exception from the platform lookup yields 0, which matches no game action.
            keyGameCode = super.getGameAction(keyCode);
        } catch (Exception e) {
            // ignore
        }

        return keyGameCode;
    }

    public static int softKeyCode(int keyCode) {
        // Returns -6 or -7 unchanged and 0 for every other code.
        return keyCode == -6 ? -6 : (keyCode == -7 ? -7 : 0);
    }

    public void keyPressed(int keyCode) {
        calrarel.CalraRel.globalKeyPressed(this, keyCode);
    }

    public void keyReleased(int keyCode) {
        calrarel.CalraRel.globalKeyReleased(this, keyCode);
    }

    private void layout() {
        this.viewWidth = screenWidth;
        this.overlayX = 0;
        this.overlayY = 0;
        if (fullScreen) {
            this.headerHeight = 0;
            this.viewHeight = screenHeight;
        } else {
            // A font taller than the images raises the header and footer to the font height.
            int fontHeight = softKeyFont.getHeight();
            if (headerImage != null) {
                this.headerHeight = headerImage.getHeight();
            } else {
                this.headerHeight = 0;
            }

            if (footerImage != null) {
                this.footerHeight = footerImage.getHeight();
            } else {
                // Without a footer image, the footer takes the header's height.
                this.footerHeight = this.headerHeight;
            }

            if (this.headerHeight < fontHeight) {
                this.headerHeight = fontHeight;
            }

            if (this.footerHeight < fontHeight) {
                this.footerHeight = fontHeight;
            }

            // Example: screen height 208, no images and font height 12 give a header of 12, a
            // footer of 12 and a view of 184.
            this.viewHeight = screenHeight - this.footerHeight - this.headerHeight;
        }

        if (this.screen != null) {
            // Keeps the current screen's size equal to the view after the mode changes.
            this.screen.setSize(this.viewWidth, this.viewHeight);
        }

    }

    private void drawOverlay(Graphics g) {
        if (headerImage != null) {
            g.drawImage(headerImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        }

        if (footerImage != null) {
            g.drawImage(footerImage, 0, screenHeight - this.footerHeight, Graphics.TOP | Graphics.LEFT);
        }

        // bit 1 shows the upper half of the indicator, bit 2 the lower half
        if (blinkState > 0 && blinkImage != null) {
            // Centres the indicator horizontally, shifted one pixel left, and places it on the
            // bottom edge.
            int x = (screenWidth >> 1) - (blinkImage.getWidth() >> 1) - 1;
            int y = screenHeight - blinkImage.getHeight();
            if ((blinkState & 1) == 1) {
                // For an image 10 pixels high, the upper half shows rows 0 to 5 and the lower half
                // shows rows 6 to 10.
                g.setClip(x, y, blinkImage.getWidth(), (blinkImage.getHeight() >> 1) + 1);
                g.drawImage(blinkImage, x, y, 0);
            }

            if ((blinkState & 2) == 2) {
                g.setClip(x, y + (blinkImage.getHeight() >> 1) + 1, blinkImage.getWidth(), blinkImage.getHeight() >> 1);
                g.drawImage(blinkImage, x, y, 0);
            }

            g.setClip(0, 0, screenWidth, screenHeight);
        }

        if (this.screen != null) {
            if (this.screen.title != null) {
                // The title uses the shared text position and alignment.
                contentFont.drawString(g, this.screen.title, textX, textY, textAlign | textVAlign);
            }

            if (this.screen.leftCommand != null) {
                // Each label is centred softKeyMarginX from its side of the screen and starts
                // softKeyMarginY above the bottom.
                softKeyFont.drawString(g, this.screen.leftCommand.getLabel(), softKeyMarginX, screenHeight - softKeyMarginY, Graphics.TOP | Graphics.HCENTER);
            }

            if (this.screen.rightCommand != null) {
                softKeyFont.drawString(g, this.screen.rightCommand.getLabel(), screenWidth - softKeyMarginX, screenHeight - softKeyMarginY, Graphics.TOP | Graphics.HCENTER);
            }
        }

        this.repaintNeeded = false;
    }

    public void keyRepeated(int keyCode) {
        calrarel.CalraRel.globalKeyRepeated(this, keyCode);
    }

    public void __keyRepeated(int keycode) {}

    public void __keyReleased(int keyCode) {
        if (this.screen != null) {
            this.screen.onKey(keyCode, false);
        }

    }

    private void startThread() {
        this.thread = new Thread(this);
        this.thread.setPriority(Thread.MAX_PRIORITY);
        this.thread.start();
    }

    private GameCanvas(int width, int height) {
        this.running = true;
        this.thread = null;
        this.screenChanged = false;
        this.overlayX = 0;
        this.overlayY = 0;
        this.overlayVisible = false;
        this.repaintNeeded = true;
        // Full-screen mode is requested from the platform here; the static fullScreen flag, which
        // only controls the drawn frame, keeps its current value.
        this.setFullScreenMode(true);
        screenWidth = width;
        screenHeight = height;
        this.layout();
        // The thread starts last, once size and layout are ready for the first frame.
        this.startThread();
    }

    public static void staticClinitSuperClone() {
        // Repeats every assignment of the static initializer.
        calrarel.CalraRel.classLoaded("v");

        fullScreen = false;
        softKeyFont = FontWrapper.createSmallFont();
        contentFont = FontWrapper.createSmallFont();
        softKeyMarginX = 10;
        softKeyMarginY = 10;
        textX = 40;
        textY = 20;
        textAlign = Graphics.HCENTER;
        textVAlign = Graphics.TOP;
        overlayImage = null;
        backgroundColor = 0;
        headerImage = null;
        footerImage = null;
        blinkImage = null;
        blinkState = 0;
    }

    public void __keyPressed(int keyCode) {
        if (this.screen != null) {
            Screen2 previous = this.screen;
            // The screen sees the key first; the command dispatch below runs only if that screen
            // is still current afterwards.
            this.screen.onKey(keyCode, true);
            // the key handler may have switched screens
            if (previous == this.screen) {
                if (!fullScreen) {
                    // Soft key -7 fires the right command, -6 the left, and FIRE
                    // the fire command; all three need a navigator.
                    switch (keyCode) {
                        case -7:
                            if (this.screen.rightCommand != null && this.screen.navigator != null) {
                                this.screen.navigator.commandAction(this.screen, this.screen.rightCommand);
                            }
                            break;
                        case -6:
                            if (this.screen.leftCommand != null && this.screen.navigator != null) {
                                this.screen.navigator.commandAction(this.screen, this.screen.leftCommand);
                            }
                            break;
                        default:
                            if (this.safeGameAction(keyCode) == Canvas.FIRE
                                    && this.screen.fireCommand != null
                                    && this.screen.navigator != null) {
                                this.screen.navigator.commandAction(this.screen, this.screen.fireCommand);
                            }
                    }
                }
            }
        }

    }

    public static void staticSuperCleaningRoutine() {
        // Clears every static field to null, zero or false.
        instance = null;
        screenWidth = 0;
        screenHeight = 0;
        fullScreen = false;
        softKeyFont = null;
        contentFont = null;
        softKeyMarginX = 0;
        softKeyMarginY = 0;
        textX = 0;
        textY = 0;
        textAlign = 0;
        textVAlign = 0;
        overlayImage = null;
        backgroundColor = 0;
        headerImage = null;
        footerImage = null;
        blinkImage = null;
        blinkState = 0;
    }
}
