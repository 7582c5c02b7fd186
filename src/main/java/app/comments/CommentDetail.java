/*
 * Walks one JSON object and keeps what it recognizes in an AdMetadata. Two keys from the strings
 * table are handled in shouldSkip. One stores its JSONObject value as metadata.json, and the other
 * hands a nested array to JsonUrlExtractor.joinText. The static ints table must exist before
 * decodeXor runs, since its loop bounds and steps come from it.
 */
package app.comments;

import app.web.json.JsonWalker;
import app.comment.InfoProvider;
import app.web.json.JsonUrlExtractor;
import app.stream.json.AdMetadata;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.json.JSONObject;

public class CommentDetail extends JsonWalker implements InfoProvider {
    public static int[] ints;
    public static String[] strings;
    public final AdMetadata metadata = new AdMetadata();

    public AdMetadata getMetadata() {
        return this.metadata;
    }

    /**
     * Base64-decodes the text to UTF-8, then XORs each character with the key character at i
     * modulo the key length. For example, with a two-character key the third character uses key
     * index 0 again.
     */
    public static String decodeXor(String base64, String key) {
        String decoded = new String(Base64.getDecoder().decode(base64.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();
        char[] charKey = key.toCharArray();
        int i = ints[1];
        char[] charStr = decoded.toCharArray();
        int len = charStr.length;
        for (int j = ints[1]; lessThan(j, len); j += ints[2]) {
            sb.append((char) (charStr[j] ^ ((char) charKey[i % charKey.length])));
            i += ints[2];
        }
        return String.valueOf(sb);
    }

    /**
     * Uses an if on the hash instead of a switch. Slot 1 stores the object as metadata.json, slot
     * 0 passes the array under strings[2] to joinText, and both return true. Any other key, or a
     * value that is not a JSONObject, goes to super.shouldSkip.
     */
    @Override
    public boolean shouldSkip(String key, Object value) {
        int slot = ints[0];
        // pick the slot by hash, then confirm it with equals
        int hashCode = key.hashCode();
        if (hashCode != -218938846) {
            if (hashCode == -87527532 && isTrue(key.equals(strings[ints[2]]) ? 1 : 0)) {
                slot = ints[2];
            }
        } else if (isTrue(key.equals(strings[ints[1]]) ? 1 : 0)) {
            slot = ints[1];
        }
        if (slot != 0) {
            if (slot == 1 && isTrue(value instanceof JSONObject ? 1 : 0)) {
                this.metadata.json = (JSONObject) value;
                return ints[2] != 0;
            }
        } else if (isTrue(value instanceof JSONObject ? 1 : 0)) {
            JsonUrlExtractor.joinText(((JSONObject) value).optJSONArray(strings[ints[3]]));
            return ints[2] != 0;
        }
        return super.shouldSkip(key, value);
    }

    @Override
    public Object getInfo() {
        return getMetadata();
    }

    /**
     * Plain index < limit test used as the decodeXor loop condition.
     */
    public static boolean lessThan(int index, int limit) {
        return index < limit;
    }

    public static boolean isTrue(int i) {
        return i != 0;
    }

    /**
     * Three keys at indices 0 to 2; the array size comes from ints[4] = 3.
     */
    public static void initStrings() {
        strings = new String[ints[4]];
        strings[ints[1]] = decodeXor("", "");
        strings[ints[2]] = decodeXor("", "");
        strings[ints[3]] = decodeXor("", "");
    }

    public static void initInts() {
        ints = new int[5];
        ints[0] = -1;
        ints[1] = 0;
        ints[2] = 1;
        ints[3] = 2;
        ints[4] = 3;
    }

    /**
     * metadata is initialized in its declaration, so it already exists when walk calls shouldSkip.
     */
    public CommentDetail(JSONObject object) {
        walk(object);
    }

    static {
        initInts();
        initStrings();
    }
}
