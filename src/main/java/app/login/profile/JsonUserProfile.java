/*
 * Builds a UserProfile from a JSON object by filling nick, avatar and email from nested fields
 * whose names come from a static string table. The static block must fill indexTable before
 * stringTable, because every table entry and every decoding routine reads indexTable. Each entry
 * comes from one of three decoders: Base64 followed by a repeating XOR, DES with a truncated
 * digest key, and a cipher keyed by the full digest. The two cipher routines return null on any
 * failure.
 */
package app.login.profile;

import app.storage.ConfigParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

import app.stream.UserProfile;

public class JsonUserProfile extends UserProfile {
   /**
    * Holds the values 0 through 8 at matching positions, so indexTable[k] equals k; the code uses
    * it in place of small integer literals.
    */
   public static int[] indexTable = null;
   /**
    * Holds the seven field names that the constructor uses as JSON keys; its size comes from
    * indexTable[7].
    */
   public static String[] stringTable = null;

   static {
      // Must run first, because initStringTable both sizes its array from this table and indexes
      // into it.
      initIndexTable();
      initStringTable();
   }

   public JsonUserProfile(JSONObject json) {
      // Nick is a nested object's array joined by ConfigParser.joinValues; a missing key or any
      // failure leaves nick unset.
      try {
         this.setNick(ConfigParser.joinValues(json.getJSONObject(stringTable[indexTable[0]]).optJSONArray(stringTable[indexTable[1]])));
      } catch (Exception e) {
      }

      // Separate try blocks keep one bad field from stopping the others. The avatar is a string on
      // the first element of an array inside a nested object. A null at any step throws, the
      // exception is swallowed, and avatar stays unset.
      try {
         this.setAvatar(json.optJSONObject(stringTable[indexTable[2]]).optJSONArray(stringTable[indexTable[3]]).optJSONObject(indexTable[0]).optString(stringTable[indexTable[4]]));
      } catch (Exception e) {
      }

      // Email follows the same joined-array path as nick, using different keys.
      try {
         this.setEmail(ConfigParser.joinValues(json.getJSONObject(stringTable[indexTable[5]]).optJSONArray(stringTable[indexTable[6]])));
      } catch (Exception e) {
      }

   }

   /**
    * Base64-decodes the input into UTF-8 text, then XORs each character with the key character at
    * the same position modulo the key length, so the key repeats. For example, five characters
    * with a three-character key use key positions 0, 1, 2, 0, 1.
    */
   public static String xorDecode(String encoded, String key) {
      String decoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
      StringBuilder builder = new StringBuilder();
      char[] keyChars = key.toCharArray();
      int keyIndex = indexTable[0];
      char[] chars = decoded.toCharArray();
      int length = chars.length;

      for(int i = indexTable[0]; isLess(i, length); ++i) {
         builder.append((char)(chars[i] ^ keyChars[keyIndex % keyChars.length]));
         ++keyIndex;
      }

      return String.valueOf(builder);
   }

   public static void initStringTable() {
      // Seven slots, indices 0 to 6, filled by rotating through the three decoders.
      stringTable = new String[indexTable[7]];
      stringTable[indexTable[0]] = xorDecode("", "");
      stringTable[indexTable[1]] = desDecrypt("", "");
      stringTable[indexTable[2]] = digestDecrypt("", "");
      stringTable[indexTable[3]] = desDecrypt("", "");
      stringTable[indexTable[4]] = digestDecrypt("", "");
      stringTable[indexTable[5]] = desDecrypt("", "");
      stringTable[indexTable[6]] = digestDecrypt("", "");
   }

   public static void initIndexTable() {
      // Nine entries, so indices 0 through 8 exist; entry 8 also serves as the DES key length in
      // bytes.
      int[] table = new int[9];
      table[0] = 0;
      table[1] = 1;
      table[2] = 2;
      table[3] = 3;
      table[4] = 4;
      table[5] = 5;
      table[6] = 6;
      table[7] = 7;
      table[8] = 8;
      indexTable = table;
   }

   /**
    * A plain left < right test that serves as the XOR loop bound.
    */
   public static boolean isLess(int left, int right) {
      boolean result;
      if (left < right) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   /**
    * Hashes the key, keeps the first eight bytes as a DES key, and decrypts the Base64-decoded
    * input; indexTable[2] is 2, which equals Cipher.DECRYPT_MODE.
    */
   public static String desDecrypt(String encoded, String key) {
      try {
         MessageDigest digest = MessageDigest.getInstance("");
         // Arrays.copyOf cuts a longer digest down to eight bytes and pads a shorter one with
         // zeros.
         byte[] keyBytes = Arrays.copyOf(digest.digest(key.getBytes(StandardCharsets.UTF_8)), indexTable[8]);
         SecretKeySpec spec = new SecretKeySpec(keyBytes, "DES");
         Cipher cipher = Cipher.getInstance("DES");
         cipher.init(indexTable[2], spec);
         byte[] plain = cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)));
         return new String(plain, StandardCharsets.UTF_8);
      } catch (Exception e) {
         // On any failure, prints the stack trace and returns null, and that null is what lands in
         // the string table.
         e.printStackTrace();
         return null;
      }
   }

   /**
    * Follows the same steps as desDecrypt but uses the whole digest as the key, without truncating
    * it.
    */
   public static String digestDecrypt(String encoded, String key) {
      try {
         MessageDigest digest = MessageDigest.getInstance("");
         byte[] keyBytes = digest.digest(key.getBytes(StandardCharsets.UTF_8));
         SecretKeySpec spec = new SecretKeySpec(keyBytes, "");
         Cipher cipher = Cipher.getInstance("");
         cipher.init(indexTable[2], spec);
         byte[] plain = cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)));
         return new String(plain, StandardCharsets.UTF_8);
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }
}
