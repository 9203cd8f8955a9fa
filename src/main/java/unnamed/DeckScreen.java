/*
 * Browses the card pictures the player has selected, one at a time, with an optional scrollable
 * text panel. start builds the card list from storage.picked and picks a state, update moves that
 * state forward on each tick, onKey changes the card index, closes the popup or starts leaving,
 * and paintContent draws according to the same state. State 0 loads the current card's image into
 * the canvas overlay, 1 shows it, 3 means nothing is selected, 4 means the image failed to load,
 * and 5 and 6 leave for the main menu or the game screen. The step field lets each loading or
 * leaving state wait for one tick before it acts.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import calrarel.CalraRel;

/**
 * Full-screen card browser. It steps through the entries of storage.picked whose selected flag is set
 * and shows each one's image in a frame, with an optional text panel below it.
 */
public final class DeckScreen extends Screen2
{
  public static Image borderHorizontal, borderVertical;
  
  public static Image tabBorderHorizontal, tabBorderVertical;
  
  public static Image arrowLeft, arrowRight;
  
  /**
   * Screen state: 0 loading, 1 showing, 3 no cards, 4 load error, 5 back to the main menu, 6 back
   * to the game screen.
   */
  private byte state;
  
  /**
   * Reset to 0 by each setState; states 0, 5 and 6 act only on the tick where step is already 1.
   */
  private int step;
  
  private int imageX, imageY;
  
  private Vector cards;
  
  private int index;
  
  /**
   * Static because they come from the shared font and tab border images; set by the constructor
   * and used by drawPanel.
   */
  private static int panelTop, bottomMargin;
  
  private long lastBlinkTime;
  
  private boolean blinkOn;
  
  /**
   * textMode locks the card index and lets only fire leave; popupVisible shows the text panel and
   * lets up and down scroll it.
   */
  private boolean textMode, popupVisible;
  
  private ScrollableScreen textPanel;
  
  private byte wordType;
  
  private TextItem selected;
  
  public static String linkText;
  
  private String countText;
  
  private BlackjackStorage storage;
  
  private AppController owner;
  
  /**
   * The tab border images and GameCanvas.blinkImage must already be loaded, because the text panel
   * size and panel position are taken from their dimensions.
   */
  public DeckScreen(AppController owner)
  {
    index = 0;
    imageX = 0;
    imageY = 0;
    textMode = false;
    popupVisible = false;
    step = 0;
    blinkOn = true;
    this.owner = owner;
    storage = BlackjackStorage.getInstance();
    cards = new Vector();
    
    textPanel = new ScrollableScreen();
    // The panel leaves room for the vertical tab border and the blink arrow image to its right.
    textPanel.setSize(AppController.display.viewWidth - tabBorderVertical.getWidth() - GameCanvas.blinkImage.getWidth(), tabBorderVertical.getHeight());
    
    textPanel.showScrollBar = false;
    textPanel.font = AppController.font;
    
    bottomMargin = (AppController.font.getHeight() - 4);
    // Measured from the fixed screen height 208. For example, a 40-pixel tab border, a 10-pixel
    // horizontal border and a 14-pixel font give bottomMargin 10 and panelTop 208 - 40 - 10 - 10 =
    // 148.
    panelTop = 208 - tabBorderVertical.getHeight() - tabBorderHorizontal.getHeight() - bottomMargin;
  }
  
  /**
   * Rebuilds the card list from the currently selected picks, then shows this screen. If show is
   * null, browsing starts at the first card. Otherwise it starts at show, and a WordList with
   * type > -1 opens text mode with one of its words.
   */
  public final void start(TextItem show, byte type)
  {
    textMode = false;
    cards.removeAllElements();
    wordType = type;
    popupVisible = false;
    for (int i = 0; i < storage.picked.length; i++)
    {
      if (storage.picked[i].selected)
      {
        cards.addElement(storage.picked[i]);
      }
    }
    // Shows selected cards over all picks, for example "3/10" when three of ten are selected.
    countText = (cards.size() + "/" + storage.picked.length);
    
    GameCanvas.releaseOverlay();
    GameCanvas.backgroundColor = 6426130;
    // With nothing selected the screen goes to state 3 and only shows the no-cards text.
    if (cards.size() == 0)
    {
      setState((byte)3);
    }
    else
    {
      setState((byte)0);
    }
    if (show != null)
    {
      // The starting card is looked up in the freshly built list, so show should be one of the
      // selected picks.
      index = cards.indexOf(show);
      if ((type > -1) && ((show instanceof WordList)))
      {
        textMode = true;
        popupVisible = true;
        String word = ((WordList)show).randomWord(type);
        textPanel.setText(word);
      }
    }
    else
    {
      // The all-cards message pops up only when every pick is selected and browsing starts from
      // the beginning.
      if (cards.size() == storage.picked.length)
      {
        popupVisible = true;
        textPanel.setText(Deck.texts[Deck.TEXT_ALL_CARDS] + ' ' + linkText);
      }
      index = 0;
    }
    super.canvas.setScreen(this);
  }
  
