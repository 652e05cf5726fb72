/*
 * Message type for a login request: it holds strings, flags, byte payloads, numeric tokens and two
 * indexed extension lists, each field with a constant giving its field number. A shared
 * all-defaults instance is built in the static block and passed to X_2.k, and parseFrom and
 * newBuilder both start from it. LoginRequestBuilder edits an instance through the package-private
 * static setters and must update bitField0_ presence bits itself. The override of i dispatches on
 * a code to hand out the default instance, new objects, the field layout or a lazily created
 * parser.
 */
package appbrain.login;

import com.appbrain.d.G0_2;
import com.appbrain.d.S_2;
import com.appbrain.d.X_2;
import com.appbrain.d.b0_2;
import com.appbrain.d.j0_2;
import com.appbrain.d.l0_2;
import com.appbrain.d.s0_2;
import com.appbrain.d.v0_2;
import com.appbrain.d.w0_2;
import com.appbrain.d.z0_2;

import app.ads2.IntArrays;

public final class LoginRequest extends X_2 {
   public static final int ANDROID_ID_FIELD_NUMBER = 5;
   /**
    * Shared default instance used by parseFrom, newBuilder, the builder constructor and the
    * parser.
    */
   private static final LoginRequest DEFAULT_INSTANCE;
   public static final int ERROR_MESSAGE_FIELD_NUMBER = 14;
   public static final int EXTENSION_DATA_FIELD_NUMBER = 20;
   public static final int EXTENSION_ID_FIELD_NUMBER = 19;
   public static final int LOGIN_TOKEN_FIELD_NUMBER = 1;
   public static final int METHOD_PROTO_FIELD_NUMBER = 16;
   /**
    * volatile, so the double-checked creation in i publishes a fully constructed parser to other
    * threads.
    */
   private static volatile l0_2 PARSER;
   public static final int PAYLOAD_FIELD_NUMBER = 10;
   public static final int PHONE_MODEL_FIELD_NUMBER = 3;
   public static final int PROTOCOL_VERSION_FIELD_NUMBER = 6;
   public static final int PROTO_VERSION_FIELD_NUMBER = 21;
   public static final int REQUEST_TYPE_FIELD_NUMBER = 9;
   public static final int RESULT_ERROR_FIELD_NUMBER = 13;
   public static final int RESULT_LOGIN_OK_FIELD_NUMBER = 17;
   public static final int RESULT_NULL_FIELD_NUMBER = 15;
   public static final int SCM_ID_FIELD_NUMBER = 7;
   public static final int SDK_VERSION_FIELD_NUMBER = 4;
   public static final int SIGNATURE_FIELD_NUMBER = 22;
   public static final int SIGN_TOKEN_FIELD_NUMBER = 11;
   public static final int SIGN_TYPE_FIELD_NUMBER = 12;
   public static final int USER_LOGIN_FIELD_NUMBER = 2;
   private String androidId_;
   /**
    * Presence bits set by the builder: 2 for requestType_, 4 for payload_, 16 for signToken_ and
    * 32 for signType_.
    */
   private int bitField0_;
   private v0_2 extensionData_;
   private s0_2 extensionId_;
   private String errorMessage_;
   private String loginToken_;
   private j0_2 methodProto_;
   private String phoneModel_;
   private j0_2 payload_;
   private int protoVersion_;
   private int protocolVersion_;
   private String requestType_;
   private boolean resultError_;
   private boolean resultLoginOk_;
   private boolean resultNull_;
   private String scmId_;
   /**
    * Stored as a plain number; 1 is the only value that maps to a SignType constant.
    */
   private int signType_;
   private long signToken_;
   private long signature_;
   private String sdkVersion_;
   private String userLogin_;

   static {
      LoginRequest defaultInstance = new LoginRequest();
      DEFAULT_INSTANCE = defaultInstance;
      X_2.k(LoginRequest.class, defaultInstance);
   }

   /**
    * Each string starts empty and signType_ starts at 1, so an unset sign type still reads as a
    * valid value.
    */
   public LoginRequest() {
      j0_2 empty = j0_2.b;
      this.methodProto_ = this.payload_ = empty;
      this.signType_ = 1;
      this.requestType_ = "";
      this.errorMessage_ = "";
      this.loginToken_ = "";
      this.userLogin_ = "";
      this.phoneModel_ = "";
      this.sdkVersion_ = "";
      this.androidId_ = "";
      this.scmId_ = "";
      this.extensionId_ = b0_2.e;
      this.extensionData_ = w0_2.e;
   }

