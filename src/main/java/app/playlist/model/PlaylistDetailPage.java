/*
 * Builds a playlist page from one JSON response. Playlist info is taken from the whole response,
 * and the current index is read from the field named by keys[0]. If that read throws, keys[1] is
 * used instead. The total count comes from keys[2], and the video list is the deduplicated item
 * set from a LinkChain over the same response. The key table is filled at class load, after
 * indexConstants, because initKeys depends on it.
 */
package app.playlist.model;

import app.cache.links.LinkChain;
import app.cache.links.page.collect.PlaylistInfo;
import app.stream.PlaylistPage;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public class PlaylistDetailPage extends PlaylistPage {

    
    public static String[] keys ;
    
    public static int[] indexConstants ;
    
    static {
        initIndexConstants();
        initKeys();
    }
    
    public PlaylistDetailPage(JSONObject response) {
        setPlaylistInfo(new PlaylistInfo(response));
        try {
            // optInt gives 0 for a missing field instead of throwing, so the fallback field is
            // read only when this lookup itself raises an exception, not when the field is merely
            // absent.
            setCurrentIndex(response.optInt(keys[indexConstants[0]]));
        } catch (Exception ignored) {
            setCurrentIndex(response.optInt(keys[indexConstants[1]]));
        }
        try {
            // A failure here is ignored, and setTotalVideos is then never called.
            setTotalVideos(response.optInt(keys[indexConstants[2]]));
        } catch (Exception ignored) {
        }

        // getUniqueItems drops repeated entries, so the page never lists the same video twice.
        setVideos(new LinkChain(response).getUniqueItems());
    }
    
    public static void initIndexConstants() {
        // Entries 0 to 2 index keys; entry 3 serves only as the keys array length.
        indexConstants =new int[4];
        indexConstants[0] = 0;
        indexConstants[1] = 1;
        indexConstants[2] = 2;
        indexConstants[3] = 3;
    }
    
    // Decrypts Base64 input with a key derived from the digest of the key string; null on failure
    public static String decryptString(String input, String key) {
        try {
            byte[] hashBytes = MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8));
            // The digest of the key string is used as a Blowfish key. Decryption errors are
            // printed and yield null.
            SecretKeySpec secretKey = new SecretKeySpec(hashBytes, "Blowfish");

            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            byte[] decodedBytes = Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8));
            byte[] decryptedBytes = cipher.doFinal(decodedBytes);

            return new String(decryptedBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void initKeys() {
        // The slot order must match the constructor: 0 is the current index, 1 is the fallback
        // index field and 2 is the total video count.
        keys = new String[indexConstants[3]];
        keys[indexConstants[0]] = decryptString("", "");
        keys[indexConstants[1]] = xorDecode("", "");
        keys[indexConstants[2]] = xorDecode("", "");
    }
    
    // Base64-decodes the input and XORs it with the repeating key
    public static String xorDecode(String input, String keyStr) {
        // Each decoded character is XORed with the key character at position k % keyLength. For
        // example, a 5-character input with a 2-character key uses key positions 0, 1, 0, 1, 0.
        String base64Decoded = new String(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder decodedString = new StringBuilder();

        char[] keyArray = keyStr.toCharArray();
        int keyLength = keyArray.length;
        int keyIndex = 0;

        char[] inputArray = base64Decoded.toCharArray();
        int inputLength = inputArray.length;
        int i = 0;

        while (isLessThan(i, inputLength)) {
            char inputChar = inputArray[i];
            char keyChar = keyArray[keyIndex % keyLength];
            char decodedChar = (char) (inputChar ^ keyChar);
            decodedString.append(decodedChar);
            keyIndex++;
            i++;
        }

        return String.valueOf(decodedString);
    }
    
    /**
     * Plain comparison used as the loop bound in xorDecode.
     */
    public static boolean isLessThan(int a, int b) {
        return a < b;
    }


    
}
