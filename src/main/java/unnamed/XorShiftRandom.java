package unnamed;

import java.util.Random;

public class XorShiftRandom extends Random {
   private long x;

   public XorShiftRandom() {
      this.setSeed(System.currentTimeMillis());
   }

   public XorShiftRandom(long seed) {
      this.setSeed(seed);
   }

   protected int next(int bits) {
      if (bits <= 0) {
         throw new IllegalArgumentException("FastRandom.nextInt() numberOfBits must be positive");
      } else {
         return (int)(this.nextLong() & (1L << bits) - 1L);
      }
   }

   public int nextInt() {
      return (int)this.nextLong();
   }

   // xorshift step with shifts 21, 35, 4
   public long nextLong() {
      this.x ^= this.x << 21;
      this.x ^= this.x >>> 35;
      this.x ^= this.x << 4;
      return this.x;
   }

   public void setSeed(long seed) {
      this.x = seed != 0L ? seed : 1L;
   }

   public int nextInt(int bound) {
      return Math.abs(this.nextInt() % bound);
   }

   public double nextDouble() {
      long bits = ((long)this.next(26) << 27) + (long)this.next(27);
      double scale = 9.007199254740992E15D;
      return (double)bits / 9.007199254740992E15D;
   }

   public float nextFloat() {
      int bits = this.next(24);
      float scale = (float)(1 << 24);
      return (float)bits / scale;
   }
}
