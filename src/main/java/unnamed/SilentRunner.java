/*
 * A Runnable that calls onActivate on the given item and discards any Throwable it throws, Errors
 * included.
 */
package unnamed;

final class SilentRunner implements Runnable {
    private FormItem target;

    SilentRunner(FormItem form, FormItem item) {
        this.target = item;
    }

    public final void run() {
        try {
            target.onActivate();
        } catch (Throwable th) {
            // failures are deliberately ignored
        }
    }
}
