package unnamed;

import java.io.IOException;

/**
 * Periodically checks the files of the folders named by the flags against their indexes and
 * saves the stores (see {@link ActionApplier}).
 */
public final class RefreshTask extends MessageHandler {

    private final int flags;

    /**
     * @param flags 1 music, 2 images, 4 icons, 8 data, 16 user
     */
    public RefreshTask(int flags) {
        this.flags = flags;
    }

    public final void runTask() {
        try {
            new ActionApplier(flags).runTask();
        } catch (IOException e) {
            // the default folder can't be read: fails the task
            throw new IllegalStateException(e.toString());
        }
    }
}
