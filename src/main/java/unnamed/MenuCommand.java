package unnamed;

/**
 * Something that offers the user a choice of commands (the offers of the store, for instance).
 */
public interface MenuCommand {

    /** @return the commands to choose from, or null for none */
    Choice[] getChoices();
}
