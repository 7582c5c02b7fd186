/*
 * Turns parsed JSON into a comment page and posts comments, replies and likes through the shared
 * WebActionHandler. The JsonWalker base hands typed nodes to shouldSkip, which creates the pager
 * (a CommentPage or a CommentFeed2) or fills in the header text. Paging calls go to that pager,
 * and until it exists they return emptyPage. Sent comments and replies are added to that same
 * emptyPage object. All keys and endpoint prefixes come from a static string table built at class
 * load, and it needs intConstants to be filled first.
 */
package app.comments;

import app.comment.CommentApi;
import app.web.client.action.WebActionHandler;
import app.web.json.JsonWalker;
import app.stream.json.AdEntry;
import app.stream.json.AdGroup;
import app.stream.json.AdPlacement;
import app.web.json.JsonUrlExtractor;
import login.request.SessionRelay;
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

public class CommentFeed extends JsonWalker implements CommentApi {
    // Decoded string table; entries are looked up through intConstants
    public static String[] stringTable;
    /**
     * Each slot k holds k - 1. For example, intConstants[23] is 22, the size of the table, and
     * intConstants[1] is 0, so index arithmetic through this array is shifted by one.
     */
    public static int[] intConstants;
    /**
     * This is the one page object that most methods return, despite its name: sendComment and
     * sendReply add entries to it, and shouldSkip sets its header text.
     */
    public AdPlacement emptyPage = new AdPlacement();
    /**
     * Stays null until shouldSkip meets a matching type. Until then, next, refresh and setArgs
     * fall back to emptyPage or do nothing.
     */
    public CommentApi<AdPlacement> pager;
    public WebActionHandler apiClient;

    static {
        // Must run first, since initStrings reads intConstants for both the table size and every
        // slot index.
        initConstants();
        initStrings();
    }

    public CommentFeed(WebActionHandler apiClient) {
        this.apiClient = apiClient;
    }

    public static void initConstants() {
        int[] constants = new int[24];
        intConstants = constants;
        constants[0] = -1;
        constants[1] = 0;
        constants[2] = 1;
        constants[3] = 2;
        constants[4] = 3;
        constants[5] = 4;
        constants[6] = 5;
        constants[7] = 6;
        constants[8] = 7;
        constants[9] = 8;
        constants[10] = 9;
        constants[11] = 10;
        constants[12] = 11;
        constants[13] = 12;
        constants[14] = 13;
        constants[15] = 14;
        constants[16] = 15;
        constants[17] = 16;
        constants[18] = 17;
        constants[19] = 18;
        constants[20] = 19;
        constants[21] = 20;
        constants[22] = 21;
        constants[23] = 22;
    }

    public static void initStrings() {
        // The table size is intConstants[23] = 22. The writes below fill slots
        // intConstants[1]..intConstants[22], that is 0..21, each exactly once.
        stringTable = new String[intConstants[23]];
        stringTable[intConstants[1]] = decodeXor("", "");
        stringTable[intConstants[2]] = decodeDes("", "");
        stringTable[intConstants[3]] = decodeCipher("", "");
        stringTable[intConstants[4]] = decodeXor("", "");
        stringTable[intConstants[5]] = decodeXor("", "");
        stringTable[intConstants[6]] = decodeCipher("",
                "");
        stringTable[intConstants[7]] = decodeXor("", "");
        stringTable[intConstants[8]] = decodeCipher("", "");
        stringTable[intConstants[9]] = decodeDes("", "");
        stringTable[intConstants[10]] = decodeXor("", "");
        stringTable[intConstants[11]] = decodeCipher("", "");
        stringTable[intConstants[12]] = decodeDes("", "");
        stringTable[intConstants[13]] = decodeXor("", "");
        stringTable[intConstants[14]] = decodeDes("", "");
        stringTable[intConstants[15]] = decodeDes("",
                "");
        stringTable[intConstants[16]] = decodeXor("", "");
        stringTable[intConstants[17]] = decodeXor("", "");
        stringTable[intConstants[18]] = decodeXor("",
                "");
        stringTable[intConstants[19]] = decodeCipher("", "");
        stringTable[intConstants[20]] = decodeXor("", "");
        stringTable[intConstants[21]] = decodeDes("", "");
        stringTable[intConstants[22]] = decodeXor("", "");
    }

