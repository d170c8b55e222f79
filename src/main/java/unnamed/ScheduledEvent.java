/*
 * Builds a level stamp from a command code. The code's primary and secondary config values become
 * the primary and the level, and the limit and size come from the source or from config defaults.
 * Merging options then swaps each synced record value for a Stamp of its type and sync time.
 * Equality and hashing go by the date when one is set.
 */
package unnamed;

/**
 * an event built from a Codes object or from a kind and options; synced records
 * among its options are replaced by stamps.
 */
public final class ScheduledEvent extends LevelStamp {

	public ScheduledEvent(Codes p) {
		Short thisCode = p.getCommandKey();
		setEventId(thisCode);
		byte primary = MidletApp.getInstance().getConfig().getPrimaryValue(thisCode, 1);
		byte level = MidletApp.getInstance().getConfig().getSecondaryValue(thisCode, 0);
		setPrimary(primary);
		setLevel(level);

		short newLimit = p.getAnchor();
		short newSize = p.getPadding();
		// A zero anchor or padding means unset and falls back to the config default. For example,
		// anchor 0 with padding 5 gives the default limit and a size of 5.
		if (newLimit == 0) {
			newLimit = MidletApp.getInstance().getConfig().getDefaultLimit();
		}
		if (newSize == 0) {
			newSize = MidletApp.getInstance().getConfig().getDefaultSize();
		}

		Object[][] params = p.getOptions();
		this.mergeProperties(params);

		// Limit and size are applied last, after the options are merged.
		setLimit(newLimit);
		setSize(newSize);
	}
	
	/**
	 * Creates an event with the default limit and size for the given code.
	 */
	private ScheduledEvent(Short code) {
		setEventId(code);
		byte primary = MidletApp.getInstance().getConfig().getPrimaryValue(code, 1);
		byte level = MidletApp.getInstance().getConfig().getSecondaryValue(code, 0);
		setPrimary(primary);
		setLevel(level);

		short newLimit = MidletApp.getInstance().getConfig().getDefaultLimit();
		short newSize = MidletApp.getInstance().getConfig().getDefaultSize();

		setLimit(newLimit);
		setSize(newSize);
	}

	public ScheduledEvent(Short code, Object[][] params) {
		this(code);
		mergeProperties(params);
	}

	public final void mergeProperties(Object[][] params) {
		super.mergeProperties(params);
		Object[][] p = getExtraParams();
		if (p != null) {
			for (int i = 0; i < p.length; i++) {
				if (p[i][1] instanceof SyncRecord) {
					SyncRecord record = (SyncRecord) p[i][1];
					long syncTime = record.getSyncTime();
					// A sync time of -1 leaves that record in place, not converted.
					if (syncTime != -1) {
						p[i][1] = new Stamp(record.getType(), syncTime);
					}
				}
			}
		}
	}

	public ScheduledEvent() {
	}

	public final boolean equals(Object o) {
		// A Link is unwrapped to its item before comparing.
		if (o instanceof Link) {
			o = ((Link) o).getItem();
		}
		if (o instanceof ScheduledEvent) { 
			ScheduledEvent event = (ScheduledEvent) o;
			// When both events have dates, they are equal exactly when their millisecond times
			// match. If either date is null, the base comparison decides.
			if ((getDate() != null) && (event.getDate() != null)) {
				if (getDate().getTime() == event.getDate().getTime()) {
					return true;
				} else {
					return false;
				}
			}
		} 
		return super.equals(o);
	}

	public final int hashCode() {
		if (getDate() != null) {
			return getDate().hashCode();
		} else {
			return super.hashCode();
		}
	}
}
