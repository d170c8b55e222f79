package unnamed;

/**
 * Base of the key parameters given to a cipher: a key is either public or private.
 */
public abstract class AbstractItem implements Marker2 {

    private final boolean privateKey;

    protected AbstractItem(boolean privateKey) {
        this.privateKey = privateKey;
    }
}
