/*
 * Walks a JSON tree, keeps one nested object found under a key from the string table, and uses it
 * to page comment data through a WebActionHandler into a single shared AdPlacement. refresh builds
 * an array request from that captured object plus the args given to setArgs, while next builds an
 * object request from the root of the current group. On success both store the parsed group, and
 * its JSON when present, into result and return that same instance. replies hands a fresh
 * AdPlacement to a ReplyPager. Keys and request fragments come from a static table filled by three
 * decoding helpers at class load.
 */
package app.comments;

import app.web.json.JsonWalker;
import app.web.client.action.WebActionHandler;
import app.comment.CommentApi;
import app.stream.json.AdPlacement;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

import util.TextUtils2;

public class CommentFeed2 extends JsonWalker implements CommentApi<AdPlacement> {
    // decoded once by initStringTable()
    public static String[] stringTable;
    public final WebActionHandler api;
    /**
     * Mutated in place by loadObject and loadArray and returned by them, by refresh and by
     * getInfo, so callers holding it see each later load.
     */
    public final AdPlacement result;
    /**
     * Only setArgs assigns this, and only with a non-empty value; loadArray sends nothing while it
     * is still empty.
     */
    public String args;
    /**
     * Assigned by shouldSkip; while it is null, refresh returns result unchanged.
     */
    public JSONObject json;

    public CommentFeed2(AdPlacement result, JSONObject json, WebActionHandler api) {
        this.api = api;
        this.result = result;
        this.walk(json);
    }

    private AdPlacement loadObject(String str, String str2) {
        if (TextUtils2.isEmpty(str)) {
            return this.result;
        }
        try {
            String str4;
            // The path is stringTable[8] + str + stringTable[9], and the reply is parsed as a
            // single JSON object.
            str4 = this.api.getComment(new StringBuilder().append(stringTable[8]).append(str).append(stringTable[9]).toString(), str2, null);
            this.result.group = new AdGroupParser(new JSONObject(str4)).getGroup();
            // Group is replaced even when it carries no JSON; result.json is then left as it was.
            if (this.result.group.json != null) {
                this.result.json = this.result.group.json;
            }
        } catch (Exception e) {
            // keep the previous result on failure
        }
        return this.result;
    }

    private AdPlacement loadArray(String str, String str2) {
        // Both the id and args must be non-empty, otherwise no request is made and result is
        // returned as is.
        if (TextUtils2.isAnyEmpty(new CharSequence[]{str, this.args})) {
            return this.result;
        }
        try {
            String str4;
            // With args "a" and str "b" the path is stringTable[5] + "a" + stringTable[6] + "b" +
            // stringTable[7]; unlike loadObject, the reply is parsed as a JSON array.
            str4 = this.api.getComment(new StringBuilder().append(stringTable[5]).append(this.args).append(stringTable[6]).append(str).append(stringTable[7]).toString(), str2, null);
            this.result.group = new AdGroupParser(new JSONArray(str4)).getGroup();
            if (this.result.group.json != null) {
                this.result.json = this.result.group.json;
            }
        } catch (Exception e) {
            // keep the previous result on failure
        }
        return this.result;
    }

    @Override
    public AdPlacement next() {
        AdPlacement adPlacement;
        try {
            // A null group or root throws here, so next returns null; a missing key instead gives
            // optString's empty string, and loadObject returns result unchanged.
            JSONObject jSONObject = this.result.group.root;
            adPlacement = loadObject(
                jSONObject.optString(stringTable[1]), jSONObject.optString(stringTable[2]));
        } catch (Exception e) {
            adPlacement = null;
        }
        return adPlacement;
    }

    @Override
    public AdPlacement refresh() {
        if (this.json == null) {
            return this.result;
        }
        // Missing keys yield empty strings from optString, which makes loadArray skip the request.
        return loadArray(this.json.optString(stringTable[3]),
                this.json.optString(stringTable[4]));
    }

    public AdPlacement buildComment(JSONObject jSONObject, String str) {
        return null;
    }

    @Override
    public AdPlacement createComment(JSONObject jSONObject, String str) {
        return buildComment(jSONObject, str);
    }

    @Override
    public AdPlacement getInfo() {
        return this.result;
    }

    @Override
    public String like(JSONObject jSONObject) {
        return null;
    }

