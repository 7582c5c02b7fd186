/*
 * Builds a tracking client around one URL: the constructor rewrites the URL for two known hosts,
 * and refresh/next fetch JSON for it, parse it into HomeData and return it only once it has usable
 * playlist content. trackingArgs and watchTimeArgs take a HomeData already fetched and stamp
 * headers on each HeaderSource in its item list, then run each source on its own new thread.
 * watchTimeArgs reads the fmt and afmt fields that trackingArgs stores, so it should be called
 * after trackingArgs. All header names, hosts and prefixes come from the static strings table,
 * which the static initializer fills once at class load.
 */
package app.client;

import util.TextUtils2;

import app.client.parse.HomeDataParser;
import app.client.session.matcher.HeaderSource;
import app.client.session.request.tracking.FormatHeaderSource;
import app.client.session.request.tracking.NestedMatcher;

import app.feed.ParamMerger;
import app.json.JsonResponse;
import app.log.LogDispatcher;
import app.stream.HomeData;
import app.stream.PlaylistContents;
import app.stream.TrackingInfo;

import util.text.TextBuilders;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

public class TrackingRequest {

    public String url;
    public String fmt;
    public String afmt;
    public TrackingInfo trackingInfo;

    /**
     * Returns home only when playlistContents has a non-empty threadList, or has a headerItem
     * whose url is non-empty; in every other case, including null home or null playlistContents,
     * it returns null.
     */
    private HomeData checkReady(HomeData home) {
        if (isEqual(null, home)) return null;
        if (notEqual(null, home.playlistContents) && ((notEqual(null, home.playlistContents.threadList) && !isTrue(home.playlistContents.threadList.isEmpty() ? 1 : 0)) || (notEqual(null, home.playlistContents.headerItem) && isZero(TextUtils2.isEmpty(home.playlistContents.headerItem.url) ? 1 : 0))))
            return home;
        // section videos alone do not make the data ready
        if (notEqual(null, home.sectionVideos) && isZero(home.sectionVideos.isEmpty() ? 1 : 0)) {}
        return null;
    }

    /**
     * Empty input throws NullPointerException. If the host matches either of two table entries and
     * the path starts with the table prefix, one leading character is dropped (substring(1),
     * whatever the prefix length), and the path is joined to a table base string. Any other host,
     * or a URL that fails to parse (logged as a warning), is returned unchanged.
     */
    private String checkUrl(String url) {
        if (isTrue(TextUtils2.isEmpty(url) ? 1 : 0))
            throw new NullPointerException(strings[ints[0]]);
        try {
            URL validate = new URL(url);
            if (!isZero(strings[ints[1]].equals(validate.getHost()) ? 1 : 0) || isTrue(strings[ints[2]].equals(validate.getHost()) ? 1 : 0)) {
                String path = validate.getPath();
                if (isTrue(path.startsWith(strings[ints[3]]) ? 1 : 0))
                    path = path.substring(ints[1]);
                return strings[ints[4]] + path;
            }
        } catch (Exception ignored) {
            LogDispatcher.INSTANCE.logWarning(url);
        }
        return url;
    }

    /**
     * Returns true (ints[1] is 1) only when url is non-empty, parses, and its host contains the
     * table entry. Empty, unparsable (logged) or non-matching URLs give false (ints[0] is 0), and
     * refresh then skips the request.
     */
    private boolean secondaryCheck(String url) {
        if (isZero(TextUtils2.isEmpty(url) ? 1 : 0)) {
            try {
                URL validate = new URL(url);
                if (isTrue(validate.getHost().contains(strings[ints[5]]) ? 1 : 0))
                    return ints[1] != 0;
            } catch (Exception ignored) {
                LogDispatcher.INSTANCE.logWarning(url);
            }
        }
        return ints[0] != 0;
    }

