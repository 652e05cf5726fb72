/*
 * Mutable builder for LoginRequest that starts from the shared default instance. Each mutator
 * calls d and then edits the message held in b through LoginRequest's static setters. Each setter
 * sets, and each clear method removes, the matching bitField0_ presence bit, so the has-methods
 * report what was explicitly set.
 */
package appbrain.login;

import com.appbrain.d.N_2;
import com.appbrain.d.a0_2;

public final class LoginRequestBuilder extends N_2 {
   public LoginRequestBuilder() {
      super(LoginRequest.getDefaultInstance());
   }

   public final void clearSignToken() {
      this.d();
      LoginRequest request = (LoginRequest)this.b;
      // -17 equals ~16, so only the sign-token bit is cleared; for example, bits 52 (32+16+4)
      // become 36 and the token returns to 0.
      LoginRequest.setBitField0(request, LoginRequest.getBitField0(request) & -17);
      LoginRequest.setSignToken(request, 0L);
   }

   public final void clearSignType() {
      this.d();
      LoginRequest request = (LoginRequest)this.b;
      // -33 equals ~32, clearing only the sign-type bit while the value returns to 1, the default.
      LoginRequest.setBitField0(request, LoginRequest.getBitField0(request) & -33);
      LoginRequest.setSignType(request, 1);
   }

   public final boolean hasSignToken() {
      return (LoginRequest.getBitField0((LoginRequest)this.b) & 16) != 0;
   }

   public final boolean hasSignType() {
      boolean result;
      if ((LoginRequest.getBitField0((LoginRequest)this.b) & 32) != 0) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public final void setPayload(a0_2 payload) {
      this.d();
      LoginRequest request = (LoginRequest)this.b;
      // Calling getClass throws a NullPointerException on a null request or payload before the
      // presence bit or field is changed.
      request.getClass();
      payload.getClass();
      LoginRequest.setBitField0(request, LoginRequest.getBitField0(request) | 4);
      LoginRequest.setPayload(request, payload);
   }

   public final void setRequestType(String requestType) {
      this.d();
      LoginRequest request = (LoginRequest)this.b;
      request.getClass();
      LoginRequest.setBitField0(request, LoginRequest.getBitField0(request) | 2);
      LoginRequest.setRequestType(request, requestType);
   }

   public final void setSignToken(long signToken) {
      this.d();
      LoginRequest request = (LoginRequest)this.b;
      LoginRequest.setBitField0(request, LoginRequest.getBitField0(request) | 16);
      LoginRequest.setSignToken(request, signToken);
   }

   public final void setSignTypeToIntegrityOnly() {
      this.d();
      LoginRequest request = (LoginRequest)this.b;
      request.getClass();
      // Writes 1, the only number SignTypeVerifier accepts, and then marks bit 32 as present.
      LoginRequest.setSignType(request, 1);
      LoginRequest.setBitField0(request, LoginRequest.getBitField0(request) | 32);
   }
}
