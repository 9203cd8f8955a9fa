package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import calrarel.CalraRel;

/**
 * This is a simple list menu with scrolling capabilty as part of the screens implementation,
 * it sets {@link GameCanvas#blinkState} depending on the selected item
 */
public final class ListMenu extends Screen2 {

    /**
     * A vector of {@link MenuItem} each containing a menu entry
     */
    private Vector items;
    /**
     * The navigator saved in {@link #onShow()} and restored once the list has scrolled in
     */
    private AppController savedNavigator;
    /**
     * The currently selected item in the list, one that is highlighted
     */
    public int selectedIndex;
    /**
     * Determines if highlighting occurs, thereby resulting in a selection
     */
    private boolean highlightOn = true;
    /**
     * The topmost item that is scrolled to
     */
    private int scrollOffset = 0;
    /**
     * The number of visible items
     */
    private int visibleCount = 0;
    /**
     * The distance of the first item from the top, computed using {@link #arrange(boolean, int) arrange}
     */
    private int topOffset = 0;
    /**
     * The font used to render the list text
     */
    public BaseFont font = FontWrapper.createSmallFont();
    /**
     * The fill color of every row when {@link #showHighlight} is set
     */
    public int highlightColor = 0;
    /**
     * The color for any non highlighted item
     */
    public int normalTextColor = 0xaa5500;
    /**
     * The color for any highlighted item
     */
    public int selectedTextColor = 0xffffff;
    /**
     * The fill color of a selected row whose icon has a single frame
     */
    public int accentColor = 0xaa0000;
    /**
     * Determines whether when scrolling once down from last item ends up taking
     * you to the first item and vice versa when scrolling up
     */
    public boolean wrapping = false;
    /**
     * Determines whether each row gets the font height plus 3 pixels added to its height
     */
    public boolean useRowPadding = false;
    /**
     * Determines the amount of empty space between rows
     */
    public int itemSpacing = 0;
    /**
     * The horizontal anchor of each row's icon and text: LEFT, HCENTER or RIGHT
     */
    public int align = Graphics.LEFT;
    /**
     * The color of the line under each row when {@link #showSeparator} is set
     */
    public int borderColor = 0xffaa00;
    /**
     * Determines whether every row gets a filled background in {@link #highlightColor}
     */
    public boolean showHighlight = false;
    /**
     * Determines whether a line in {@link #borderColor} is drawn under each row
     */
    public boolean showSeparator = false;

    static {
        // The key "aa" must match the ClassManager entry for ListMenu.
        CalraRel.classLoaded("aa");
    }

