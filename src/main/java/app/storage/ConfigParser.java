/*
 * Static helpers that turn configuration data into strings and maps: joinValues concatenates one
 * field from each object of a JSONArray, jsonToMap copies a JSONObject's entries as strings, and
 * parseMap splits a delimited blob into key/value pairs. The field name and both delimiters come
 * from the keys table, which the static block fills through decryptDes, decryptDesBlank and
 * decodeXor, so initIntConstants must run first. Both map builders drop keys listed in ignoreKeys
 * and return null instead of a map for null or empty input.
 */
package app.storage;

import util.TextUtils2;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigParser {

    public static int[] intConstants;
    /**
     * keys[0] is the field read by joinValues, keys[1] the entry delimiter and keys[2] the
     * key/value delimiter used by parseMap.
     */
    public static String[] keys;

    static {
        // initKeys indexes and sizes its table with intConstants, so it must come second.
        initIntConstants();
        initKeys();
    }

    public static void initIntConstants() {
        intConstants = new int[5];
        intConstants[0] = 0x00;
        intConstants[1] = 0x01;
        intConstants[2] = 0x02;
        intConstants[3] = 0x03;
        intConstants[4] = 0x08;
    }

    public static void initKeys() {
        keys = new String[intConstants[3]];
        keys[intConstants[0]] = decryptDes("", "");
        keys[intConstants[1]] = decryptDesBlank("", "");
        keys[intConstants[2]] = decodeXor("", "");
    }

    public static boolean isNotSame(Object o1, Object o2) {
        return o1 != o2;
    }

    public static boolean isSame(Object o1, Object o2) {
        return o1 == o2;
    }

    /**
     * Derives an 8-byte DES key by truncating the digest of the UTF-8 key to intConstants[4] (8)
     * bytes, then Base64-decodes the input and decrypts it; any exception is printed and becomes a
     * null result, so a keys entry can be null.
     */
    public static String decryptDes(String encoded, String key) {
        try {
            MessageDigest md = MessageDigest.getInstance("");
            byte[] keyBytes = Arrays.copyOf(md.digest(key.getBytes(StandardCharsets.UTF_8)), intConstants[4]);
            SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);

            byte[] decodedBytes = Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8));
            byte[] decrypted = cipher.doFinal(decodedBytes);

            return new String(decrypted, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Follows decryptDes, but the full digest is used as key material without truncation to 8
     * bytes; failures likewise print and return null.
     */
    public static String decryptDesBlank(String encoded, String key) {
        try {
            MessageDigest md = MessageDigest.getInstance("");
            byte[] keyBytes = md.digest(key.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);

            byte[] decodedBytes = Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8));
            byte[] decrypted = cipher.doFinal(decodedBytes);

            return new String(decrypted, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Appends the keys[0] field of each element in array order with no separator, skipping empty
     * values: elements holding "a", "" and "b" give "ab". A null array returns null and an empty
     * one returns "".
     */
    public static String joinValues(JSONArray data) {
        if (isSame(null, data)) {
            return null;
        }

        StringBuilder sb = new StringBuilder();
        int i = intConstants[0];
        int length = data.length();

        while (isLess(i, length)) {
            // optString gives an empty string when the field is missing, so missing fields are
            // skipped just like empty ones.
            String value = data.optJSONObject(i).optString(keys[intConstants[0]]);

            if (isNonZero(TextUtils2.isEmpty(value) ? 1 : 0)) {
                i++;
                continue;
            }

            sb.append(value);
            i++;
        }

        return sb.toString();
    }

    public static boolean isLess(int i1, int i2) {
        return i1 < i2;
    }

    public static boolean isPositive(int e) {
        return e > intConstants[0];
    }

    /**
     * Values go through optString, so numbers and nested objects are stored in their string form;
     * a null object returns null.
     */
    public static Map<String, String> jsonToMap(JSONObject jsonObject, String[] ignoreKeys) {
        if (isSame(null, jsonObject)) {
            return null;
        }

        Map<String, String> result = new HashMap<>();

        Iterator<String> keys = jsonObject.keys();

        while (isNonZero(keys.hasNext() ? 1 : 0)) {
            String key = keys.next();

            // With ignoreKeys null or empty, every key is kept without a scan.
            if (isNotSame(null, ignoreKeys) && isPositive(ignoreKeys.length)) {
                int i = intConstants[0];
                int size = ignoreKeys.length;

                // The scan stops at the first ignored key equal to this key, so i reaching size
                // means no ignored key matched.
                while (isLess(i, size) && !isNonZero(ignoreKeys[i].equals(key) ? 1 : 0)) {
                    i++;
                }
                // kept only when no ignored key matched
                if (!isLess(i, size)) {
                    result.put(key, jsonObject.optString(key));
                }
            } else {
                result.put(key, jsonObject.optString(key));
            }
        }

        return result;
    }

    public static boolean isNonZero(int e) {
        return e != intConstants[0];
    }

    /**
     * Splits blob into entries on keys[1], then each entry on keys[2]; String.split treats both as
     * regular expressions. Only entries with exactly two parts are kept, so an entry with no
     * separator, with extra separators, or with an empty value (split drops trailing empty
     * strings, leaving one part) is skipped. A later duplicate key overwrites the earlier one in
     * the HashMap.
     */
    public static Map<String, String> parseMap(String blob, String[] ignoreKeys) {
        // A blob that TextUtils2.isEmpty judges empty returns null, not an empty map.
        if (isNonZero(TextUtils2.isEmpty(blob) ? 1 : 0)) {
            return null;
        }

        Map<String, String> result = new HashMap<>();

        String[] entries = blob.split(keys[intConstants[1]]);

        for (int i = intConstants[0]; isLess(i, entries.length); i++) {
            String[] pair = entries[i].split(keys[intConstants[2]]);

            if (isNotEqual(pair.length, intConstants[2])) {
                continue;
            }

            if (isNotSame(null, ignoreKeys) && isPositive(ignoreKeys.length)) {
                int j = intConstants[0];

                // j reaching ignoreKeys.length means the entry's key matched no ignored key.
                while (isLess(j, ignoreKeys.length) && !isNonZero(ignoreKeys[j]
                        .equals(pair[intConstants[0]]) ? 1 : 0)) {
                    j++;
                }
                // kept only when no ignored key matched
                if (!isLess(j, ignoreKeys.length)) {
                    result.put(pair[intConstants[0]], pair[intConstants[1]]);
                }
            } else {
                result.put(pair[intConstants[0]], pair[intConstants[1]]);
            }
        }

        return result;
    }

    public static boolean isNotEqual(int i1, int i2) {
        return i1 != i2;
    }

    /**
     * The same repeating-key XOR as in the bridge class: with key "ab", decoded chars 0, 1 and 2
     * are XORed with 'a', 'b' and 'a'.
     */
    public static String decodeXor(String encoded, String keyStr) {
        byte[] rawData = Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8));
        String input = new String(rawData, StandardCharsets.UTF_8);

        StringBuilder result = new StringBuilder();
        char[] keyChars = keyStr.toCharArray();
        int keyIndex = intConstants[0];

        char[] inputChars = input.toCharArray();
        int inputLength = inputChars.length;

        for (int i = intConstants[0]; i < inputLength; i++) {
            char encodedChar = inputChars[i];
            char keyChar = keyChars[keyIndex % keyChars.length];
            char originalChar = (char) (encodedChar ^ keyChar);
            result.append(originalChar);
            keyIndex++;
        }

        return result.toString();
    }
}
