package unnamed;

/**
 * Lets through the list entries whose record is there and visible.
 */
public final class ItemFilter implements Controller {

    public final boolean matches(Object candidate) {
        if (!(candidate instanceof Link)) {
            return candidate != null;
        }
        SyncRecord record = ((Link) candidate).getRecord();
        return record != null && record.isVisible();
    }
}
