/*
 * Loads comment batches into one AdPlacement through a WebActionHandler. The constructor walks a
 * source object, and shouldSkip saves a header object in info, fills page.metadata from nested
 * text arrays, and sets page.meta. refresh reads request values from info, and next reads them
 * from page.group.root. Both go through loadComments, which fetches with client.getComment and
 * replaces page.group with a fresh AdGroupParser result. next therefore depends on an earlier load
 * having set page.group and its root. replies opens a ReplyPager, and like, reply and
 * createComment return null.
 */
package app.comments;

import app.web.client.action.WebActionHandler;
import app.web.json.JsonWalker;
import app.comment.CommentApi;
import util.TextUtils2;
import app.stream.json.AdPlacement;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommentPage extends JsonWalker implements CommentApi {
    public static int[] ints;
    public static String[] strings;
    /**
     * Used for every comment request; set once in the constructor.
     */
    public final WebActionHandler client;
    /**
     * The same instance is changed in place and returned by every load, so callers holding it see
     * each new group.
     */
    public final AdPlacement page;
    /**
     * Set during the walk from the slot 0 key; while it is null, reloadFirst returns page without
     * a request.
     */
    public JSONObject info;

    @Override
    public Object next() {
        return loadNext();
    }

    @Override
    public Object refresh() {
        return reloadFirst();
    }

    /**
     * Keeps the first ints[9] = 8 bytes of the digest as the DES key and decrypts in mode ints[3]
     * = 2; it returns null after printing the trace on any failure.
     */
    public static String decryptDes(String input, String key) {
        try {
            SecretKeySpec spec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), ints[9]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(ints[3], spec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Like decryptDes, but the full digest is used as the key.
     */
    public static String decryptAes(String input, String key) {
        try {
            SecretKeySpec spec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(ints[3], spec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public AdPlacement getPage() {
        return this.page;
    }

    /**
     * The body is empty, so the arguments have no effect.
     */
    @Override
    public void setArgs(String args) {
    }

    /**
     * XORs the Base64-decoded text with the key, cycling through the key with i modulo its length.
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
     * An empty next returns page unchanged without a request. Otherwise it requests strings[12] +
     * next + strings[13], passing extra and null. Any request or parse failure is swallowed, so
     * page.group keeps its earlier value, and page is returned in every case.
     */
    private AdPlacement loadComments(String next, String extra) {
        String comments;
        if (isTrue(TextUtils2.isEmpty(next) ? 1 : 0)) {
            return this.page;
        }
        try {
            comments = client.getComment(String.valueOf(new StringBuilder().append(strings[ints[13]]).append(next).append(strings[ints[14]])), extra, null);
            this.page.group = new AdGroupParser(new JSONArray(comments)).getGroup();
        } catch (Exception e) {
        }
        return this.page;
    }

    /**
     * optString yields an empty string for a missing key, which makes loadComments skip the
     * request. A null group or root throws, and then this returns null, whereas loadComments
     * returns page.
     */
    public AdPlacement loadNext() {
        try {
            return loadComments(this.page.group.root.optString(strings[ints[9]]), this.page.group.root.optString(strings[ints[10]]));
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean lessThan(int index, int limit) {
        return index < limit;
    }

    /**
     * Uses the two values saved in info during the walk to request the first batch again.
     */
    public AdPlacement reloadFirst() {
        if (same(null, this.info)) {
            return this.page;
        }
        return loadComments(this.info.optString(strings[ints[11]]), this.info.optString(strings[ints[12]]));
    }

    /**
     * Slot 0 saves the object as info. Slots 1 and 2 each read a child object and join its text
     * array into page.metadata, so the one walked last wins. A missing child leaves metadata alone
     * but still returns true. Slot 3 sets page.meta.
     */
    @Override
    public boolean shouldSkip(String key, Object value) {
        int slot = ints[0];
        // pick the slot by hash, then confirm it with equals
        switch (key.hashCode()) {
            case -1923781534:
                if (isTrue(key.equals(strings[ints[3]]) ? 1 : 0)) {
                    slot = ints[3];
                }
                break;
            case -773632483:
                if (isTrue(key.equals(strings[ints[4]]) ? 1 : 0)) {
                    slot = ints[4];
                }
                break;
            case -456924266:
                if (isTrue(key.equals(strings[ints[2]]) ? 1 : 0)) {
                    slot = ints[2];
                }
                break;
            case -87527532:
                if (isTrue(key.equals(strings[ints[1]]) ? 1 : 0)) {
                    slot = ints[1];
                }
                break;
            default:
                break;
        }
        if (slot != 0) {
            if (slot != 1) {
                if (slot != 2) {
                    if (slot == 3 && isTrue(value instanceof JSONObject ? 1 : 0)) {
                        this.page.meta = new MetaParser((JSONObject) value).getGroup();
                        return ints[2] != 0;
                    }
                } else if (isTrue(value instanceof JSONObject ? 1 : 0)) {
                    JSONObject child = ((JSONObject) value).optJSONObject(strings[ints[7]]);
                    if (notSame(null, child)) {
                        this.page.metadata = app.web.json.JsonUrlExtractor.joinText(child.optJSONArray(strings[ints[8]]));
                    }
                    return ints[2] != 0;
                }
            } else if (isTrue(value instanceof JSONObject ? 1 : 0)) {
                JSONObject child = ((JSONObject) value).optJSONObject(strings[ints[5]]);
                if (notSame(null, child)) {
                    this.page.metadata = app.web.json.JsonUrlExtractor.joinText(child.optJSONArray(strings[ints[6]]));
                }
                return ints[2] != 0;
            }
        } else if (isTrue(value instanceof JSONObject ? 1 : 0)) {
            this.info = (JSONObject) value;
            return ints[2] != 0;
        }
        return super.shouldSkip(key, value);
    }

    @Override
    public String like(JSONObject object) {
        return null;
    }

    /**
     * Compares references only; equals is not called.
     */
    public static boolean notSame(Object first, Object second) {
        return first != second;
    }

    public static boolean same(Object first, Object second) {
        return first == second;
    }

    public static boolean isTrue(int i) {
        return i != 0;
    }

    @Override
    public Object getInfo() {
        return getPage();
    }

    /**
     * Each reply pager gets a new AdPlacement, so loading replies never changes this page.
     */
    @Override
    public CommentApi<AdPlacement> replies(JSONObject object) {
        if (same(null, object)) {
            return null;
        }
        return new ReplyPager(new AdPlacement(), object, this.client);
    }

    @Override
    public Object reply(JSONObject object, String text) {
        return buildReply(object, text);
    }

    @Override
    public Object createComment(JSONObject object, String text) {
        return buildComment(object, text);
    }

    /**
     * Fourteen entries at indices 0 to 13; the array size comes from ints[15] = 14.
     */
    public static void initStrings() {
        strings = new String[ints[15]];
        strings[ints[1]] = decryptDes("", "");
        strings[ints[2]] = decryptDes("", "");
        strings[ints[3]] = decodeXor("", "");
        strings[ints[4]] = decodeXor("", "");
        strings[ints[5]] = decodeXor("", "");
        strings[ints[6]] = decryptDes("", "");
        strings[ints[7]] = decryptDes("", "");
        strings[ints[8]] = decryptAes("", "");
        strings[ints[9]] = decodeXor("", "");
        strings[ints[10]] = decryptAes("", "");
        strings[ints[11]] = decodeXor("", "");
        strings[ints[12]] = decodeXor("", "");
        strings[ints[13]] = decryptAes(
                "", "");
        strings[ints[14]] = decodeXor("", "");
    }

    /**
     * ints[k] holds k-1 for k from 1 to 15, so strings[ints[k]] reads entry k-1; ints[0] = -1
     * marks an unmatched key.
     */
    public static void initInts() {
        ints = new int[16];
        ints[0] = -1;
        ints[1] = 0;
        ints[2] = 1;
        ints[3] = 2;
        ints[4] = 3;
        ints[5] = 4;
        ints[6] = 5;
        ints[7] = 6;
        ints[8] = 7;
        ints[9] = 8;
        ints[10] = 9;
        ints[11] = 10;
        ints[12] = 11;
        ints[13] = 12;
        ints[14] = 13;
        ints[15] = 14;
    }

    public AdPlacement buildReply(JSONObject metadata, String args) {
        return null;
    }

    public AdPlacement buildComment(JSONObject metadata, String args) {
        return null;
    }

    /**
     * client and page are set before walk, because shouldSkip writes into page during the walk.
     */
    public CommentPage(AdPlacement group, JSONObject src, WebActionHandler client) {
        this.client = client;
        this.page = group;
        walk(src);
    }

    static {
        // ints must be filled first, since initStrings and the decode helpers read it.
        initInts();
        initStrings();
    }
}
