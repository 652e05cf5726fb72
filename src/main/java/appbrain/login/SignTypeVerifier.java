/*
 * Singleton check that accepts a sign-type number only when it is 1, the number mapped to
 * INTEGRITY_ONLY.
 */
package appbrain.login;

import com.appbrain.d.k0_2;

public final class SignTypeVerifier implements k0_2 {
   public static final SignTypeVerifier INSTANCE = new SignTypeVerifier();

   @Override
   public final boolean g(int value) {
      return (value != 1 ? null : SignType.INTEGRITY_ONLY) != null;
   }
}
