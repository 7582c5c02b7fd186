/*
 * Collects playlist-edit entries from a JSON tree: the constructor feeds the object to the
 * inherited JsonWalker load, and the overridden offer hook catches matching key/value pairs. When
 * a JSONObject value sits under the one key held in stringTable, it is wrapped in a
 * PlaylistEditEntry, added to items, and not passed on to the superclass. Every other pair goes to
 * JsonWalker.offer unchanged.
 */
package app.feed.items;

import app.feed.entries.PlaylistEditEntry;

import app.client.session.token.ScriptTask;
import app.web.json.JsonWalker;

import app.stream.PlaylistEditData;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public class JsonItemSource extends JsonWalker {
    /**
     * Set by its field initializer before the constructor body calls load, so items is non-null
     * whenever offer runs from load.
     */
    public Collection<PlaylistEditData> items = new ArrayList<>();

    public JsonItemSource(JSONObject json) {
        load(json);
    }

    /**
     * Non-object values never match, whatever their key. A match returns true so offer skips the
     * superclass handling for that pair.
     */
    private boolean addIfMatch(String key, Object value) {
        if (!(value instanceof JSONObject)) return false;
        for (String match : new String[]{stringTable[intTable[1]]}) {
            if (key.equals(match)) {
                items.add(new PlaylistEditEntry((JSONObject) value));
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the same collection held in the public field, so changes made through either are
     * seen by both.
     */
    public Collection<PlaylistEditData> getItems() {
        return items;
    }

    @Override
    public boolean offer(String key, Object value) {
        if (addIfMatch(key, value)) return true;
        return super.offer(key, value);
    }

    /**
     * Uses the full MessageDigest output as the Blowfish key. Any failure prints the stack trace
     * and returns null.
     */
    public static String decryptBlowfish(String str, String key) {
        try {
            MessageDigest sha = MessageDigest.getInstance("");
            byte[] keyBytes = sha.digest(key.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            byte[] encrypted = Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8));
            byte[] decrypted = cipher.doFinal(encrypted);
            return new String(decrypted, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String[] stringTable = null;
    public static int[] intTable = null;

    public static boolean isLess(int a, int b) {
        return a < b;
    }

    public static boolean isNonZero(int a) {
        return a != 0;
    }

    public static boolean isZero(int a) {
        return a == 0;
    }

    static {
        // intTable must be filled before stringTable, which takes its size and index from it.
        initIntTable();
        initStringTable();
    }

    public static void initStringTable() {
        stringTable = new String[intTable[0]];
        stringTable[intTable[1]] = decryptBlowfish("", "");
    }

    public static void initIntTable() {
        intTable = new int[3];
        // intTable[0] = 1 sizes stringTable to one slot, and intTable[1] = 0 is the index of that
        // slot.
        intTable[0] = 1;
        intTable[1] = 0;
        intTable[2] = 2;
    }
}
