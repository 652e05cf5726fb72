/*
 * Abstract int source with one shared instance from U2.b_2.a.b(). DefaultEntropy forwards every
 * nextInt call to that shared instance.
 */
package app.random;

import a3.e_2;

import java.io.Serializable;

public abstract class Entropy {
   public static final DefaultEntropy Default = new DefaultEntropy(null);
   private static final Entropy instance = U2.b_2.a.b();

   public static final Entropy getInstance() {
      return instance;
   }

   public abstract int nextInt();

   public static final class DefaultEntropy extends Entropy implements Serializable {
      private DefaultEntropy() {
      }

      @Override
      public int nextInt() {
         // Delegates to the static instance, so Default and getInstance() yield the same numbers.
         return Entropy.getInstance().nextInt();
      }

      /**
       * The argument is ignored; this only reaches the private constructor.
       */
      public DefaultEntropy(e_2 $constructor_marker) {
         this();
      }
   }
}
