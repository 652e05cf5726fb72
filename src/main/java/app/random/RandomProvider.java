/*
 * Hands out the Random held in this instance's RandomThreadLocal, passing the value to i_2.d with
 * "get(...)" before the cast.
 */
package app.random;

import a3.i_2;

import java.util.Random;

public final class RandomProvider extends RandomSource {
   private final RandomThreadLocal randomHolder = new RandomThreadLocal();

   @Override
   public Random getRandom() {
      Object x = this.randomHolder.get();
      i_2.d(x, "get(...)");
      return (Random)x;
   }
}
