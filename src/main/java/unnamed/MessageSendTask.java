package unnamed;

/**
 * A task of the local thread that puts messages (or other records) into a synced box;
 * the sync job it is made a step of then sends the box.
 */
public abstract class MessageSendTask extends MessageHandler {
}
