/*
 * Maps a numeric id to a string that is decrypted with DES in CBC mode under a zero IV. The static
 * block builds a key from seed, splits the packed data into segments, decrypts each one into
 * encryptedStrings and sizes decryptedStrings to match. A call to d mixes its long with seed and a
 * per-id constant and passes the result to decrypt. decrypt turns that key and its int into a
 * slot, decrypts the slot's text on first use with the calling thread's cipher, and caches the
 * result so later calls return it directly.
 */
package com.intellij.d.a;

import com.intellij.ide.d.f.ut;

import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * Holds DES-encrypted strings and decrypts them lazily on request.
 */
public class M {
  private static final long seed = ut.a(-8191273643648363969L, -9034491047952603118L, null).a(39892679209478L);
  private static final String[] encryptedStrings;
  private static final String[] decryptedStrings;
  // Per-thread cipher, key factory and IV, keyed by thread id
  private static final Map cipherCache = new HashMap<>(13);

  static {
    try {
      // Every key here is seed XORed with a constant, so the static block and d depend on the same
      // seed value.
      long key = seed ^ 0x2de7d5c68cb0L;
      Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
      SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
      byte[] keyBytes = new byte[8];
      // Splits the long big-endian, for example 0x0102030405060708 gives bytes 01 through 08.
      keyBytes[0] = (byte) (key >>> 56);
      for (int i = 1; i < 8; i++) {
        // Shifting left by i*8 and then unsigned-right by 56 isolates byte i.
        keyBytes[i] = (byte) (key << i * 8 >>> 56);
      }
      cipher.init(Cipher.DECRYPT_MODE, keyFactory.generateSecret(new DESKeySpec(keyBytes)), new IvParameterSpec(new byte[8]));
      String[] strings = new String[10];
      int count = 0;

      // Each part is preceded by its length, except the first one
      String packed = "";
      int packedLength = ""
          .length();
      // The first segment has no prefix, so its length of 16 chars is fixed here.
      char partLength = '\u0010';
      int offset = -1;
      while (true) {
        // Steps past the length char; on the first pass it moves offset from -1 to 0.
        offset++;
        // ISO-8859-1 turns each char from 0 to 255 into one byte, so the chars carry the
        // ciphertext bytes unchanged.
        String decoded = decodeUtf8(cipher.doFinal(packed.substring(offset, offset + partLength).getBytes("ISO-8859-1"))).intern();
        strings[count++] = decoded;
        // After the advance, offset points at the next segment's length char, and the loop ends
        // once it reaches the end of the data.
        if ((offset += partLength) >= packedLength) {
          break;
        }
        partLength = packed.charAt(offset);
      }

      // A second packed run continues filling strings from the current count.
      String packed2 = "";
      int packedLength2 = ""
          .length();
      char partLength2 = '\u0010';
      int offset2 = -1;
      while (true) {
        offset2++;
        String decoded = decodeUtf8(cipher.doFinal(packed2.substring(offset2, offset2 + partLength2).getBytes("ISO-8859-1"))).intern();
        strings[count++] = decoded;
        if ((offset2 += partLength2) >= packedLength2) {
          break;
        }
        partLength2 = packed2.charAt(offset2);
      }

      // Slots hold the first-pass plaintext, which decrypt decrypts again with a per-call key.
      encryptedStrings = strings;
      decryptedStrings = new String[10];
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Only ids 1 and 4 through 11 have cases; any other id, such as 0, throws.
   */
  public static String d(long encodedLong, int id) {
    long key = seed ^ encodedLong;
    switch (id) {
      case 1:
        return decrypt(980, 0x3fb7f853921d5913L ^ key);
      case 4:
        return decrypt(15044, 0x44d29e527f80e002L ^ key);
      case 5:
        return decrypt(25712, 0x41edc9dfa744beb5L ^ key);
      case 6:
        return decrypt(28769, 0x762a9bb25eadaaa5L ^ key);
      case 7:
        return decrypt(13081, 0x137f194ffb3de9daL ^ key);
      case 8:
        return decrypt(26464, 0x6afcb8c0f7923da2L ^ key);
      case 9:
        return decrypt(181, 0x177fc5b685eeda74L ^ key);
      case 10:
        return decrypt(31355, 0x356c18cff75720bbL ^ key);
      case 11:
        return decrypt(2217, 0x26c8a1f8648ed266L ^ key);
      default:
        // The error message is itself a decrypted string with the id appended.
        throw new IllegalArgumentException(decrypt(24309, 0x1b33da1b5fa7043bL ^ key) + id);
    }
  }

  // Decodes modified UTF-8 (up to three bytes per char)
  private static String decodeUtf8(byte[] bytes) {
    int count = 0;
    int length = bytes.length;
    char[] chars = new char[length];
    for (int i = 0; i < length; i++) {
      int b = 0xff & bytes[i];
      // Bytes below 192, including stray continuation bytes 0x80 to 0xBF, become one char each.
      if (b < 192) {
        chars[count++] = (char) b;
      } else if (b < 224) {
        // Two-byte example: 0xC3 0xA9 gives (0x03 << 6) | 0x29 = 0xE9.
        char high = (char) ((char) (b & 0x1f) << 6);
        i++;
        chars[count++] = (char) (high | (char) (bytes[i] & 0x3f));
      } else if (i < length - 2) {
        char high = (char) ((char) (b & 0xf) << 12);
        i++;
        char middle = (char) (high | ((char) (bytes[i] & 0x3f) << 6));
        i++;
        chars[count++] = (char) (middle | (char) (bytes[i] & 0x3f));
      }
    }
    // count can be smaller than the input length, so only the filled prefix is used.
    return new String(chars, 0, count);
  }

  private static String decrypt(int id, long key) {
    try {
      // The slot depends on the int and the low 15 bits of key, so the constants in d must keep it
      // within 0 to 9.
      int index = id ^ (int) (key & 0x7fffL) ^ 0x1b58;
      // A slot is decrypted once; later calls return the cached string.
      if (decryptedStrings[index] == null) {
        Object[] cipherParts;
        try {
          // Cipher instances hold state across init and doFinal, so each thread reuses its own.
          Long threadId = Thread.currentThread().getId();
          cipherParts = (Object[]) cipherCache.get(threadId);
          if (cipherParts == null) {
            cipherParts = new Object[3];
            cipherParts[0] = Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipherParts[1] = SecretKeyFactory.getInstance("DES");
            cipherParts[2] = new IvParameterSpec(new byte[8]);
            cipherCache.put(threadId, cipherParts);
          }
        } catch (Exception e) {
          throw new RuntimeException("com/intellij/d/a/M", e);
        }
        byte[] keyBytes = new byte[8];
        // The key bytes are derived the same way as in the static block.
        keyBytes[0] = (byte) (key >>> 56);
        for (int i = 1; i < 8; i++) {
          keyBytes[i] = (byte) (key << i * 8 >>> 56);
        }
        DESKeySpec keySpec = new DESKeySpec(keyBytes);
        SecretKey secretKey = ((SecretKeyFactory) cipherParts[1]).generateSecret(keySpec);
        ((Cipher) cipherParts[0]).init(Cipher.DECRYPT_MODE, secretKey, (IvParameterSpec) cipherParts[2]);
        byte[] encrypted = encryptedStrings[index].getBytes("ISO-8859-1");
        decryptedStrings[index] = decodeUtf8(((Cipher) cipherParts[0]).doFinal(encrypted));
      }
      return decryptedStrings[index];
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // Rethrows any throwable without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
