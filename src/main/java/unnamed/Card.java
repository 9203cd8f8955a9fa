/*
 * Represents one playing card by its rank, its blackjack points in value, a suit column and
 * whether it is face up, and draws it from the sprite sheets held in CardArt. Face-up cards are
 * built from three layers: the card background, the suit glyph, and a rank or digit glyph in the
 * top-left corner. Face-down cards draw only the back. Hand adds value to its totals only for
 * face-up cards, and rankValue supplies the points when a card is built from its rank alone.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import calrarel.CalraRel;

/**
 * Represents a playing card
 */
public final class Card {
  /**
   * Rank 2 is treated as a generic numbered card in draw, toString and rankValue, and its face
   * number comes from value.
   */
  public static final byte ACE = 1;
  public static final byte JACK = 11;
  public static final byte QUEEN = 12;
  public static final byte KING = 13;

  // static, unique invariants
  public int value;
  public byte rank;
  public int suit;

  // properties that differ amongst instances of card
  public boolean faceUp = true;

  static {
    CalraRel.classLoaded("z");
  }

  public Card(byte rank, int value, int suit) {
    this.rank = rank;
    this.value = value;
    this.suit = suit;
  }

  /**
   * The value comes from rankValue, so for example KING gives 10 and ACE gives 11.
   */
  public Card(byte rank, int suit) {
    this.rank = rank;
    value = rankValue(rank);
    this.suit = suit;
  }

  public final boolean isAce() {
    return rank == ACE;
  }

  public final boolean hasSameValue(Card comp) {
    return comp.value == value;
  }

  /**
   * Although yTop is named as the top, it is used as the vertical centre, because half of each
   * image height is subtracted from it.
   */
  public final void draw(Graphics g, int xCenter, int yTop) {
    final int cardsPerRow = 13;
    if (faceUp) {
      // draw background
      g.drawRegion(CardArt.cardImage, 0, 0,
              CardArt.cardWidth,
              CardArt.cardImage.getHeight(), 0,
              xCenter - (CardArt.cardWidth >> 1),
              yTop - (CardArt.cardImage.getHeight() >> 1),
              Graphics.LEFT | Graphics.TOP);

      // draw suit
      g.drawRegion(CardArt.suitSheet, suit * CardArt.suitWidth, 0,
              CardArt.suitWidth,
              CardArt.suitSheet.getHeight(), 0,
              xCenter - (CardArt.suitWidth >> 1),
              yTop - (CardArt.suitSheet.getHeight() >> 1),
              Graphics.LEFT | Graphics.TOP);

      // Suits above 1 take their glyph from the lower half of digitSheet, so suit 2 uses faceY
      // equal to half the sheet height, while suits 0 and 1 use the upper half.
      int faceY = (suit > 1 ? CardArt.digitSheet.getHeight() >> 1 : 0);


      switch (rank) {
        case Card.ACE:
          // The ace glyph sits in column 13, after the 13 columns indexed by the other cases.
          g.drawRegion(CardArt.digitSheet,
                  (cardsPerRow) * CardArt.digitWidth,
                  faceY,
                  CardArt.digitWidth,
                  CardArt.digitSheet.getHeight() >> 1, 0,
                  (xCenter - (CardArt.cardWidth >> 1)) + 3,
                  (yTop - (CardArt.cardImage.getHeight() >> 1)) + 4,
                  Graphics.LEFT | Graphics.TOP);
          break;

        case Card.JACK:
        case Card.QUEEN:
        case Card.KING:
          // Jack, queen and king use columns rank - 1, which are 10, 11 and 12.
          g.drawRegion(CardArt.digitSheet,
                  (rank - 1) * CardArt.digitWidth,
                  faceY,
                  CardArt.digitWidth,
                  CardArt.digitSheet.getHeight() >> 1, 0,
                  (xCenter - (CardArt.cardWidth >> 1)) + 3,
                  (yTop - (CardArt.cardImage.getHeight() >> 1)) + 4,
                  Graphics.LEFT | Graphics.TOP);
          break;

        case 2:
          // A value below 10 uses its own column, so 7 uses column 7. A value of 10 is drawn as
          // column 1, followed by column 0 placed one digitWidth to the right.
          if (value < 10) {
            g.drawRegion(CardArt.digitSheet,
                    value * CardArt.digitWidth,
                    faceY,
                    CardArt.digitWidth,
                    CardArt.digitSheet.getHeight() >> 1, 0,
                    (xCenter - (CardArt.cardWidth >> 1)) + 3,
                    (yTop - (CardArt.cardImage.getHeight() >> 1)) + 4,
                    Graphics.LEFT | Graphics.TOP);
          } else {
            // 10
            g.drawRegion(CardArt.digitSheet,
                    CardArt.digitWidth,
                    faceY,
                    CardArt.digitWidth,
                    CardArt.digitSheet.getHeight() >> 1, 0,
                    (xCenter - (CardArt.cardWidth >> 1)) + 3,
                    (yTop - (CardArt.cardImage.getHeight() >> 1)) + 4,
                    Graphics.LEFT | Graphics.TOP);
            g.drawRegion(CardArt.digitSheet,
                    0,
                    faceY,
                    CardArt.digitWidth,
                    CardArt.digitSheet.getHeight() >> 1, 0,
                    (xCenter - (CardArt.cardWidth >> 1)) + 3 + CardArt.digitWidth,
                    (yTop - (CardArt.cardImage.getHeight() >> 1)) + 4,
                    Graphics.LEFT | Graphics.TOP);
          }
          break;

        default:
      }
    } else {
      // The back is the second cardWidth-wide region of cardImage. MIDP treats anchor 0 as TOP |
      // LEFT.
      g.drawRegion(CardArt.cardImage, CardArt.cardWidth, 0, CardArt.cardWidth,
              CardArt.cardImage.getHeight(), 0,
              xCenter - (CardArt.cardWidth >> 1),
              yTop - (CardArt.cardImage.getHeight() >> 1),
              0);
    }
  }

  public final String toString() {
    StringBuffer buffer = new StringBuffer();

    switch (rank) {
      case ACE:
        buffer.append("ACE");
        break;

      case JACK:
        buffer.append("JACK");
        break;

      case KING:
        buffer.append("KING");
        break;

      case QUEEN:
        buffer.append("QUEEN");
        break;

      case 2:
        buffer.append("NUM");
        break;

      default:
        break;
    }

    buffer.append(" val: ").append(value);
    buffer.append(" col: ").append(suit);

    if (!faceUp) {
      buffer.append(" hidden");
    }

    return buffer.toString();
  }

  /**
   * Ranks other than those listed, including 3 through 10, get 0 points.
   */
  public final static int rankValue(byte rank) {
    int value = 0;
    switch (rank) {
      case JACK:
      case QUEEN:
      case KING:
        value = 10;
        break;

      case ACE:
        value = 11;
        break;

      case 2:
        value = 1;
        break;

      default:
        break;
    }
    return value;
  }

  public static void staticClinitSuperClone() {
    CalraRel.classLoaded("z");
  }

  public static void staticSuperCleaningRoutine() {}
}