    /**
     * Instantiates this list
     */
    public ListMenu() {
        super();
        
        this.items = new Vector();
    }
    /**
     * Appends a menu item to the list 
     * @param itemtext The text to appear in the menu item
     * @param icon The image associated with the item this can be null
     * @param frames The number of frames stacked in the icon
     */
    public final void addItem(String itemtext, Image icon, int frames) {
        appendEntry(new MenuItem(this, itemtext, icon, frames));
    }
    /**
     * Resets the selection, sets the item width and recomputes the number of visible items
     * @param mi
     */
    private void layoutItem(MenuItem mi) {
        // Every add or insert puts the selection back on the first item.
        selectedIndex = 0;
        
        // Two pixels are left for the item border.
        mi.width = (width - 2);

        if (showScrollBar) {
            mi.width -= UiUtils.barWidth;
        }

        // A row is the frame height plus spacing plus optional padding; for example a height of
        // 100 with a 20 pixel frame and 5 spacing gives 4 rows.
        visibleCount = height / (mi.frameHeight + itemSpacing + (useRowPadding ? (font.getHeight() + 3) : 0));
        // Only the frame height is used here, so one more row is counted when the leftover space
        // fits a line of text.
        if ((height % mi.frameHeight) >= font.getHeight()) {
            ++visibleCount;
        }
    }
    /**
     * Appends a menu item to the list, type safe version of
     * {@link #addItem(String, Image, int)}
     * @param mi The menu item to add
     */
    public final void appendEntry(MenuItem mi) {
        items.addElement(mi);
        layoutItem(mi);
    }
    /**
     * Inserts a menu item at the given index
     * @param mi The menu item to add
     */
    public final void insertEntry(MenuItem mi, int index) {
        items.insertElementAt(mi, index);
        layoutItem(mi);
    }
    /**
     * Represents the menu item at this index
     * @param index The index 0 based to return
     * @return The menu item of the specified index or null if index out of bounds
     */
    public final MenuItem getEntry(int index) {
        try {
            return (MenuItem) items.elementAt(index);
        } catch (Exception e) {
            return null;
        }
    }
    /**
     * Removes the menu item priorly added the index specified
     * @param index The index of the added item to remove
     */
    public final void removeEntry(int index) {
        items.removeElementAt(index);
    }
    /**
     * Removes all the menu items in the list making it empty
     */
    public final void clearEntries() {
        items.removeAllElements();
        selectedIndex = -1;
        blinkIndex = -1;
    }
    /**
     * Arranges the list vertically and sets whether it wraps.
     *
     * @param centered whether this list is centered vertically and wrapping i.e. if selected index is last one and a downward scroll is fired then it is taken to
     * the first item and vice versa
     * @param visibleEntries The number of items that should be visible, only used when positive and smaller than
     * the number of items that fit
     */
    public final void arrange(boolean centered, int visibleEntries) {
        /**
         * Fix visibility for number of items and visibility
         */
        if (visibleEntries > 0 && visibleEntries < visibleCount) {
            // Only lowers the row count; a larger request is ignored.
            visibleCount = visibleEntries;
        }
        // One extra row is counted when the items overflow, to allow a partly shown row.
        int numItems = (items.size() > visibleCount) ? (visibleCount + 1) : items.size();

        if (numItems > 0) {
            // Centers the block of rows around half the height, taking the first item's frame
            // height for every row.
            topOffset = centered ? ((height >> 1) - (numItems * ((MenuItem) items.firstElement()).frameHeight + (numItems - 1) * (itemSpacing + (useRowPadding ? (font.getHeight() + 3) : 0)) >> 1)) : 0;
        } else {
            topOffset = 0;
        }
        wrapping = centered;
        // A value of -1 makes onShow start the scroll-in animation.
        scrollPos = centered ? -1 : 0;
    }
    /**
     * Paints the list ideally
     * @param g The graphics to render the list in
     */
    public final void paintContent(Graphics g) {
        int numItems = items.size();
        // Render only the visible list
        if (needsRepaint) {
            // Keeps the selection inside the window so that it scrolls with the cursor.
            if ((selectedIndex) >= (visibleCount - 1 + scrollOffset)) {
                scrollOffset = selectedIndex - visibleCount + 1;
            } else if (selectedIndex < scrollOffset) {
                scrollOffset = selectedIndex;
            }
            // There is something to redraw set this aside
            super.canvas.repaintNeeded = true;
            // Determine the selected blink state
            if (selectedIndex == 0) {
                // The blink state marks the first item as 2, a middle item as 3, and the last item
                // as 1.
                GameCanvas.blinkState = 2;
            } else if (selectedIndex < (numItems - 1)) {
                GameCanvas.blinkState = 3;
            } else {
                GameCanvas.blinkState = 1;
            }
            // Draws one row past the visible count, matching the extra row in arrange.
            for(int i = scrollOffset; (i < numItems) && (i < (visibleCount + scrollOffset + 1)); ++i) {
                MenuItem mi = (MenuItem) items.elementAt(i);
                boolean highLight = ((i == selectedIndex) && (highlightOn));
                // The blinking item is shown highlighted while blinkCounter is zero or less,
                // whatever the selection.
                if(i==blinkIndex) highLight = (blinkCounter <= 0);
                // While scrolling in, only the rows below scrollPos are drawn, so they appear one
                // per update.
                if(!scrolling||(scrolling && scrollPos > i))
                    // Draw the choice using choice specific routine
                    mi.paint(g, 1, ((i - scrollOffset)
                        * (mi.frameHeight
                        + (useRowPadding ? (font.getHeight()
                        + 3) : 0)
                        + ((i == scrollOffset) ? 0 : itemSpacing)))
                            + topOffset, highLight);
            }
            needsRepaint = false;
            // Draw scroll bar if needful
            if (showScrollBar) {
                UiUtils.drawScrollBar(g, scrollOffset, numItems, visibleCount, width, height);
            }
        }
    }
    /**
     * Hooks up the menu to keys, moving the selection up and down
     * @param keyCode
     * @param state
     */
    public final void onKey(int keyCode, boolean state) {
        int gameAction = super.canvas.safeGameAction(keyCode);
        // Process up and down keys
        if (state && !scrolling) {
            // Keys are ignored while items are scrolling in; a repaint is still requested.
            switch (gameAction) {
                case Canvas.UP: {
                    --selectedIndex;
                    if (selectedIndex < 0) {
                        // Without wrapping, the selection stops at the first item.
                        selectedIndex = (wrapping) ? (items.size() - 1) : 0;
                    }
                    break;
                }
                case Canvas.DOWN: {
                    ++selectedIndex;
                    // With an empty list, selectedIndex goes to 1 and is then set to -1 when
                    // wrapping is off.
                    if (selectedIndex == items.size()) {
                        selectedIndex =  (wrapping) ? 0 : (items.size() - 1);
                    }
                    break;
                }
            }
        }
        needsRepaint = true;
    }
    /**
     * Blinks the item at {@link #blinkIndex} using {@link #blinkCounter}, and advances
     * the scrolling in of the items
     */
    public final void update(){
        if(blinkIndex>-1){
            // The counter counts down to -1, then restarts at 2, giving a cycle of 4 updates with
            // the item highlighted for 2 of them.
            if(blinkCounter--==-1) blinkCounter=2;
            needsRepaint = true;
        }
        if(scrolling){
            ++scrollPos;
            // Scrolling ends when every visible row has appeared; the saved navigator is restored
            // so input works again.
            if(scrollPos==visibleCount){
                scrolling = false;
                scrollPos = -1;
                navigator = savedNavigator;
            }
            needsRepaint = true;
        }
    }
    /**
     * The index of the item to blink,
     * -1 i.e any negative value means do not blink
     */
    private int blinkIndex = -1;
    /**
     * The blink counter, the item is drawn highlighted while it is not above zero
     */
    private int blinkCounter = 0;
    /**
     * Determines whether the items are currently being scrolled in
     */
    private boolean scrolling = false;
    
    /**
     * The count of rows shown so far during scroll-in; -1 means a scroll-in is pending.
     */
    private int scrollPos = 0;
    /**
     * Saves the current {@link #navigator}, selects the first item and,
     * if the list is centered, starts scrolling the items in
     */
    public final void onShow(){
        // Only a non-null navigator is saved, so a second call during scrolling keeps the saved
        // one.
        if(navigator!=null) savedNavigator = navigator;
        selectedIndex=0;
        if(scrollPos == -1){
            scrolling = true;
            // Clearing the navigator stops input until update restores it.
            navigator=null;
        }
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("aa");
    }

    public static void staticSuperCleaningRoutine() {}
}
