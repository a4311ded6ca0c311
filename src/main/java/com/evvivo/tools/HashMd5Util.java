/*
 * Static helpers that build hash codes and MD5 hex digests. Each appendHash overload multiplies
 * the running hash by 37 and adds an int form of the value; callers start from HASH_SEED. For
 * example, appendHash(23, 5) = 37*23 + 5 = 856. Arrays are folded element by element through the
 * Object overload. The MD5 helpers digest a string or a whole stream, and both hex converters
 * zero-pad each byte to two digits.
 */
package com.evvivo.tools;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class HashMd5Util {

   public static final int HASH_SEED = 23;
   private static final int HASH_MULTIPLIER = 37;

   private static int scaleHash(int hash) {
      return HASH_MULTIPLIER * hash;
   }

   public static int appendHash(int hash, boolean value) {
      return scaleHash(hash) + (value ? 1 : 0);
   }

   public static int appendHash(int hash, char value) {
      return scaleHash(hash) + value;
   }

   public static int appendHash(int hash, int value) {
      return scaleHash(hash) + value;
   }

   public static int appendHash(int hash, float value) {
      return scaleHash(hash) + Float.floatToIntBits(value);
   }

   public static int appendHash(int hash, double value) {
      // The double is first turned into its long bit pattern, then folded by the long overload.
      return appendHash(hash, Double.doubleToLongBits(value));
   }

   public static int appendHash(int hash, long value) {
      // Folds the high 32 bits into the low 32 bits; for example 1L << 32 contributes 1.
      return scaleHash(hash) + (int) (value ^ (value >>> 32));
   }

   public static int appendHash(int hash, Object value) {
      int localHash = 0;
      // A null contributes 0, so the result is just 37 * hash.
      if (value == null) {
         localHash = 0;
      } else if (!isArray(value)) {
         localHash = value.hashCode();
      } else {
         // Primitive and object arrays are both read through Array.get, and nested arrays recurse.
         // An empty array returns hash unchanged, with no multiply.
         int length = Array.getLength(value);
         for (int i = 0; i < length; ++i) {
            hash = appendHash(hash, Array.get(value, i));
         }
         return hash;
      }
      return appendHash(hash, localHash);
   }

   public static String md5HexString(String valueToEncode) {
      try {
         // Create MD5 Hash
         MessageDigest digest = MessageDigest.getInstance("MD5");
         // getBytes() uses the platform default charset, so non-ASCII input can hash differently
         // on different platforms.
         digest.update(valueToEncode.getBytes());
         byte messageDigest[] = digest.digest();

         StringBuffer hexString = new StringBuffer();
         for (int i = 0; i < messageDigest.length; i++) {
            // & binds tighter than |, so the byte is masked and then 0x100 forces three hex
            // digits; substring(1, 3) keeps the low two, turning 0x0A into "0a".
            String h = Integer.toHexString(0xFF & messageDigest[i] | 0x100);
            hexString.append(h.substring(1, 3));
         }
         return hexString.toString();
      } catch (NoSuchAlgorithmException e) {
         // Yields null instead of throwing when the runtime has no MD5 provider.
         return null;
      }
   }

   private static boolean isArray(Object hashed) {
      return hashed.getClass().isArray();
   }

   /**
    * Reads the stream to its end and closes it, also if read throws.
    */
   public static byte[] md5Digest(InputStream urlStream) throws IOException, NoSuchAlgorithmException {
      byte[] buffer = new byte[1024];
      int read = 0;
      MessageDigest digest = MessageDigest.getInstance("MD5");

      try {
         do {
            read = urlStream.read(buffer);
            // A read of zero bytes is skipped, and the loop ends only at end of stream (-1).
            if (read > 0) {
               digest.update(buffer, 0, read);
            }
         } while (read != -1);
      } finally {
         urlStream.close();
      }
      return digest.digest();
   }

   public static String md5HexStream(InputStream urlStream) throws IOException, NoSuchAlgorithmException {

      byte messageDigest[] = md5Digest(urlStream);
      // Create Hex String
      String hexString = "";
      for (int i = 0; i < messageDigest.length; i++) {
         // Adding 0x100 before substring(1) gives the same two-digit zero padding as md5HexString.
         hexString += Integer.toString((messageDigest[i] & 0xFF) + 0x100, 16).substring(1);
      }
      return hexString;
   }

}