  /**
   * Every state change restarts step at 0. Entering 0 drops the previous card's overlay before the
   * next load, and 5 and 6 also turn the canvas overlay off before leaving.
   */
  private void setState(byte state)
  {
    step = 0;
    switch (state)
    {
    case 0: 
      GameCanvas.releaseOverlay();
      break;
    case 5: 
    case 6: 
      super.canvas.setOverlay(false, 0);
      GameCanvas.releaseOverlay();
    }
    this.state = state;
  }
  
  public final void onShow() {}
  
  public final void update()
  {
    switch (state)
    {
    // The first tick only sets step to 1, so a frame with the loading text can be drawn before the
    // blocking image load on the next tick.
    case 0: 
      if (step == 1) {
        try
        {
          selected = ((TextItem)cards.elementAt(index)); ResourceArchive reader = new ResourceArchive(CalraRel.getResourceAsStream(getClass(), "/imgs", "l"));
          // The image resource is named by the card's text within the "/imgs" archive, which is
          // closed whether or not the image loads.
          try {
            GameCanvas.overlayImage = reader.loadImage(selected.text);
          } finally {
            reader.close();
          }
          super.canvas.setOverlay(true, 6426130);
          // The frame is drawn around the position the canvas gave the overlay, copied here once
          // the image is set.
          imageX = super.canvas.overlayX;
          imageY = super.canvas.overlayY;
          setState((byte)1);
        }
        catch (IOException e)
        {
          e.printStackTrace();
          setState((byte)4);
          // On a load error the screen stays in state 4 showing the error text, and only the back
          // soft key can leave it.
          UiUtils.showDebug(e.toString(), PSSEXYBJ.instance.display);
        }
      } else {
        step = 1;
      }
      break;
    case 1: 
      if (popupVisible)
      {
        // Toggles the scroll hints once more than 300 ms have passed, for example at 301 ms after
        // the last toggle, and repaints the panel on every tick while it is open.
        if (System.currentTimeMillis() - lastBlinkTime > 300L)
        {
          blinkOn = (!blinkOn);
          lastBlinkTime = System.currentTimeMillis();
        }
        textPanel.requestRepaint();
      }
      break;
    case 5: 
    case 6: 
      // Like state 0, the switch waits one tick. State 5 restores the menu background and normal
      // screen mode first, and state 6 goes straight to the game screen.
      if (step == 1)
      {
        if (state == 5)
        {
          AppController.loadMenuBackground();
          super.canvas.setFullScreen(false);
          super.canvas.setScreen(AppController.mainMenu);
        }
        else
        {
          super.canvas.setScreen(AppController.gameScreen);
        }
      }
      else {
        step = 1;
      }
      break;
    }
  }
  
