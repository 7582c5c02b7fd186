/*
 * Builds one AdEntry from a JSON object by walking it with the inherited JsonWalker and catching
 * two keys along the way. shouldSkip handles a key that matches the first entry of the static keys
 * table by filling the entry's creative. It handles a key that matches the second entry by filling
 * its metadata. Every other key goes to the superclass. The keys table is filled once at class
 * load from the codes table, so codes must be set up first.
 */
package app.comments;

import app.web.json.JsonWalker;
import app.comment.InfoProvider;
import app.stream.json.AdEntry;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public class CommentListParser extends JsonWalker implements InfoProvider<AdEntry> {
    /**
     * walk runs in the constructor body, after the items field initializer, so items is already
     * non-null whenever shouldSkip fills it.
     */
    public CommentListParser(JSONObject item) {
        walk(item);
    }

    @Override
    public boolean shouldSkip(String key, Object item) {
        // Starts at codes[0], which is -1 and matches no case, so an unrecognised key reaches
        // super.shouldSkip. The hash comparison is a quick pre-check, and equals confirms the
        // match in case two strings share a hash.
        int i = codes[0];
        // Resolves the key to an index by its hash code first, then by value
        int hashCode = key.hashCode();
        if (hashCode != 950398559) {
            if (hashCode == 1094504712 && key.equals(keys[codes[2]])) {
                i = codes[2];
            }
        } else if (key.equals(keys[codes[1]])) {
            i = codes[1];
        }
        // Index 0 (keys[0]) fills creative and index 1 (keys[1]) fills metadata. Both return true,
        // since codes[2] is 1. A value that is not a JSONObject breaks out and goes to the
        // superclass like any other key.
        switch (i) {
            case 0: {
                if (item instanceof JSONObject) {
                    items.creative = new RemoteSettingsAlt((JSONObject) item).parse();
                    return codes[2] != 0;
                }
                break;
            }
            case 1: {
                if (item instanceof JSONObject) {
                    items.metadata = new CommentDetail((JSONObject) item).getMetadata();
                    return codes[2] != 0;
                }
                break;
            }
        }
        return super.shouldSkip(key, item);
    }

    public final AdEntry items =  new AdEntry();
    public AdEntry getItems() {
        return items;
    }

    @Override
    public AdEntry getInfo() {
        return getItems();
    }

    /**
     * Shared static tables: codes holds small constants used as indices and sizes, and keys holds
     * the two key names that shouldSkip handles itself.
     */
    public static int[] codes;
    public static String[] keys;
    static {
        initCodes();
        initKeys();
    }

    /**
     * Base64-decodes the text as UTF-8, then XORs each char with the key chars in turn, cycling
     * from position codes[1] (0). For example, with a three-char key the fifth char uses key index
     * 4 % 3 = 1.
     */
    public static String decodeXor(String encoded, String key) {
        String decode = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder str = new StringBuilder();
        char[] keys = key.toCharArray();
        int keyLen = codes[1];
        for (char c : decode.toCharArray()) {
            str.append((char) (c ^ keys[keyLen++ % keys.length]));
        }
        return str.toString();
    }
    public static void initCodes() {
        codes = new int[5];
        codes[0] = -1;
        codes[1] = 0;
        codes[2] = 1;
        codes[3] = 2;
        codes[4] = 8;
    }
    /**
     * Hashes the key and keeps the first codes[4] (8) bytes, because DES takes an 8-byte key, then
     * decrypts the Base64 text and reads it as UTF-8. Any failure prints the stack trace and
     * returns null, and initKeys stores that null as a key entry.
     */
    public static String decryptDes(String encryptedText, String key) {
        try {
            // 生成响应的密钥
            MessageDigest md = MessageDigest.getInstance("");
            byte[] keyData = md.digest(key.getBytes(StandardCharsets.UTF_8));

            byte[] desKeyData = Arrays.copyOf(keyData, codes[4]);

            SecretKeySpec secretKey = new SecretKeySpec(desKeyData, "DES");

            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);


            byte[] decodedBytes = Base64.getDecoder().decode(encryptedText.getBytes(StandardCharsets.UTF_8));
            byte[] originalBytes = cipher.doFinal(decodedBytes);

            return new String(originalBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    public static void initKeys() {
        keys = new String[codes[3]];
        keys[codes[1]] = decodeXor("", "");
        keys[codes[2]] = decryptDes("", "");
    }
}
