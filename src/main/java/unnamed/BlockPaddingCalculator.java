/*
 * Receives a key pair through the callback and counts the bits that pad its first number up to a
 * whole byte; a 13-bit value gives 8 - 5 = 3.
 */
package unnamed;

public final class BlockPaddingCalculator implements DataCallback {
   @Override
   public final void onData(DataResult result) {
      key = (BigIntegerPair)result;
      hasKey = true;
      int bitLen = key.getFirst().bitLength();
      if (bitLen % 8 == 0) {
         padding = 0;
      } else {
         padding = 8 - bitLen % 8;
      }
   }

   private boolean hasKey;
   private BigIntegerPair key;
   private int padding;
}
