/*
 * Typed list of Property records under the data name "properties". indexOfType scans under the
 * list's lock, skips null slots and stops at the first property whose type matches. It returns -1
 * when nothing matches or the list is empty.
 */
package unnamed;

public final class PropertySet extends ItemList4 {

   //Default setting storage
   private byte defaultPropertyType = SyncRecord.DEFAULT_TYPE;

   public final byte getType() {
      return 69;
   }

   public final SyncRecord[] createArray(int size) {
      return new Property[size];
   }

   public final byte getDefaultType() {
      return defaultPropertyType;
   }

   public final String getDataName() {
      return "properties";
   }

   public final int indexOfType(int type) {
      int index = -1;
      synchronized (getLock()) {
         for (int i = 0; index == -1 && i < getSize(); i++) {
            Property property;
            if ((property = (Property) getItem(i)) != null) {
               if (property.getPropertyType() == type) {
                  index = i;
               }
            }
         }
      }
      return index;
   }

}
