/*
 * Fills the ChannelInfo held by BrowseSection from a channel JSON object. parseInfo builds it,
 * falls back to a separate field when the name is empty, and then picks a banner; parseLinks adds
 * the link and description to the same object. Field names and URL prefixes come from stringTable,
 * which is filled at class load from intTable and the Base64 helpers at the bottom. parseInfo must
 * run before parseLinks, because parseLinks writes into the ChannelInfo that parseInfo installs.
 */
package app.scrape.feed;

import util.TextUtils2;

import app.cache.links.channel.model.ChannelInfo;
import app.stream.BrowseSection;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChannelParser extends BrowseSection {

    static {
        initInts();
        initStrings();
    }

    /**
     * The ChannelInfo constructor reads data first. The fallback only fills the name when that
     * leaves it empty, and optString returns a default instead of throwing for a missing key.
     */
    public void parseInfo(final JSONObject data) {
        super.setChannelInfo(new ChannelInfo(data));
        if (isNonZero(TextUtils2.isEmpty(getChannelInfo().getName()) ? 1 : 0)) {
            try {
                super.getChannelInfo().setName(data.optString(stringTable[intTable[0]]));
            } catch (Exception ignored) {
            }
        }
        parseBanners(data);
    }
    
    /**
     * Reads an array nested one object deep. A missing object or array leads to an exception that
     * the catch swallows, which keeps any banner already set.
     */
    private void parseBanners(final JSONObject data) {
        try {
            String url;
            final JSONArray parsed = data.optJSONObject(stringTable[intTable[1]]).optJSONArray(stringTable[intTable[2]]);
            for (int i = intTable[0], len = parsed.length(); isLess(i, len); i++) {
                // optJSONObject yields null for entries that are not objects, and isSame skips
                // those entries.
                final JSONObject banner = parsed.optJSONObject(i);
                if (isSame(null, banner)) {
                    continue;
                }
                url = banner.optString(stringTable[intTable[3]]);
                if (isNonZero(TextUtils2.isEmpty(url) ? 1 : 0)) {
                    continue;
                }
                // URLs that begin with one stored prefix get another stored string put in front of
                // them before use.
                if (isNonZero(url.startsWith(stringTable[intTable[4]]) ? 1 : 0)) {
                    url = stringTable[intTable[5]] + url;
                }
                if (isZero(TextUtils2.isEmpty(url) ? 1 : 0)) {
                    // Each usable banner up to the midpoint replaces the previous one, so the last
                    // call wins. With 10 entries, len / 2 is 5: usable entries at 0 to 5 are each
                    // set, and the first usable entry at index 6 or later is set and ends the
                    // loop. If there is none, the last usable one stays. intTable[2] is both this
                    // divisor and a stringTable index, so changing it alters both.
                    setBanner(url);
                    // Stop at the first usable banner past the middle of the list
                    if (isGreater(i, len / intTable[2])) {
                        break;
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Any exception is swallowed. If setting the link throws, the description is not set either.
     */
    public void parseLinks(final JSONObject data) {
        try {
            super.getChannelInfo().setLink(data.optString(stringTable[intTable[6]]));
            super.getChannelInfo().setDesc(data.optString(stringTable[intTable[7]]));
        } catch (Exception ignored) {
        }
    }

    public static String[] stringTable;

    public static int[] intTable;

    public static boolean isLess(int i, int len) {
        return i < len;
    }

    public static boolean isGreater(int i, int i1) {
        return i > i1;
    }

    /**
     * Compares references; parseBanners uses it with null as a null check.
     */
    public static boolean isSame(Object o, Object stream) {
        return o == stream;
    }

    public static boolean isNonZero(int i) {
        return i != 0;
    }

    public static boolean isZero(int i) {
        return i == 0;
    }

    public static void initStrings() {
        stringTable = new String[intTable[8]];
        stringTable[intTable[0]] = decryptDes("", "");
        stringTable[intTable[1]] = xorDecode("", "");
        stringTable[intTable[2]] = xorDecode("", "");
        stringTable[intTable[3]] = decryptDes("", "");
        stringTable[intTable[4]] = decryptCipher("", "");
        stringTable[intTable[5]] = decryptDes("", "");
        stringTable[intTable[6]] = decryptDes("", "");
        stringTable[intTable[7]] = decryptCipher("", "");
    }

    /**
     * intTable[8] is both the stringTable size and the 8-byte DES key length used by decryptDes.
     * The other slots are plain indexes 0 to 7.
     */
    public static void initInts() {
        intTable = new int[9];
        intTable[0] = 0;
        intTable[1] = 1;
        intTable[2] = 2;
        intTable[3] = 3;
        intTable[4] = 4;
        intTable[5] = 5;
        intTable[6] = 6;
        intTable[7] = 7;
        intTable[8] = 8;
    }

    public static String decryptCipher(String input, String password) {
        try {
            MessageDigest digest = MessageDigest.getInstance("");
            byte[] key = digest.digest(password.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec secretKey = new SecretKeySpec(key, "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    
    /**
     * Takes a digest of password cut to 8 bytes as the DES key, and decrypts the Base64-decoded
     * input to UTF-8. On failure it prints the trace and returns null.
     */
    public static String decryptDes(String input, String password) {
        try {
            MessageDigest digest = MessageDigest.getInstance("");
            byte[] key = digest.digest(password.getBytes(StandardCharsets.UTF_8));

            key = Arrays.copyOf(key, intTable[8]);

            SecretKeySpec secretKey = new SecretKeySpec(key, "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    
    /**
     * XORs the input against the key repeated cyclically, so key character q % length pairs with
     * input character q.
     */
    public static String xorDecode(String input, String decoded) {
        String decrypted = new String(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        int q = 0;
        StringBuilder key = new StringBuilder();
        char[] chars = decoded.toCharArray();
        for (int i = intTable[0]; isLess(i, decrypted.length()); i++) {
            key.append((char) (decrypted.charAt(i) ^ chars[q % chars.length]));
            q++;
        }
        return key.toString();
    }
}
