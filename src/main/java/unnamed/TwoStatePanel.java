/*
 * An alert dialog with two response tasks, the one passed to the superclass and a second one added
 * after it, both given the same download request as their result.
 */
package unnamed;

public final class TwoStatePanel extends AlertDialog {
    public TwoStatePanel(String title, MenuScreen screen, FormItem form, DownloadRequest response) {
        super(title, new ResponseTask(screen, form, 0, MidletApp.getInstance().getConfig().getString((short) 5), 2, 1));
        ResponseTask responseTask = new ResponseTask(screen, form, 1, MidletApp.getInstance().getConfig().getString((short) 386), 4, 2);
        responseTask.setResult(response);
        ((ResponseTask) getTask()).setResult(response);
        addTask(responseTask);
    }
}
