package unnamed;

/**
 * The screen a search starts from: it gives the text to search for and is closed when
 * the results are shown.
 */
public interface SearchSource {

    /** Returns the text the member entered. */
    String getSearchText();

    /** Returns the screen to go back to. */
    MenuScreen getScreen();

    /** Closes the search entry. */
    void close();
}