    /**
     * An empty fmt returns before anything is stored, so an earlier fmt/afmt pair stays in place.
     * A non-empty fmt is stored even when home is null.
     */
    public void trackingArgs(HomeData home, String fmt, String afmt) {
        if (isTrue(TextUtils2.isEmpty(fmt) ? 1 : 0)) return;
        this.fmt = fmt;
        this.afmt = afmt;
        if (isEqual(null, home)) return;
        PlaylistContents sectionImport = home.playlistContents;
        if (isEqual(null, sectionImport)) return;
        Collection<HeaderSource> pool = sectionImport.itemList;
        if (notEqual(null, pool) && !isTrue(pool.isEmpty() ? 1 : 0)) {
            for(HeaderSource item : pool) {
                // NestedMatcher items are left for watchTimeArgs; every other item gets the URL
                // header, and FormatHeaderSource items also get the format header.
                if (isTrue(item instanceof NestedMatcher ? 1 : 0)) continue;
                item.getHeader().put(strings[ints[6]], url);
                if (isTrue(item instanceof FormatHeaderSource ? 1 : 0)) {
                    String trackingString2 = strings[ints[7]] + fmt;
                    if (isZero(TextUtils2.isEmpty(afmt) ? 1 : 0))
                        trackingString2 = String.valueOf(TextBuilders.startBuilder(trackingString2).append(strings[ints[8]]).append(afmt));
                    item.getHeader().put(strings[ints[9]], trackingString2);
                }
                // Each item runs on its own new thread, and none is joined, so this method returns
                // before the sources finish.
                tracking(item);
            }
        }
    }

    public void watchTimeArgs(HomeData home, String duration, String playtime) {
        // TextUtils2.isEmpty is given both duration and playtime together, and the method returns
        // early when it reports them empty.
        if (isTrue(TextUtils2.isEmpty(new CharSequence[]{duration, playtime}) ? 1 : 0)) return;
        if (isEqual(null, home)) return;
        PlaylistContents sectionImport = home.playlistContents;
        if (isEqual(null, sectionImport)) return;
        Collection<HeaderSource> pool = sectionImport.itemList;
        if (notEqual(null, pool) && !isTrue(pool.isEmpty() ? 1 : 0)) {
            for(HeaderSource item : pool) {
                // only nested matchers receive watch-time headers
                if (isZero(item instanceof NestedMatcher ? 1 : 0)) continue;
                item.getHeader().put(strings[ints[10]], url);
                String trackingString2 = strings[ints[11]] + fmt;
                if (isZero(TextUtils2.isEmpty(afmt) ? 1 : 0))
                    trackingString2 = String.valueOf(TextBuilders.startBuilder(trackingString2).append(strings[ints[12]]).append(afmt));
                // The value grows as prefix + fmt, then [separator + afmt], then separator +
                // duration + separator + playtime. fmt and afmt are the fields from the last
                // trackingArgs call and are null if it was never called.
                trackingString2 = String.valueOf(TextBuilders.startBuilder(trackingString2).append(strings[ints[13]]).append(duration).append(strings[ints[14]]).append(playtime));
                item.getHeader().put(strings[ints[15]], trackingString2);
                tracking(item);
            }
        }
    }

    /**
     * HeaderSource items are passed here as Runnables; the new thread calls their run method.
     */
    private void tracking(Runnable runnable) {
        new Thread(runnable).start();
    }

    public HomeData next() {
        return refresh();
    }

    public HomeData refresh() {
        // If the header merge throws, headers stays null and the request is still sent without
        // merged parameters.
        if (isZero(secondaryCheck(url) ? 1 : 0)) return null;
        Map<String, String> headers = null;
        try {
            headers = ParamMerger.mergeParams(null, trackingInfo, url);
        } catch (Exception ignored) {}
        return checkReady(genRequest(headers));
    }

    /**
     * trackingInfo is set before checkUrl runs. checkUrl throws on an empty url, so such an object
     * is never built.
     */
    public TrackingRequest(String url, TrackingInfo trackingInfo) {
        this.trackingInfo = trackingInfo;
        this.url = checkUrl(url);
    }

    /**
     * Returns null only for an empty response. Otherwise the body is parsed first as a JSON
     * object, then as a JSON array; if both fail, the errors are swallowed and build() still runs
     * on a parser that was fed nothing.
     */
    private HomeData genRequest(Map<String, String> headers) {
        JsonResponse req = new JsonResponse(url);
        String result = req.requestWith(headers);
        HomeData home = null;
        if (isTrue(TextUtils2.isEmpty(result) ? 1 : 0))
            return home;
        HomeDataParser parser = new HomeDataParser();
        try {
            JSONObject json = new JSONObject(result);
            parser.parse(json);
        } catch (Exception ignored) {
            try {
                JSONArray json2 = new JSONArray(result);
                parser.parse(json2);
            } catch (Exception ignored2) {}
        }
        return parser.build();
    }

