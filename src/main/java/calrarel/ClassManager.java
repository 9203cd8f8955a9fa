/*
 * Maps a short class key to one of two static hooks on the matching class: reinitClass calls
 * staticClinitSuperClone and cleanClass calls staticSuperCleaningRoutine. Each key is the same
 * string that class passes to CalraRel.classLoaded in its static initializer, for example "ba" for
 * FontWrapper and "bd" for SplashScreen. In the shown classes the reinit hook calls
 * CalraRel.classLoaded again with the same key, and SplashScreen's hook also rebuilds its static
 * font and clears its message. The cleaning hook nulls static state in some classes, such as
 * PSSEXYBJ.instance, and is empty in others.
 */
package calrarel;

import unnamed.DemoShellActivator;

/**
 * Has only static dispatch methods and no fields, so no instance is needed to use it.
 */
public abstract class ClassManager {        
    
    /**
     * Compares the key against each literal in turn and calls only the first match. A key that
     * matches nothing is ignored with no error, and a null name throws NullPointerException at the
     * first equals call. For example, "aa" reaches ListMenu.staticClinitSuperClone, which only
     * reports "aa" again. "bd" reaches SplashScreen, which also recreates its small font and sets
     * message back to null.
     */
    public static void reinitClass(String name) {
        // Matching is exact and case-sensitive. A new class needs a branch here and another in
        // cleanClass, each using the same key as its static initializer.
        if (name.equals("DemoShellActivator"))
            DemoShellActivator.staticClinitSuperClone();
        else if(name.equals("a"))
            unnamed.Resources.staticClinitSuperClone();        
        else if(name.equals("f"))
            unnamed.Canvas2.staticClinitSuperClone();        
        else if(name.equals("g"))
            unnamed.Renderer.staticClinitSuperClone();        
        else if(name.equals("h"))
            unnamed.Sprite.staticClinitSuperClone();        
        else if(name.equals("i"))
            unnamed.Screen.staticClinitSuperClone();        
        else if(name.equals("PSSEXYBJ"))
            unnamed.PSSEXYBJ.staticClinitSuperClone();        
        else if(name.equals("ba"))
            unnamed.FontWrapper.staticClinitSuperClone();        
        else if(name.equals("aa"))
            unnamed.ListMenu.staticClinitSuperClone();        
        else if(name.equals("bb"))
            unnamed.ResourceArchive.staticClinitSuperClone();        
        else if(name.equals("bc"))
            unnamed.PlayerSeat.staticClinitSuperClone();        
        else if(name.equals("bd"))
            unnamed.SplashScreen.staticClinitSuperClone();        
        else if(name.equals("be"))
            unnamed.WordList.staticClinitSuperClone();        
        else if(name.equals("bf"))
            unnamed.CardArt.staticClinitSuperClone();        
        else if(name.equals("bg"))
            unnamed.CardGame.staticClinitSuperClone();        
        else if(name.equals("bh"))
            unnamed.PlayField.staticClinitSuperClone();        
        else if(name.equals("bi"))
            unnamed.Money.staticClinitSuperClone();        
        else if(name.equals("j"))
            unnamed.Record.staticClinitSuperClone();        
        else if(name.equals("k"))
            unnamed.Setting.staticClinitSuperClone();        
        else if(name.equals("l"))
            unnamed.DeckScreen.staticClinitSuperClone();        
        else if(name.equals("m"))
            unnamed.MenuItem.staticClinitSuperClone();        
        else if(name.equals("n"))
            unnamed.AppController.staticClinitSuperClone();        
        else if(name.equals("o"))
            unnamed.UiUtils.staticClinitSuperClone();        
        else if(name.equals("p"))
            unnamed.BaseFont.staticClinitSuperClone();        
        else if(name.equals("q"))
            unnamed.Screen2.staticClinitSuperClone();        
        else if(name.equals("r"))
            unnamed.BitmapFont.staticClinitSuperClone();        
        else if(name.equals("s"))
            unnamed.DealerScreen.staticClinitSuperClone();        
        else if(name.equals("t"))
            unnamed.TextItem.staticClinitSuperClone();        
        else if(name.equals("u"))
            unnamed.ScrollableScreen.staticClinitSuperClone();        
        else if(name.equals("v"))
            unnamed.GameCanvas.staticClinitSuperClone();        
        else if(name.equals("w"))
            unnamed.Deck.staticClinitSuperClone();        
        else if(name.equals("x"))
            unnamed.Hand.staticClinitSuperClone();        
        else if(name.equals("y"))
            unnamed.BlackjackStorage.staticClinitSuperClone();        
        else if(name.equals("z"))
            unnamed.Card.staticClinitSuperClone();        
    }
    
