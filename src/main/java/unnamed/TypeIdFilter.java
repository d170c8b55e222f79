package unnamed;

public final class TypeIdFilter implements Controller {
    private int typeId;

    public final boolean matches(Object candidate) {
        if (candidate == null) {
            return false;
        } else if (((Link)candidate).getTarget() != null && ((Link)candidate).getTarget() instanceof ItemList4) {
            return ((ItemList4)((Link)candidate).getTarget()).getKind2() == this.typeId;
        } else {
            return ((Link)candidate).getTarget() != null && ((Link)candidate).getTarget() instanceof MailMessage ? ((MailMessage)((Link)candidate).getTarget()).getKind() == this.typeId : false;
        }
    }

    public TypeIdFilter(int typeId) {
        this.typeId = typeId;
    }
}
