/*
 * One row of a ListMenu: a text with an optional icon strip of equal-height frames, drawn by paint
 * with the colors, font, alignment and flags of its menu. The row width and default height come
 * from the menu when the row is built, and paint records the final text position in textX and
 * textY. paint changes the menu's shared font color for a selected single-frame row and puts the
 * normal color back before it returns.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import calrarel.CalraRel;

public final class MenuItem
{
  public String text;
  
  public Image icon;
  
  public int frameCount;
  
  public int frameHeight;
  
  public int width;
  
  public ListMenu menu;
  
  public int selectedFrame;
  
  public String key;
  
  public int textX;
  
  public int textY;
  
  public boolean showText;
  
  /**
   * Each frame is the icon's height divided by frames, so a 40-pixel strip with 2 frames gives
   * 20-pixel rows; with no icon the row is the font height plus 2. frames must not be 0 when an
   * icon is given.
   */
  public MenuItem(ListMenu menu, String text, Image icon, int frames)
  {
    this(menu, text, icon, frames, 
      menu.width, 
      icon != null ? icon.getHeight() / frames : menu.font
      .getHeight() + 2);
  }
  
  private MenuItem(ListMenu menu, String text, Image icon, int frames, int width, int frameHeight)
  {
    // These defaults are all replaced by the assignments below.
    frameCount = 0;this.frameHeight = 18;this.width = 100;selectedFrame = 0;key = null;showText = true;
    this.text = text;
    this.icon = icon;
    frameCount = frames;
    this.menu = menu;
    this.width = width;
    this.frameHeight = frameHeight;
  }
  
  public final void paint(Graphics g, int x, int y, boolean selected)
  {
    textX = (x + 2);
    // Centres the font in the row. For example, frameHeight 20, font height 12 and line spacing 10
    // give y + 10 - 6 + 0 = y + 4.
    textY = (y + (frameHeight >> 1) - (menu.font.getHeight() >> 1) + ((menu.font.getHeight() - menu.font.getLineSpacing()) >> 2));
    if (menu.showHighlight)
    {
      g.setColor(menu.highlightColor);
      g.fillRoundRect(x, y, width, frameHeight, 3, 3);
    }
    // The selection fill and text color apply only to items with one frame. Multi-frame items
    // show selection through icon frame 1 instead.
    if ((selected) && (frameCount == 1))
    {
      g.setColor(menu.accentColor);
      menu.font.color = menu.selectedTextColor;
      g.fillRoundRect(x, y, width, frameHeight, 3, 3);
    }
    if (menu.showSeparator)
    {
      g.setColor(menu.borderColor);
      g.drawLine(x + 1, y + frameHeight - 1, x + width - 2, 
        y + frameHeight - 1);
    }
    switch (menu.align)
    {
    case Graphics.RIGHT: 
      // Right and centred positions are taken from width alone, without adding x.
      textX = width;
      break;
    case Graphics.HCENTER: 
      textX = (width >> 1);
    }
    if (icon != null)
    {
      int iconFrame = 0;
      if (frameCount > 1) {
        // A selected multi-frame row shows frame 1; otherwise selectedFrame picks the frame.
        iconFrame = selected ? 1 : selectedFrame;
      }
      g.drawRegion(icon, 0, frameHeight * iconFrame, icon
        .getWidth(), frameHeight, 0, textX, y + 1, menu.align | Graphics.TOP);
      switch (menu.align)
      {
      case Graphics.LEFT: 
        // After the icon, left and right text moves past it; centred text stays at the centre,
        // over the icon.
        textX = (icon.getWidth() + 2);
        break;
      case Graphics.RIGHT: 
        textX = (width - icon.getWidth() - 2);
      }
    }
    if (showText) {
      menu.font.drawString(g, text, textX, textY, menu.align |
        Graphics.TOP);
    }
    if ((menu.useRowPadding) && (key != null)) {
      // Draws the key as a label ending just above the row.
      menu.font.drawString(g, key, textX, y - 2, menu.align | Graphics.BOTTOM);
    }
    if (selected)
    {
      // Puts the shared font color back so the rows drawn after this one use the normal color.
      menu.font.color = menu.normalTextColor;
    }
  }
  
  static
  {
    CalraRel.classLoaded("m");
  }
  
  public static void staticClinitSuperClone()
  {
    CalraRel.classLoaded("m");
  }
  
  public static void staticSuperCleaningRoutine() {}
}
