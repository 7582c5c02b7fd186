/*
 * Claims JSON elements whose tag matches one of eight decoded strings and adds them, wrapped in
 * TaggedValue, to a collection the caller supplies. matches tries collectMatch first and falls
 * back to BaseLoader.matches only when it returns false. For an accepted tag, the key parsed from
 * the element's link decides what is stored: the element as a JsonPlaylistVideo, the same element
 * as a JsonPlaylistInfo, or nothing. The string and index tables are static and filled once, when
 * the class loads.
 */
package app.links.collect;

import app.comment.Typed;
import app.links.collect.model.JsonPlaylistInfo;
import app.links.collect.model.JsonPlaylistVideo;
import app.links.tag.TaggedValue;
import app.resources.AppUpdateUtils;
import app.stream.PlaylistVideo;
import core.BaseLoader;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public class PackageLinkCollector extends BaseLoader {
    /**
     * The collector only adds to this collection and never reads it, so the caller owns the
     * contents and must pass a collection that supports add.
     */
    public Collection<Typed> items;

    /**
     * Entry 0 holds 1 and is read as true; entry 1 holds 0 and is read both as false and as the
     * XOR start index.
     */
    public static int[] indexTable = null;
    public static String[] stringTable;

    static {
        // This must run before initStringTable, because xorBase64Decode reads indexTable[1].
        initIndexTable();
        initStringTable();
    }

    public PackageLinkCollector(Collection<Typed> items) {
        this.items = items;
    }

    /**
     * The key's digest becomes the secret key, and the Base64-decoded input is decrypted and read
     * as UTF-8. Any exception prints a stack trace and returns null, so a table slot filled from
     * this method can be null.
     */
    public static String hashedKeyDecrypt(String input, String encKey)  {
    try {
        MessageDigest messageDigest = MessageDigest.getInstance("");
        SecretKeySpec secretKey = new SecretKeySpec(messageDigest.digest(encKey.getBytes(StandardCharsets.UTF_8)), "");
        Cipher cipher = Cipher.getInstance("");
        cipher.init(Cipher.DECRYPT_MODE, secretKey);

        byte[] decodedInput = Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8));
        byte[] decryptedBytes = cipher.doFinal(decodedInput);

        return new String(decryptedBytes, StandardCharsets.UTF_8);
    } catch (Exception e) {
        e.printStackTrace();
    }
    return null;
}

    /**
     * Each character of the Base64-decoded text is XORed with the key character at keyIndex modulo
     * the key length, starting from indexTable[1] (0). With a three-character key, characters 0 to
     * 4 use key characters 0, 1, 2, 0, 1. The XOR works on UTF-16 chars, not bytes.
     */
    public static String xorBase64Decode(String input, String encKey) {
        String base64Decoded = new String(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);

        StringBuilder decrypted = new StringBuilder();
        char[] keyChars = encKey.toCharArray();
        int keyIndex = indexTable[1];

        for (char c : base64Decoded.toCharArray()) {
            decrypted.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }

        return String.valueOf(decrypted);
    }

    public static void initIndexTable() {
        indexTable = new int[]{1,0,8,2,3,4,5,6,7,9,10,};
    }

    public static void initStringTable() {
        // A failing DES or hashed-key decode leaves null in its slot. An exception from
        // xorBase64Decode is not caught, so it propagates and fails class initialization.
        stringTable = new String[]{desDecrypt("", ""),hashedKeyDecrypt("", ""),hashedKeyDecrypt("", ""),hashedKeyDecrypt("", ""),desDecrypt("", ""),hashedKeyDecrypt("", ""),xorBase64Decode("", ""),xorBase64Decode("", ""),xorBase64Decode("", ""),hashedKeyDecrypt("", ""),};
    }

    /**
     * Only the first 8 digest bytes, the size of a DES key, are kept as the key. Errors print a
     * stack trace and return null, as in hashedKeyDecrypt.
     */
    public static String desDecrypt(String input, String encKey) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("");
            byte[] keyBytes = Arrays.copyOf(messageDigest.digest(encKey.getBytes(StandardCharsets.UTF_8)), 8);

            SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "DES");

            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);

            byte[] decodedInput = Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8));
            byte[] decryptedBytes = cipher.doFinal(decodedInput);

            return new String(decryptedBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean isNonZero(int value) {
        return value != 0;
    }




    public static boolean isLess(int a, int b) {
        return a < b;
    }


    public void setItems(Collection<Typed> items) {
        this.items = items;
    }

    @Override
    public boolean matches(String tag, Object element) {
        if (isNonZero(collectMatch(tag, element) ? 1 : 0)) {
            return indexTable[0] != 0;
        }
        return super.matches(tag, element);
    }
    public static boolean isZero(int value) {
        return value == 0;
    }

    /**
     * A true result means the element was consumed here. Elements that are not JSONObjects, and
     * tags outside the eight accepted strings, return false.
     */
    public boolean collectMatch(String tag, Object element) {

        if (isZero(element instanceof JSONObject ? 1 : 0)) {
            return indexTable[1] != 0;
        }

        // Entries 8 and 9 are left out because they serve as link keys, not as tags.
        String[] targetTags = new String[]{stringTable[0],stringTable[1],stringTable[3],stringTable[4],stringTable[5],stringTable[6],stringTable[7],stringTable[2]};
        for (int idx = 0; isLess(idx, targetTags.length); idx++) {
            if (isNonZero(tag.equals(targetTags[idx]) ? 1 : 0)) {
                try {
                    PlaylistVideo video = new JsonPlaylistVideo((JSONObject) element);

                    if(isNonZero(AppUpdateUtils.parseLinkKey(video.getLink()).equals(stringTable[8]) ? 1 : 0))
                    {
                        items.add(new TaggedValue<>(video));
                        return indexTable[0] != 0;
                    }

                    // The link key is parsed again here; this branch is reached only when the
                    // first key did not match.
                    if(isNonZero(AppUpdateUtils.parseLinkKey(video.getLink()).equals(stringTable[9]) ? 1 : 0))
                    {
                        items.add(new TaggedValue<>(new JsonPlaylistInfo((JSONObject) element)));
                        return indexTable[0] != 0;
                    }
                    // Links matching neither key are not collected
                    return indexTable[1] != 0;
                } catch (Exception ignored) {
                }
                // An exception from building the models, parsing the link or adding to items is
                // swallowed, yet the element is still reported as claimed, so it never reaches
                // BaseLoader.matches.
                return indexTable[0] != 0;
            }
        }
        return indexTable[1] != 0;
    }
}
