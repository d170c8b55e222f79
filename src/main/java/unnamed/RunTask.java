/*
 * Background task, rank 11, that passes its form item and screen to the app's parent listener. A
 * finally block then copies the item's command key and options into the task's id and params, even
 * if handling throws.
 */
package unnamed;

public final class RunTask extends
      BackgroundTask {

   private FormItem task;

   private MenuScreen context;

   public RunTask(FormItem task,
         MenuScreen context) {
      this.task = task;
      this.context = context;
      setRank(11);
   }

   public final void runTask() {
      if (task != null) {
         try {
            MidletApp
                  .getInstance()
                  .getParentListener().handle(
                  task, context);
         } finally {
            setId(task.getCommandKey());
            setParams(task.getOptions());
         }
      }
   }
}
