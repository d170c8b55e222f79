/*
 * A callback that receives an int result from a ScrollingText sender.
 */
package unnamed;

public interface ResultCallback {
    void onResult(ScrollingText sender, int result);
}
