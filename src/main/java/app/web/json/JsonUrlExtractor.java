/*
 * Reads URLs and text from org.json trees, using field names held in the static strings array. The
 * static initializer fills that array before any other method runs. firstUrl and urlFrom return a
 * URL, and joinText and textOf return text. Each lookup goes through strings[indices[n]], so
 * initIndices must run before initStrings. The decrypt and decode helpers turn stored values into
 * those names, and the small compare helpers stand in for plain operators.
 */
package app.web.json;

import util.TextUtils2;

import javax.crypto.Cipher;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUrlExtractor {


    /**
     * Scans endpoints in order and returns the first non-empty URL found in field strings[0] of an
     * object entry. If no entry gives one, or if an exception stops the scan, it returns whatever
     * url last held, which may be an empty string.
     */
    public static String firstUrl(JSONArray endpoints) {
        String url = null;
        // A null or zero-length array returns null without scanning.
        if (isNotSame(null, endpoints) && isZero(endpoints.length()) == false) {
            try {
                int count = endpoints.length();
                // The if guard followed by do-while acts as a for loop over 0..count-1.
                int i = indices[0];if (isLessThan(i,count)) do {
                    JSONObject entry = endpoints.optJSONObject(i);
                    if (isNotSame(null,entry)) {
                        url = entry.optString(strings[indices[0]]);
                        if (isNonZero(TextUtils2.isEmpty(url)?1:0) == false) {
                            // The prefix strings[2] is added only when the URL starts with
                            // strings[1], because isZero(...) == false means startsWith returned
                            // true.
                            if (isZero(url.startsWith(strings[indices[1]])?1:0) == false) {
                                url = ((strings[indices[2]]) + url);
                            }
                            if (isNonZero(TextUtils2.isEmpty(url)?1:0) == false) {
                                return url;
                            }
                        }
                    }
                    i = i + 1;
                }while (isLessThan(i,count));
            } catch (Exception ignored) {}
            return url;
        }
        return null;
    }

    /**
     * Reads field strings[4]. If it is empty, the method recurses into the nested object under
     * strings[5], so the search follows a chain of nested objects. The chain ends with null once a
     * level has no such object.
     */
    public static String urlFrom(JSONObject data) {
        if (isSame(null, data)) return null;
        String found = data.optString(strings[indices[4]]);
        if (isNonZero(TextUtils2.isEmpty(found)?1:0)) {
            found = urlFrom(data.optJSONObject(strings[indices[5]]));
        }
        return found;
    }

    /**
     * Joins field strings[3] of every run in order and skips empty parts. An empty array gives "",
     * and null gives null.
     */
    public static String joinText(JSONArray runs) {
        if (isSame(null, runs)) return null;
        StringBuilder out = new StringBuilder();
        int count = runs.length();
        int i = indices[0];if (isLessThan(i,count)) do {
            String part = runs.optJSONObject(i).optString(strings[indices[3]]);
            if (isZero(TextUtils2.isEmpty(part)?1:0)) {
                out.append(part);
            }
            i = i + 1;
        }while (isLessThan(i,count));
        return (String.valueOf(out));
    }

    public static String textOf(JSONObject node) {
        if (isSame(null, node)) return null;
        return node.optString(strings[indices[6]]);
    }


    /**
     * The key is hashed with MessageDigest, and the digest is used as the key bytes. The data is
     * Base64-decoded, decrypted, and read as UTF-8. Any failure prints the stack trace and returns
     * null.
     */
    public static String decryptAes(String data, String key) {
        try {
            javax.crypto.spec.SecretKeySpec secretKeySpec = new javax.crypto.spec.SecretKeySpec(java.security.MessageDigest.getInstance("").digest(key.getBytes(java.nio.charset.StandardCharsets.UTF_8)),"");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            return new String(cipher.doFinal(java.util.Base64.getDecoder().decode(data.getBytes(java.nio.charset.StandardCharsets.UTF_8))),java.nio.charset.StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String decryptDes(String data, String key) {
        try {
            // The digest is cut to indices[8], which is 8 bytes, the key length DES takes.
            javax.crypto.spec.SecretKeySpec secretKeySpec = new javax.crypto.spec.SecretKeySpec(java.util.Arrays.copyOf(java.security.MessageDigest.getInstance("").digest(key.getBytes(java.nio.charset.StandardCharsets.UTF_8)),indices[8]),"DES");
            Cipher cipher = Cipher.getInstance("DES");
            // indices[2] is 2, which is the value of Cipher.DECRYPT_MODE.
            cipher.init(indices[2],secretKeySpec);
            return new String(cipher.doFinal(java.util.Base64.getDecoder().decode(data.getBytes(java.nio.charset.StandardCharsets.UTF_8))), java.nio.charset.StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // Base64-decodes the data, then XORs it with the repeating key
    public static String xorDecode(String data, String key) {
        // The decoded bytes become UTF-8 chars before the XOR, so the XOR works on each char, not
        // on each raw byte.
        String decoded = new String(java.util.Base64.getDecoder().decode(data.getBytes(java.nio.charset.StandardCharsets.UTF_8)), java.nio.charset.StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = indices[0];
        char[] dataChars = decoded.toCharArray();
        int length = dataChars.length;
        int i = indices[0];if (isLessThan(i,length)) do {{
            // The key repeats by modulo. With a 3-char key, data index 4 uses keyChars[1]. The key
            // must be non-empty when there is data, and because this method has no try block, any
            // exception reaches the caller.
            sb.append((char) (dataChars[i] ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }i++;}while (isLessThan(i,length));
        return String.valueOf(sb);
    }

    public static void initStrings() {
        // indices[7] gives seven slots, 0 through 6, each filled below.
        strings = new String[indices[7]];
        strings[indices[0]] = decryptAes("", "");
        strings[indices[1]] = decryptDes("", "");
        strings[indices[2]] = decryptDes("", "");
        strings[indices[3]] = xorDecode("", "");
        strings[indices[4]] = xorDecode("", "");
        strings[indices[5]] = decryptAes("", "");
        strings[indices[6]] = decryptDes("", "");
    }

    public static void initIndices() {
        // Each slot holds its own position, so indices[n] equals n.
        indices = new int[9];
        indices[0] = 0;
        indices[1] = 1;
        indices[2] = 2;
        indices[3] = 3;
        indices[4] = 4;
        indices[5] = 5;
        indices[6] = 6;
        indices[7] = 7;
        indices[8] = 8;
    }

    /**
     * Compares references with ==, not equals.
     */
    public static boolean isSame(Object first, Object second) {
        return (first == second);
    }

    public static boolean isNotSame(Object first, Object second) {
        return (first != second);
    }

    public static boolean isNonZero(int value) {
        return (value != 0);
    }

    public static boolean isZero(int value) {
        return (value == 0);
    }

    public static boolean isLessThan(int left, int right) {
        return (left < right);
    }

    // Decoded lookup keys, filled by initStrings()
    public static String[] strings;
    /**
     * Filled by initIndices(). strings is sized and indexed through this array.
     */
    public static int[] indices;
    static {
        // initIndices must run first, since initStrings reads indices.
        initIndices();
        initStrings();
    }


}
