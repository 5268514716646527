/*
 * Holds a Vector, returned as the same field instance by getItems, and an int set through
 * setValue.
 */
package unnamed;

import java.util.Vector;

public final class VectorHolder {
   private Vector items = new Vector();
   private int value;


   public final Vector getItems() {
      return this.items;
   }

   public final void setValue(int value) {
      this.value = value;
   }
}
