package unnamed;

/**
 * A tab of a menu screen: left and right switch between the tabs, and the label is drawn in the tab bar.
 */
public class TabItem extends Item {

    public TabItem(String label, int type, int index) {
        super(label, type, index);
    }
}
