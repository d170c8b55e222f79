package unnamed;

/**
 * An item that can load its content again from a URL.
 */
public interface Refreshable {

    /**
     * @param url the URL of the content
     * @param logo the name of its image
     */
    void load(String url, String logo);
}
