/*
 * Holds money as an int count of cents, with a display string rebuilt by every setter so toString
 * only copies it. setDollars and addDollars scale dollars by 100, while setValue, addValue and
 * copyFrom take cents.
 */
package unnamed;

import calrarel.CalraRel;

public final class Money {
  private StringBuffer text;
  /**
   * Cents; writing it directly leaves the text unchanged.
   */
  public int value;

  static {
    CalraRel.classLoaded("bi");
  }
  
  public Money() {
    this.text = new StringBuffer();
  }
  
  public Money(int value) {
    this();
    this.setDollars(value);
  }
  
  public Money(Money src) {
    this();
    this.copyFrom(src);
  }
  
  public final void setDollars(int value) {
    this.value = value * 100;
    formatInto(this.text, this.value);
  }
  
  public final void setValue(int value) {
    this.value = value;
    formatInto(this.text, this.value);
  }
  
  public final void addValue(int delta) {
    this.value += delta;
    formatInto(this.text, this.value);
  }
  
  public final void addDollars(int amount) {
    this.addValue(amount * 100);
  }
  
  public final void copyFrom(Money src) {
    this.setValue(src.value);
  }
  
  public final int getDollars() {
    return this.value / 100;
  }
  
  public final String toString() {
    return this.text.toString();
  }
  
  private static void formatInto(StringBuffer buf, int amount) {
    int dollars = amount / 100;
    buf.setLength(0);
    buf.append('$');
    buf.append(dollars);
    int cents;
    // Only the tenths digit is shown, and only when nonzero: 12350 gives $123.5, 12305 gives $123.
    if ((cents = (amount - dollars * 100) / 10) > 0) {
      buf.append('.');
      buf.append(cents);
    }
  }
  
  public static final int toCents(int dollars) {
    return dollars * 100;
  }

  public static void staticClinitSuperClone() {
    CalraRel.classLoaded("bi");
  }

  public static void staticSuperCleaningRoutine() {
  }
}