    /**
     * Uses the same key order and the same silent fall-through for unknown keys as reinitClass.
     * For example, "PSSEXYBJ" sets PSSEXYBJ.instance to null, and "bd" sets SplashScreen.font and
     * message to null. Code that touches those statics after cleaning and before reinitClass with
     * the same key sees null. For "ba", "aa", "bb", "bc" and "be" the routine is empty.
     */
    public static void cleanClass(String name) {
        // Keys must match the ones each class passes to CalraRel.classLoaded, or its hook is never
        // reached.
        if (name.equals("DemoShellActivator"))
            DemoShellActivator.staticSuperCleaningRoutine();
        else if(name.equals("a"))
            unnamed.Resources.staticSuperCleaningRoutine();        
        else if(name.equals("f"))
            unnamed.Canvas2.staticSuperCleaningRoutine();        
        else if(name.equals("g"))
            unnamed.Renderer.staticSuperCleaningRoutine();        
        else if(name.equals("h"))
            unnamed.Sprite.staticSuperCleaningRoutine();        
        else if(name.equals("i"))
            unnamed.Screen.staticSuperCleaningRoutine();        
        else if(name.equals("PSSEXYBJ"))
            unnamed.PSSEXYBJ.staticSuperCleaningRoutine();        
        else if(name.equals("ba"))
            unnamed.FontWrapper.staticSuperCleaningRoutine();        
        else if(name.equals("aa"))
            unnamed.ListMenu.staticSuperCleaningRoutine();        
        else if(name.equals("bb"))
            unnamed.ResourceArchive.staticSuperCleaningRoutine();        
        else if(name.equals("bc"))
            unnamed.PlayerSeat.staticSuperCleaningRoutine();        
        else if(name.equals("bd"))
            unnamed.SplashScreen.staticSuperCleaningRoutine();        
        else if(name.equals("be"))
            unnamed.WordList.staticSuperCleaningRoutine();        
        else if(name.equals("bf"))
            unnamed.CardArt.staticSuperCleaningRoutine();        
        else if(name.equals("bg"))
            unnamed.CardGame.staticSuperCleaningRoutine();        
        else if(name.equals("bh"))
            unnamed.PlayField.staticSuperCleaningRoutine();        
        else if(name.equals("bi"))
            unnamed.Money.staticSuperCleaningRoutine();        
        else if(name.equals("j"))
            unnamed.Record.staticSuperCleaningRoutine();        
        else if(name.equals("k"))
            unnamed.Setting.staticSuperCleaningRoutine();        
        else if(name.equals("l"))
            unnamed.DeckScreen.staticSuperCleaningRoutine();        
        else if(name.equals("m"))
            unnamed.MenuItem.staticSuperCleaningRoutine();        
        else if(name.equals("n"))
            unnamed.AppController.staticSuperCleaningRoutine();        
        else if(name.equals("o"))
            unnamed.UiUtils.staticSuperCleaningRoutine();        
        else if(name.equals("p"))
            unnamed.BaseFont.staticSuperCleaningRoutine();        
        else if(name.equals("q"))
            unnamed.Screen2.staticSuperCleaningRoutine();        
        else if(name.equals("r"))
            unnamed.BitmapFont.staticSuperCleaningRoutine();        
        else if(name.equals("s"))
            unnamed.DealerScreen.staticSuperCleaningRoutine();        
        else if(name.equals("t"))
            unnamed.TextItem.staticSuperCleaningRoutine();        
        else if(name.equals("u"))
            unnamed.ScrollableScreen.staticSuperCleaningRoutine();        
        else if(name.equals("v"))
            unnamed.GameCanvas.staticSuperCleaningRoutine();        
        else if(name.equals("w"))
            unnamed.Deck.staticSuperCleaningRoutine();        
        else if(name.equals("x"))
            unnamed.Hand.staticSuperCleaningRoutine();        
        else if(name.equals("y"))
            unnamed.BlackjackStorage.staticSuperCleaningRoutine();        
        else if(name.equals("z"))
            unnamed.Card.staticSuperCleaningRoutine();        
    }
}
