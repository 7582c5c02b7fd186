/*
 * Loads pages of comments and replies through a WebActionHandler and keeps the result in one
 * AdPlacement, fallback, which most calls change and return. reload reads the page id and token
 * from info, and loadNext reads them from the root of the current group. Both go through
 * loadComments, which replaces fallback.group on success. loadReplies posts a reply request and
 * puts the parsed entries in front of the current group's ads, while replies starts a separate
 * pager with its own empty AdPlacement. Request keys and URL pieces come from the static strings
 * table built at class load.
 */
package app.comments;

import login.request.SessionRelay;
import app.web.json.JsonWalker;
import app.web.client.action.WebActionHandler;
import app.comment.CommentApi;
import app.stream.json.AdEntry;
import app.stream.json.AdGroup;
import app.stream.json.AdPlacement;
import util.TextUtils2;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedList;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReplyPager extends JsonWalker implements CommentApi<AdPlacement> {
    public final WebActionHandler client;
    public final AdPlacement fallback;
    public JSONObject info;
    public AdPlacement currentPage() {
        return fallback;
    }

    @Override
    public String like(JSONObject comment) {
        return null;
    }

    @Override
    public AdPlacement getInfo() {
        return currentPage();
    }

    @Override
    public AdPlacement refresh() {
        return reload();
    }

    /**
     * With no info there is nothing to request, so the current fallback comes back unchanged.
     * Otherwise the page id and token are read from info under strings[2] and strings[3].
     */
    public AdPlacement reload() {
        if (null == info) {
            return fallback;
        }
        return loadComments(info.optString(strings[2]), info.optString(strings[3]));
    }

    @Override
    public AdPlacement next() {
        return loadNext();
    }

    /**
     * Takes the next page's id and token from the loaded group's root. If no group has been loaded
     * yet, fallback.group is null, the access throws, and null is returned instead of fallback.
     */
    public AdPlacement loadNext() {
        try {
            JSONObject item = fallback.group.root;
            return loadComments(item.optString(strings[0]), item.optString(strings[1]));
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public AdPlacement reply(JSONObject comment, String commentUrl) {
        return loadReplies(comment, commentUrl);
    }

    /**
     * Returns fallback untouched when the comment or URL is missing or the comment has no payload
     * object. Returns null when the request throws or answers nothing. Otherwise returns fallback
     * with the new entries added.
     */
    public AdPlacement loadReplies(JSONObject comment, String commentUrl) {
        if (null == comment || TextUtils2.isEmpty(commentUrl)) {
            return fallback;
        }
        try {
            // The session token is URL-encoded with the charset name held in strings[5] before it
            // is appended to the base URL.
            String url = strings[4] + URLEncoder.encode(SessionRelay.getCurrentSession().getToken(), strings[5]);
            JSONObject payload = comment.optJSONObject(strings[6]);
            if (null == payload) return fallback;
            // The URL is written into the comment's own nested object, so the comment passed in is
            // changed as well.
            payload.put(strings[7], commentUrl);
            String data = client.actionBrowse(url, comment.optString(strings[8]), payload);
            if (TextUtils2.isEmpty(data)) return null;
            JSONObject json = new JSONObject(data);
            AdGroup adGroup = new AdGroupParser(json).getGroup();
            // Loaded replies are put in front of the current entries
            LinkedList<AdEntry> subComment = fallback.group.ads;
            // Each entry is marked enabled (indices[1] is 1) and pushed onto the front in turn,
            // which reverses their order. Loaded A, B, C end up as C, B, A ahead of the existing
            // ads.
            for (AdEntry item : adGroup.ads) {
                item.enabled = indices[1] != 0;
                subComment.addFirst(item);
            }
        } catch (Exception e) {
            // Not sent (no session, no answer or an unreadable one): null tells the caller it failed.
            return null;
        }
        return fallback;
    }

    /**
     * The handler parameter named get is stored as client. info may be null, in which case reload
     * does nothing.
     */
    public ReplyPager(AdPlacement fallback, JSONObject info, WebActionHandler get) {
        this.client = get;
        this.fallback = fallback;
        this.info = info;
    }

    @Override
    public void setArgs(String args) {
    }

    @Override
    public CommentApi<AdPlacement> replies(JSONObject item) {
        if (null == item) return null;
        return new ReplyPager(new AdPlacement(), item, client);
    }

    @Override
    public AdPlacement createComment(JSONObject comment, String text) {
        return buildComment(comment, text);
    }

    /**
     * An empty page id leaves fallback as it was. The URL is strings[9] + pageId + strings[10],
     * the token is passed as the second argument, and the response must parse as a JSON array.
     * Errors are swallowed, so callers get fallback back whether or not its group was replaced.
     */
    private AdPlacement loadComments(String pageId, String pageToken) {
        if (TextUtils2.isEmpty(pageId)) return fallback;

        try {
            String url = strings[9] + pageId + strings[10];
            String response = client.getComment(url, pageToken, null);
            JSONArray jsonArray = new JSONArray(response);
            fallback.group = new AdGroupParser(jsonArray).getGroup();
        } catch (Exception ignored) {
        }
        return fallback;
    }

    public AdPlacement buildComment(JSONObject comment, String text) {
        return null;
    }

    /**
     * indices holds each number from 0 to 11 at its own position and serves for array indices and
     * sizes. strings holds the eleven request keys and URL parts.
     */
    public static int[] indices;
    public static String[] strings;
    static {
        // initIndices must run first, since initStrings sizes strings by indices[11] and the
        // decoders read indices.
        initIndices();
        initStrings();
    }

    /**
     * Base64-decodes to UTF-8 text, then XORs each char with the key char at position n % key
     * length, counting n from indices[0] (0).
     */
    public static String decodeXor(String encoded, String key) {
        String decode = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder str = new StringBuilder();
        char[] keys = key.toCharArray();
        int keyLen = indices[0];
        for (char c : decode.toCharArray()) {
            str.append((char) (c ^ keys[keyLen++ % keys.length]));
        }
        return str.toString();
    }
    public static void initIndices() {
        indices = new int[12];
        indices[0] = 0;
        indices[1] = 1;
        indices[2] = 2;
        indices[3] = 3;
        indices[4] = 4;
        indices[5] = 5;
        indices[6] = 6;
        indices[7] = 7;
        indices[8] = 8;
        indices[9] = 9;
        indices[10] = 10;
        indices[11] = 11;
    }
    /**
     * Uses the whole digest of the key as the secret key, where decryptDes cuts it down. Any
     * failure prints the stack trace and returns null.
     */
    public static String decryptAes(String encryptedText, String key) {
        try {

            MessageDigest md = MessageDigest.getInstance("");
            byte[] keyData = md.digest(key.getBytes(StandardCharsets.UTF_8));


            SecretKeySpec secretKey = new SecretKeySpec(keyData, "");

            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);


            byte[] decodedBytes = Base64.getDecoder().decode(encryptedText.getBytes(StandardCharsets.UTF_8));
            byte[] originalBytes = cipher.doFinal(decodedBytes);

            return new String(originalBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * Keeps the first indices[8] (8) digest bytes for the DES key. A failure returns null, and
     * initStrings stores that null in strings.
     */
    public static String decryptDes(String encryptedText, String key) {
        try {
            // 生成响应的密钥
            MessageDigest md = MessageDigest.getInstance("");
            byte[] keyData = md.digest(key.getBytes(StandardCharsets.UTF_8));

            byte[] desKeyData = Arrays.copyOf(keyData, indices[8]);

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
    public static void initStrings() {
        // indices[11] is 11, so slots 0 to 10 exist and each is filled once below.
        strings = new String[indices[11]];
        strings[indices[0]] = decodeXor("", "");
        strings[indices[1]] = decodeXor("", "");
        strings[indices[2]] = decodeXor("", "");
        strings[indices[3]] = decodeXor("", "");
        strings[indices[4]] = decryptDes("", "");
        strings[indices[5]] = decodeXor("", "");
        strings[indices[6]] = decryptAes("", "");
        strings[indices[7]] = decryptDes("", "");
        strings[indices[8]] = decryptAes("", "");
        strings[indices[9]] = decryptAes("", "");
        strings[indices[10]] = decodeXor("", "");
    }
}
