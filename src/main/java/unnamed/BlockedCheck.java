/*
 * Guard over one track that asks for a popup unless the Language instance already contains the
 * track's guid; a missing track, guid or instance means a popup.
 */
package unnamed;

public final class BlockedCheck extends StateGuard {

    private Track2 track;

    public BlockedCheck(final Track2 track, int mode) {
        super(track, 0);
        this.track = track;
    }

    public final boolean isPopup() {
        if (track != null && track.getGuid() != null &&
                Language.getInstance() != null
                && Language.getInstance().contains(track.getGuid()))
            return false;
        return true;
    }
}
