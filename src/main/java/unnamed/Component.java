package unnamed;

/**
 * A list element that offers commands: a default one, the detail commands
 * shown next to it and the full set of options for the menu.
 */
public interface Component extends ResourceInfo {

    /** The command run when the element is selected, or null. */
    Choice getFirst();

    /** The detail commands shown with the element, or null. */
    Choice[] getChoices();

    /** All option commands of the element, or null. */
    Choice[] getAll();
}
