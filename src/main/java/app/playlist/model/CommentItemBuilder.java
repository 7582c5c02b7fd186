/*
 * Reads an item's author from a nested JSON object and otherwise parses the item like a plain
 * PlaylistItem. The two field names used for the lookup sit in the static keys table, which is
 * filled once at class load from indexConstants and the two decoders. parseAuth walks the outer
 * and then the inner object, builds a ChannelInfoItem from it, loads actions from the same object
 * and stores the result with setAuth.
 */
package app.playlist.model;

import app.cache.links.page.collect.ChannelInfoItem;
import app.cache.links.page.collect.PlaylistItem;
import app.settings.crypto.json.ArrayPropertyLoader;
import app.stream.ChannelInfo;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public class CommentItemBuilder extends PlaylistItem {

    
    /**
     * Field names used by parseAuth: entry 0 names the outer object in the response and entry 1
     * names the author object inside it.
     */
    public static String[] keys ;
    
    public static int[] indexConstants ;
    
    static {
        // initKeys sizes and indexes keys through indexConstants, so this order is required;
        // swapping the two calls would fail class initialization with a NullPointerException.
        initIndexConstants();
        initKeys();
    }
    
    public CommentItemBuilder(JSONObject response) {
        super(response);
    }
    
    public static void initIndexConstants() {
        indexConstants =new int[3];
        indexConstants[0] = 0;
        indexConstants[1] = 1;
        indexConstants[2] = 2;
    }

  
    
    public static void initKeys() {
        // The array length comes from indexConstants[2], which is 2, one slot per lookup level in
        // parseAuth.
        keys = new String[indexConstants[2]];
        keys[indexConstants[0]] = decryptString("", "");
        keys[indexConstants[1]] = xorDecode("", "");
    }
    
    public static boolean isLessThan(int a, int b) {
        return a < b;
    }
    
    // Base64-decodes the input and XORs it with the repeating key
    public static String xorDecode(String input, String keyStr) {
        // The Base64 bytes are read back as UTF-8 characters, and each character is XORed with
        // keyArray[k % keyLength], so the key repeats. For example, with key "ab" the characters
        // at positions 0, 1 and 2 use 'a', 'b' and 'a', and 'A' (0x41) XOR 'b' (0x62) gives 0x23.
        // An empty key with non-empty decoded input makes the modulo throw ArithmeticException.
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
    
    // Decrypts Base64 input with a key derived from the digest of the key string; null on failure
    public static String decryptString(String input, String key) {
        try {
            // The digest of the key string's UTF-8 bytes is used directly as the raw secret key.
            // Any exception, such as bad Base64 or bad padding, is printed and turned into a null
            // result.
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

    @Override
    public void parseAuth(JSONObject response) {
        try {
            // org.json's optJSONObject returns null for a missing field, so a missing outer object
            // makes the chained call throw. The empty catch swallows that, and setAuth is then
            // never called.
            JSONObject objectAuthor =   response.optJSONObject(keys[indexConstants[0]]).optJSONObject(keys[indexConstants[1]]);
            ChannelInfo auth = new ChannelInfoItem(objectAuthor);
            // The actions are read from the same author object and copied onto the ChannelInfo
            // before setAuth, so the stored author already carries them.
            ArrayPropertyLoader mps = new ArrayPropertyLoader();
            mps.loadActions(objectAuthor);
            auth.setActions(mps.getActions());
            setAuth(auth);
        } catch (Exception e) {
        }
    }

    @Override
    public void parseItem(JSONObject response) {
        // No extra handling; all item fields besides the author come from the superclass.
        super.parseItem(response);
    }
}
