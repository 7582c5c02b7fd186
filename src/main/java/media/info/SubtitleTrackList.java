/*
 * Builds a list of caption tracks from a JSON object. The constructor first runs parseTracks,
 * which turns the entries of one array into TrackingParams. It then runs pickLanguageTrack, which
 * may add entries from a second array, building their addresses from the medium of the first
 * enabled track. Both methods read keys from trackJsonKeys, a static table filled after
 * trackIndices because its size and slots come from that index table. The three decode helpers
 * produce those keys from Base64 text, either by repeating-key XOR or through a Cipher.
 */
package media.info;

import util.TextUtils2;

import app.storage.ConfigParser;

import app.stream.TrackingParams;

import util.text.TextBuilders;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

public class SubtitleTrackList {
    // Fill the index table first; the key table is indexed through it
    static {
        initIntTable();
        initJsonKeys();
    }

    public static int[] trackIndices;
    public static String[] trackJsonKeys;

    /**
     * Filled by the constructor; getTracks hands out this same collection.
     */
    public Collection<TrackingParams> tracks = new ArrayList<>();

    public SubtitleTrackList(JSONObject obj){
        // Order matters: pickLanguageTrack searches the tracks added here for a language match and
        // for an enabled base address.
        parseTracks(obj);
        pickLanguageTrack(obj);
    }

    public static void initJsonKeys(){
        // trackIndices[13] is 13, so the table has slots 0 to 12, and all of them are filled
        // below.
        trackJsonKeys = new String[trackIndices[13]];
        trackJsonKeys[trackIndices[0]] = decryptCipher("","");
        trackJsonKeys[trackIndices[1]] = desDecrypt("","");
        trackJsonKeys[trackIndices[2]] = decryptCipher("","");
        trackJsonKeys[trackIndices[3]] = xorDecode("","");
        trackJsonKeys[trackIndices[4]] = xorDecode("","");
        trackJsonKeys[trackIndices[5]] = desDecrypt("","");
        trackJsonKeys[trackIndices[6]] = desDecrypt("","");
        trackJsonKeys[trackIndices[7]] = xorDecode("","");
        trackJsonKeys[trackIndices[8]] = decryptCipher("","");
        trackJsonKeys[trackIndices[9]] = decryptCipher("","");
        trackJsonKeys[trackIndices[10]] = xorDecode("","");
        trackJsonKeys[trackIndices[11]] = desDecrypt("","");
        trackJsonKeys[trackIndices[12]] = decryptCipher("","");
    }

    /**
     * Identity table where entry i holds i; the helpers use entries 0, 2 and 8 as start position,
     * cipher mode and DES key length.
     */
    public static void initIntTable(){
        trackIndices = new int[14];
        trackIndices[0] = 0;
        trackIndices[1] = 1;
        trackIndices[2] = 2;
        trackIndices[3] = 3;
        trackIndices[4] = 4;
        trackIndices[5] = 5;
        trackIndices[6] = 6;
        trackIndices[7] = 7;
        trackIndices[8] = 8;
        trackIndices[9] = 9;
        trackIndices[10] = 10;
        trackIndices[11] = 11;
        trackIndices[12] = 12;
        trackIndices[13] = 13;
    }

    /**
     * Base64-decodes to UTF-8 text, then XORs character n with key character n modulo the key
     * length.
     */
    public static String xorDecode(String encodedKey, String key) {
        String decodedOriginal;
        decodedOriginal = new String(
                Base64.getDecoder().decode(encodedKey.getBytes(
                        StandardCharsets.UTF_8))
                ,StandardCharsets.UTF_8);
        StringBuilder encrypted = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int propertyIndex = trackIndices[0];
        for (char c : decodedOriginal.toCharArray()) {
            encrypted.append(
                    (char) (
                            c ^ keyChars[propertyIndex % keyChars.length]
                    )
            );
            propertyIndex++;
        }
        return String.valueOf(encrypted);
    }

