package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import calrarel.CalraRel;

/**
 * The screen shown during initial loading screens of the application, this screen
 * has no player interaction.
 * The class loads all the necessary stages provided as zero based indices
 * to its controller's {@link AppController#loadStage(int) loadStage} method
 */
public final class SplashScreen extends Screen2 {

    static {
        // Registers under the key "bd" for ClassManager.
        CalraRel.classLoaded("bd");
    }

    /**
     * The font used to display the messages in this screen
     */
    public static BaseFont font = FontWrapper.createSmallFont();

    /**
     * The last stage index to load, stages from zero up to this value
     * are loaded one per update
     */
    public static final int LOAD_COUNT = 5;

    /**
     * Will hold the message that is printed to the screen once loading is done,
     * taken from {@link Deck#texts}.
     */
    public static String message = null;
    
    private AppController controller;
            
    /**
     * Creates the splash screen for the given controller
     */
    public SplashScreen(AppController controller) {
        this.controller = controller;
        // Sets the text color of the shared static font.
        font.color = 0xf3ff06;
    }

    public final void onShow() { }

    public final void onKey(int k, boolean state) {
        // Keys do nothing until every loading stage has finished.
        if (state && frameCount > LOAD_COUNT) {
            controller.start();
        }
    }
    /**
     * The number of frames that has elapsed i.e passed in {@link #update()}
     * used to determin the execution of this splash screen
     */
    private int frameCount = 0;
    /**
     * Counter for blinking the message, it is drawn while not negative
     */
    private int blinkCounter = 1;

    public final void update() {
        try {
            if (frameCount <= LOAD_COUNT) {
                // One stage is loaded per frame so the screen keeps updating while loading.
                controller.loadStage(frameCount);
                ++frameCount;
                if(frameCount > LOAD_COUNT){
                    // Picks the message once, right after the last stage loads.
                    message = Deck.texts[Deck.TEXT_PRESS_KEY];
                }
            } else if(blinkCounter-- == -2){
                blinkCounter = 3;
            }
        } catch (IOException e) {
            UiUtils.showDebug(e.getMessage(), PSSEXYBJ.instance.display);
            // Stops the game loop after a load failure so the error stays on screen.
            super.canvas.stopThread();
        }
    }

    public final void paintContent(Graphics g) {
        if(blinkCounter>=0){
            // Paint the next message
            font.drawString(g, message, (super.canvas.viewWidth>>1), super.canvas.viewHeight-(0), Graphics.HCENTER | Graphics.BOTTOM);
        }
    }

    /**
     * Sets the logo for drawing on the splash screen
     * @param logo
     */
    public final void setLogo(Image logo) {
        GameCanvas.overlayImage = logo;
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("bd");
        // Rebuilds the font, since the cleaning routine sets it to null.
        font = FontWrapper.createSmallFont();
        message = null;
    }

    public static void staticSuperCleaningRoutine() {
        font = null;
        message = null;
    }
}
