/*
 * Pairs a numeric id with a label and a changed flag that starts false.
 */
package cn.galvizo.data;

public final class FieldInfo {
   public boolean changed = false;
   public int id;
   public String label;

   public FieldInfo(int id, String label) {
      this.id = id;
      this.label = label;
      this.changed = false;
   }
}