    public static String decryptCipher(String encodedKey, String key){
        try {
            // The key is the whole digest of the key string's UTF-8 bytes.
            SecretKeySpec keySpec = new SecretKeySpec(
                    MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8))
                    ,"");
            Cipher decrypt = Cipher.getInstance("");
            // mode 2 is Cipher.DECRYPT_MODE
            decrypt.init(trackIndices[2], keySpec);
            return new String(
                    decrypt.doFinal(
                            Base64.getDecoder().decode(encodedKey.getBytes(StandardCharsets.UTF_8))
                    )
                    ,StandardCharsets.UTF_8
            );
        }catch (Exception e){e.printStackTrace();}
        return null;
    }

    public static String desDecrypt(String encodedKey,String key){
        try {
            // The digest is cut or zero-padded to trackIndices[8] = 8 bytes for DES.
            SecretKeySpec   keySpec = new SecretKeySpec(
                        Arrays.copyOf(
                                MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8))
                                , trackIndices[8])
                        ,"DES");
            Cipher decrypt = Cipher.getInstance("DES");
            decrypt.init(trackIndices[2], keySpec);
            return new String(
                    decrypt.doFinal(
                            Base64.getDecoder().decode(encodedKey.getBytes(StandardCharsets.UTF_8))
                    )
                    ,StandardCharsets.UTF_8
            );
        }catch (Exception e){e.printStackTrace();}
        return null;
    }

    public static boolean isNonZero(int value) {
        return value != 0;
    }

    public static boolean isLessThan(int a, int b) {
        return a < b;
    }

    public static boolean isEqual(int a, int b) {
        return a == b;
    }

    public static boolean isZero(int value) {
        return value == 0;
    }
    /**
     * Reads the array under key slot 0 and returns with no tracks added when the array is absent
     * or empty.
     */
    private void parseTracks(JSONObject obj){
        JSONArray array = obj.optJSONArray(trackJsonKeys[trackIndices[0]]);
        if (isSame(null, array)) return;
        int length = array.length();
        if (isZero(length)) return;
        for (int i = trackIndices[0];isLessThan(i,length); i++) {
            // Entries that are not JSON objects come back null and are skipped.
            JSONObject tracking = array.optJSONObject(i);
            if (isSame(null, tracking)) continue;
            TrackingParams trackingParams = new TrackingParams();
            trackingParams.medium = tracking.optString(trackJsonKeys[trackIndices[1]]);
            // A track without a medium value is dropped.
            if (TextUtils2.isEmpty(trackingParams.medium)) continue;
            // The ternary turns startsWith into 1 or 0, so isZero is true only when the medium
            // lacks the prefix in key slot 2. In that case key slot 3 is put in front: a medium
            // "x" becomes key3 + "x", while a medium that already has the prefix is kept as is.
            if(isZero(
                    trackingParams.medium.startsWith(trackJsonKeys[trackIndices[2]])
                            ? trackIndices[1] : trackIndices[0])
            ){
                trackingParams.medium = trackJsonKeys[trackIndices[3]]+trackingParams.medium;
            }
            try {
                // getJSONObject and getJSONArray throw if either level is missing, and trackingId
                // then keeps its default.
                trackingParams.trackingId = ConfigParser.joinValues(tracking
                        .getJSONObject(trackJsonKeys[trackIndices[4]])
                        .getJSONArray(trackJsonKeys[trackIndices[5]])
                );
            }catch (Exception ignored){}
            // optString gives "" for a missing source, so sources set here are never null when
            // pickLanguageTrack compares them.
            trackingParams.source = tracking.optString(trackJsonKeys[trackIndices[6]]);
            // optBoolean yields false when the flag is absent.
            trackingParams.enabled = tracking.optBoolean(trackJsonKeys[trackIndices[7]]);
            tracks.add(trackingParams);
        }
    }

    /**
     * Adds entries from the array under key slot 8 for the device language, building each address
     * from the medium of the first enabled parsed track.
     */
    private void pickLanguageTrack(JSONObject obj){
        JSONArray array = obj.optJSONArray(trackJsonKeys[trackIndices[8]]);
        if (isSame(null, array)) return;
        int length = array.length();
        // trackIndices[0] is 0, so an empty array ends the method here.
        if (isEqual(trackIndices[0],length)) return;
        // getLanguage returns a lowercase code such as "en", or an empty string.
        String currentLang =  Locale.getDefault().getLanguage();
        if(TextUtils2.isEmpty(currentLang)) return;
        // An exact match already exists: nothing to add
        String matchedLang = null;
        // With language "en", a track whose source is "en" ends the method at once, while "en-GB"
        // only contains it and sets matchedLang to "en".
        for(TrackingParams t: tracks){
            if (t.source.equals(currentLang)){
                return;
            }
            if (t.source.contains(currentLang)){
                matchedLang = currentLang;
            }
        }
        // If no parsed track is enabled, access stays null and the method returns at the next
        // check.
        String access = null;
        for (TrackingParams t:tracks){
            if (t.enabled){
                access = t.medium;
                break;
            }
        }
        if (TextUtils2.isEmpty(access)) return;
        Collection<TrackingParams> param = new ArrayList<>();
        // lang stays 0 until an entry for the current language is added.
        int lang = trackIndices[0];
        for (int index = trackIndices[0]; isLessThan(index,length); index++){
            JSONObject tracker = array.optJSONObject(index);
            if(isSame(null, tracker)) continue;
            TrackingParams trackingParams = new TrackingParams();
            trackingParams.source = tracker.optString(trackJsonKeys[trackIndices[9]]);
            // The medium is access, then the separator in key slot 10, then the source.
            trackingParams.medium = String.valueOf(TextBuilders.startBuilder(access)
                    .append(trackJsonKeys[trackIndices[10]])
                    .append(trackingParams.source)
            );
            try {
                trackingParams.trackingId = ConfigParser.joinValues(tracker
                        .getJSONObject(trackJsonKeys[trackIndices[11]])
                        .getJSONArray(trackJsonKeys[trackIndices[12]])
                );
            }catch (Exception ignored){}
            // matchedLang is null unless a partial match was seen, and equals(null) is false, so
            // nothing is skipped then. After an existing "en-GB", an "en" entry is skipped but
            // "en-US" reaches the next check.
            if (isNonZero(trackingParams.source.equals(matchedLang)?1:0)) continue;
            // Entries containing the current language go straight into tracks and set lang to 1;
            // the others wait in param.
            if (isNonZero(trackingParams.source.contains(currentLang)? 1:0)){
                lang = trackIndices[1];
                tracks.add(trackingParams);
            }else {
                param.add(trackingParams);
            }
        }
        // Without a track for the current language, add all the others
        if (isZero(lang)){
            tracks.addAll(param);
        }
    }

    /**
     * Reference comparison; passing null as the first argument makes it a null check.
     */
    public static boolean isSame(Object obj1, Object obj2){
        return obj1 == obj2;
    }

    public Collection<TrackingParams> getTracks(){
        return tracks;
    }

}
