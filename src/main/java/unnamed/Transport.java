package unnamed;

/**
 * The choice a request hands to the application's listener once its reply is
 * in (see {@link RequestTask#sendRequest(SyncRecord, HttpRequest)}).
 */
public class Transport extends Choice {

    /**
     * @param label the label
     * @param key the key
     * @param type the type
     * @param index the index
     */
    public Transport(String label, String key, int type, int index) {
        super(label, key, type, index);
    }
}
