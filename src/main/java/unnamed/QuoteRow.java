package unnamed;

import javax.microedition.lcdui.Image;

/**
 * The "show all" row under a part of the search results (artists, releases or tracks):
 * opens the whole list of that part, headed by the searched text.
 */
public final class QuoteRow extends ViewNode {

    private final String searchText;

    /**
     * @param title      the screen's title
     * @param label      the row's label
     * @param searchText the text that was searched for
     * @param results    the part of the results
     * @param list       the list node that shows the whole part
     */
    public QuoteRow(String title, String label, String searchText, ItemList4 results, CompositeNode list) {
        super(title, label, results, list, null, null);
        this.searchText = searchText;
    }

    public final ItemScreen2 createContainer() {
        ItemScreen2 container = super.createContainer();
        Image icon = Resources.getImage((short) -32755);
        container.setHeader(new MenuItem("\"" + searchText + "\"", icon));
        return container;
    }
}
