/*
 * Shows word-wrapped text that scrolls vertically in animated steps. setText wraps the text and
 * works out the content height and the step size. onKey starts a scroll toward a clamped target,
 * and each paintContent call moves half a step toward it and redraws. While the text is taller
 * than the view, the screen sets GameCanvas.blinkState to show in which direction more text lies.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class ScrollableScreen extends Screen2 {

    public BaseFont font;
    private String[] lines;
    /**
     * Vertical offset of the text: 0 at the top, negative once scrolled down.
     */
    private int scrollY;
    private int scrollTarget;
    private int contentHeight;
    /**
     * One and a half line heights, set by setText.
     */
    private int scrollStep;
    /**
     * -1 while moving down through the text, 1 while moving up, 0 at rest.
     */
    private byte scrollDirection;
    /**
     * When set, reaching a target starts a scroll in the other direction.
     */
    private boolean loop;
    public int alignment;
    public int verticalAlign;

    static {
        calrarel.CalraRel.classLoaded("u");
    }

    public ScrollableScreen() {

        super();
        this.font = FontWrapper.createSmallFont();
        this.scrollY = 0;
        this.scrollTarget = 0;
        this.contentHeight = 0;
        this.scrollStep = 0;
        this.scrollDirection = 0;
        this.loop = false;
        this.alignment = Graphics.LEFT;
        this.verticalAlign = Graphics.TOP;
    }

    public final void setText(String text) {
        int lineHeight = this.font.getHeight() + 1;
        this.lines = null;
        System.gc();
        // Leaves barWidth pixels free at the right for the scroll bar.
        this.lines = UiUtils.wrapText(text, this.width - UiUtils.barWidth, this.font);
        // Example: font height 11 gives a line height of 12, so ten lines make content 122 pixels
        // high and a step of 18.
        this.contentHeight = this.lines.length * lineHeight + 2;
        this.scrollStep = lineHeight + (lineHeight >> 1);
        this.scrollDirection = 0;
        this.scrollY = 0;
        this.needsRepaint = true;
    }

    public void paintContent(Graphics g) {
        int lineCount = this.lines.length;
        int y = 1;
        int lineHeight = this.font.getHeight() + 1;
        int x = 1;
        switch(this.alignment) {
            case Graphics.HCENTER:
                x = this.width >> 1;
                break;
            case Graphics.LEFT:
            case Graphics.TOP:
            default:
                break;
            case Graphics.RIGHT:
                x = this.width - 2;
        }

        // advance an ongoing scroll animation by half a step per frame
        if (this.scrollDirection != 0) {
            switch(this.scrollDirection) {
                case -1:
                    // With a step of 18, each frame moves 9 pixels, and the position snaps to the
                    // target once it passes it.
                    this.scrollY -= this.scrollStep >> 1;
                    if (this.scrollY > this.scrollTarget) {
                        break;
                    }

                    this.scrollY = this.scrollTarget;
                    if (this.loop) {
                        this.startScroll(Canvas.DOWN);
                        break;
                    }

                    this.scrollDirection = 0;
                    break;
                case 1:
                    this.scrollY += this.scrollStep >> 1;
                    if (this.scrollY < this.scrollTarget) {
                        break;
                    }

                    this.scrollY = this.scrollTarget;
                    if (this.loop) {
                        this.startScroll(Canvas.UP);
                        break;
                    }

                    this.scrollDirection = 0;
                    break;
            }
        }

        if (this.needsRepaint) {
            if (this.height < this.contentHeight) {
                this.canvas.repaintNeeded = true;
                // Scrolled to the bottom sets only bit 1, at the top only bit 2, and anywhere in
                // between both.
                if (this.scrollY + this.contentHeight <= this.height) {
                    GameCanvas.blinkState = 1;
                } else if (this.scrollY == 0) {
                    GameCanvas.blinkState = 2;
                } else {
                    GameCanvas.blinkState = 3;
                }
            }

            if (this.contentHeight < this.height && this.verticalAlign == Graphics.VCENTER) {
                // Short text is centred vertically only when verticalAlign is VCENTER.
                this.scrollY = (this.height >> 1) - (this.contentHeight >> 1);
            }

            int clipX = g.getClipX();
            int clipY = g.getClipY();
            int clipWidth = g.getClipWidth();
            int clipHeight = g.getClipHeight();
            // Lines are clipped to the screen's own area, and the caller's clip is restored
            // afterwards.
            g.setClip(0, 0, this.width, this.height);

            for(int i = 0; i < lineCount; ++i) {
                // Only lines whose top lies between one line above the view and its bottom edge
                // are drawn.
                if (this.scrollY + y >= -lineHeight && this.scrollY + y < this.height) {
                    this.font.drawString(g, this.lines[i], x, this.scrollY + y, Graphics.TOP | this.alignment);
                }

                y += lineHeight;
            }

            g.setClip(clipX, clipY, clipWidth, clipHeight);
            if (this.showScrollBar) {
                // Passes the scroll distance as a positive offset from the top.
                UiUtils.drawScrollBar(g, -this.scrollY, this.contentHeight, this.height, this.width, this.height);
            }

            if (this.scrollDirection == 0) {
                // While a scroll is running, needsRepaint stays set so the next frame advances the
                // animation.
                this.needsRepaint = false;
            }

        }
    }

    // game action UP scrolls up, DOWN scrolls down
    private void startScroll(int gameAction) {
        // Example with a view of 100 and content of 122: from 0, DOWN targets -18; the next DOWN
        // gives -36, clamped to -22; UP from there targets -4.
        switch (gameAction) {
            case Canvas.UP:
                this.scrollTarget = this.scrollY + this.scrollStep;
                if (this.scrollTarget > 0) {
                    this.scrollTarget = 0;
                }

                this.scrollDirection = 1;
                break;
            case Canvas.DOWN:
                this.scrollTarget = this.scrollY - this.scrollStep;
                if (this.scrollTarget + this.contentHeight < this.height) {
                    this.scrollTarget = -this.contentHeight + this.height;
                }

                this.scrollDirection = -1;
                break;
            default:
                break;
        }
    }

    public final void onKey(int keyCode, boolean pressed) {
        if (this.scrollDirection == 0) {
            if (pressed && this.contentHeight > this.height) {
                // Keys are ignored during an animation; only presses on text taller than the view
                // start a scroll, and game actions other than UP and DOWN do nothing in
                // startScroll.
                this.startScroll(this.canvas.safeGameAction(keyCode));
            }

            this.needsRepaint = true;
        }
    }

    public final void update() {
    }

    public final void onShow() {
        // Showing the screen again starts at the top.
        this.scrollY = 0;
    }

    public static void staticClinitSuperClone() {
        calrarel.CalraRel.classLoaded("u");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
