/*
 * Returns strings by id after DES/CBC decryption with a zero IV, in two stages. The static block
 * derives a key from seed, cuts the packed data into segments and decrypts each into
 * encryptedStrings, with a parallel array left empty as a cache. d takes the id first and the long
 * second, XORs the long with seed and a per-case constant, and calls decrypt. decrypt derives the
 * slot and a second key, decrypts that slot once per class using the current thread's cipher, and
 * keeps the result for later calls.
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
public class a {
  private static final long seed = ut.a(1405414931066642185L, 5368210895650257386L, null).a(129585846672111L);
  private static final String[] encryptedStrings;
  private static final String[] decryptedStrings;
  // Per-thread cipher, key factory and IV, keyed by thread id
  private static final Map cipherCache = new HashMap<>(13);

  static {
    try {
      // The key comes from XORing seed with a constant, the same pattern d uses.
      long key = seed ^ 0xfb5000bca24L;
      Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
      SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
      byte[] keyBytes = new byte[8];
      // Big-endian split: the top byte of key becomes keyBytes[0].
      keyBytes[0] = (byte) (key >>> 56);
      for (int i = 1; i < 8; i++) {
        // Shifting left i*8 and then unsigned-right by 56 leaves byte i, so 0xAABB000000000000
        // gives 0xAA and then 0xBB.
        keyBytes[i] = (byte) (key << i * 8 >>> 56);
      }
      cipher.init(Cipher.DECRYPT_MODE, keyFactory.generateSecret(new DESKeySpec(keyBytes)), new IvParameterSpec(new byte[8]));
      String[] strings = new String[9];
      int count = 0;

      // Each part is preceded by its length, except the first one
      String packed = "";
      int packedLength = ""
          .length();
      // The first segment's length is fixed at 32 chars because it has no prefix.
      char partLength = ' ';
      int offset = -1;
      while (true) {
        // Skips the length char, or moves from -1 to 0 on the first pass.
        offset++;
        // Each char below 256 maps to exactly one byte under ISO-8859-1, so the bytes come back
        // unchanged.
        String decoded = decodeUtf8(cipher.doFinal(packed.substring(offset, offset + partLength).getBytes("ISO-8859-1"))).intern();
        strings[count++] = decoded;
        // Once the advance reaches the data's length no prefix remains; otherwise the char at
        // offset is the next length.
        if ((offset += partLength) >= packedLength) {
          break;
        }
        partLength = packed.charAt(offset);
      }

      // A second run appends after the first, so the two together must fill at most nine slots.
      String packed2 = "";
      int packedLength2 = ""
          .length();
      char partLength2 = ' ';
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

      encryptedStrings = strings;
      decryptedStrings = new String[9];
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Ids 0 through 7 each have a constant; any other id throws an IllegalArgumentException whose
   * message is a decrypted string followed by the id.
   */
  public static String d(int id, long encodedLong) {
    long key = seed ^ encodedLong;
    switch (id) {
      case 0:
        return decrypt(2480, 0x75d0a5ced73e52ddL ^ key);
      case 1:
        return decrypt(5438, 0x1f505b061c46ce50L ^ key);
      case 2:
        return decrypt(16183, 0x1bd0ecb9b87fe45eL ^ key);
      case 3:
        return decrypt(9159, 0x5000efec87e5f8abL ^ key);
      case 4:
        return decrypt(8351, 0x49b20adfaac27bf7L ^ key);
      case 5:
        return decrypt(10877, 0x3e49da0df8ce7112L ^ key);
      case 6:
        return decrypt(9419, 0x3947832a7858ffa0L ^ key);
      case 7:
        return decrypt(21528, 0x7f7200ff5fc20f72L ^ key);
      default:
        throw new IllegalArgumentException(decrypt(30177, 0x1ca0e3f4a51e2e84L ^ key) + id);
    }
  }

  // Decodes modified UTF-8 (up to three bytes per char)
  private static String decodeUtf8(byte[] bytes) {
    int count = 0;
    int length = bytes.length;
    char[] chars = new char[length];
    for (int i = 0; i < length; i++) {
      int b = 0xff & bytes[i];
      // Values under 192 are copied as single chars, continuation bytes included.
      if (b < 192) {
        chars[count++] = (char) b;
      } else if (b < 224) {
        // Example: 0xC3 0xA9 becomes (3 << 6) | 0x29 = 0xE9.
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
    return new String(chars, 0, count);
  }

  private static String decrypt(int id, long key) {
    try {
      // The slot mixes the int with the key's low 15 bits and a fixed constant, so it must land in
      // 0 to 8.
      int index = id ^ (int) (key & 0x7fffL) ^ 0x12f4;
      if (decryptedStrings[index] == null) {
        Object[] cipherParts;
        try {
          // Each thread keeps its own cipher, factory and IV because a Cipher holds state between
          // init and doFinal.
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
          throw new RuntimeException("com/intellij/d/a/a", e);
        }
        byte[] keyBytes = new byte[8];
        // The key bytes are split exactly as in the static block.
        keyBytes[0] = (byte) (key >>> 56);
        for (int i = 1; i < 8; i++) {
          keyBytes[i] = (byte) (key << i * 8 >>> 56);
        }
        DESKeySpec keySpec = new DESKeySpec(keyBytes);
        SecretKey secretKey = ((SecretKeyFactory) cipherParts[1]).generateSecret(keySpec);
        ((Cipher) cipherParts[0]).init(Cipher.DECRYPT_MODE, secretKey, (IvParameterSpec) cipherParts[2]);
        byte[] encrypted = encryptedStrings[index].getBytes("ISO-8859-1");
        // Stores the result so the slot is not decrypted again.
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
