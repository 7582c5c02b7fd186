/*
 * Keeps a process-wide map from string keys to integer lists that mirrors itself into Android
 * SharedPreferences. The static block builds the single shared instance, whose constructor reloads
 * the stored entries by Base64-decoding and Java-deserializing each one. Writes go through put,
 * which forwards to putAndPersist. It updates the map first, then serializes the list and writes
 * it back to the same preferences file. initIndices must run before initStrings, because the
 * preferences-file name sits in a table sized and indexed through indices.
 */
package app.cache2;

import android.content.SharedPreferences;

import app.util.AppUtils;
import app.util.Base64Codec;
import util.TextUtils2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class PersistentCache extends ConcurrentHashMap {
    /**
     * Single slot holding the preferences-file name.
     */
    public static String[] strings;
    public static int[] indices;
    public static Map<String, ArrayList<Integer>> sharedCache;
    /**
     * Per-instance handle to the backing preferences file, opened in the constructor.
     */
    public SharedPreferences preferences;

    static {
        // initIndices must be the first call
        initIndices();
        // then initStrings
        initStrings();

        sharedCache = new PersistentCache();
    }

    /**
     * @noinspection SameParameterValue
     */
    public static String decrypt(String value, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            // indices[2] is 2, the value of Cipher.DECRYPT_MODE.
            cipher.init(indices[2], keySpec);
            byte[] decrypted = cipher.doFinal(Base64.getDecoder().decode(value.getBytes(StandardCharsets.UTF_8)));
            return new String(decrypted, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean isNotNull(Object value) {
        return value != null;
    }

    public static Map<String, ArrayList<Integer>> getSharedCache() {
        return sharedCache;
    }

    public static boolean isZero(int i) {
        return i == 0;
    }

    public PersistentCache() {
        // Mode value 0 is Context.MODE_PRIVATE.
        preferences = AppUtils.context().getSharedPreferences(strings[indices[0]], indices[0]);

        Map<String, ?> all = preferences.getAll();
        if (isSame(null, all)) return;

        Iterator<String> iterator = all.keySet().iterator();

        // restore the persisted lists
        while (isNonZero(iterator.hasNext() ? 1 : 0)) {
            String key = iterator.next();

            Object cache = all.get(key);
            if (isSame(null, cache)) continue;

            // Only String values are restored; values of other preference types are skipped.
            if (isZero(cache instanceof String ? 1 : 0)) continue;

            try {
                Serializable serialized = deserialize((String) cache);
                if (isNonZero(serialized instanceof ArrayList ? 1 : 0)) {
                    // super.put bypasses the persisting override, so restoring does not rewrite
                    // each entry; an entry that fails to decode or is not an ArrayList is skipped
                    // silently.
                    super.put(key, (ArrayList) serialized);
                }
            } catch (Exception ignored) { }
        }
    }

    private Serializable deserialize(String text) throws IOException, ClassNotFoundException {
        // Empty text yields null instead of an exception.
        if (isNonZero(TextUtils2.isEmpty(text) ? 1 : 0)) return null;
        byte[] base64 = Base64Codec.decode(text);

        ByteArrayInputStream inputStream = new ByteArrayInputStream(base64);
        ObjectInputStream objectInputStream = new ObjectInputStream(inputStream);
        Object object = objectInputStream.readObject();

        objectInputStream.close();
        inputStream.close();

        return (Serializable) object;
    }

    private String serialize(Serializable serializable) {
        if (isSame(null, serializable)) {
            // throw null raises a NullPointerException for a null argument.
            throw null;
        }
        String text = null;
        try {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(outputStream);

            objectOutputStream.writeObject(serializable);
            objectOutputStream.flush();

            byte[] base64 = outputStream.toByteArray();
            text = Base64Codec.encode(base64);

            objectOutputStream.close();
            outputStream.close();
        } catch (Exception ignored) {
            // Any encoding failure returns null instead of a partial string.
            text = null;
        }
        return text;
    }

    public static boolean isSame(Object a, Object b) {
        return a == b;
    }

    public static void initIndices() {
        indices = new int[3];
        indices[0] = 0;
        indices[1] = 1;

        indices[2] = 2;
    }

    public static void initStrings() {
        strings = new String[indices[1]];
        strings[indices[0]] = decrypt("", "");
    }

    public static boolean isNonZero(int i) {
        return i != 0;
    }

    public ArrayList<Integer> putAndPersist(String key, ArrayList<Integer> groups) {
        // Only a non-empty key with a non-null, non-empty list is accepted; anything else returns
        // null and changes neither the map nor the preferences.
        if (isZero(TextUtils2.isEmpty(key) ? 1 : 0) && isNotNull(groups) && !isNonZero(groups.isEmpty() ? 1 : 0)) {
            try {
                // Returns the previous list for the key, or null. The finally block persists after
                // the in-memory put, and apply writes asynchronously. A persistence failure is
                // ignored, so memory and disk can differ until the next successful write.
                return (ArrayList<Integer>) super.put(key, groups);
            } finally {
                try {
                    preferences.edit().putString(key, serialize(groups)).apply();
                } catch (Exception ignored) { }
            }
        }
        return null;
    }

    @Override
    public Object put(Object key, Object value) {
        // Unchecked casts: a non-String key or a non-ArrayList value throws ClassCastException
        // here.
        return putAndPersist((String)key, (ArrayList<Integer>) value);
    }
}
