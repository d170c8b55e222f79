/*
 * A non-editable list of plain text items that acts as its own listener and passes every choice on
 * to the application's parent listener.
 */
package unnamed;

public class LookupScreen extends ItemList implements Handler {
    public LookupScreen(String title) {
        super(title);
        setListener(this);
        MidletApp.getInstance().getExtras();
        setEditable(false);
    }

    public final int addItem(String label) {
        return addItem(new TextBlock(label, null));
    }

	public final void handle(Choice choice, MenuScreen form) {
        MidletApp.getInstance().getParentListener().handle(choice, form);
    }
}
