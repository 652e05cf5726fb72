package app.internal;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Build;
import android.util.Base64;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Helper class to check the version of packages for known app versions
 */
public abstract class PackageVersions {
  /**
   * Unmodifiable view; any attempt to add or remove entries throws UnsupportedOperationException.
   */
  public static final List trustedPackagePrefixes;
  static {
    final String[] trustedPackagePrefixesArray = {
      "com.appspot.swisscodemonkeys.",
      "com.apptornado.",
      "com.appbrain.",
      "com.swiss_codemonkeys."
    };
    trustedPackagePrefixes = Collections.unmodifiableList(
        Arrays.asList(trustedPackagePrefixesArray));
  }

  /**
   * Get the version code of the given package and check if it was signed with a known key.
   * If the package was signed with a trusted key, return the version code. If not, return the
   * negative version code. If the package does not exist or an error occurs, return -1.
   */
  public static int getVerifiedVersionCode(String packageName) {
    PackageInfo pi = null;
    boolean trusted = false;
    try {
      // Only the Play Store package gets its signing certificates checked; any other package
      // counts as trusted once it is found.
      final boolean trustedMarket = packageName.equals("com.android.vending");
      int flags = 0;
      if (trustedMarket) {
        // API 28 and up reports signers through signingInfo, older levels through the signatures
        // array.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
          flags = PackageManager.GET_SIGNING_CERTIFICATES;
        } else {
          flags = PackageManager.GET_SIGNATURES;
        }
      }
      Context context = AppContext.getContext();
      PackageManager pm = context.getPackageManager();
      pi = pm.getPackageInfo(packageName, flags);
      if (!trustedMarket) {
        trusted = true;
      } else {
        final String trustedKey = "zen2II1nK1Sx2swLcCn16w";
        Signature[] signatures = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
          final SigningInfo signingInfo = pi.signingInfo;
          // With several signers the current content signers are checked; with one, its whole
          // certificate history, so a rotated key still matches.
          if (signingInfo.hasMultipleSigners()) {
            signatures = signingInfo.getApkContentsSigners();
          } else {
            signatures = signingInfo.getSigningCertificateHistory();
          }
        } else {
          signatures = pi.signatures;
        }
        for (Signature signature : signatures) {
          byte[] signatureBytes = signature.toByteArray();
          byte[] fromSignature = HashUtil.digestOrFallback(signatureBytes);
          // Flags 11 are NO_PADDING, NO_WRAP and URL_SAFE, matching the form of the stored key.
          String sigString = Base64.encodeToString(fromSignature, 11);
          // One matching signer is enough.
          if (trustedKey.equals(sigString)) {
            trusted = true;
            break;
          }
        }
      }
    } catch (Throwable e) {
      e.printStackTrace();
      pi = null;
    }
    if (pi == null) {
      return -1;
    }
    // For example, version 80 gives 80 if trusted and -80 if not.
    return trusted ? pi.versionCode : -pi.versionCode;
  }
}
