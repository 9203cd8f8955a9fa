package unnamed;

import javax.microedition.lcdui.Graphics;

import calrarel.CalraRel;

/**
 * Container for a hand of cards - may be user hand
 * or house hand
 */
public final class Hand {
  /**
   * Room for 21 cards, the most a hand can hold without passing 21; addCard ignores any card
   * beyond that.
   */
  public Card[] cards = new Card[21];
  public int cardCount = 0;
  public int total = 0;
  public int aceCount = 0;
  public int altTotal = 0;
  public boolean stood = false;
  public boolean doubled = false;
  public Money bet = new Money();
  public int posX;
  public int posY;

  public String label;

  private StringBuffer textBuffer = new StringBuffer();

  static {
    CalraRel.classLoaded("x");
  }

  /**
   * A face-down card adds to no total, and no later step adds it when it is turned up.
   */
  public final void addCard(Card newCard) {
    if (cardCount < cards.length) {
      cards[cardCount++] = newCard;

      if (newCard.faceUp) {
        total += newCard.value;
        altTotal += newCard.value;
        if (newCard.rank == Card.ACE) {
          aceCount++;
          // altTotal counts every ace as 1
          altTotal -= Card.rankValue(Card.ACE) - 1;
        }
      }

      // now reduce total closer to 21 by means of converting an ace from
      // 11 to 1
      if (aceCount > 0 && total > 21) {
        // Each ace is demoted from 11 to 1 only once, so aceCount counts aces still worth 11; with
        // one ace, 11+9+5 becomes 15.
        aceCount--;
        // altTotal already counts aces as 1
        total -= Card.rankValue(Card.ACE) - 1;
      }
    }
  }

  /**
   * Face-down cards never entered the totals, so only a face-up card is taken off them; aceCount
   * is not adjusted for a popped ace.
   */
  public final Card popCard() {
    Card card = cardFromTop(1);

    if (card.faceUp) {
      total -= card.value;
      altTotal -= card.value;
    }
    cardCount--;
    return card;
  }

  /**
   * cardFromTop(1) is the last card added; a count above cardCount indexes below zero.
   */
  public final Card cardFromTop(int count) {
    return cards[cardCount - count];
  }

  public final boolean isBusted() {
    // A hand only counts as busted once it has stood.
    return stood && total > 21;
  }

  /**
   * Text to display to the user
   * @return both totals while an ace still counts as 11, the total is
   * under 21 and the hand hasn't stood, else only the total
   */
  public final String scoreText() {
    textBuffer.setLength(0);
    if (aceCount > 0 && total < 21 && !stood) {
      textBuffer.append(total).append(" - ").append(altTotal);
    } else {
      textBuffer.append(total);
    }
    return textBuffer.toString();
  }

  public final String toString() {
    StringBuffer buffer = new StringBuffer();

    buffer.append("CardPack ").append(' ').append(total).append('/').append(altTotal);
    buffer.append(" standed:").append(stood);
    buffer.append("\n Bet: ").append(bet).append('\n');

    for (int cardIndex = 0; cardIndex < cardCount; cardIndex++) {
      buffer.append(" [").append(cards[cardIndex]).append(']');
    }

    return buffer.toString();
  }

  public final int width() {
    return cardCount * (3 + CardArt.digitWidth + 1);
  }

  public final int height() {
    return cardCount * 4;
  }

  public final void draw(Graphics g) {
    // A lone card sits at posX,posY; more cards shift the start back by a quarter of the width and
    // half the height.
    int xOffset = cardCount == 1 ? posX : posX - (width() >> 2);
    int yOffset = cardCount == 1 ? posY : posY - (height() >> 1);

    for (int cardIndex = 0; cardIndex < cardCount; cardIndex++) {
      cards[cardIndex].draw(g, xOffset + (cardIndex * (3  + CardArt.digitWidth + 1)),
                            yOffset + (cardIndex * 4));
    }
  }

  public static void staticClinitSuperClone() {
    CalraRel.classLoaded("x");
  }

  public static void staticSuperCleaningRoutine() {}
}
