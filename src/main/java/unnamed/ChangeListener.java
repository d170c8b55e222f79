package unnamed;

/**
 * receives notifications of changes to a SyncRecord.
 */
public interface ChangeListener {
	
	/**
	 * called when a record changes
	 * @param o the source object
	 * @param subjectChanged the flag that identifies this change
	 * @param messageContent the generic data attached to this message
	 */
	void onChange(SyncRecord o, byte subjectChanged, Object messageContent);
}
