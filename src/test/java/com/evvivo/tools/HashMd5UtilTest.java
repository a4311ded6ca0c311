/*
 * Checks HashMd5Util's MD5 hex output for strings and streams, and its appendHash folding for
 * single values and arrays.
 */
package com.evvivo.tools;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

public class HashMd5UtilTest {

   private static final String ABC_MD5 = "900150983cd24fb0d6963f7d28e17f72";

   @Test
   public void md5OfStringsAndStreams() throws Exception {
      assertEquals(ABC_MD5, HashMd5Util.md5HexString("abc"));
      assertEquals("d41d8cd98f00b204e9800998ecf8427e", HashMd5Util.md5HexString(""));
      assertEquals(ABC_MD5, HashMd5Util.md5HexStream(new ByteArrayInputStream("abc".getBytes(StandardCharsets.US_ASCII))));
   }

   @Test
   public void hashesFoldValuesAndArrayElements() {
      // 856 is 37 × 23 + 5: appendHash is expected to multiply the running hash, seeded at 23, by
      // 37 and then add the value's part.
      assertEquals(856, HashMd5Util.appendHash(HashMd5Util.HASH_SEED, 5));
      assertEquals(37 * 23 + 1, HashMd5Util.appendHash(HashMd5Util.HASH_SEED, true));
      // A long contributes its high and low 32 bits combined with xor, and null, next, contributes
      // 0.
      assertEquals(37 * 23 + (int) (5L ^ (5L >>> 32)), HashMd5Util.appendHash(HashMd5Util.HASH_SEED, 5L));
      assertEquals(37 * 23, HashMd5Util.appendHash(HashMd5Util.HASH_SEED, (Object) null));
      int folded = HashMd5Util.appendHash(HashMd5Util.appendHash(HashMd5Util.HASH_SEED, (Object) "a"), (Object) "b");
      // Array elements, nested arrays included, are expected to fold as if each were appended in
      // turn.
      assertEquals(folded, HashMd5Util.appendHash(HashMd5Util.HASH_SEED, new Object[] {"a", new String[] {"b"}}));
   }
}