   static int getBitField0(LoginRequest request) {
      return request.bitField0_;
   }

   /**
    * These setters change only the field, so callers must adjust bitField0_ separately through
    * setBitField0 to keep presence in step.
    */
   static void setBitField0(LoginRequest request, int bitField0) {
      request.bitField0_ = bitField0;
   }

   static void setPayload(LoginRequest request, j0_2 payload) {
      request.payload_ = payload;
   }

   static void setRequestType(LoginRequest request, String requestType) {
      request.requestType_ = requestType;
   }

   static void setSignToken(LoginRequest request, long signToken) {
      request.signToken_ = signToken;
   }

   static void setSignType(LoginRequest request, int signType) {
      request.signType_ = signType;
   }

   static LoginRequest getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   /**
    * Decodes the bytes against the default instance, and a decoding failure surfaces as the
    * declared G0_2.
    */
   public static LoginRequest parseFrom(byte[] data) throws G0_2 {
      return (LoginRequest)X_2.f(DEFAULT_INSTANCE, data);
   }

   public static LoginRequestBuilder newBuilder() {
      // Obtains the builder through the i dispatch instead of constructing it directly.
      return (LoginRequestBuilder)DEFAULT_INSTANCE.i(5);
   }

   public final j0_2 getExtensionData(int index) {
      return (j0_2)this.extensionData_.get(index);
   }

   public final int getExtensionDataCount() {
      return this.extensionData_.size();
   }

   public final int getExtensionId(int index) {
      b0_2 ids = (b0_2)this.extensionId_;
      ids.k(index);
      // Reads straight from the backing int array b of the b0_2 list rather than through a list
      // accessor.
      return ids.b[index];
   }

   public final int getExtensionIdCount() {
      return ((b0_2)this.extensionId_).size();
   }

   public final String getErrorMessage() {
      return this.errorMessage_;
   }

   public final j0_2 getPayload() {
      return this.payload_;
   }

   public final boolean getResultError() {
      return this.resultError_;
   }

   public final boolean getResultNull() {
      return this.resultNull_;
   }

   public final long getSignToken() {
      return this.signToken_;
   }

   public final SignType getSignType() {
      SignType signType;
      // Every stored number yields INTEGRITY_ONLY: 1 maps to it directly, and any other value, for
      // example 7, gives null and falls back to it, so the method never returns null.
      if (this.signType_ != 1) {
         signType = null;
      } else {
         signType = SignType.INTEGRITY_ONLY;
      }

      return signType == null ? SignType.INTEGRITY_ONLY : signType;
   }

   @Override
   public final Object i(int method) {
      // Codes pass through IntArrays.toZeroBased before the switch. Case 0 returns the byte 1, 2
      // the field layout, 3 a new message, 4 a new builder, 5 the default instance and 6 the
      // parser; case 1 and any unlisted code throw a NullPointerException via throw null.
      switch (IntArrays.toZeroBased(method)) {
         case 0:
            return Byte.valueOf((byte)1);
         case 1:
         default:
            throw null;
         case 2:
            SignTypeVerifier verifier = SignTypeVerifier.INSTANCE;
            // Field names appear in layout order, and SignTypeVerifier sits directly after
            // signType_, the only enum-valued field.
            Object[] fields = new Object[]{"bitField0_", "loginToken_", "userLogin_", "phoneModel_", "sdkVersion_", "androidId_", "protocolVersion_", "", "requestType_", "payload_", "signToken_", "signType_", verifier, "resultError_", "errorMessage_", "resultNull_", "methodProto_", "resultLoginOk_", "extensionId_", "extensionData_", "protoVersion_", "signature_"};
            return new z0_2(DEFAULT_INSTANCE, "", fields);
         case 3:
            return new LoginRequest();
         case 4:
            return new LoginRequestBuilder();
         case 5:
            return DEFAULT_INSTANCE;
         case 6:
            // Lazily created parser, double-checked under the class lock.
            l0_2 parser = PARSER;
            if (parser == null) {
               synchronized(LoginRequest.class) {
                  // The field is read again inside the lock, so a parser created by another thread
                  // while this one waited is reused rather than replaced.
                  parser = PARSER;
                  if (parser == null) {
                     parser = new S_2(DEFAULT_INSTANCE);
                     PARSER = parser;
                  }
               }
            }

            return parser;
      }
   }
}
