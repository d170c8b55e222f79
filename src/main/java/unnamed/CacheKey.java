/*
 * Holds a string key with a count, a version and a creation timestamp. It is built either from a
 * DataReader or directly, and writeTo emits the fields in the same int, int, string, long order
 * that the reading constructor consumes. Equality and hashing depend only on the key, and equals
 * also accepts a plain String.
 */
package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;

public final class CacheKey {

	private boolean done = false;

	private long timestamp;

	private int count;

	private volatile int version;

	private String key;

	public CacheKey(DataReader in) {
		count = in.readInt();
		version = in.readInt();
		this.key = in.readString();
		timestamp = in.readLong();
	}

	public CacheKey(String url, int position, int version) {
		this.key = url;
		this.count = position;
		this.version = version;
		timestamp = System.currentTimeMillis();
	}

	/**
	 * Compares the keys when given another CacheKey or a String; any other type is unequal, and a
	 * null key on the other side gives false.
	 */
	public final boolean equals(Object o) {
		String key = null;
		if (o instanceof CacheKey) {
			key = ((CacheKey) o).key;
		} else if (o instanceof String) {
			key = (String) o;
		} else {
			return false;
		}
		return key != null ? this.key.equals(key) : false;
	}

	public final int hashCode() {
		return key.hashCode();
	}

	public final long getCount() {
		return this.count;
	}

	public final void setCount(int count) {
		this.count = count;
	}

	public final String getKey() {
		return key;
	}

	/**
	 * The order must match the DataReader constructor (count, version, key, timestamp) so that a
	 * written key reads back into the same fields.
	 */
	public final void writeTo(DataOutputStream stream) throws IOException {
		stream.writeInt(count);
		stream.writeInt(version);
		stream.writeUTF(key);
		stream.writeLong(timestamp);
	}

	public final int getVersion() {
		return version;
	}

	public final void setVersion(int version) {
		this.version = version;
	}

	public final boolean isDone() {
		return done;
	}

	public final void markDone(boolean done) {
		this.done = true;
	}

}