    @Override
    public AdPlacement reply(JSONObject jSONObject, String str) {
        return loadReplies(jSONObject, str);
    }

    public AdPlacement loadReplies(JSONObject jSONObject, String str) {
        if (jSONObject == null) {
            return null;
        }
        return null;
    }

    @Override
    public CommentApi<AdPlacement> replies(JSONObject jSONObject) {
        if (jSONObject == null) {
            return null;
        }
        // Each call builds a new pager with its own AdPlacement, so reply paging never writes into
        // this feed's result.
        return new ReplyPager(new AdPlacement(), jSONObject, this.api);
    }

    @Override
    public void setArgs(String str) {
        // An empty value is ignored, keeping any earlier args.
        if (TextUtils2.isEmpty(str)) {
            return;
        }
        this.args = str;
    }

    @Override
    public boolean shouldSkip(String str, Object obj) {
        // Only a JSONObject stored under the key stringTable[0] is captured, and a later match
        // overwrites an earlier one; every other entry is left to the superclass.
        if (!str.equals(stringTable[0]) || !(obj instanceof JSONObject)) {
            return super.shouldSkip(str, obj);
        }
        this.json = (JSONObject) obj;
        return true;
    }

    /**
     * The key is the digest of the UTF-8 key text and the input is Base64 text; any failure prints
     * the stack trace and returns null, which then becomes the table entry.
     */
    public static String decryptHashedKey(String hexStr, String key) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(
                    MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)),
                    ""
            );
            Cipher cipherInstance = Cipher.getInstance("");
            cipherInstance.init(Cipher.DECRYPT_MODE, secretKeySpec);
            byte[] hexBytes = hexStr.getBytes(StandardCharsets.UTF_8);
            byte[] decodedBytes = Base64.getDecoder().decode(hexBytes);
            return new String(cipherInstance.doFinal(decodedBytes), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same flow as decryptHashedKey, but the digest is cut to 8 bytes because a DES key is 8 bytes
     * long.
     */
    public static String decryptDes(String hexStr, String key) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(
                    Arrays.copyOf(
                            MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)),
                            8
                    ),
                    "DES"
            );
            Cipher cipherInstance = Cipher.getInstance("DES");
            cipherInstance.init(Cipher.DECRYPT_MODE, secretKeySpec);
            byte[] hexBytes = hexStr.getBytes(StandardCharsets.UTF_8);
            byte[] decodedBytes = Base64.getDecoder().decode(hexBytes);
            return new String(cipherInstance.doFinal(decodedBytes), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * There is no catch here, so malformed Base64 throws IllegalArgumentException out of the
     * static initializer and class loading fails.
     */
    public static String decodeXorBase64(String hexStr, String key) {
        String base64Decoded = new String(
                Base64.getDecoder().decode(hexStr.getBytes(StandardCharsets.UTF_8)),
                StandardCharsets.UTF_8
        );

        StringBuilder result = new StringBuilder();
        char[] keyChars = key.toCharArray();

        int keyIndex = 0;
        for (char c : base64Decoded.toCharArray()) {
            // The key repeats cyclically: with a 3-character key, the fourth decoded character is
            // XORed with key[0] again.
            char keyChar = keyChars[keyIndex % keyChars.length];
            result.append((char) (c ^ keyChar));
            keyIndex++;
        }
        return result.toString();
    }

    public static void initStringTable() {
        stringTable = new String[10];
        stringTable[0] = decryptDes(
                "",
                ""
        );
        stringTable[1] = decodeXorBase64(
                "",
                ""
        );
        stringTable[2] = decryptHashedKey(
                "",
                ""
        );
        stringTable[3] = decryptDes(
                "",
                ""
        );
        stringTable[4] = decryptDes(
                "",
                ""
        );
        stringTable[5] = decryptDes(
                "",
                ""
        );
        stringTable[6] = decodeXorBase64(
                "",
                ""
        );
        stringTable[7] = decodeXorBase64(
                "",
                ""
        );
        stringTable[8] = decryptHashedKey(
                "",
                ""
        );
        stringTable[9] = decryptDes(
                "",
                ""
        );
    }

    static {
        // Runs once when the class loads, so the table is filled before any constructor or method
        // reads it.
        initStringTable();
    }

}
