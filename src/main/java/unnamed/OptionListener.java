package unnamed;

/**
 * Told when a cycling option row moves to another option.
 */
public interface OptionListener {

    /** Called with the index of the option now shown. */
    void onOptionChanged(int index);
}
