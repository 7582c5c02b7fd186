/*
 * Records and compares sets of video link hashes drawn from section responses. collectIds walks
 * each section's typed items and keeps those whose type id is 2. It turns each PlaylistVideo link
 * into its String.hashCode. putIndex stores that list in groupIds under one of four keys, and
 * collectUnmatched returns the videos whose hash is in no stored list. groupIds is the map from
 * PersistentCache.getSharedCache, so every store also goes through that cache's put. The static
 * block must run initIndices before initStrings, since the key table is sized and filled through
 * the indices array.
 */
package app.cache2;

import app.comment.Typed;
import app.stream.ListSection;
import app.stream.PlaylistVideo;
import util.TextUtils2;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class EntryIndex {
    /**
     * Four keys used by the storeIndex methods; filled by initStrings and always reached through
     * indices.
     */
    public static String[] strings;
    /**
     * Index table used in place of literals: slot 0 holds 2, used both as the matching type id and
     * as the cipher mode. Slots 1 to 3 hold 0, 1 and 3, and slot 4 holds the key-table length 4.
     */
    public static int[] indices;
    public static Map<String, ArrayList<Integer>> groupIds;

    static {
        // initIndices must be the first call
        initIndices();
        // then initStrings
        initStrings();

        groupIds = PersistentCache.getSharedCache();
    }

    /**
     * @noinspection SameParameterValue
     */
    public static String decrypt(String value, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            // indices[0] is 2, the value of Cipher.DECRYPT_MODE, so the cipher decodes the Base64
            // input.
            cipher.init(indices[0], keySpec);
            byte[] decrypted = cipher.doFinal(Base64.getDecoder().decode(value.getBytes(StandardCharsets.UTF_8)));
            return new String(decrypted, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any failure in digest, cipher setup or decoding is printed and yields null, so the key
        // slot filled from this call can be null.
        return null;
    }

    public static boolean isNotSame(Object a, Object b) {
        return a != b;
    }

    public static void storeIndexFirst(Map<ListSection, Collection<Typed>> responses) {
        // indices[3] is 3, so this stores under key slot 3; storeIndexSecond, Third and Fourth use
        // slots 1, 2 and 0.
        putIndex(responses, strings[indices[3]]);
    }

    // Returns the videos whose link hash is not yet stored in any group.
    public static Collection<PlaylistVideo> collectUnmatched(Map<ListSection, Collection<Typed>> responses) {
        // A null or empty map returns null rather than an empty collection.
        if (isNotSame(null, responses) && !isNonZero(responses.isEmpty() ? 1 : 0)) {
            // Keyed by link hash, so two videos whose links hash alike keep only the later one.
            Map<Integer, PlaylistVideo> unmatched = new HashMap<>();
            ArrayList<Integer> collected = collectIds(responses, unmatched);

            // Each collected hash found in any stored group is dropped; e.g. collected hashes [7,
            // 9] against a stored group [9] leave only the video for 7.
            for (ArrayList<Integer> group : groupIds.values()) {
                for (Integer id : collected) {
                    if (group.contains(id)) {
                        unmatched.remove(id);
                    }
                }
            }
            return unmatched.values();
        }
        return null;
    }

    public static void storeIndexSecond(Map<ListSection, Collection<Typed>> responses) {
        putIndex(responses, strings[indices[2]]);
    }

    public static ArrayList<Integer> collectIds(Map<ListSection, Collection<Typed>> responses) {
        return collectIds(responses, null);
    }

    /**
     * The list keeps duplicates in visit order, while unmatched, when given, maps each hash to the
     * last video seen with it; passing null skips the map.
     */
    public static ArrayList<Integer> collectIds(Map<ListSection, Collection<Typed>> responses, Map unmatched) {
        ArrayList<Integer> groups = new ArrayList<>();
        if (isNotSame(null, responses) && !isNonZero(responses.isEmpty() ? 1 : 0)) {
            for (Collection<Typed> typedCollection : responses.values()) {
                if (isNotSame(null, typedCollection) && !isNonZero(typedCollection.isEmpty() ? 1 : 0)) {
                    for (Typed typed : typedCollection) {
                        // Only items whose type id equals 2 are cast to PlaylistVideo; the cast
                        // assumes that type id always carries one.
                        if (isEqual(typed.getTypeId(), indices[0])) {
                            PlaylistVideo video = (PlaylistVideo) typed.getObj();
                            // Null videos and videos with an empty link are skipped, so they enter
                            // neither the list nor the map.
                            if (isNotSame(null, video) && !isNonZero(TextUtils2.isEmpty(video.getLink()) ? 1 : 0)) {
                                int hashCode = video.getLink().hashCode();
                                groups.add(hashCode);

                                if (isNotSame(null, unmatched)) {
                                    unmatched.put(hashCode, video);
                                }
                            }
                        }
                    }
                }
            }
        }
        return groups;
    }

    public static void putIndex(Map<ListSection, Collection<Typed>> responses, String key) {
        // Nothing is stored for an empty key or a null or empty map; otherwise the key's list is
        // replaced, not merged. An empty collected list is then dropped by the shared cache's put.
        if (isZero(TextUtils2.isEmpty(key) ? 1 : 0) && isNotSame(null, responses) && !isNonZero(responses.isEmpty() ? 1 : 0)) {
            groupIds.put(key, collectIds(responses));
        }
    }

    public static boolean isEqual(int i, int tags) {
        return i == tags;
    }

    public static void storeIndexThird(Map<ListSection, Collection<Typed>> responses) {
        putIndex(responses, strings[indices[0]]);
    }

    public static void initIndices() {
        // Must run before initStrings and any other method here, since every index lookup reads
        // this array.
        indices = new int[5];
        indices[0] = 2;
        indices[1] = 0;
        indices[2] = 1;
        indices[3] = 3;

        indices[4] = 4;
    }

    public static void storeIndexFourth(Map<ListSection, Collection<Typed>> responses) {
        putIndex(responses, strings[indices[1]]);
    }

    public static void initStrings() {
        strings = new String[indices[4]];
        strings[indices[1]] = xorDecode("", "");
        strings[indices[2]] = decrypt("", "");
        strings[indices[0]] = xorDecode("", "");
        strings[indices[3]] = xorDecode("", "");
    }

    public static String xorDecode(String encoded, String key) {
        // The Base64 bytes are read as UTF-8 text and each char is XORed with the key char at the
        // same position modulo the key length; e.g. a key of length 3 uses key chars 0, 1, 2, 0, 1
        // for five chars. The key must be non-empty whenever the data is, since its length is the
        // modulus.
        String encodedData = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder decoded = new StringBuilder();

        char[] keyChars = key.toCharArray();
        int keyIndex = indices[1];
        char[] cipherChars = encodedData.toCharArray();
        int cipherLen = cipherChars.length;

        for (int i = indices[1]; isLessThan(i, cipherLen); i++) {
            char c = cipherChars[i];

            decoded.append((char)(c ^ keyChars[keyIndex % keyChars.length]));

            keyIndex++;
        }

        return String.valueOf(decoded);
    }

    public static boolean isNonZero(int i) {
        return i != 0;
    }

    public static boolean isLessThan(int i, int len) {
        return i < len;
    }

    public static boolean isZero(int i) {
        return i == 0;
    }
}
