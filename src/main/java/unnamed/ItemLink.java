/*
 * Form entry that wraps a Choice. Activating it hands the wrapped choice and this entry's screen
 * to the application's handle method. When the wrapped choice is itself a FormItem, the hidden
 * state comes from that item.
 */
package unnamed;

public class ItemLink extends FormItem {
    public Choice item;

    public ItemLink(String name, int width, int padding, Choice item) {
        super(name, null, width, padding, (byte) 0);
        this.item = item;
    }

    public ItemLink(String name, Choice item) {
        // Passes the item's type and index as the third and fourth constructor arguments, the
        // slots the other constructor fills with width and padding.
        super(name, null, item.getType(), item.getIndex(), (byte) 0);
        this.item = item;
    }

    public void onActivate() {
        MidletApp.getInstance().handle(this.item, this.getScreen());
    }

    public static Choice wrap(Choice cmd, int depth) {
        // The label is configuration string 2, with 2 and 1 as width and padding.
        return new ItemLink(MidletApp.getInstance().getConfig().getString(((short) (2))),
                2, 1, cmd);
    }

    public final boolean isHidden() {
        if (this.item instanceof FormItem) {
            return ((FormItem) this.item).isHidden();
        }
        return super.isHidden();
    }
}