    /**
     * Base64-decodes data and decrypts it with a key made from a digest of the key text. Any
     * exception is printed and gives null, so a table slot can end up null.
     */
    public static String decodeCipher(String data, String key) {
        try {
            SecretKeySpec spec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher instance = Cipher.getInstance("");
            // intConstants[3] is 2, the value of Cipher.DECRYPT_MODE.
            instance.init(intConstants[3], spec);
            return new String(instance.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Base64-decodes data to text, then XORs each char with the key's chars in a cycle. For
     * example, with a 3-char key, char 4 uses keyChars[4 % 3] = keyChars[1].
     */
    public static String decodeXor(String data, String key) {
        String decoded = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = intConstants[1];
        char[] chars = decoded.toCharArray();
        int length = chars.length;
        for (int i = intConstants[1]; i < length; i++) {
            builder.append((char) (chars[i] ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(builder);
    }

    /**
     * Like decodeCipher, but the digest is cut or zero-padded to intConstants[9] = 8 bytes, the
     * DES key length.
     */
    public static String decodeDes(String data, String key) {
        try {
            SecretKeySpec spec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), intConstants[9]), "DES");
            Cipher instance = Cipher.getInstance("DES");
            instance.init(intConstants[3], spec);
            return new String(instance.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public AdPlacement reloadPage() {
        return pager != null ? pager.refresh() : emptyPage;
    }

    public AdPlacement getEmptyPage() {
        return emptyPage;
    }

    public AdPlacement nextPage() {
        return pager == null ? emptyPage : pager.next();
    }

    /**
     * Returns emptyPage unchanged when the input is missing or blank, or the payload object is
     * absent. Returns null on an empty response or any exception. Otherwise it returns emptyPage
     * with the new entries added.
     */
    public AdPlacement sendComment(JSONObject commentData, String text) {
        if (commentData == null || TextUtils2.isEmpty(text)) return emptyPage;
        try {
            // The endpoint is a table prefix plus the URL-encoded session token. stringTable[18]
            // is the charset name given to URLEncoder.encode.
            String endpoint = stringTable[17]
                    + URLEncoder.encode(SessionRelay.getCurrentSession().getToken(), stringTable[18]);
            JSONObject payload = commentData.optJSONObject(stringTable[19]);
            if (payload == null) return emptyPage;
            // Writes into the nested object, so the caller's commentData is changed as well.
            payload.put(stringTable[20], text);
            String response = apiClient.actionBrowse(endpoint, commentData.optString(stringTable[21]), payload);
            if (TextUtils2.isEmpty(response)) return null;
            AdGroup newComments = new AdGroupParser(new JSONObject(response)).getGroup();
            // The entries are added to emptyPage's own list, not to the pager's pages.
            LinkedList<AdEntry> comments = this.emptyPage.group.ads;
            // New comments are put in front of the existing ones
            for (AdEntry comment : newComments.ads) {
                comment.enabled = intConstants[2] != 0;
                // Adding each one first reverses the response order. Response entries A, B end up
                // as B, A ahead of the older comments.
                comments.addFirst(comment);
            }
        } catch (Exception e) {
            // Not sent (no session, no answer or an unreadable one): null tells the caller it failed.
            return null;
        }
        return emptyPage;
    }

    /**
     * Follows the same steps as sendComment with its own table keys. Replies are also added to the
     * front of emptyPage's list, not to a reply pager.
     */
    public AdPlacement sendReply(JSONObject commentData, String replyText) {
        if (commentData == null || TextUtils2.isEmpty(replyText)) return emptyPage;
        try {
            String endpoint = stringTable[5]
                    + URLEncoder.encode(SessionRelay.getCurrentSession().getToken(), stringTable[6]);
            JSONObject payload = commentData.optJSONObject(stringTable[7]);
            if (payload == null) return emptyPage;
            payload.put(stringTable[8], replyText);
            String response = apiClient.actionBrowse(endpoint, commentData.optString(stringTable[9]), payload);
            if (TextUtils2.isEmpty(response)) return null;
            AdGroup newComments = new AdGroupParser(new JSONObject(response)).getGroup();
            LinkedList<AdEntry> comments = this.emptyPage.group.ads;
            for (AdEntry comment : newComments.ads) {
                comment.enabled = intConstants[2] != 0;
                comments.addFirst(comment);
            }
        } catch (Exception e) {
            // Not sent (no session, no answer or an unreadable one): null tells the caller it failed.
            return null;
        }
        return emptyPage;
    }

    @Override
    public boolean shouldSkip(String type, Object data) {
        // intConstants[0] is -1, which means "no match". case1..case3 are 0..2 and serve both as
        // table indices and as action codes.
        int case0 = intConstants[0];
        int case1 = intConstants[1];
        int case2 = intConstants[2];
        int case3 = intConstants[3];

        int action = case0;
        if (type.equals(stringTable[case1])) action = case1;
        else if (type.equals(stringTable[case2])) action = case2;
        else if (type.equals(stringTable[case3])) action = case3;

        if (action == case1) {
            if (data instanceof JSONObject) {
                try {
                    // If construction fails, pager keeps its earlier value, but the node is still
                    // reported as handled.
                    pager = new CommentPage(emptyPage, (JSONObject) data, this.apiClient);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return intConstants[2] != 0;
            }
        } else if (action == case2) {
            // Unlike the branch above, a failure here is not caught and goes to the caller.
            if (data instanceof JSONObject) { pager = new CommentFeed2(emptyPage, (JSONObject) data, this.apiClient); return intConstants[2] != 0; }
        } else if (action == case3) {
            if (data instanceof JSONObject) {
                // If the nested object is missing, the header text stays as it was, but the node
                // still counts as handled.
                JSONObject meta = ((JSONObject) data).optJSONObject(stringTable[3]);
                if (meta != null) {
                    this.emptyPage.headerText = JsonUrlExtractor.joinText(meta.optJSONArray(stringTable[4]));
                }
                return intConstants[2] != 0;
            }
        }
        // Other types, or data that is not a JSONObject, go to the base class
        return super.shouldSkip(type, data);
    }

    @Override
    public void setArgs(String args) {
        // Does nothing until shouldSkip has created a pager.
        if (pager != null) pager.setArgs(args);
    }

    @Override
    public Object createComment(JSONObject tabData, String text) {
        return sendComment(tabData, text);
    }

    @Override
    public Object reply(JSONObject replyData, String text) {
        return sendReply(replyData, text);
    }

    @Override
    public Object getInfo() {
        // Returns the shared page itself, so later sends and header updates show up in what
        // callers already hold.
        return getEmptyPage();
    }

    @Override
    public Object next() {
        return nextPage();
    }

    @Override
    public Object refresh() {
        return reloadPage();
    }

    /**
     * Reads the comment id from a nested object and the author id from the top level. It sends the
     * id as a one-element array and returns the first element of the response array as JSON text.
     */
    @Override
    public String like(JSONObject commentData) {
        if (commentData == null) return null;
        JSONObject likeData = commentData.optJSONObject(stringTable[10]);
        if (likeData == null) return null;
        String commentId = likeData.optString(stringTable[11]);
        String authorId = commentData.optString(stringTable[12]);
        // If either id is missing or empty, nothing is sent and null is returned.
        if (TextUtils2.isAnyEmpty(commentId, authorId)) return null;
        JSONArray ids = new JSONArray();
        ids.put(commentId);
        JSONObject params = new JSONObject();
        try {
            params.put(stringTable[13], ids);
            String url = stringTable[14]
                    + URLEncoder.encode(SessionRelay.getCurrentSession().getToken(), stringTable[15]);
            String response = apiClient.actionBrowse(url, authorId, params);
            if (!TextUtils2.isEmpty(response)) {
                JSONObject root = new JSONObject(response);
                // If the array is absent, this throws, and the empty catch below turns that into a
                // null result.
                return root.optJSONArray(stringTable[16]).optJSONObject(intConstants[1]).toString();
            }
        } catch (Exception e) { }
        return null;
    }

    @Override
    public CommentApi<AdPlacement> replies(JSONObject commentData) {
        if (commentData == null) return null;
        // Each call builds a new ReplyPager on a fresh AdPlacement, so replies never share
        // emptyPage.
        return new ReplyPager(new AdPlacement(), commentData, apiClient);
    }
}
