/*
 * Builds a home tab from a JSON object. The link is read through four nested keys and prefixed
 * unless it already starts with an expected prefix. The title and selected flag are then read from
 * top-level keys. All JSON key names, the prefix and the suffix come from the strings table,
 * filled once in the static block, which must call initIndices before initStrings. The constructor
 * throws when the link ends up empty or ends with a set suffix.
 */
package app.scrape.feed;

import app.stream.HomeTab;
import util.TextUtils2;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public class LinkItem extends HomeTab {

    public static String[] strings;
    /**
     * Identity table: slot i holds i for 0 to 9, so strings[indices[n]] is strings[n]; slots 2 and
     * 8 double as the cipher mode and the DES key length.
     */
    public static int[] indices;

    static {
        // initIndices must be the first call
        initIndices();
        // then initStrings
        initStrings();
    }

    public LinkItem(JSONObject object) {
        try {
            // Any missing key or wrong type throws JSONException, which is ignored here; the
            // empty-link check below then rejects the object.
            String link = object.getJSONObject(strings[indices[0]]).getJSONObject(strings[indices[1]]).getJSONObject(strings[indices[2]]).getString(strings[indices[3]]);
            if (isZero(TextUtils2.isEmpty(link) ? 1 : 0)) {
                // prefix the link unless it already starts with the expected prefix
                setLink(isZero(link.startsWith(strings[indices[4]]) ? 1 : 0) ? strings[indices[5]] + link : link);
            }
        } catch (Exception ignored) {}

        if (isNonZero(TextUtils2.isEmpty(getLink()) ? 1 : 0)) {
            // throw null raises NullPointerException, so callers must expect construction to fail
            // for objects without a usable link.
            throw null;
        }

        if (isNonZero(getLink().endsWith(strings[indices[6]]) ? 1 : 0)) {
            // Links ending with strings[6] are rejected with IllegalMonitorStateException rather
            // than kept.
            throw new IllegalMonitorStateException();
        }

        try {
            // optString and optBoolean fall back to an empty string and false when a key is
            // absent, so title and selection never stop construction.
            super.setTitle(object.optString(strings[indices[7]]));
        } catch (Exception ignored) {
        }

        try {
            super.setSelected(object.optBoolean(strings[indices[8]]));
        } catch (Exception ignored) {
        }
    }

    /**
     * @noinspection SameParameterValue
     */
    public static String decrypt(String value, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            // indices[2] is 2, the value of Cipher.DECRYPT_MODE.
            cipher.init(indices[2], keySpec);
            byte[] decrypted = cipher.doFinal(Base64.getDecoder().decode(value.getBytes(StandardCharsets.UTF_8)));
            return new String(decrypted, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * @noinspection SameParameterValue
     */
    public static String decryptDes(String value, String key) {
        try {
            // The digest is cut to its first 8 bytes (indices[8]), the key length DES expects.
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), indices[8]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(indices[2], keySpec);
            byte[] decrypted = cipher.doFinal(Base64.getDecoder().decode(value.getBytes(StandardCharsets.UTF_8)));
            return new String(decrypted, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String xorDecode(String encoded, String key) {
        String encodedData = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder decoded = new StringBuilder();

        char[] keyChars = key.toCharArray();
        int keyIndex = indices[0];
        char[] cipherChars = encodedData.toCharArray();
        int cipherLen = cipherChars.length;

        for (int i = indices[0]; isLessThan(i, cipherLen); i++) {
            char c = cipherChars[i];

            // Char i is XORed with key char i modulo the key length, starting at 0, so a short key
            // repeats across longer data.
            decoded.append((char)(c ^ keyChars[keyIndex % keyChars.length]));

            keyIndex++;
        }

        return String.valueOf(decoded);
    }

    public static boolean isZero(int i) {
        return i == 0;
    }

    public static boolean isNonZero(int i) {
        return i != 0;
    }

    public static boolean isLessThan(int i, int len) {
        return i < len;
    }

    public static void initIndices() {
        indices = new int[10];
        indices[0] = 0;
        indices[1] = 1;
        indices[2] = 2;
        indices[3] = 3;
        indices[4] = 4;
        indices[5] = 5;
        indices[6] = 6;
        indices[7] = 7;
        indices[8] = 8;

        indices[9] = 9;
    }

    public static void initStrings() {
        // indices[9] is 9, so the table has slots 0 to 8, one per key name, prefix or suffix the
        // constructor reads.
        strings = new String[indices[9]];

        strings[indices[0]] = decrypt("", "");
        strings[indices[1]] = decrypt("", "");
        strings[indices[2]] = decrypt("", "");
        strings[indices[3]] = decryptDes("", "");
        strings[indices[4]] = decrypt("", "");
        strings[indices[5]] = decryptDes("", "");
        strings[indices[6]] = xorDecode("", "");
        strings[indices[7]] = xorDecode("", "");
        strings[indices[8]] = xorDecode("", "");

    }
}
