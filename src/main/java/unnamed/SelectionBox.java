package unnamed;

/**
 * The list the user picks the friends to send a recommendation to from.
 */
final class SelectionBox extends ItemList {

    /**
     * @param title the title of the list
     */
    SelectionBox(String title) {
        super(title);
    }
}
