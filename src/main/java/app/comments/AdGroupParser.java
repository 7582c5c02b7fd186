/*
 * Walks a JSON array or object and fills one AdGroup from the keys it recognizes. The constructor
 * creates the group and then calls walk, which passes each key and value to shouldSkip. A
 * recognized key whose value is a JSONObject is consumed there, and anything else goes to the
 * JsonWalker default. Keys are compared against the static strings table, which the static
 * initializer fills after the ints table. Entries are appended to group.ads in walk order, while
 * root and meta keep the last matching value.
 */
package app.comments;

import app.web.json.JsonWalker;
import app.comment.InfoProvider;
import app.stream.json.AdEntry;
import app.stream.json.AdGroup;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdGroupParser extends JsonWalker implements InfoProvider {
    /**
     * Index table: ints[k] holds k-1 for k from 1 to 5, ints[0] is -1 for "no key matched", and
     * ints[6] is 8, the DES key length in bytes.
     */
    public static int[] ints;
    /**
     * Four keys, at indices 0 to 3, that shouldSkip matches against; filled once by initStrings.
     */
    public static String[] strings;
    public final AdGroup group;

    public AdGroup getGroup() {
        return this.group;
    }

    /**
     * Hashes the key with MessageDigest, keeps the first 8 bytes (ints[6]) as the DES key,
     * Base64-decodes the input and decrypts it in mode ints[3] = 2, which is Cipher.DECRYPT_MODE.
     * On any exception it prints the trace and returns null, so that table slot can never equal a
     * key.
     */
    public static String decryptDes(String input, String key) {
        try {
            SecretKeySpec spec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), ints[6]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(ints[3], spec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same steps as decryptDes, but the whole digest is used as the key.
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

    /**
     * Each recognized key with a JSONObject value returns true: slot 0 adds a new AdEntry whose
     * metadata comes from CommentDetail, slot 1 adds the CommentListParser result, slot 2 stores
     * root, and slot 3 stores meta from MetaParser.
     */
    @Override
    public boolean shouldSkip(String key, Object value) {
        int slot = ints[0];
        // pick the slot by hash, then confirm it with equals
        switch (key.hashCode()) {
            case -1755598548:
                if (isTrue(key.equals(strings[ints[2]]) ? 1 : 0)) {
                    slot = ints[2];
                }
                break;
            case -773632483:
                if (isTrue(key.equals(strings[ints[4]]) ? 1 : 0)) {
                    slot = ints[4];
                }
                break;
            case -87527532:
                if (isTrue(key.equals(strings[ints[3]]) ? 1 : 0)) {
                    slot = ints[3];
                }
                break;
            case 1318634562:
                if (isTrue(key.equals(strings[ints[1]]) ? 1 : 0)) {
                    slot = ints[1];
                }
                break;
            default:
                break;
        }
        // An unmatched key leaves slot at -1 and fails every test below, as does a matched key
        // whose value is not a JSONObject, so both reach super.shouldSkip.
        if (slot != 0) {
            if (slot != 1) {
                if (slot != 2) {
                    if (slot == 3 && isTrue(value instanceof JSONObject ? 1 : 0)) {
                        this.group.meta = new MetaParser((JSONObject) value).getGroup();
                        // ints[2] is 1, so this returns true.
                        return ints[2] != 0;
                    }
                } else if (isTrue(value instanceof JSONObject ? 1 : 0)) {
                    this.group.root = (JSONObject) value;
                    return ints[2] != 0;
                }
            } else if (isTrue(value instanceof JSONObject ? 1 : 0)) {
                AdEntry entry = new CommentListParser((JSONObject) value).getItems();
                // A null result from CommentListParser adds nothing, but the key still counts as
                // handled.
                if (entry != null) {
                    this.group.ads.add(entry);
                }
                return ints[2] != 0;
            }
        } else if (isTrue(value instanceof JSONObject ? 1 : 0)) {
            AdEntry entry = new AdEntry();
            entry.metadata = new CommentDetail((JSONObject) value).getMetadata();
            this.group.ads.add(entry);
            return ints[2] != 0;
        }
        return super.shouldSkip(key, value);
    }

    @Override
    public Object getInfo() {
        return getGroup();
    }

    /**
     * Turns the 0 or 1 from the ternaries into a boolean.
     */
    public static boolean isTrue(int i) {
        return i != 0;
    }

    /**
     * Sizes the table with ints[5] = 4, so initInts must already have run.
     */
    public static void initStrings() {
        strings = new String[ints[5]];
        strings[ints[1]] = decryptDes("", "");
        strings[ints[2]] = decryptAes("", "");
        strings[ints[3]] = decryptDes("", "");
        strings[ints[4]] = decryptDes("", "");
    }

    public static void initInts() {
        ints = new int[7];
        ints[0] = -1;
        ints[1] = 0;
        ints[2] = 1;
        ints[3] = 2;
        ints[4] = 3;
        ints[5] = 4;
        ints[6] = 8;
    }

    /**
     * group is assigned before walk because shouldSkip writes into it during the walk.
     */
    public AdGroupParser(JSONArray array) {
        this.group = new AdGroup();
        walk(array);
    }

    public AdGroupParser(JSONObject object) {
        this.group = new AdGroup();
        walk(object);
    }

    static {
        // ints first: initStrings and the decrypt helpers index into it.
        initInts();
        initStrings();
    }
}
