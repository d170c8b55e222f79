/*
 * A task that, when the helper preference is on, asks the content handler registry to open the
 * pnphelper start URI with the stored id as its single argument. The registry is looked up by the
 * MIDlet's class name. Any failure is only printed and never passed on.
 */
package unnamed;

import javax.microedition.content.Invocation;
import javax.microedition.content.Registry;

public final class PnpHelperLauncher extends MessageHandler {
   private long pnpId;

   public PnpHelperLauncher(long pnpId) {
      this.pnpId = pnpId;
   }

   public final void runTask() {
      try {
         if (MidletApp.getInstance().getPrefsStore().isHelperEnabled()) {
            Registry registry = Registry.getRegistry(MidletApp.getInstance().getMidlet().getClass().getName());
            Invocation invocation = new Invocation("pnphelper://starthelper", "pnphelper:", null, false, "open");
            // The id goes as decimal text, for example 42 becomes "42".
            invocation.setArgs(new String[]{String.valueOf(this.pnpId)});
            registry.invoke(invocation);
         }

      } catch (Throwable e) {
         System.out.println("Could not invoke pnp helper, " + e.toString());
      }
   }
}
