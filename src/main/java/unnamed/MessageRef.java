package unnamed;

/**
 * A reference to a reply chunk by its ack id, as written on the Ack and Nak
 * lines of an MSTP request.
 */
public interface MessageRef {

    /**
     * @return the ack id
     */
    String getId();
}
