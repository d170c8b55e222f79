package unnamed;

import java.util.Vector;

/**
 * Queues the tracks of a release or playlist for download.
 */
public final class TrackQueueJob extends StateGuard {

	/**
	 * Creates a new <code>TrackQueueJob</code> object.
	 * 
	 * @param trackDispCmd the command whose tracks are queued
	 * @param ID the id
	 */
	public TrackQueueJob(final ListCommand trackDispCmd, final int ID) {
		super(Application.getInstance().getSettings().getString((short) 311),
				0);

		/*
		 * use to get at the tracks
		 */
		this.queueItem = trackDispCmd;

		// Only an ImageTile supplies a title and subtitle. For a release both stay null, which
		// keeps existing files out of the m3u list.
		if (this.queueItem instanceof ImageTile) {
			final ImageTile playListCmd = (ImageTile) this.queueItem;
			final ItemImpl2 playList = (ItemImpl2) playListCmd
					.getContent();

			this.mode = "playlist";
			this.title = playList.getText();
			this.subtitle = playList
					.getOwnerName();
		} else {
			this.mode = "release";
		}
	}

	/**
	 * Called when the command is activated.
	 */
	public final void onActivate() {

		Application.getInstance().getDisplay();
		final ActionItem backAction = new ActionItem(Navigation
				.getBackTarget());
		Platform alertDlg = null;

		if (this.queueItem != null) {
			/*
             * loop through all tracks in the item
             */
			final ListCommand trackDisplayCmd = (ListCommand) this.queueItem;
			final Track2[] trackDetails = (Track2[]) trackDisplayCmd
					.getTracks();

			// Entries stay null for expired tracks, tracks that cannot be downloaded, and tracks
			// after the limit.
			final DownloadRequest[] downloads = new DownloadRequest[trackDetails.length];

			// notInQueue turns false on any track that cannot be downloaded. notInCard turns false
			// once a track is queued, already present, or stopped by the limit.
			boolean notInQueue = true;
			boolean notInCard = true;
			final boolean freeCountriesOnly = Application.getInstance().getSettings()
					.isFreeCountriesOnly();
			boolean limitReached = false;
			boolean queueFull = false;
			boolean itemExp = false;

			String prefix = null;
			final Vector dlExternal = new Vector();

			for (int counter = 0; counter < trackDetails.length; counter++) {
				// When expiry is enforced, expired tracks are skipped. After the loop, an expiry
				// hands off to handleExpiredItems and no alert is shown.
				if (isExpiryEnforced() && trackDetails[counter].isExpired()) {
					itemExp = true;
				} else if (!trackDetails[counter].isDownloadable()) {
					notInQueue = false;
				} else {
					/*
					 * stop as soon as the queue has no more room
					 */
					if (Language.getInstance().isFull()) {
						notInCard = false;
						limitReached = true;
						break;
					}

					/*
                     * create the download requests for these track details
                     */
					downloads[counter] = Application.getInstance().getDownloadManager()
							.createRequest(trackDetails[counter], false,
									freeCountriesOnly);

					final DownloadRequest download = downloads[counter];
					// Only the first resource of each request supplies the path and the tags.
					final Resource part = (Resource) download
							.getItem(0);

					/*
                     * get the prefix, we need to be able to construct the path each
                     * time
                     */
					final String path = part.getPath();
					final String relativePath = part.getRelativePath();
					final String fileName = part.getFileName();

					// The prefix comes from the first track that is processed, and is reused for
					// every later path and for the m3u writer.
					if (prefix == null) {
						prefix = Application.getInstance().getDownloadPrefix(
								part);
					}

					// Parts are joined with no separator: prefix "p/", path "m/", relative "a/"
					// and file "x.mp3" give "p/m/a/x.mp3".
					final String filepath = new StringBuffer().append(prefix)
							.append(path).append(relativePath).append(fileName)
							.toString();

					final boolean fileExists = FileUtil
							.isPresent(filepath);

					part.setPlaylist(this.title);
					part.setSubtitle(this.subtitle);
					// Track numbers are 1-based positions in the source list, and skipped tracks
					// still count.
					part.setTrackNumber(counter + 1);

					/*
                     * Add the track to the queue unless its file already exists;
                     * if adding fails, return the download request.
                     */
					if (fileExists || Language.getInstance().add(download)) {
						notInCard = false;

						/*
	                     * Existing files are only listed when both title tags are set.
	                     */
						if (fileExists && null != this.title
								&& null != this.subtitle) {
							dlExternal.addElement(part);
						}
					} else {
						queueFull = true;

						// A refused request is released and the loop moves on to the next track.
						Language.getInstance().release(download);
					}
				}
			}

			/*
             * schedule the list of tracks whose files already exist
             */
			if (!dlExternal.isEmpty()) {
				final M3uWriter m3uWriter = new M3uWriter(prefix, dlExternal);
				// The m3u writer runs after a 1000 ms delay.
				Application.getInstance().getScheduler().schedule(m3uWriter,
						1000L);
			}

			/*
             * decide which alert to show
             */
			if (itemExp) {
				Application.getInstance().handleExpiredItems(this);
				return;
			} else if (limitReached && queueFull) {
				Language.getInstance();
				final String limit = Application.getInstance().getSettings().getProperty(
						(short) 25);

				// The limit value is copied into playqueue.track.limit before the alert is shown.
				Application.getInstance().getSettings().setProperty("playqueue.track.limit", limit);

				// put up alert that we reached the queue limit
				alertDlg = new AlertDialog(null, Application.getInstance().getSettings()
						.getString((short) 398), backAction);
			} else if (limitReached && !queueFull) {
				// the queue limit was reached before any track failed to be added
				Language.getInstance();
				alertDlg = new AlertDialog(null, Language.getQueueFullMessage(),
						backAction);
			} else if (!limitReached && (!notInCard || !notInQueue)
                    && queueFull) {
				alertDlg = new AlertDialog(null, Application.getInstance().getSettings()
						.getString((short) 365),
						getView());

				alertDlg.setCommandLabel(Application
                        .getInstance().getSettings().getString((short) 5));
			} else if (!limitReached && !notInCard && !queueFull) {
				alertDlg = new AlertDialog(null, Application.getInstance().getSettings()
						.getString((short) 366),
						getView());

				alertDlg.setCommandLabel(Application
                        .getInstance().getSettings().getString((short) 5));
			} else {
				Language.getInstance();
				// Otherwise the queued message is chosen by mode, either "playlist" or "release".
				alertDlg = new AlertDialog(null, Language.getQueuedMessage(this.mode),
						backAction);
			}

			if (getScreen() instanceof MenuScreen) {
				// The alert returns to the current screen only when that screen is a MenuScreen.
				alertDlg.setReturnScreen((MenuScreen) getScreen());
			}

			/*
             * just show the alert for a short time.
             */
			alertDlg.setTimeout(2500);
			Application.getInstance().getDisplay().show(alertDlg);
		}
	}

	/**
	 * Whether this is modal.
	 * 
	 * @return true iff modal
	 */
	public final boolean isPopup() {
		return true;
	}

	/**
	 * Get the subtitle.
	 * 
	 * @return the subtitle
	 */
	public final String getSubtitle() {
		return this.subtitle;
	}

	/**
	 * Set the subtitle.
	 * 
	 * @param value the subtitle to set
	 */
	public final void setSubtitle(final String value) {
		this.subtitle = value;
	}

	/**
	 * Get the title.
	 * 
	 * @return the title
	 */
	public final String getTitle() {
		return this.title;
	}

	/**
	 * Set the title.
	 * 
	 * @param value the title to set
	 */
	public final void setTitle(final String value) {
		this.title = value;
	}

	/* 
     * the command whose tracks are queued
     */
	private ListCommand queueItem;

	/* 
     * allows us to set the contents of the alert dialog on completion 
     */
	private String mode;

	/* 
     * optional title tags for the tracks 
     */
	private String title;

	/* 
     * optional title tags for the tracks 
     */
	private String subtitle;
}
