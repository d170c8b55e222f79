/*
 * Accepts Link candidates whose record is an ItemList4 or a MailMessage with a kind equal to
 * typeId; null candidates, other record types and links with no record are rejected.
 */
package unnamed;

public final class TypeIdFilter implements Controller {
    private int typeId;

    /**
     * Any non-null candidate must be a Link, or the cast throws ClassCastException.
     */
    public final boolean matches(Object candidate) {
        if (candidate == null) {
            return false;
        } else if (((Link)candidate).getRecord() != null && ((Link)candidate).getRecord() instanceof ItemList4) {
            return ((ItemList4)((Link)candidate).getRecord()).getKind() == this.typeId;
        } else {
            return ((Link)candidate).getRecord() != null && ((Link)candidate).getRecord() instanceof MailMessage ? ((MailMessage)((Link)candidate).getRecord()).getKind() == this.typeId : false;
        }
    }

    public TypeIdFilter(int typeId) {
        this.typeId = typeId;
    }
}
