/*
 * Maps a command kind and its key/value options to a display item. Each kind looks for one option
 * key and wraps that option's value in the matching item type. The loop runs over every option, so
 * if a key appears more than once the last match wins. A null or unknown kind, or no matching key,
 * gives null.
 */
package unnamed;

/**
 * builds choices from the kind and the options of a Codes object
 */
public final class ItemBuilder {

	public static Choice build(Codes p) {
		Short kind = p.getCommandKey();
		Object[][] options = p.getOptions();
		FormItem item = null;

		if (kind != null) {
			if (kind.equals(Codes.KIND_ARTIST)) {
				for (int i = 0; i < options.length; i++) {
					if (Codes.KEY_ARTIST.equals(options[i][0])) {
						// The value is cast without a check, so an option stored under KEY_ARTIST
						// must hold an Artist or a ClassCastException follows. The same holds for
						// each kind below.
						Artist artist = (Artist) options[i][1];
							item = new SyncRequest(artist);
						}
					}
				} else if (kind.equals(Codes.KIND_TRACK)) {
					for (int i = 0; i < options.length; i++) {
						if (Codes.KEY_TRACK.equals(options[i][0])) {
							Track t = (Track) options[i][1];
							item = SyncRequest.create(t);
						}
					}
				} else if (kind.equals(Codes.KIND_IMAGE)) {
					for (int i = 0; i < options.length; i++) {
						if (Codes.KEY_IMAGE.equals(options[i][0])) {
							ItemImpl2 cover = (ItemImpl2) options[i][1];
							ImageTile tile = new ImageTile();
							tile.attachTo(cover);
							item = new PlaylistView(tile, false);
						}
					}
				} else if (kind.equals(Codes.KIND_TRACK_ENTRY)) {
					for (int i = 0; i < options.length; i++) {
						if (Codes.KEY_TRACK_ENTRY.equals(options[i][0])) {
							Track2 track = (Track2) options[i][1];
							item = new SyncRequest(track);
						}
					}
				} else if (kind.equals(Codes.KIND_PROFILE)) {
					for (int i = 0; i < options.length; i++) {
						if (Codes.KEY_PROFILE.equals(options[i][0])) {
							Profile profile = (Profile) options[i][1];
							item = new ProfileItem(profile, (byte) 0);
						}
					}
				} else if (kind.equals(Codes.KIND_RESOURCE)) {
					for (int i = 0; i < options.length; i++) {
						if (Codes.KEY_RESOURCE.equals(options[i][0])) {
							String url = (String) options[i][1];
							item = MidletApp.getInstance().openResource(url, false);
						}
					}
				}
			}
			return item;
		}

		/**
		 * Does the same lookup for a single kind. A track entry option becomes a StateGuard with a
		 * zero second argument, and every other kind yields null.
		 */
		public static Choice buildWithOptions(Short kind, Object[][] options) {
			StateGuard item = null;
			if (kind != null) {
				if (kind.equals(Codes.KIND_TRACK_ENTRY)) {
					for (int i = 0; i < options.length; i++) {
						if (Codes.KEY_TRACK_ENTRY.equals(options[i][0])) {
							Track2 track = (Track2) options[i][1];
							item = new StateGuard(track, 0);
						}
					}
				}
			}
			return item;
		}
}