    /**
     * Both arrays are filled by the static initializer; every table lookup in this class indexes
     * strings through ints.
     */
    public static String[] strings = null;
    public static int[] ints = null;

    public static boolean isEqual(Object a, Object b) {
        return a == b;
    }

    public static boolean isLess(int a, int b) {
        return a < b;
    }

    public static boolean isTrue(int a) {
        return a != 0;
    }

    public static boolean isZero(int a) {
        return a == 0;
    }

    /**
     * Base64-decodes str, then XORs each character with the key character at the same position
     * modulo the key length. For example, with a 3-character key, character 4 uses key character
     * 1.
     */
    public static String xor(String str, String key) {
        String decrypted = new String(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        char[] chars = key.toCharArray();
        int keyIndex = ints[0];
        for (char c : decrypted.toCharArray()) {
            c ^= chars[keyIndex % chars.length];
            builder.append(c);
            keyIndex += 1;
        }
        return builder.toString();
    }

    static {
        // initInts must run first, since initStrings sizes and indexes the strings array through
        // ints.
        initInts();
        initStrings();
    }

    public static void initStrings() {
        strings = new String[ints[16]];
        strings[ints[0]] = decrypt("", "");
        strings[ints[1]] = decrypt("", "");
        strings[ints[2]] = decrypt("", "");
        strings[ints[3]] = decrypt("", "");
        strings[ints[4]] = xor("", "");
        strings[ints[5]] = decryptDes("", "");
        strings[ints[6]] = decrypt("", "");
        strings[ints[7]] = decryptDes("", "");
        strings[ints[8]] = decryptDes("", "");
        strings[ints[9]] = xor("", "");
        strings[ints[10]] = decryptDes("", "");
        strings[ints[11]] = decrypt("", "");
        strings[ints[12]] = xor("", "");
        strings[ints[13]] = decrypt("", "");
        strings[ints[14]] = xor("", "");
        strings[ints[15]] = decrypt("", "");
    }

    public static void initInts() {
        // Each slot holds its own index (ints[i] == i), so ints[16] sizes the strings array to 16
        // slots, indexed 0 to 15.
        ints = new int[17];
        ints[0] = 0;
        ints[1] = 1;
        ints[2] = 2;
        ints[3] = 3;
        ints[4] = 4;
        ints[5] = 5;
        ints[6] = 6;
        ints[7] = 7;
        ints[8] = 8;
        ints[9] = 9;
        ints[10] = 10;
        ints[11] = 11;
        ints[12] = 12;
        ints[13] = 13;
        ints[14] = 14;
        ints[15] = 15;
        ints[16] = 16;
    }

    /**
     * Hashes the key with MessageDigest and uses the whole digest as the secret key, then decrypts
     * the Base64-decoded input. Any failure prints the stack trace and returns null, which then
     * sits in the strings table.
     */
    public static String decrypt(String str, String key) {
        try {
            MessageDigest sha = MessageDigest.getInstance("");
            byte[] keyBytes = sha.digest(key.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            byte[] encrypted = Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8));
            byte[] decrypted = cipher.doFinal(encrypted);
            return new String(decrypted, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String decryptDes(String str, String key) {
        try {
            MessageDigest sha = MessageDigest.getInstance("");
            byte[] keyBytes = sha.digest(key.getBytes(StandardCharsets.UTF_8));
            // DES takes an 8-byte key, so the digest is cut to its first ints[8] = 8 bytes.
            byte[] truncatedKeyBytes = Arrays.copyOf(keyBytes, ints[8]);
            SecretKeySpec secretKey = new SecretKeySpec(truncatedKeyBytes, "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            byte[] encrypted = Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8));
            byte[] decrypted = cipher.doFinal(encrypted);
            return new String(decrypted, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean notEqual(Object a, Object b) {
        return a != b;
    }
}
