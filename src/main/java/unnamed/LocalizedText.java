package unnamed;

/**
 * A text in one language, as an XML reply gives it (an "ObjectLang" element).
 */
public interface LocalizedText {

    /** Sets the language code of the text. */
    void setLanguage(String language);

    /** Sets the text. */
    void setValue(Object value);
}
