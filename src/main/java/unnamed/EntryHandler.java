package unnamed;

/**
 * The commands of a friend request screen (see MemberScreen).
 */
public final class EntryHandler extends MemberScreen {

    public EntryHandler(ContactEntry entry, int index, Short kind, Choice view) {
        super(entry, index, kind, view);
    }
}
