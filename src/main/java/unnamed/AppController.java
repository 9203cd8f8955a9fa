/*
 * Runs the card-game app's screen flow: loading graphics in numbered stages behind a splash
 * screen, building the menus, and routing their commands. A single instance is created through
 * getInstance, and stages 0 to 4 of loadStage must run before start, because buildScreens and the
 * DeckScreen constructor read the fonts and images those stages load. The screens, commands and
 * shared images live in static fields, so other classes reach them directly. commandAction
 * switches the shared GameCanvas between screens by comparing the screen and command it receives
 * by identity, and shutdown saves the game and clears both singletons.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Random;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import calrarel.CalraRel;

public final class AppController
{
  public static GameCanvas display;
  
  private PSSEXYBJ midlet;
  
  private SplashScreen splash;
  
  private static Image buttonImage;
  
  public static BitmapFont font;
  
  public static CardArt gameScreen;
  
  public static ListMenu mainMenu;
  
  public static ListMenu pickMenu;
  
  public static ListMenu modeMenu;
  
  public static ListMenu optionMenu;
  
  public static ListMenu statsMenu;
  
  public static PlayField optionsForm;
  
  public static DeckScreen cardBrowser;
  
  private MenuItem resumeItem;
  
  private static MenuItem bankItem;
  
  private static MenuItem betItem;
  
  private static MenuItem standItem;
  
  /**
   * Game slot (0 to 2) whose settings the stats menu edits; showValues sets it and cycleValue
   * reads it.
   */
  private int slot;
  
  public static Command okCommand;
  
  public static Command backCommand;
  
  public BlackjackStorage storage = BlackjackStorage.getInstance();
  
  public static Random random;
  
  private static AppController instance;
  
  /**
   * The midlet argument is used only on the first call; later calls return the existing instance
   * and ignore it.
   */
  public static AppController getInstance(PSSEXYBJ midlet)
  {
    if (instance == null) {
      instance = new AppController(midlet);
    }
    return instance;
  }
  
  /**
   * Deck.texts must already be filled, because every command label is read from it here. The
   * canvas is created at a fixed 176 by 208 size, the same height DeckScreen uses to place its
   * text panel.
   */
  private AppController(PSSEXYBJ midlet)
  {
    this.midlet = midlet;
    
    okCommand = new Command(Deck.texts[Deck.TEXT_OK], Command.OK, 1);
    Command initDesc = new Command(Deck.texts[Deck.TEXT_DESCRIPTION], Command.OK, 1);
    backCommand = new Command(Deck.texts[Deck.TEXT_BACK], Command.BACK, 1);
    Command continueCommand = new Command(Deck.texts[Deck.TEXT_CONTINUE], Command.OK, 1);
    Command restartCommand = new Command(Deck.texts[Deck.TEXT_RESTART], Command.BACK, 1);
    display = GameCanvas.init(176, 208);
    display.setFullScreen(true);
  }
  
  /**
   * Call once per stage from 0 to 5. The first call, whatever its stage, loads the font and shows
   * the splash screen, and each stage then loads its group of images and changes the splash
   * message. Stage numbers outside 0 to 5 only make sure the splash screen exists.
   */
  public final void loadStage(int stage) throws IOException
  {
    try
    {
      String load = Deck.texts[Deck.TEXT_LOADING];
      if (splash == null) {
        font = UiUtils.loadFont("/font", "small");
        splash = new SplashScreen(this);
        splash.setLogo(UiUtils.loadImage("/aasplash.jpg"));
        SplashScreen.font = font;
        SplashScreen.message = (load + "...");
        display.setScreen(splash);
        showDisplay();
      }
      switch (stage)
      {
      case 0: 
        CardArt.arrowImage = UiUtils.loadImage("/tablearr.png");
        CardArt.betIndicator = UiUtils.loadImage("/betarr.png");
        CardArt.betBar = UiUtils.loadImage("/betbox.png");
        SplashScreen.message = (load + " ..");
        break;
      case 1: 
        CardArt.scoreBoxImage = UiUtils.loadImage("/sumbox.png");
        CardArt.buttonSheet = UiUtils.loadImage("/buttonbar.png");
        CardArt.coinsImage = UiUtils.loadImage("/coins.png");
        SplashScreen.message = (load + ". .");
        break;
      case 2: 
        CardArt.cardImage = UiUtils.loadImage("/cards.png");
        CardArt.suitSheet = UiUtils.loadImage("/cardsign.png");
        CardArt.digitSheet = UiUtils.loadImage("/cardfont.png");
        // Runs after the card, suit and digit sheets above are loaded, since it measures those
        // images.
        CardArt.measureSprites();
        GameCanvas.blinkImage = UiUtils.loadImage("/arr.png");
        GameCanvas.footerImage = UiUtils.loadImage("/ftr.png");
        SplashScreen.message = (load + ".. ");
        break;
      case 3: 
        GameCanvas.headerImage = UiUtils.loadImage("/hdr.png");
        buttonImage = UiUtils.loadImage("/mbtn.png");
        DeckScreen.borderHorizontal = UiUtils.loadImage("/ibrdh.png");
        DeckScreen.borderVertical = UiUtils.loadImage("/ibrdv.png");
        SplashScreen.message = (load + " ..");
        break;
      case 4: 
        DeckScreen.tabBorderHorizontal = UiUtils.loadImage("/tbbrdh.png");
        DeckScreen.tabBorderVertical = UiUtils.loadImage("/tbbrdv.png");
        DeckScreen.arrowLeft = UiUtils.loadImage("/garr.png");
        DeckScreen.arrowRight = UiUtils.loadImage("/garrsel.png");
        
        // DeckScreen.linkText, read next, is appended to the all-cards popup text in
        // DeckScreen.start.
        storage.loadResource();
        DeckScreen.linkText = readText(CalraRel.getResourceAsStream(getClass(), "/link.txt", "n"));
        
        SplashScreen.message = (load + "...");
        break;
      case 5: 
        // The last stage loads nothing and only asks for garbage collection after the loads above.
        System.gc();
      }
    }
    catch (Throwable t)
    {
      // Load failures reach the caller unchanged, without a checked signature
      throw rethrowUnchecked(t);
    }
  }
  
  /**
   * Adds count consecutive Deck.texts entries starting at base, so addItems(mainMenu,
   * TEXT_MAIN_MENU, 6) adds six rows whose order gives the mainMenu.selectedIndex values 0 to 5
   * used in commandAction. Needs buttonImage, loaded in stage 3.
   */
  private static void addItems(ListMenu menu, int base, int count)
  {
    for (int i = 0; i < count; i++) {
      menu.addItem(Deck.texts[(base + i)], buttonImage, 2);
    }
    menu.arrange(true, 4);
  }
  
  /**
   * Each menu built here starts with OK as both its soft command and its fire-key command and uses
   * this controller as its navigator, which is where commandAction gets its events.
   */
  private ListMenu createMenu(String title)
  {
    ListMenu menu = new ListMenu();
    menu.showScrollBar = false;
    menu.font = font;
    menu.itemSpacing = 7;
    menu.align = Graphics.HCENTER;
    menu.title = title;
    menu.setCommand(okCommand);
    menu.fireCommand = okCommand;
    menu.navigator = this;
    
    return menu;
  }
  
  /**
   * The "VAL" text is overwritten by showValues before the row is shown. With useRowPadding set on
   * its menu, MenuItem.paint draws key above the row as a label.
   */
  private static MenuItem createValueItem(ListMenu menu, String key)
  {
    MenuItem item = new MenuItem(menu, "VAL", buttonImage, 2);
    item.key = key;
    return item;
  }
  
  /**
   * Replaces the overlay image with the menu background; a load failure is only logged, so the
   * menus still open without it.
   */
  public static void loadMenuBackground()
  {
    try
    {
      GameCanvas.releaseOverlay();
      GameCanvas.overlayImage = UiUtils.loadImage("/xbackg.png");
    }
    catch (IOException e)
    {
      CalraRel.out.println("Load menu background err: " + e.getMessage());
    }
  }
  
  /**
   * Needs the font and the stage 3 and stage 4 images, since the menus and DeckScreen read them
   * while being built.
   */
  private void buildScreens()
  {
    GameCanvas.softKeyFont = (GameCanvas.contentFont = font);
    
    display.setFullScreen(false);
    loadMenuBackground();
    
    GameCanvas.softKeyMarginX = 35;
    GameCanvas.softKeyMarginY = 17;
    GameCanvas.textX = 7;
    GameCanvas.textAlign = Graphics.LEFT;
    GameCanvas.textY = 2;
    
    mainMenu = createMenu(Deck.texts[Deck.TEXT_MENU_TITLE]);
    addItems(mainMenu, Deck.TEXT_MAIN_MENU, 6);
    
    // The mode menu starts with the first game and the row after it; setResumeVisible may later
    // put the resume row in front of them.
    modeMenu = createMenu(Deck.texts[Deck.TEXT_MENU_TITLE]);
    addItems(modeMenu, Deck.TEXT_FIRST_GAME, 2);
    modeMenu.setCommand(backCommand);
    
    // The two rows of pickMenu are relabeled by commandAction for each mode, so the same two rows
    // serve both the first game's variants and the other two games.
    pickMenu = createMenu(Deck.texts[Deck.TEXT_MENU_TITLE]);
    pickMenu.addItem(Deck.texts[Deck.TEXT_FIRST_GAME_SINGLE], buttonImage, 2);
    pickMenu.addItem(Deck.texts[Deck.TEXT_FIRST_GAME_DOUBLE], buttonImage, 2);
    pickMenu.arrange(true, 4);
    pickMenu.setCommand(backCommand);
    
    // This row is inserted into modeMenu by setResumeVisible, not into pickMenu, even though it is
    // built against pickMenu's width and font.
    resumeItem = new MenuItem(pickMenu, Deck.texts[Deck.TEXT_RESUME], buttonImage, 2);
    
    optionsForm = new PlayField();
    optionsForm.showScrollBar = false;
    optionsForm.font = font;
    optionsForm.setCommand(backCommand);
    optionsForm.navigator = this;
    
    statsMenu = createMenu(Deck.texts[Deck.TEXT_SETTINGS_TITLE]);
    statsMenu.useRowPadding = true;
    // Drops the OK soft command that createMenu added while keeping okCommand as the fire-key
    // command, so fire cycles a value and the only soft command is Back.
    statsMenu.clearCommands();
    statsMenu.fireCommand = okCommand;
    statsMenu.setCommand(backCommand);
    
    // Each value row's key is the exact Deck.texts string that cycleValue later compares by
    // identity.
    bankItem = createValueItem(statsMenu, Deck.texts[Deck.TEXT_BANK_START]);
    betItem = createValueItem(statsMenu, Deck.texts[Deck.TEXT_BASE_BET]);
    standItem = createValueItem(statsMenu, Deck.texts[Deck.TEXT_DEALER_STANDS]);
    
    optionMenu = createMenu(Deck.texts[Deck.TEXT_SETTINGS_TITLE]);
    optionMenu.setCommand(backCommand);
    // Row order gives optionMenu.selectedIndex 0 to 2 for the three games, which showValues uses
    // as the slot, and 3 for reset.
    optionMenu.addItem(Deck.texts[Deck.TEXT_FIRST_GAME], buttonImage, 2);
    optionMenu.addItem(Deck.texts[Deck.TEXT_SECOND_GAME], buttonImage, 2);
    optionMenu.addItem(Deck.texts[Deck.TEXT_THIRD_GAME], buttonImage, 2);
    optionMenu.addItem(Deck.texts[Deck.TEXT_RESET], buttonImage, 2);
    optionMenu.arrange(true, 0);
    
    cardBrowser = new DeckScreen(this);
    gameScreen = new CardArt(this);
    // The resume row is shown only when load reports true.
    setResumeVisible(storage.load(CardGame.getInstance()));
    
    display.setScreen(mainMenu);
  }
  
  /**
   * Dropping the splash reference after building the screens lets its logo image be collected.
   */
  public final void start()
  {
    buildScreens();
    splash = null;
    System.gc();
  }
  
  /**
   * Keeps at most one copy of the resume row, always at position 0, whatever the number of repeated
   * calls.
   */
  public final void setResumeVisible(boolean visible)
  {
    if (visible)
    {
      if (modeMenu.getEntry(0) != resumeItem) {
        modeMenu.insertEntry(resumeItem, 0);
      }
    }
    else if (modeMenu.getEntry(0) == resumeItem) {
      modeMenu.removeEntry(0);
    }
    modeMenu.arrange(true, 4);
  }
  
  /**
   * Calls setCurrent only when another displayable is current, so repeated calls do not reset the
   * display.
   */
  public final void showDisplay()
  {
    if (midlet.display.getCurrent() != display) {
      midlet.display.setCurrent(display);
    }
  }
  
  /**
   * Saves the game state, then clears the storage singleton and this one so that a later
   * getInstance builds everything again before the midlet is told it is destroyed.
   */
  public final void shutdown()
  {
    display.stopThread();
    storage.save(CardGame.getInstance());
    BlackjackStorage.clearInstance();
    instance = null;
    midlet.notifyDestroyed();
  }
  
  // Returns the entry after current, wrapping around to the first one
  private static short nextValue(short[] alternatives, int current)
  {
    int i;
    for (i = 0; i < alternatives.length; i++) {
      if (alternatives[i] == current) {
        break;
      }
    }
    // Example with alternatives {10, 20, 50}: current 20 is found at index 1 and gives 50, while
    // current 50 is found at index 2, the index steps to 3, equals the length, wraps to 0 and
    // gives 10. If a value appears twice, the first match is used.
    i++;
    if (i == alternatives.length) {
      i = 0;
    }
    return alternatives[i];
  }
  
  /**
   * Moves the selected row's setting to the next allowed value for the current slot and updates
   * the row text to match, so repeated fire presses step through the list and wrap around.
   */
  private void cycleValue()
  {
    MenuItem selected = statsMenu.getEntry(statsMenu.selectedIndex);
    // Rows are matched by identity with the Deck.texts entry passed to createValueItem, so key must
    // hold that exact instance.
    if (selected.key == Deck.texts[Deck.TEXT_BANK_START])
    {
      // Slot 2 takes its bank start from smallBets and the other slots take it from levelBets. The
      // base-bet row is never shown for slot 2, so baseBets[2] is not changed here.
      CardGame.bankStarts[slot].setDollars(
        nextValue(slot == 2 ? CardGame.smallBets : CardGame.levelBets, 
        CardGame.bankStarts[slot].getDollars()));
      selected.text = CardGame.bankStarts[slot].toString();
    }
    else if (selected.key == Deck.texts[Deck.TEXT_BASE_BET])
    {
      CardGame.baseBets[slot].setDollars(
        nextValue(CardGame.largeBets, 
        CardGame.baseBets[slot].getDollars()));
      selected.text = CardGame.baseBets[slot].toString();
    }
    else if (selected.key == Deck.texts[Deck.TEXT_DEALER_STANDS])
    {
      CardGame.dealerStands[slot] = nextValue(CardGame.standTotals, 
        CardGame.dealerStands[slot]);
      selected.text = Integer.toString(CardGame.dealerStands[slot]);
    }
  }
  
  /**
   * Fills the stats menu again for the game chosen in optionMenu; index 3 is handled as reset in
   * commandAction, so slot is 0 to 2 here.
   */
  private void showValues()
  {
    statsMenu.clearEntries();
    slot = optionMenu.selectedIndex;
    
    standItem.text = Integer.toString(CardGame.dealerStands[slot]);
    bankItem.text = CardGame.bankStarts[slot].toString();
    // Slots 0 and 1 show bank, stand and base bet rows, and slot 2 shows only bank and stand.
    switch (slot)
    {
    case 0: 
    case 1: 
      betItem.text = CardGame.baseBets[slot].toString();
      statsMenu.appendEntry(bankItem);
      statsMenu.appendEntry(standItem);
      statsMenu.appendEntry(betItem);
      break;
    case 2: 
      statsMenu.appendEntry(bankItem);
      statsMenu.appendEntry(standItem);
      
      break;
    }
    statsMenu.arrange(true, 3);
    display.setScreen(statsMenu);
  }
  
  /**
   * The menus compare strings by reference. This works because entry texts are assigned straight
   * from Deck.texts.
   */
  public final void commandAction(Screen2 screen, Command command)
  {
    if (screen == mainMenu)
    {
      if (command == okCommand) {
        // The indexes follow the six rows added from TEXT_MAIN_MENU in buildScreens.
        switch (mainMenu.selectedIndex)
        {
        case 0: 
          display.setScreen(modeMenu);
          break;
        case 1: 
          display.setFullScreen(true);
          // A null card and type -1 start the browser at the first selected card with no word
          // text.
          cardBrowser.start(null, (byte)-1);
          break;
        case 2: 
          display.setScreen(optionMenu);
          break;
        case 3: 
          optionsForm.title = Deck.texts[Deck.TEXT_HELP_TITLE];
          optionsForm.setText(Deck.texts[Deck.TEXT_HELP_TEXT]);
          display.setScreen(optionsForm);
          break;
        case 4: 
          optionsForm.title = Deck.texts[Deck.TEXT_ABOUT_TITLE];
          optionsForm.setText(Deck.texts[Deck.TEXT_ABOUT_TEXT]);
          display.setScreen(optionsForm);
          break;
        case 5: 
          midlet.destroyApp(true);
        }
      }
    }
    else if (screen == modeMenu)
    {
      if (command == okCommand)
      {
        String selected = modeMenu.getEntry(modeMenu.selectedIndex).text;
        
        // Any other entry, which is the resume row, goes straight back to the game screen without
        // starting a new game.
        if (selected == Deck.texts[Deck.TEXT_FIRST_GAME])
        {
          // Relabeling the shared rows sets what pickMenu's text comparison below will match.
          pickMenu.getEntry(0).text = Deck.texts[Deck.TEXT_FIRST_GAME_SINGLE];
          pickMenu.getEntry(1).text = Deck.texts[Deck.TEXT_FIRST_GAME_DOUBLE];
        }
        else if (selected == Deck.texts[Deck.TEXT_MORE_GAMES])
        {
          pickMenu.getEntry(0).text = Deck.texts[Deck.TEXT_SECOND_GAME];
          pickMenu.getEntry(1).text = Deck.texts[Deck.TEXT_THIRD_GAME];
        }
        else
        {
          display.setScreen(gameScreen);
          display.setFullScreen(true);
          return;
        }
        display.setScreen(pickMenu);
      }
      else
      {
        display.setScreen(mainMenu);
      }
    }
    else if (screen == pickMenu)
    {
      if (command == okCommand)
      {
        String selected = pickMenu.getEntry(pickMenu.selectedIndex).text;
        
        // The two startRound arguments are the game index (0 to 2) and a second value that is 2
        // only for the double variant.
        if (selected == Deck.texts[Deck.TEXT_FIRST_GAME_SINGLE]) {
          gameScreen.startRound((byte)0, 1);
        } else if (selected == Deck.texts[Deck.TEXT_FIRST_GAME_DOUBLE]) {
          gameScreen.startRound((byte)0, 2);
        } else if (selected == Deck.texts[Deck.TEXT_SECOND_GAME]) {
          gameScreen.startRound((byte)1, 1);
        } else if (selected == Deck.texts[Deck.TEXT_THIRD_GAME]) {
          gameScreen.startRound((byte)2, 1);
        }
        // If no text matches, the game screen is shown without a new round being started.
        display.setScreen(gameScreen);
        display.setFullScreen(true);
      }
      else
      {
        display.setScreen(modeMenu);
      }
    }
    else if (screen == optionsForm)
    {
      display.setScreen(mainMenu);
    }
    else if (screen == statsMenu)
    {
      if (command == okCommand)
      {
        cycleValue();
      }
      else
      {
        // Leaving the stats menu, like reset below, calls cancelPending on the game screen after
        // settings change.
        gameScreen.cancelPending();
        display.setScreen(optionMenu);
      }
    }
    else if (screen == optionMenu)
    {
      if (command == okCommand)
      {
        // Reset restores the tables and stays on the options menu; the other rows open the stats
        // menu for that game.
        if (optionMenu.selectedIndex == 3)
        {
          CardGame.initTables();
          gameScreen.cancelPending();
        }
        else {
          showValues();
        }
      }
      else
      {
        display.setScreen(mainMenu);
      }
    }
  }
  
  /**
   * Reads the whole stream one character at a time with the platform's default encoding and closes
   * the reader at the end.
   */
  private static String readText(InputStream in)
    throws IOException
  {
    InputStreamReader inr = new InputStreamReader(in);
    StringBuffer sb = new StringBuffer();
    int read;
    while ((read = inr.read()) > -1) {
      sb.append((char)read);
    }
    inr.close();
    return sb.toString();
  }
  
  /**
   * Runs the same steps as the static initializer below.
   */
  public static void staticClinitSuperClone()
  {
    CalraRel.classLoaded("n");
    instance = null;
    random = new Random();
  }
  
  /**
   * Sets the static screens, images, items and commands to null; random is left as it is.
   */
  public static void staticSuperCleaningRoutine()
  {
    instance = null;
    display = null;
    buttonImage = null;
    font = null;
    gameScreen = null;
    mainMenu = null;
    pickMenu = null;
    modeMenu = null;
    optionMenu = null;
    statsMenu = null;
    optionsForm = null;
    cardBrowser = null;
    bankItem = null;
    betItem = null;
    standItem = null;
    okCommand = null;
    backCommand = null;
  }
  
  /**
   * The declared return type lets callers write throw, but the method always throws the given
   * Throwable itself; the unchecked cast lets a checked exception pass without being declared.
   */
  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown)
    throws T
  {
    throw (T)thrown;
  }
  
  static
  {
    CalraRel.classLoaded("n");
    instance = null;
    random = new Random();
  }
}
