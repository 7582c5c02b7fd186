package app.script.engine.session;

import util.TextUtils2;

import app.stream.StreamTag;
import app.stream.TextPair;
import app.stream.TrackingParams;
import app.stream.VideoItem;
import app.stream.VideoStreamInfo;
import app.client.session.matcher.HeaderSource;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Mutable holder for one session's results. Single slots (tag, item, text pair, label, params) are
 * overwritten by each setter, while three lists, for stream infos, tracking params and header
 * sources, grow with each add. The add aliases for single slots forward to setters, so
 * addTextPair, addTag and addItem replace rather than accumulate. The constructor gives every
 * instance a random 16-character lower-case token taken from a UUID. The static block must run
 * initInts before initStrings, because the strings table is sized and indexed through ints.
 */
public class SessionState {

    public static String[] strings = null;

    public static int[] ints = null;

    public StreamTag throwRef;

    public VideoItem handler;

    public Map<String, String> params;

    public String label;

    public TextPair scope;

    public String token;

    public Collection<VideoStreamInfo> throwsItems;

    public Collection<TrackingParams> tryItems;

    public Collection<HeaderSource> children;

    public SessionState() {
        // Replaces strings[0] with strings[1] in the UUID text, lower-cases it, and keeps
        // characters 0 to 15 (ints[0] is 0, ints[2] is 16), so the text after replacement needs at
        // least 16 characters.
        token = UUID.randomUUID().toString().replace(strings[ints[0]], strings[ints[1]]).toLowerCase().substring(ints[0], ints[2]);
        throwsItems = new ArrayList<VideoStreamInfo>();
        tryItems = new ArrayList<TrackingParams>();
        children = new ArrayList<HeaderSource>();
    }

    public Collection<HeaderSource> getChildren() {
        return children;
    }

    // Ready once a scope is set and at least one of its two texts is non-empty.
    public boolean isReady() {
        boolean ready = false;
        // True when a scope is set and either its first or its second text is non-empty; a null
        // scope or two empty texts give false.
        if (notSame(null, scope) && (!(isNonZero(TextUtils2.isEmpty(scope.firstText) ? 1 : 0)) || isZero((TextUtils2.isEmpty(scope.secondText) ? 1 : 0)))) {
            // ints[1] & ints[1] is 1, which differs from ints[0], so this is true.
            ready = (ints[1] & ints[1]) != ints[0];
        }
        else {
            // ints[0] & ints[1] is 0, equal to ints[0], so this is false.
            ready = (ints[0] & ints[1]) != ints[0];
        }
        return ready;
    }

    public VideoItem getHandler() {
        return handler;
    }

    public String getLabel() {
        return label;
    }

    public Collection<VideoStreamInfo> getItems() {
        return throwsItems;
    }

    public void addHeaderSource(final HeaderSource source) {
        // Unlike addThrowsItem and addTryItem, this add has no null check, so null entries can
        // reach the list.
        children.add(source);
    }

    public String getToken() {
        return token;
    }

    public static void initStrings() {
        // ints[3] is 2, giving slots 0 and 1 for the constructor's replace call.
        strings = new String[ints[3]];
        strings[ints[0]] = decryptString("", "");
        strings[ints[1]] = decryptString("", "");
    }

    /** The names the watch-page walkers hand their finds in by. */
    public void addTextPair(TextPair textPair) {
        // Replaces any previous scope; only the last pair passed in is kept.
        setScope(textPair);
    }

    public void addStreamInfo(VideoStreamInfo info) {
        addThrowsItem(info);
    }

    public void addTag(StreamTag tag) {
        setThrowRef(tag);
    }

    public void addItem(VideoItem item) {
        setHandler(item);
    }

    public void setScope(TextPair textPair) {
        scope = textPair;
    }

    public void setHandler(VideoItem videoItem) {
        handler = videoItem;
    }

    public void setThrowRef(final StreamTag xmlTag) {
        throwRef = xmlTag;
    }

    public void addThrowsItem(final VideoStreamInfo throwsItem) {
        // Null entries are dropped, so getItems never holds null.
        if (notSame(null, throwsItem)) {
            throwsItems.add(throwsItem);
        }
    }

    public void addTryItem(final TrackingParams item) {
        if (notSame(null, item)) {
            tryItems.add(item);
        }
    }

    public void setLabel(final String videoTitle) {
        label = videoTitle;
    }

    public void setParams(final Map<String, String> keyValue) {
        params = keyValue;
    }

    public Collection<TrackingParams> getTries() {
        return tryItems;
    }

    public StreamTag getRoot() {
        return throwRef;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public TextPair getScope() {
        return scope;
    }

    public static void initInts() {
        // Values 0, 1, 16 and 2 serve as indices, the token length and the cipher mode.
        ints = new int[4];
        ints[0] = 0;
        ints[1] = 1;
        ints[2] = 16;
        ints[3] = 2;
    }

    public static boolean isNonZero(int i) {
        return i != 0;
    }

    public static boolean isZero(int i) {
        return i == 0;
    }

    public static boolean notSame(Object o, Object o1) {
        return o != o1;
    }

    // Decrypts a Base64 string with a key derived from the digest of the second argument.
    public static String decryptString(String s, String e) {
        String hmm = null;
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(e.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            // ints[3] is 2, Cipher.DECRYPT_MODE; a failure prints the stack trace and leaves the
            // slot null.
            cipher.init(ints[3], secretKeySpec);
            hmm = new String(cipher.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return hmm;
    }


    static {
        // initInts first, because initStrings sizes and indexes the table through ints.
        initInts();
        initStrings();
    }
}
