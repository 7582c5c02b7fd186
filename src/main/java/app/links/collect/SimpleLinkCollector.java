/*
 * Claims JSON elements whose tag equals a single decoded string, turns each into a
 * JsonPlaylistVideo held in a ContentWrapper, and adds it to the caller's collection as a
 * TaggedValue. matches defers to BaseLoader.matches only when collectMatch returns false.
 */
package app.links.collect;

import app.comment.Typed;
import app.links.collect.model.JsonPlaylistVideo;
import app.links.tag.TaggedValue;
import app.stream.ContentWrapper;
import core.BaseLoader;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public class SimpleLinkCollector extends BaseLoader {
    public Collection<Typed> items;
    public static int[] indexTable = null;
    public static String[] stringTable;

    static {
        initIndexTable();
        initStringTable();
    }

    public SimpleLinkCollector(Collection<Typed> items) {
        this.items = items;
    }

    public static boolean isNonZero(int value) {
        return value != 0;
    }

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

    public static boolean isLess(int a, int b) {
        return a < b;
    }

    public static void initIndexTable() {
        indexTable = new int[]{1,0,8,2};
    }

    public static void initStringTable() {
        // There is one accepted tag. A failed decode leaves null here, and then no tag can equal
        // it.
        stringTable = new String[]{desDecrypt("", "")};
    }

    public static boolean isZero(int value) {
        return value == 0;
    }


    /**
     * This returns false for elements that are not JSONObjects and for any other tag, and true
     * once the tag matches.
     */
    private boolean collectMatch(String tag, Object element) {

        if (isZero(element instanceof JSONObject ? 1 : 0)) {
            return indexTable[1] != 0;
        }

        String[] targetTags = new String[]{stringTable[0]};
        for (int idx = 0; isLess(idx, targetTags.length); idx++) {
            if (isNonZero(tag.equals(targetTags[idx]) ? 1 : 0)) {
                try {
                    JsonPlaylistVideo video = new JsonPlaylistVideo((JSONObject) element);
                    // The video goes inside a wrapper, so TaggedValue chooses its type id from the
                    // ContentWrapper branch rather than from the video itself.
                    ContentWrapper wrapper = new ContentWrapper();
                    wrapper.content = video;
                    items.add(new TaggedValue<>(wrapper));
                } catch (Exception ignored) {
                }
                // True is returned even when parsing or adding threw, so a malformed element is
                // dropped without falling through to BaseLoader.
                return indexTable[0] != 0;
            }
        }
        return indexTable[1] != 0;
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
}
