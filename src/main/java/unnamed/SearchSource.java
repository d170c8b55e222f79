package unnamed;

import javax.microedition.lcdui.TextField;

/**
 * The screen a search starts from: a text field, filled with the text searched
 * for last, a find command that shows the results ({@link TrackListScreen}) and a
 * back command.
 */
public class SearchSource extends LookupScreen {

    /** The screen the back command goes to. */
    private final MenuScreen backScreen;

    /** The field the member types the text in. */
    private final TextInput field;

    /**
     * @param screen the screen to go back to when the item has none
     * @param text the text searched for last, or null
     * @param agent the item that opened the search, or null; back goes to its screen
     * @param title the title, also the field's label
     * @param backLabel the label of the back command
     * @param findLabel the label of the find command
     * @param code the error code of searches (Codes.SEARCH); the results form reports its own
     */
    public SearchSource(ItemScreen2 screen, String text, FormItem agent, String title,
            String backLabel, String findLabel, Short code) {
        super(title);
        setScrollable(false);
        setColumns(1);
        backScreen = (agent != null && agent.getScreen() != null) ? agent.getScreen() : screen;
        field = new TextInput(title, text, 128, TextField.ANY);
        addItem(field);
        addCommand(new ItemLink(findLabel, 4, 0, new TrackListScreen(this)));
        addCommand(new ItemLink(backLabel, 2, 0, Action2.wrap(backScreen)));
    }

    /** Returns the text the member entered. */
    public String getSearchText() {
        return field.getText();
    }

    /** Returns the screen to go back to: this one, to correct the text. */
    public MenuScreen getScreen() {
        return this;
    }

    /** Closes the search entry: goes back to the screen it was opened from. */
    public void close() {
        MidletApp.getInstance().getCommands().switchScreen(backScreen);
    }
}
