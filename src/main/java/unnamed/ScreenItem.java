/*
 * Adds display fields to a synced record: a title and label message with a plain-name fallback, a
 * rating, access, mode, visibility, a style id and an enabled flag. These are read and written in
 * one fixed order, with some fields gated on the schema version. Setters that change the rating,
 * access, visibility, name or style report change 2 through onChange. Equality treats a Link as
 * its linked item, and hashing uses the owner when there is one.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * A base class for synced items with a title, a label, a rating and a visibility.
 */
public abstract class ScreenItem extends SyncRecord implements ChangeListener {

	private String sortName; //the name without a leading "The "

	private String name;

	private LocalizedMessage title;
	private LocalizedMessage label;

	/**
	 *The calculated rating of this item.
	 */
	private byte rating = 3;

	/**
	 * access flag of this item; zero is never stored by setAccess.
	 */
	private byte access = 0;

	/**
	 * mode flag of this item.
	 */
	private byte mode = 0;

	/**
	 * gives the visibility of this item: 1 for public, 0 for private.
	 */
	private byte visibility = 1;

	private short styleId = -1;

	private boolean enabled;
    
	public boolean equals(Object o) {
		if (o instanceof Link) {
			Link link = (Link) o;
			// Compares from the linked item's side, so the result depends on that item's equals.
			return link.getItem().equals(this);
		} else {
			return super.equals(o);
		}
	}

	public int hashCode() {
		if (getOwner() != null) {
			return getOwner().hashCode();
		} else {
			return super.hashCode();
		}
	}

	public void readRecord(CacheRecord schema, InputStream in) {
		super.readRecord(schema, in);

		// The reader continues on the same stream after the base fields, so the field order here
		// must match writeRecord exactly.
		DataReader2 reader = new DataReader2(in);

		short readStyleId = reader.readShort();
		// A negative id is ignored and the current style is kept. Only a new non-negative id
		// updates it and fires a change.
		if (readStyleId >= 0) {
			if (readStyleId != -1) {
				if (styleId != readStyleId) {
					styleId = readStyleId;
					onChange(this, (byte) 2, null);
				}
			}
		}
        
		setRating(reader.readByte());
		setAccess(reader.readByte());
		setMode(reader.readByte());
		setVisibility(reader.readByte());
        
		// Version 3 and later store title and label messages; older records store only the plain
		// name.
		if (schema.version >= 3) {
			setTitle((LocalizedMessage) reader.readObject(schema, getRecordStore()));
			label = (LocalizedMessage) reader.readObject(schema, getRecordStore());
		} else {
			name = reader.readUtf();
		}

		// The enabled flag exists only from version 12 on; older records keep the current value.
		if (schema.version >= 12) {
			setEnabled(reader.readBoolean());
		}
		sortName = reader.readUtf();
	}

	public void writeRecord(CacheRecord schema, RecordWriter writer) throws IOException {
		super.writeRecord(schema, writer);
		writer.writeShort(styleId);
		writer.writeByte(rating);
		writer.writeByte(getAccess());
		writer.writeByte(mode);
		writer.writeByte(visibility);
		if (schema.version >= 3) {
			writer.writeBounds(schema, getTitle());
			writer.writeBounds(schema, label);
		} else {
			writer.writeNullableUtf(name);
		}
		if (schema.version >= 12) {
			writer.writeBoolean(isEnabled());
		}
		writer.writeNullableUtf(sortName);
	}

	/**
	 * Only an access value of exactly PUBLIC marks the item public. Any other value makes it
	 * private, and a missing attribute leaves visibility as it is.
	 */
	public void readXmlAttributes(CacheRecord schema, XmlResponseParser map) {
		super.readXmlAttributes(schema, map);
		setRating(map.getByte("calculatedRating"));
		String xmlAccess = map.getString("access");
		if (xmlAccess != null) {
			if (xmlAccess.equals("PUBLIC")) {
				setPublic(true);
			} else {
				setPublic(false);
			}
		}
		setTitle((LocalizedMessage) map.getObject("titleMessage"));
		label = (LocalizedMessage) map.getObject("labelMessage");
	}

	/**
	 * Falls back to the plain name when there is no title or its message is null, so the result
	 * can be null.
	 */
	public String getDisplayText() {
		if (title != null && title.getMessage() != null) {
			return title.getMessage();
		} else {
			return name;
		}
	}

	/** Gets the name shown for the item, see getDisplayText(). */
	public String getName() {
		return getDisplayText();
	}

	public final void setName(String newName) {
		if (newName != null) {
			name = newName;
			if (newName != null) {
				String bestSort = null;
				// For example, "The Band" sorts as "Band". A name without that prefix leaves
				// sortName unchanged.
				if (newName.startsWith("The ")) {
					bestSort = newName.substring(4);
				}
				if (bestSort != null) {
					sortName = bestSort.intern();
				}
			}
			// On first use, takes a message object from the record store. Its messages are then
			// replaced with the single new name under a null key.
			if (title == null) {
				title = (LocalizedMessage) getRecordStore().getEntry((byte) 47);
			}
			KeyValue2 message = new KeyValue2(null, newName);
			title.setMessages(new KeyValue2[] { message });
			onChange(this, (byte) 2, null);
		}
	}

	public byte getAccess() {
		return access;
	}

	/**
	 * @param newAccess The newAccess to set.
	 */
	public final void setAccess(byte newAccess) {
		// Zero is treated as no value and never overwrites the access flag.
		if (newAccess != 0) {
			if (access != newAccess) {
				access = newAccess;
				onChange(this, (byte) 2, null);
			}
		}
	}

	public final byte getMode() {
		return mode;
	}

	public final void setMode(byte newMode) {
		if (newMode != 0) {
			if (mode != newMode) {
				mode = newMode;
			}
		}
		mode = newMode;
	}

	/**
	 * @param newVisibility The newVisibility to set.
	 */
	private void setVisibility(byte newVisibility) {
		if (visibility != newVisibility) {
			visibility = newVisibility;
			onChange(this, (byte) 2, null);
		}
	}

	/**
	 * @return the visibility of this item: 1 for public, 0 for private
	 */
	public final byte getVisibility() {
		return visibility;
	}

	public final byte getRating() {
		return rating;
	}

	public final void setRating(byte newRating) {
		if (rating != newRating) {
			rating = newRating;
			onChange(this, (byte) 2, null);
		}
	}

	/**
	 * marks this item as public or private
	 */
	private void setPublic(boolean newIsPublic) {
		if (newIsPublic) {
			setVisibility((byte) 1);
		} else {
			setVisibility((byte) 0);
		}
	}

	public final String getLabelText() {
		if (label != null && label.getMessage() != null) {
			return label.getMessage();
		} else {
			String labelText = null;
			labelText = getDisplayText();
			return labelText;
		}
	}

	public LocalizedMessage getTitle() {
		return title;
	}

	public void setTitle(LocalizedMessage title) {
		if (title != null) {
			this.title = title;
		}
	}

	/**
	 * Sets the title as plain text (same as setName).
	 */
	public void setTitle(String title) {
		setName(title);
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
