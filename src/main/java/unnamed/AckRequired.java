package unnamed;

/**
 * An AckRequired line of an MSTP reply: the ack id of a chunk the server wants
 * acknowledged; the next request sends it back on an Ack line.
 */
public final class AckRequired implements MessageRef {

    private final String id;

    /**
     * @param id the value of the line
     */
    public AckRequired(String id) {
        this.id = id == null ? null : id.trim();
    }

    public final String getId() {
        return id;
    }
}
