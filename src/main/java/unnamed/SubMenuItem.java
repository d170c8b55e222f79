/*
 * Image item for a list model whose command carries the mode index. It is enabled only for mode
 * 23, and its container is a fixed, scrollable, focusable list with no selection.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class SubMenuItem extends ImageItem {

    public SubMenuItem(ListModel model, Image icon, Image statusIcon, int modeIndex) {
        super(null, model.getDisplayText(), model, new ListCommand(model, null, modeIndex), null, null, null, statusIcon);
        this.setEnabled(modeIndex == 23);
    }


    public final ItemScreen2 createContainer() {
        ItemScreen2 container = super.createContainer();
        container.setScrollIndicator();
        container.setFocusable(true);
        container.setScrollable(true);
        container.setFixed(true);
        container.setSelectable(false);
        container.setLayout((byte) 1);
        return container;
    }

}