  public final void onKey(int code, boolean down)
  {
    if (!down) {
      return;
    }
    // The first press of this soft key closes the popup. The next one leaves for the main menu,
    // unless text mode is on, where only fire leaves.
    if (GameCanvas.softKeyCode(code) == -7)
    {
      if (popupVisible)
      {
        popupVisible = false;
      }
      else if (!textMode) {
        setState((byte)5);
      }
    }
    else {
      switch (super.canvas.safeGameAction(code))
      {
      case Canvas.UP: 
      case Canvas.DOWN: 
        if (popupVisible) {
          textPanel.onKey(code, true);
        }
        break;
      case Canvas.LEFT: 
        if (!textMode)
        {
          // Wraps from the first card to the last. With one card the index stays 0 and no reload
          // is started, since the same image would load again.
          index -= 1;
          if (index < 0) {
            index = (cards.size() - 1);
          }
          if (cards.size() > 1) {
            setState((byte)0);
          }
          popupVisible = false;
          return;
        }
        break;
      case Canvas.RIGHT: 
        if (!textMode)
        {
          // Wraps past the last card back to 0; with a single card nothing is reloaded, as for
          // left.
          index += 1;
          if (index == cards.size()) {
            index = 0;
          }
          if (cards.size() > 1) {
            setState((byte)0);
          }
          popupVisible = false;
          return;
        }
        break;
      case Canvas.FIRE: 
        if (textMode) {
          // Text mode is left with fire. Word types 8 and 6 return to the main menu, and any other
          // type returns to the game screen.
          if ((wordType == 8) || (wordType == 6)) {
            setState((byte)5);
          } else {
            setState((byte)6);
          }
        }
        break;
      }
    }
  }
  
  /**
   * Each border image holds two halves: the top and bottom halves of the horizontal one go above
   * and below the picture, and the left and right halves of the vertical one go on either side,
   * half a border width out from the image.
   */
  private void drawFrame(Graphics g)
  {
    int h = borderHorizontal.getHeight() >> 1;
    int v = borderVertical.getWidth() >> 1;
    
    g.drawRegion(borderHorizontal, 0, 0, borderHorizontal.getWidth(), h, 
      0, imageX - v, imageY - h, Graphics.TOP | Graphics.LEFT);
    g.drawRegion(borderHorizontal, 0, h, borderHorizontal.getWidth(), h, 
      0, imageX - v, imageY + GameCanvas.overlayImage.getHeight(), Graphics.TOP | Graphics.LEFT);
    
    g.drawRegion(borderVertical, 0, 0, v, borderVertical.getHeight(), 
      0, imageX - v, imageY, Graphics.TOP | Graphics.LEFT);
    g.drawRegion(borderVertical, v, 0, v, borderVertical.getHeight(), 
      0, imageX + GameCanvas.overlayImage.getWidth(), imageY, Graphics.TOP | Graphics.LEFT);
  }
  
  /**
   * Both halves of arrowLeft are always drawn at the left and right edges, centred vertically; the
   * matching half of arrowRight is drawn over them only when there is a card on that side.
   */
  private void drawArrows(Graphics g)
  {
    int w = arrowLeft.getWidth() >> 1;
    int h = arrowLeft.getHeight() >> 1;
    
    g.drawRegion(arrowLeft, 0, 0, w, arrowLeft.getHeight(), 0, 0, 
      (super.canvas.viewHeight >> 1) - h, Graphics.TOP | Graphics.LEFT);
    g.drawRegion(arrowLeft, w, 0, w, arrowLeft.getHeight(), 0, 
      super.canvas.viewWidth - w, 
      (super.canvas.viewHeight >> 1) - h, Graphics.TOP | Graphics.LEFT);
    
    w = arrowRight.getWidth() >> 1;
    h = arrowRight.getHeight() >> 1;
    
    if (index > 0) {
      g.drawRegion(arrowRight, 0, 0, w, arrowRight.getHeight(), 0, 0, 
        (super.canvas.viewHeight >> 1) - h, Graphics.TOP | Graphics.LEFT);
    }
    if (index < cards.size() - 1) {
      g.drawRegion(arrowRight, w, 0, w, arrowRight.getHeight(), 0, 
        super.canvas.viewWidth - w, 
        (super.canvas.viewHeight >> 1) - h, Graphics.TOP | Graphics.LEFT);
    }
  }
  
