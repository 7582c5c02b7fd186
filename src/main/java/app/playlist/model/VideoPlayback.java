/*
 * Fills in playback navigation for the current video from a JSON response: a mode string, an
 * auto-play video, and the next and previous videos. Each value comes from a field named in the
 * static keys table, which is built at class load after indexConstants. The auto-play video is
 * first taken from a list object, and only if none results is it taken from a single-item object.
 * Every lookup sits in its own try block, so a bad section leaves the other sections intact.
 */
package app.playlist.model;

import app.cache.links.LinkChain;
import app.cache.links.page.collect.PlaylistItem;
import app.links.tag.TaggedValue;
import app.comment.Typed;
import app.stream.PlaylistVideo;
import app.stream.VideoNavigation;

import util.TextUtils2;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Collection;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public class VideoPlayback extends VideoNavigation {

    
    public static String[] keys ;
    
    public static int[] indexConstants ;
    
    static {
        initIndexConstants();
        initKeys();
    }
    
    public VideoPlayback(JSONObject response) {
        // A null response returns before any key is used, leaving every navigation field unset.
        if (isSame(null, response)) return;
        // org.json's optString yields an empty string, not null, when the field is missing.
        setMode(response.optString(keys[indexConstants[0]]));
        try {
            JSONObject object = response.optJSONObject(keys[indexConstants[1]]);
            if (isNotSame(null,object)) {
                // Only the first element of the deduplicated list is used. For example, three
                // unique items make the first one returned by the iterator the auto-play video.
                Collection<Typed> items = new LinkChain(object).getUniqueItems();
                int count = items.size();
                // The count check keeps iterator().next() from throwing NoSuchElementException on
                // an empty collection.
                if(isPositive(count)){
                    setAutoPlayVideo(items.iterator().next());
                }
            }
        } catch (Exception ignored) {

        }
        // Fall back to a single item when no auto-play video was found in the list
        if (isNull(getAutoPlayVideo())) {
            try {
                JSONObject autoPlayObject = response.optJSONObject(keys[indexConstants[2]]);
                if (isNotSame(null, autoPlayObject)) {
                    PlaylistVideo video = new PlaylistItem(autoPlayObject);
                    // isZero on the 1/0 flag means the link is not blank, so an item without a
                    // link is dropped rather than stored.
                    if (isZero(TextUtils2.isBlank(video.getLink()) ? 1 : 0)) {
                        // The PlaylistItem is wrapped in TaggedValue, so this fallback is stored
                        // in the same wrapped form as the next and previous entries.
                        setAutoPlayVideo(new TaggedValue<>(video));
                    }
                }
            } catch (Exception ignored) {

            }
        }
        try {
            // Same pattern as the fallback: the object named by keys[3] becomes the next video
            // only if its link is non-blank.
            JSONObject nextObject = response.optJSONObject(keys[indexConstants[3]]);
            if (isNotSame(null, nextObject)) {
                PlaylistVideo video = new PlaylistItem(nextObject);
                if (isZero(TextUtils2.isBlank(video.getLink()) ? 1 : 0)) {
                    setNextVideo(new TaggedValue<>(video));
                }
            }
        } catch (Exception ignored) {

        }
        try {
            // The previous video uses keys[4], the one field name produced by decryptString rather
            // than xorDecode.
            JSONObject previousObject = response.optJSONObject(keys[indexConstants[4]]);
            if (isNotSame(null, previousObject)) {
                PlaylistVideo video = new PlaylistItem(previousObject);
                if (isZero(TextUtils2.isBlank(video.getLink()) ? 1 : 0)) {
                    setPreviousVideo(new TaggedValue<>(video));
                }
            }
        } catch (Exception ignored) {

        }
    }
    
    public static void initKeys() {
        // The length comes from indexConstants[5], which is 5. Slots 0 to 3 are XOR-decoded and
        // slot 4 is decrypted; the slot order matches the constructor's use: mode, list, single
        // auto-play item, next and previous.
        keys = new String[indexConstants[5]];
        keys[indexConstants[0]] = xorDecode("", "");
        keys[indexConstants[1]] = xorDecode("", "");
        keys[indexConstants[2]] = xorDecode("", "");
        keys[indexConstants[3]] = xorDecode("", "");
        keys[indexConstants[4]] = decryptString("", "");
    }
    
    public static boolean isZero(int a) {
        return a == 0;
    }
    
    /**
     * Compares references, not equals, and serves as the constructor's null checks.
     */
    public static boolean isSame(Object a, Object b) {
        return a == b;
    }
    
    public static boolean isPositive(int num) {
        return num > 0;
    }
    
    // Decrypts Base64 input with a key derived from the digest of the key string; null on failure
    public static String decryptString(String input, String key) {
        try {
            // The digest bytes of the key string become the secret key. Any failure is printed and
            // null is returned.
            byte[] hashBytes = MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec secretKey = new SecretKeySpec(hashBytes, "");

            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            byte[] decodedBytes = Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8));
            byte[] decryptedBytes = cipher.doFinal(decodedBytes);

            return new String(decryptedBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    
    public static boolean isNotSame(Object a, Object b) {
        return a != b;
    }
    
    // Base64-decodes the input and XORs it with the repeating key
    public static String xorDecode(String input, String keyStr) {
        // The input is Base64-decoded to characters, and each character is XORed with keyArray[k %
        // keyLength]. For example, '1' (0x31) XOR 'x' (0x78) gives 0x49, 'I'.
        String base64Decoded = new String(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder decodedString = new StringBuilder();

        char[] keyArray = keyStr.toCharArray();
        int keyLength = keyArray.length;
        int keyIndex = 0;

        char[] inputArray = base64Decoded.toCharArray();
        int inputLength = inputArray.length;
        int i = 0;

        while(isLessThan(i,inputLength)){
            char inputChar = inputArray[i];
            char keyChar = keyArray[keyIndex % keyLength];
            char decodedChar = (char) (inputChar ^ keyChar);
            decodedString.append(decodedChar);
            keyIndex++;
            i++;
        }

        return String.valueOf(decodedString);
    }
    
    public static boolean isLessThan(int a, int b) {
        return a < b;
    }
  
       
    
    public static void initIndexConstants() {
        // Indices 0 to 4 address keys; the value 5 is used only to size the keys array.
        indexConstants =new int[6];
        indexConstants[0] = 0;
        indexConstants[1] = 1;
        indexConstants[2] = 2;
        indexConstants[3] = 3;
        indexConstants[4] = 4;
        indexConstants[5] = 5;
    }
    
    /**
     * Used after the list path to decide whether the single-item fallback must be tried.
     */
    public static boolean isNull(Object obj) {
        return obj == null;
    }
}
