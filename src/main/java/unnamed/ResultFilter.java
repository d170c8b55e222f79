/*
 * Filter that accepts Link objects whose data is a PurchaseRecord with a track Guid equal to the
 * stored criteria; matches delegates to accepts. Null data or a null track Guid gives false, and a
 * non-Link object throws ClassCastException.
 */
package unnamed;

public final class ResultFilter implements
      Controller {

   private Guid criteria;

   public ResultFilter(Guid criteria) {
      this.criteria = criteria;
   }

   public final boolean matches(Object obj) {
      return accepts(obj);
   }

   public final boolean accepts(Object obj) {
      PurchaseRecord last;
      Guid trackGuid;

      return (((Link) obj).getData() != null && ((Link) obj)
            .getData() instanceof PurchaseRecord)
            && (trackGuid = (last = (PurchaseRecord) ((Link) obj)
                  .getData())
                  .getTrackGuid()) != null
            ? trackGuid.isEqualTo(criteria)
            : false;
   }
}
