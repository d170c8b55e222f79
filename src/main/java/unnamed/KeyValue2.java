package unnamed;

/**
 * Represents a single entity in a Key->Value array
 */
public final class KeyValue2 implements LocalizedText {
    /**
     * Key and value stay null until set when built with no arguments.
     */
    private String key;

    private Object value;

    public KeyValue2(final String k, final Object v) {
        key = k;
        value = v;
    }

    /**
     * Constructor
     */
    public KeyValue2(){

    }

    /**
     * Key getter
     */
    public final String getKey() {
        return key;
    }

    /**
     * Key setter
     */
    public final void setKey(final String key) {
        this.key = key;
    }

    /**
     * Sets the language code, which is the key.
     */
    public final void setLanguage(final String language) {
        // Same field as setKey, so setting the language replaces the key.
        this.key = language;
    }

    /**
     * Value getter
     */
    public final Object getValue() {
        return value;
    }
    /**
     * Value setter
     */
    public final void setValue(final Object value) {
        this.value = value;
    }
}
