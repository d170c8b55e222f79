package unnamed;

/**
 * The user's service tier as the play-time counter of the settings sees it: a
 * subscriber, or a user without a play-time limit, is not counted; otherwise the
 * time the player plays is added up against the limit.
 */
public final class TierState {

    /** @return true if the user's subscription gives premium access */
    public final boolean isSubscribed() {
        UserData data = MidletApp.getInstance().getDataStore();
        return data != null && data.getProfile().hasPremiumAccess();
    }

    /** @return true if no play-time limit is set */
    public final boolean isUnlimited() {
        return getPlayLimit() <= 0;
    }

    /**
     * @return the play time allowed without a subscription, in milliseconds (setting
     *         149; the number is a reading), 0 for none
     */
    public final long getPlayLimit() {
        return MidletApp.getInstance().getConfig().getLongProperty((short) 149, 0L);
    }

    /** @return true while the player plays */
    public final boolean isPlaying() {
        return Language.getInstance().isPlaying();
    }

    /** @return true when the player has no track */
    public final boolean isStopped() {
        return Language.getInstance().getPlaying() == null;
    }
}