  /**
   * Draws the text panel from panelTop down to the bottom margin, with its borders, blinking
   * scroll hints and panel text.
   */
  private void drawPanel(Graphics g)
  {
    int h = tabBorderHorizontal.getHeight() >> 1;
    int v = tabBorderVertical.getWidth() >> 1;
    int ht = GameCanvas.blinkImage.getHeight() >> 1;
    
    g.setColor(1976118);
    g.fillRect(0, panelTop, super.canvas.viewWidth, 
      super.canvas.viewHeight - panelTop - bottomMargin);
    
    g.drawRegion(tabBorderHorizontal, 0, 0, tabBorderHorizontal.getWidth(), 
      h, 0, 0, panelTop, Graphics.TOP | Graphics.LEFT);
    g.drawRegion(tabBorderHorizontal, 0, h, tabBorderHorizontal.getWidth(), 
      h, 0, 0, super.canvas.viewHeight - h - bottomMargin, Graphics.TOP | Graphics.LEFT);
    
    g.drawRegion(tabBorderVertical, 0, 0, v, tabBorderVertical.getHeight(), 
      0, 0, panelTop + h, Graphics.TOP | Graphics.LEFT);
    g.drawRegion(tabBorderVertical, v, 0, v, tabBorderVertical.getHeight(), 
      0, super.canvas.viewWidth - v, panelTop + h, Graphics.TOP | Graphics.LEFT);
    
    // Scroll hints: bit 2 means more text below, bit 1 more text above
    if (blinkOn)
    {
      if ((GameCanvas.blinkState & 0x2) == 2) {
        // The lower half of blinkImage goes at the bottom right of the panel and the upper half at
        // the top right.
        g.drawRegion(GameCanvas.blinkImage, 0, ht, GameCanvas.blinkImage.getWidth(), 
          ht, 0, super.canvas.viewWidth - v - GameCanvas.blinkImage.getWidth() - 1, 
          super.canvas.viewHeight - h - ht - bottomMargin, 
          Graphics.TOP | Graphics.LEFT);
      }
      if ((GameCanvas.blinkState & 0x1) == 1) {
        g.drawRegion(GameCanvas.blinkImage, 0, 0, GameCanvas.blinkImage.getWidth(), 
          ht, 0, super.canvas.viewWidth - v - GameCanvas.blinkImage.getWidth() - 1, 
          panelTop + h - 1, Graphics.TOP | Graphics.LEFT);
      }
    }
    // The text panel is placed just inside the left border and below the top border.
    textPanel.paintAt(g, v + 1, panelTop + h);
    
    AppController.font.drawString(g, "X", 
      super.canvas.viewWidth - (super.canvas.viewWidth >> 3), 
      super.canvas.viewHeight + 2, Graphics.BOTTOM | Graphics.RIGHT);
  }
  
  public final void paintContent(Graphics g)
  {
    // States 6 and 3 differ: state 6 draws nothing while waiting to leave, and state 5 shows the
    // loading text during its wait.
    switch (state)
    {
    case 3: 
      AppController.font.drawString(
        g, 
        Deck.texts[Deck.TEXT_NO_CARDS], 
        super.canvas.viewWidth >> 1, 
        super.canvas.viewHeight >> 1, Graphics.VCENTER | Graphics.HCENTER);
      break;
    case 0: 
    case 5: 
      AppController.font.drawString(
        g, 
        Deck.texts[Deck.TEXT_LOADING], 
        super.canvas.viewWidth >> 1, 
        super.canvas.viewHeight >> 1, Graphics.VCENTER | Graphics.HCENTER);
      break;
    case 4: 
      AppController.font.drawString(
        g, 
        "ERROR LOADING IMAGE", 
        super.canvas.viewWidth >> 1, 
        super.canvas.viewHeight >> 1, Graphics.VCENTER | Graphics.HCENTER);
      break;
    case 1: 
      drawFrame(g);
      // In text mode the arrows and counter are hidden because the index cannot change.
      if (!textMode)
      {
        drawArrows(g);
        AppController.font.drawString(g, countText, super.canvas.viewWidth, 1, Graphics.TOP | Graphics.RIGHT);
      }
      if (popupVisible) {
        drawPanel(g);
      }
      break;
    }
  }
  
  static
  {
    CalraRel.classLoaded("l");
  }
  
  public static void staticClinitSuperClone()
  {
    CalraRel.classLoaded("l");
  }
  
  /**
   * Clears the static images and panel measurements; the constructor must run again to set
   * panelTop and bottomMargin.
   */
  public static void staticSuperCleaningRoutine()
  {
    borderHorizontal = null;
    borderVertical = null;
    tabBorderHorizontal = null;
    tabBorderVertical = null;
    arrowLeft = null;
    arrowRight = null;
    panelTop = 0;
    bottomMargin = 0;
    linkText = null;
  }
}
