package unnamed;

public final class BlockedCheck extends StateGuard {

    private Track2 track;

    public BlockedCheck(final Track2 track, int mode) {
        super(track, 0);
        this.track = track;
    }

    public final boolean isPopup() {
        if (track != null && track.getDownloadKey() != null &&
                MidletApp.getInstance().getDataStore().getDataStore().getBgQueue() != null
                && MidletApp.getInstance().getDataStore().getDataStore().getBgQueue().contains(track.getDownloadKey()))
            return false;
        return true;
    }
}
