package unnamed;

/**
 * A name and value pair of strings.
 */
public final class KeyValue {

    /**
     * The fields are package-private and have no accessors.
     */
    public KeyValue(String name, String value) {
        this.name = name;
        this.value = value;
    }

    String value;
    String name;

}
