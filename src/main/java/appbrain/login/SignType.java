/*
 * Enum of sign types whose only constant is INTEGRITY_ONLY.
 */
package appbrain.login;

import com.appbrain.d.g0_2;

public enum SignType implements g0_2 {
   INTEGRITY_ONLY;

   private SignType() {
   }
}
