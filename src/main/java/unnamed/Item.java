package unnamed;

/**
 * A choice that a screen can carry as a soft-key command: its label is shown on
 * the soft key or in the options menu, its type picks the side (2, 3 and 6 go to
 * the right key), and selecting it dispatches it to the screen's handler.
 */
public class Item extends Choice {

    public Item(String label, int type, int index) {
        super(label, type, index);
    }

    public Item(String label, String key, int type, int index) {
        super(label, key, type, index);
    }
}
