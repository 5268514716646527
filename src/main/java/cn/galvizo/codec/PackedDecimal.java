package cn.galvizo.codec;

/**
 * Packs a long into an int: the top 3 bits hold a base-16 exponent,
 * the low 29 bits a signed mantissa.
 */
public final class PackedDecimal {
   /**
    * Largest 29-bit signed mantissa, 2^28 - 1; the minimum below is -2^28.
    */
   static int maxMantissa = 268435455;
   static int minMantissa = -268435456;
   static int maxShift = 7;
   static int mantissaMask = 536870911;
   static int exponentMask = -536870912;
   private int packed;

   public PackedDecimal() {
      this.packed = 0;
   }

   public PackedDecimal(long value) {
      this.setValue(value);
   }

   public final long toLong() {
      // Shifting left then arithmetic right by 3 drops the exponent bits and sign-extends bit 28.
      long mantissa = (long)(this.packed << 3 >> 3);
      // Unsigned shift gives the exponent as 0..7.
      int shift = this.packed >>> 29;

      for(int step = 0; step < shift; ++step) {
         mantissa *= 16L;
      }

      return mantissa;
   }

   public final void setPacked(int packed) {
      this.packed = packed;
   }

   /**
    * Example: 0x20000000 (2^29) is divided by 16 once to 2^25 and stored with exponent 1, so
    * toLong returns it exactly.
    */
   public final void setValue(long value) {
      int shift = 0;
      long mantissa = value;

      // Divide by 16 (rounding) until the value fits the mantissa or the exponent is exhausted
      while(mantissa > (long)maxMantissa || mantissa < (long)minMantissa) {
         // Remainder takes the sign of the dividend, so both round-half checks are needed to round
         // away from zero.
         int remainder = (int)(mantissa % 16L);
         mantissa /= 16L;
         if (remainder >= 8) {
            ++mantissa;
         } else if (remainder <= -8) {
            --mantissa;
         }

         ++shift;
         // Stops after seven divisions; a value still too large then keeps only its low 29 bits in
         // the mantissa.
         if (shift >= maxShift) {
            break;
         }
      }

      this.packed = (shift << 29 & exponentMask) + ((int)mantissa & mantissaMask);
   }

   public final int getPacked() {
      return this.packed;
   }
}
