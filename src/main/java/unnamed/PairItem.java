/*
 * Item that holds two elements, primary and secondary, passes its focusable flag to the base item,
 * and exposes the elements through read-only getters.
 */
package unnamed;

public class PairItem extends AbstractItem {
  private Element primary;
  private Element secondary;
  
  public PairItem(boolean focusable, Element primary, Element secondary) {
    super(focusable);
    this.primary = primary;
    this.secondary = secondary;
  }
  
  public final Element getPrimary() {
     return primary;
  }
  
  public final Element getSecondary() {
     return secondary;
  }
}
