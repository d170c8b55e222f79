/*
 * Task that removes each of its records from its store, in array order, when run; the public
 * constructor wraps a single record.
 */
package unnamed;

public final class MessageBatch extends MessageHandler {

  private SyncRecord[] messages;

  private MessageBatch(SyncRecord[] messages) {
    super();
    this.messages = messages;
    setPriority(10);
  }

  public MessageBatch(SyncRecord message) {
    this(new SyncRecord[] { message });
  }

  public final void runTask() {
    for (int i = 0; i < messages.length; i++) {
      messages[i].removeFromStore();
    }
  }

  /**
   * Equal only when both hold the same record objects, compared by identity, in the same order and
   * with matching ranks; other kinds of object fall back to the superclass test.
   */
  public final boolean equals(Object message) {
    MessageBatch batch;
    boolean flag = true;
    if (message instanceof MessageBatch) {
      if ((batch = (MessageBatch)message).messages.length != messages.length) {
        return false;
      }
      for (int i = 0; i < messages.length; i++) {
        if (messages[i] != batch.messages[i]) {
          return false;
        }
      }

      if (batch.getRank() != getRank()) {
        flag = false;
      }
    } else {
      flag = super.equals(message);
    }
    return flag;
  }
}
