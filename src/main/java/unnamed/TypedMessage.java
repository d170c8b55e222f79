/*
 * Screen item whose type code is always 8.
 */
package unnamed;

public final class TypedMessage extends ScreenItem {

  public final byte getType() {
    return 8;
  }
}
