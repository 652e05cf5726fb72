package app.internal;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hashing helpers.
 */
public abstract class HashUtil {
  /**
   * Hash the string to a long made of the first eight bytes of its digest.
   */
  public static long hashToLong(String value) {
      byte[] hash = digestOrFallback(value.getBytes());
      long result = 0;
      // The first eight digest bytes, least significant first. Example: bytes 01 02 00 ... give
      // 0x0201.
      for (int i = 0; i < 8; i++) {
          // Masking avoids sign extension: byte -1 would otherwise fill all upper bits.
          long val = hash[i] & 0xFF;
          val <<= i * 8;
          result = result | val;
      }
      return result;
  }

  /**
   * Compute the MD5 digest, or an eight byte fallback hash if MD5 is not available.
   */
  public static byte[] digestOrFallback(byte[] value) {
      try {
          // MD5 yields 16 bytes and the fallback 8, so hashToLong can always read eight.
          MessageDigest hash = MessageDigest.getInstance("MD5");
          byte[] bytes = hash.digest(value);
          return bytes;
      } catch (NoSuchAlgorithmException e) {
          final long prime = 7265812761L;
          long result = 0;
          for (int i = 0; i < value.length; i++) {
              byte b = value[i];
              int inc = b * 41;
              // Overflow wraps silently; only the final 64 bits matter.
              result = result * prime + inc;
          }
          byte[] tmpBuf = new byte[8];
          // Stored least significant byte first.
          for (int j = 0; j < 8; j++) {
              tmpBuf[j] = (byte) (result & 0xFF);
              result >>= 8;
          }
          return tmpBuf;
      }
  }
}
