/*
 * A list of SyncRecords kept as a Vector of Link objects. Each Link carries a position and is
 * registered as a change listener on its record. A private lock object guards the vector. Insert,
 * append and remove keep listener registration and positions in step and fire change events (code
 * 1 on add, 3 on remove). loadFrom and writeTo share one stream layout: stored count, an optional
 * block of items, a kind byte from version 12 and timestamps from version 14. Queries scan under
 * the lock, while select works on a snapshot so it can filter, sort and slice outside it.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UTFDataFormatException;
import java.util.Vector;

public abstract class ItemList4 extends ScreenItem {

	/**
	 * Vector of Link; it stays null until the first add or insert and is set back to null by
	 * onSave.
	 */
	private Vector items;

	private Object lock;

	/**
	 * Count read from or written to the stream; getCount falls back to it whenever no vector is
	 * loaded.
	 */
	private int storedCount;

	/**
	 * Index shifted down by removeAt when an element before it is removed.
	 */
	private int cursor;

	private byte kind;

	/**
	 * Only positive values are stored; isSyncable compares it to CacheRecord.now().
	 */
	private long expiresAt;

	public ItemList4() {
		this.lock = new Object();
	}

	/**
	 * Reports the live vector size when items are loaded and storedCount otherwise, so an unloaded
	 * list still shows the count it was saved with.
	 */
	public final int getCount() {
		int size = this.storedCount;
		Vector items = getItems();
		if (items != null) {
			size = items.size();
		}
		return size;
	}

	public final int getSize() {
		synchronized (this.lock) {
			Vector items = getItems();
			if (items != null) {
				items = getItems();
				return items.size();
			}
			return 0;
		}
	}

	/**
	 * Passes each Link to the controller rather than its record, unlike findItem, which passes
	 * records.
	 */
	public final int countMatching(Controller c) {
		int i = 0;
		synchronized (this.lock) {
			Vector items = this.items;
			if (items != null) {
				for (int j = items.size() - 1; j >= 0; j--) {
					items = getItems();
					Link item = (Link) items.elementAt(j);
					if (c.matches(item)) {
						i++;
					}
				}
			}
		}
		return i;
	}

	public final boolean isEmpty() {
		synchronized (this.lock) {
			Vector items = getItems();
			return items == null || getItems().isEmpty() ? true : false;
		}
	}

	/**
	 * Matches by identity of the record held in each link and returns the first such index.
	 */
	public final int indexOfItem(SyncRecord item) {
		synchronized (this.lock) {
			Vector items = getItems();
			if (items == null) {
				return -1;
			}
			items = getItems();
			// the list holds the records' links
			for (int i = 0; i < items.size(); i++) {
				if (((Link) items.elementAt(i)).getRecord() == item) {
					return i;
				}
			}
			return items.indexOf(item);
		}
	}

	public final boolean hasMatchingItem(Guid guid) {
		synchronized (this.lock) {
			Vector items = this.items;
			if (items != null) {
				for (int i = items.size() - 1; i >= 0; i--) {
					SyncRecord r = getItem(i);
					if (r.getOwner().isEqualTo(guid)) {
						return true;
					}
				}
			}
			return false;
		}
	}

	public final int indexOfMatching(Guid guid) {
		synchronized (this.lock) {
			Vector items = this.items;
			if (items != null) {
				int i;
				for (i = 0; i < items.size(); i++) {
					SyncRecord r = getItem(i);
					if (r.getOwner().isEqualTo(guid)) {
						return i;
					}
				}
				return -1;
			}
			return -1;
		}
	}

	/**
	 * Scans from the end, so it returns the last record the controller accepts, or null.
	 */
	public final SyncRecord findItem(Controller c) {
		SyncRecord result = null;
		synchronized (this.lock) {
			Vector items = this.items;
			if (items != null) {
				for (int i = items.size() - 1; i >= 0; i--) {
					SyncRecord item = getItem(i);
					if (c.matches(item)) {
						result = item;
						break;
					}
				}
			}
		}
		return result;
	}

	/**
	 * An index outside 0..size-1, or a list with no vector, yields null instead of throwing.
	 */
	public final SyncRecord getItem(int index) {
		if (index >= 0 && index < getSize()) {
			synchronized (this.lock) {
				Vector items = getItems();
				return ((Link) items.elementAt(index)).getRecord();
			}
		}
		return null;
	}

	private Link lastLink() {
		Link item;
		synchronized (this.lock) {
			Vector items = getItems();
			item = null;
			if (items != null) {
				items = getItems();
				if (items.size() != 0) {
					items = getItems();
					item = (Link) items.lastElement();
				}
			}
		}
		return item;
	}

	/**
	 * Detaches the link from its record before removing it, then renumbers every position from 0.
	 * For example, with the cursor at 5, removing index 2 leaves the cursor at 4. A remove event
	 * fires only when cleanup is true, because only then is the record fetched. A bad index or a
	 * missing vector ends the call silently through the caught exceptions.
	 */
	public final void removeAt(int index, boolean cleanup) {
		synchronized (this.lock) {
			SyncRecord r = null;
			Vector items;
			try {
				if (cleanup) {
					r = getItem(index);
				}
				items = getItems();
				Link item = (Link) items.elementAt(index);
				SyncRecord r2 = item.getRecord();
				r2.removeChangeListener(item);
				items = getItems();
				items.removeElementAt(index);
				reindexFrom(0);
				if (this.cursor > index) {
					this.cursor--;
				}
				if (r != null) {
					notifyChange(this, (byte) 3, r);
				}
			} catch (ArrayIndexOutOfBoundsException e) {
				return;
			} catch (NullPointerException e2) {
				return;
			}
		}
	}

	/**
	 * The link starts with position pos+1, but reindexFrom(pos) resets every position from pos
	 * onward to its index, so the new link ends at position pos and later links shift up by one.
	 */
	public final void insertAt(SyncRecord item, int pos) {
		Link link;
		synchronized (this.lock) {
			Vector items = getItems();
			if (items == null) {
				setItems(new Vector());
			}
			items = getItems();
			link = new Link(this, item, pos + 1);
			item.addChangeListener(link);
			items.insertElementAt(link, pos);
			reindexFrom(pos);
			notifyChange(this, (byte) 1, item);
		}
	}

	public void addItem(SyncRecord item) {
		appendItem(item, true);
	}

	/**
	 * The new position is the last link's position plus one, or 0 for an empty list. For example,
	 * if the last link is at 4, the new one gets 5. The add event fires only when firePending is
	 * set.
	 */
	public final void appendItem(SyncRecord record, boolean firePending) {
		synchronized (this.lock) {
			Vector recordVector = getItems();
			if (recordVector == null) {
				setItems(new Vector());
			}

			int index = 0;
			Link last = lastLink();
			if (last != null) {
				index = last.getPosition() + 1;
			}

			Link newLink = new Link(this, record, index);
			record.addChangeListener(newLink);

			recordVector = getItems();
			recordVector.addElement(newLink);
			if (firePending) {
				notifyChange(this, (byte) 1, record);
			}
		}
	}

	public boolean removeMatching(SyncRecord record) {
		return removeItemImpl(record, true);
	}

	public boolean removeItem(SyncRecord record) {
		return removeItemImpl(record, false);
	}

	/**
	 * With useOwner and a non-null owner it finds the first record with an equal owner Guid;
	 * otherwise it finds the record by identity. Only that one index is removed, with a remove
	 * event.
	 */
	private boolean removeItemImpl(SyncRecord record, boolean useOwner) {
		synchronized (this.lock) {
			boolean matched = false;

			if (record != null) {
				int index = 0;
				if (useOwner && record.getOwner() != null) {
					index = indexOfMatching(record.getOwner());
				} else {
					index = indexOfItem(record);
				}

				if (index != -1) {
					removeAt(index, true);
					matched = true;
				}
			}
			return matched;
		}
	}

	/**
	 * Removes from the end with cleanup false, so no per-item events fire; a single remove event
	 * with null data follows.
	 */
	public final void clearItems() {
		synchronized (this.lock) {
			Vector recordVector = getItems();
			if (recordVector != null) {
				for (int i = recordVector.size() - 1; i >= 0; i--) {
					removeAt(i, false);
				}
				notifyChange(this, (byte) 3, null);
			}
		}
	}

	/**
	 * Each addItem fires its own add event, then one more add event with null data marks the whole
	 * batch.
	 */
	public final void addItems(SyncRecord[] records, int deleted) {
		synchronized (this.lock) {
			for (SyncRecord r : records) {
				addItem(r);
			}
			notifyChange(this, (byte) 1, null);
		}
	}

	public final void setStoredCount(int count) {
		this.storedCount = count;
	}

	public final void setCursor(int cursor) {
		this.cursor = cursor;
	}

	/**
	 * Loads with content; see the nested comment for how failures are mapped.
	 */
	public void readRecord(CacheRecord qc, InputStream in) {
		try {
			loadFrom(qc, in, true);
		} catch (Throwable t) {
			// other I/O failures pass through unchanged, everything else becomes a LoadException
			if (t instanceof IOException && !(t instanceof EOFException) && !(t instanceof UTFDataFormatException)) {
				throw sneakyThrow(t);
			}
			throw sneakyThrow(new LoadException(t.toString()));
		}
	}

	public void readHeader(CacheRecord qc, DataReader2 reader) {
	}

	public void writeHeader(CacheRecord qc, RecordWriter writer) throws IOException {
	}

	/**
	 * The reading order must mirror writeTo: the superclass record, header, stored count, the item
	 * block, the kind byte when version is 12 or more, and at version 14 or more an optional long
	 * (skipped with an extended header) plus the expiry. Version 0 without a cache also takes the
	 * format version, the loaded flag and registration.
	 */
	public void loadFrom(CacheRecord qc, InputStream in, boolean content) {
		super.readRecord(qc, in);
		if (qc.getVersion() == 0 && qc.getCache() == null) {
			qc.setFormatVersion(getFormatVersion());
			boolean loaded = true;
			if (SyncRecord.getListener() != null) {
				loaded = SyncRecord.getListener().isLoaded(this);
			}
			qc.loaded = loaded;
			qc.register(this);
		}

		DataReader2 reader = new DataReader2(in);
		readHeader(qc, reader);

		int count = reader.readInt();
		this.storedCount = count;

		reader.readItems(qc, this);

		if (qc.version >= 12) {
			byte kind = reader.readByte();
			this.kind = kind;
		}

		if (qc.version >= 14) {
			if (!hasExtendedHeader(qc)) {
				setLastSynchronized(reader.readLong());
			}
			setExpiresAt(reader.readLong());
		}
	}

	/**
	 * The list itself is opened only when items are loaded or the format version is 0, but every
	 * loaded record receives the requested flag.
	 */
	public final void setOpen(boolean open) {
		synchronized (this.lock) {
			Vector records = this.items;
			super.setOpen((records != null || getFormatVersion() == 0) ? open : false);

			if (records != null) {
				Link link;
				for (int i = records.size() - 1; i >= 0; i--) {
					link = (Link) records.elementAt(i);
					SyncRecord r = link.getRecord();
					r.setOpen(open);
				}
			}
		}
	}

	/**
	 * From the end, each link is unregistered from its record, the record gets onChildAdded(this),
	 * and the link is removed and handed to the global listener. The list is then closed and its
	 * vector set to null, so getCount falls back to storedCount.
	 */
	public void onSave() {
		synchronized (this.lock) {
			Vector records = this.items;
			if (records != null) {
				Link link;
				for (int i = records.size() - 1; i >= 0; i--) {
					link = (Link) records.elementAt(i);
					SyncRecord r = link.getRecord();
					r.removeChangeListenersFor(link);
					r.onChildAdded(this);
					records.removeElement(link);
					if (SyncRecord.getListener() != null) {
						SyncRecord.getListener().getItem(link);
					}
				}
				setOpen(false);
				synchronized (this.lock) {
					setItems(null);
				}
			}
		}
		super.onSave();
	}

	public void writeRecord(CacheRecord qc, RecordWriter out) throws IOException {
		writeTo(qc, out, true);
	}

	public int getFormatVersion() {
		return 1;
	}

	/**
	 * Writes the superclass record, the header and the stored count, then a boolean that tells
	 * whether items follow. When it is true, the item count is written, then each link's position
	 * and its record. The flag is false when content is off, no vector is loaded, or writing is
	 * disabled. endWrite runs in finally so it always pairs with beginWrite.
	 */
	public void writeTo(CacheRecord qc, RecordWriter out, boolean content) throws IOException {
		super.writeRecord(qc, out);
		if (qc.getVersion() == 0) {
			qc.setFormatVersion(getFormatVersion());
		}
		writeHeader(qc, out);

		out.writeInt(this.storedCount);

		if (content) {
			synchronized (this.lock) {
				Vector<Link> records = getItems();
				qc.beginWrite();

				try {
					if (records != null && qc.isWriteEnabled()) {
						out.writeBoolean(true);

						int size = records.size();
						out.writeInt(size);

						for (int i = 0; i < size; i++) {
							Link link = (Link) records.elementAt(i);
							SyncRecord record = link.getRecord();

							out.writeInt(link.getPosition());

							out.writeObject(qc, record);
						}
					} else {
						out.writeBoolean(false);
					}
				} finally {
					qc.endWrite();
				}
			}
		} else {
			out.writeBoolean(false);
		}

		if (qc.version >= 12) {
			out.writeByte(this.kind);
		}

		// With an extended header no timestamp long is written here; the expiry long is always
		// written from version 14.
		if (qc.version >= 14) {
			if (hasExtendedHeader(qc))
				;

			else
				out.writeLong(getLastModified());

			out.writeLong(this.expiresAt);
		}
	}

	/**
	 * Reads the items vector under the name "setItems", then kind and timestamps under the same
	 * version gates as loadFrom.
	 */
	public void readXmlAttributes(CacheRecord qc, XmlResponseParser parser) {
		super.readXmlAttributes(qc, parser);

		Vector records = parser.readVector("setItems");
		setItems(records);

		if (qc.version >= 12) {
			byte kind = parser.readByte("kind");
			this.kind = kind;
		}

		if (qc.version >= 14) {
			if (!hasExtendedHeader(qc)) {
				setLastModified(parser.readLong("lastModified"));
			}
			setExpiresAt(parser.readLong("expires"));
		}
	}

	public final void setItems(Vector records) {
		synchronized (this.lock) {
			this.items = records;
		}
	}

	public final Vector getItems() {
		synchronized (this.lock) {
			return this.items;
		}
	}

	public abstract SyncRecord[] createArray(int i);

	/**
	 * The subclass's createArray supplies the typed array; the result is null when no vector is
	 * loaded or createArray returns null.
	 */
	public final SyncRecord[] toArray() {
		synchronized (this.lock) {
			Vector records = this.items;
			SyncRecord[] result = null;
			if (records != null) {
				result = createArray(records.size());
				if (result != null) {
					for (int i = 0; i < result.length; i++) {
						result[i] = ((Link) records.elementAt(i)).getRecord();
					}
				}
			}
			return result;
		}
	}

	/**
	 * Copies the links under the lock so that select can filter and sort without holding it.
	 */
	private Link[] snapshot() {
		Link[] links;
		synchronized (this.lock) {
			Vector<Link> records = this.items;
			links = null;
			if (records != null) {
				links = new Link[records.size()];
				for (int i = 0; i < links.length; i++) {
					links[i] = (Link) records.elementAt(i);
				}
			}
		}
		return links;
	}

	/**
	 * Filters links (the filter receives Link objects), sorts them by order, and then keeps the
	 * slice from..to-1 when both bounds are non-negative. For example, with 10 links, from 3 and
	 * to 20, to is clamped to 10 and 7 links are returned; from 12 is clamped to 9, which leaves
	 * one link. Negative bounds skip slicing.
	 */
	public final Link[] select(Handler2 order, Controller filter, int from, int to) {
		Link[] items = snapshot();
		if (items != null && filter != null) {
			Vector<Link> copy = new Vector<>();
			for (int i = 0; i < items.length; i++) {
				if (filter.matches(items[i])) {
					copy.addElement(items[i]);
				}
			}

			items = new Link[copy.size()];
			copy.copyInto(items);
		}
		if (items != null && order != null) {
			Sorter.sort(items, order);
		}
		if (items != null && items.length > 0 && from >= 0 && to >= 0) {
			if (from > items.length - 1) {
				from = items.length - 1;
			}
			if (to > items.length) {
				to = items.length;
			}

			Vector result = new Vector();
			for (int i = from; i < to; i++) {
				result.addElement(items[i]);
			}

			items = new Link[result.size()];
			result.copyInto(items);
		}
		return items;
	}

	/**
	 * Unsliced select, with each Link unwrapped into its record in the subclass's array type.
	 */
	public final SyncRecord[] selectAll(Handler2 order, Controller filter) {
		Link[] links = select(order, filter, -1, -1);
		SyncRecord[] items = null;
		if (links != null) {
			items = createArray(links.length);
			for (int i = 0; i < links.length; i++) {
				if (links[i] != null) {
					items[i] = links[i].getRecord();
				}
			}
		}
		return items;
	}

	/**
	 * Sets each link's position to its current index, from start to the end.
	 */
	private void reindexFrom(int start) {
		synchronized (this.lock) {
			Vector records = this.items;
			if (records != null) {
				int size = records.size();
				for (int i = start; i < size; i++) {
					Link link = (Link) records.elementAt(i);
					link.setPosition(i);
				}
			}
		}
	}

	public final Object getLock() {
		return this.lock;
	}

	public final void onChildAdded(ItemList4 child) {
		super.onChildAdded(child);
		synchronized (this.lock) {
			Vector records = this.items;
			if (records != null) {
				for (int i = 0; i < records.size(); i++) {
					SyncRecord r = getItem(i);
					r.onChildAdded(child);
				}
			}
		}
	}

	public final byte getKind() {
		return this.kind;
	}

	/**
	 * Zero or negative values are ignored and the previous expiry is kept.
	 */
	private void setExpiresAt(long value) {
		if (value > 0L) {
			this.expiresAt = value;
		}
	}

	/**
	 * True only when an expiry is set and already lies before now.
	 */
	public final boolean isSyncable() {
		boolean hasExp = this.expiresAt > 0L;
		if (hasExp && this.expiresAt < CacheRecord.now()) {
			return true;
		}
		return false;
	}

	// rethrows any throwable without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
