package unnamed;

/**
 * Resumes the player unless it is already playing.
 */
public final class AutoPlayCommand extends MessageHandler {

	/**
	 * Resumes the player if it is not playing.
	 */
	public final void runTask() {
		// The resume is sent only when playback has stopped, so running this again during playback
		// does nothing.
		if (!Language.getInstance().isPlaying()) {
			Language.getInstance().resume(0L);
		}
	}
}
