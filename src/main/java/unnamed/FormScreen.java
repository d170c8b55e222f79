package unnamed;

/**
 * A list screen whose sections are record lists added one after the other.
 */
public final class FormScreen extends ItemScreen2 {

    private boolean scrollable = true;

    public FormScreen(String title, int visibleCount, Choice ticker) {
        super(title, visibleCount, ticker);
    }

    /** Adds a list of records as a section of the form. */
    public final void addItem(CompositeNode section) {
        addComponent(section);
    }

    public final void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    public final boolean isScrollable() {
        return scrollable;
    }
}
