/*
 * Builds a map from list sections to the item collections parsed out of a JSON payload. Keys reach
 * matches in turn: the link-key and sub-link keys each start a new section filled by its own
 * VideoPlayback, and other keys go on to the shared playback field and then to the base loader.
 * getSectionItems adds the shared playback's items under the null key. The section map merges
 * collections for a repeated key instead of replacing them.
 */
package app.cache.links;

import common.BaseLoader;
import util.TextUtils2;

import app.comment.Typed;
import model.data.item.stream.LinkSection;
import app.stream.ListSection;

import app.links.collect.SubLinkHandler;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommentItemBuilder extends BaseLoader {

    // Encoded lookup keys, decoded once when the class is loaded
    public static String[] strings;

    static {
        // Runs before any instance exists, so the matcher keys in strings are ready when matches
        // is first called.
        initStrings();
    }

    public VideoPlayback playback = new VideoPlayback();

    /**
     * Keyed by section, with null standing for items that belong to no section; insertion order is
     * kept.
     */
    public Map<ListSection, Collection<Typed>> sectionItems;

    public CommentItemBuilder() {
        initSectionItems();
    }

    public CommentItemBuilder(JSONObject object) {
        // Creates the empty section map before load, so parsed sections have somewhere to go.
        this();
        load(object);
    }

    public CommentItemBuilder(JSONArray array) {
        this();
        load(array);
    }

    public static void initStrings() {
        // Slot 0 is the link key, 1 a link substring, 2 the sub-link key, and 3 and 4 the nested
        // path inside a sub-link object.
        strings = new String[5];
        strings[0] = desDecode("", "");
        strings[1] = cipherDecode("", "");
        strings[2] = cipherDecode("", "");
        strings[3] = xorDecode("", "");
        strings[4] = xorDecode("", "");
    }

    // Base64-decodes the data and XORs it with the repeating key characters
    public static String xorDecode(String data, String key) {
        String decoded = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        char[] chars = decoded.toCharArray();
        int length = chars.length;
        for (int i = 0; i < length; i++) {
            // The key repeats: with a 3-char key, char 4 is XORed with keyChars[1].
            builder.append((char) (chars[i] ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(builder);
    }

    // Decrypts Base64 data with DES, keyed by the first 8 bytes of the key's digest
    public static String desDecode(String data, String key) {
        try {
            // DES needs an 8-byte key, so the digest is cut to its first 8 bytes.
            SecretKeySpec spec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher instance = Cipher.getInstance("DES");
            instance.init(Cipher.DECRYPT_MODE, spec);
            return new String(instance.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        } catch (Exception e) {
            // A failed decode leaves a null entry, and key.equals(null) is false, so that branch
            // never matches.
            e.printStackTrace();
            return null;
        }
    }

    // Decrypts Base64 data, keyed by the full digest of the key
    public static String cipherDecode(String data, String key) {
        try {
            SecretKeySpec spec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher instance = Cipher.getInstance("");
            instance.init(Cipher.DECRYPT_MODE, spec);
            return new String(instance.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Gives playback a fresh handler chain and unique list and replaces the section map, so
     * collections handed out earlier are left untouched.
     */
    public void reset() {
        playback.reset();
        initSectionItems();
    }

    public Map<ListSection, Collection<Typed>> getSectionItems() {
        final Collection<Typed> uniqueItems = playback.getUniqueItems();
        if (uniqueItems != null && !uniqueItems.isEmpty()) {
            // Goes through the merging put, so a null section already stored by matchSubLink gets
            // these items appended to it.
            sectionItems.put(null, uniqueItems);
        }
        return sectionItems;
    }

    @Override
    public boolean matches(String key, Object value) {
        // The first matcher that returns true consumes the key; the specific section keys are
        // tried before the generic playback handlers.
        if (matchLinkKey(key, value)) {
            return true;
        }
        if (matchSubLink(key, value)) {
            return true;
        }
        if (matchPlayback(key, value)) {
            return true;
        }
        return super.matches(key, value);
    }

    public void initSectionItems() {
        // Merges items into an existing section instead of replacing them
        sectionItems = new LinkedHashMap<ListSection, Collection<Typed>>() {

            @Override
            public Collection<Typed> put(ListSection key, Collection<Typed> value) {
                // A second put for the same section appends: if section A maps to [x] and [y] is
                // put, A maps to [x, y].
                if (containsKey(key)) {
                    get(key).addAll(value);
                    // Returns the argument rather than the previous mapping that Map.put normally
                    // returns.
                    return value;
                }
                return super.put(key, value);
            }
        };
    }

    private boolean matchPlayback(String key, Object value) {
        return playback.matches(key, value);
    }

    private boolean matchSubLink(String key, Object value) {
        if (!(value instanceof JSONObject)) {
            return false;
        }
        for(String matcher : new String[] {
                strings[2]}) {
            if (key.equals(matcher)) {
                final JSONObject jsonObject = (JSONObject) value;
                SubLinkHandler linkDataHandler = null;
                // If either nested object is absent, optJSONObject yields null and the next call
                // throws; the exception is swallowed and the handler stays null.
                try {
                    linkDataHandler = new SubLinkHandler(jsonObject
                            .optJSONObject(strings[3])
                            .optJSONObject(strings[4]));
                } catch (Exception ignored) {}
                // With a null handler these items land under the null key, merging with the
                // playback items from getSectionItems.
                sectionItems.put(linkDataHandler, new VideoPlayback(jsonObject).getUniqueItems());
                return true;
            }
        }
        return false;
    }

    private boolean matchLinkKey(String key, Object value) {
        if (!(value instanceof JSONObject)) {
            return false;
        }
        for(String linkKey : new String[] {
                strings[0]}) {
            if (key.equals(linkKey)) {
                JSONObject inner = (JSONObject) value;
                final LinkSection linkSection = new SubLinkHandler(inner);
                // A link containing the strings[1] substring is cleared before the section is
                // stored.
                if (!TextUtils2.isEmpty(linkSection.getLink()) && linkSection.getLink().contains(strings[1])) {
                    linkSection.setLink(null);
                }
                // Each section gets its own VideoPlayback, so its items stay apart from the shared
                // playback field.
                Collection<Typed> uniqueItems = new VideoPlayback(inner).getUniqueItems();
                sectionItems.put(linkSection, uniqueItems);
                return true;
            }
        }
        return false;
    }
}
