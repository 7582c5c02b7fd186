/*
 * Fills the inherited video fields from a JSON object, using keys from videoJsonKeys. The static
 * block fills videoIndices before videoJsonKeys, since the key table's size and slots come from
 * the index table. The constructor reads plain fields with opt getters, collects non-empty tag
 * strings through parseTags and picks a thumbnail URL through parseThumbnail. The three decode
 * helpers turn Base64 text into keys, either by repeating-key XOR or through a Cipher.
 */
package media.info;

import util.TextUtils2;


import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoItem extends app.stream.VideoItem{

    // Fill the index table first; the key table is indexed through it
    static {
        initVideoIndices();
        initVideoKeys();
    }

    public static int[] videoIndices;
    public static String[] videoJsonKeys;

    /**
     * opt getters fall back to empty strings, false, or NaN for the rating when a field is absent.
     */
    public VideoItem(JSONObject object){
        setId(object.optString(videoJsonKeys[videoIndices[0]]));
        setTitle(object.optString(videoJsonKeys[videoIndices[1]]));
        setDur(object.optString(videoJsonKeys[videoIndices[2]]));
        // A missing tag array yields an empty collection rather than null.
        setSearch(parseTags(object.optJSONArray(videoJsonKeys[videoIndices[3]])));
        setDesc(object.optString(videoJsonKeys[videoIndices[4]]));
        parseThumbnail(object);
        setViewCount(object.optString(videoJsonKeys[videoIndices[5]]));
        setAuthor(object.optString(videoJsonKeys[videoIndices[6]]));
        setLive(object.optBoolean(videoJsonKeys[videoIndices[7]]));
        setPrivate(object.optBoolean(videoJsonKeys[videoIndices[8]]));
        setRating(object.optDouble(videoJsonKeys[videoIndices[9]]));
    }

    private Collection<String> parseTags(JSONArray array){
        Collection<String> strings = new ArrayList<>();
        // A null or empty array returns a fresh empty list; otherwise entries for which
        // TextUtils2.isEmpty is true are left out.
        if(isSame(null,array)||isZero(array.length())) return strings;
        int length = array.length();
        for (int index = videoIndices[0]; isLessThan(index,length); index++){
            String tag = array.optString(index);
            if (TextUtils2.isEmpty(tag)) continue;
            strings.add(tag);
        }
        return strings;
    }

    /**
     * optJSONObject or optJSONArray returns null for a missing level, and the resulting exception
     * is caught, leaving the thumbnail unset.
     */
    public void parseThumbnail(JSONObject obj){
        try {
            JSONArray array = obj.optJSONObject(videoJsonKeys[videoIndices[10]])
                    .optJSONArray(videoJsonKeys[videoIndices[11]]);
            int len = array.length();
            // Keep the last non-empty thumbnail, stopping once past the middle of the list
            for (int i = videoIndices[0]; isLessThan(i,len); i++){
                JSONObject thumbnail = array.optJSONObject(i);
                if (isSame(null,thumbnail)) continue;
                // Each non-null entry overwrites the thumbnail, even with an empty string.
                setThumbnail(thumbnail.optString(videoJsonKeys[videoIndices[12]]));
                // With len 5, len/2 is 2, so entries 0 to 2 always overwrite, and the loop stops
                // at entry 3 if its value is non-empty. Otherwise it runs to the end, keeping the
                // last entry's value.
                if (!TextUtils2.isEmpty(getThumbnail()) && isGreaterThan(i,len/videoIndices[2])){
                    return;
                }
            }
        }catch (Exception ignored){}
    }

    public static void initVideoKeys(){
        // videoIndices[13] is 13, so the table has slots 0 to 12, and all of them are filled
        // below.
        videoJsonKeys = new String[videoIndices[13]];
        videoJsonKeys[videoIndices[0]] = decryptCipher("","");
        videoJsonKeys[videoIndices[1]] = decryptCipher("","");
        videoJsonKeys[videoIndices[2]] = decryptCipher("","");
        videoJsonKeys[videoIndices[3]] = decryptCipher("","");
        videoJsonKeys[videoIndices[4]] = decryptCipher("","");
        videoJsonKeys[videoIndices[5]] = desDecrypt("","");
        videoJsonKeys[videoIndices[6]] = desDecrypt("","");
        videoJsonKeys[videoIndices[7]] = desDecrypt("","");
        videoJsonKeys[videoIndices[8]] = xorDecode("","");
        videoJsonKeys[videoIndices[9]] = desDecrypt("","");
        videoJsonKeys[videoIndices[10]] = xorDecode("","");
        videoJsonKeys[videoIndices[11]] = decryptCipher("","");
        videoJsonKeys[videoIndices[12]] = decryptCipher("","");
    }

    /**
     * Identity table where entry i holds i; the helpers use entries 0, 2 and 8 as start position,
     * cipher mode and DES key length.
     */
    public static void initVideoIndices(){
        videoIndices = new int[14];
        videoIndices[0] = 0;
        videoIndices[1] = 1;
        videoIndices[2] = 2;
        videoIndices[3] = 3;
        videoIndices[4] = 4;
        videoIndices[5] = 5;
        videoIndices[6] = 6;
        videoIndices[7] = 7;
        videoIndices[8] = 8;
        videoIndices[9] = 9;
        videoIndices[10] = 10;
        videoIndices[11] = 11;
        videoIndices[12] = 12;
        videoIndices[13] = 13;
    }

    /**
     * Base64-decodes to UTF-8 text, then XORs character n with key character n modulo the key
     * length; with a two-character key, characters 0 and 2 share key character 0.
     */
    public static String xorDecode(String encodedKey, String key) {
        String decodedOriginal;
        decodedOriginal = new String(
                Base64.getDecoder().decode(encodedKey.getBytes(
                        StandardCharsets.UTF_8))
                ,StandardCharsets.UTF_8);
        StringBuilder encrypted = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int propertyIndex = videoIndices[0];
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

    public static String decryptCipher(String encodedKey,String key){
        try {
            // The secret key is the whole digest of the key string's UTF-8 bytes.
            SecretKeySpec   keySpec = new SecretKeySpec(
                        MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8))
                        ,"");
            Cipher decrypt = Cipher.getInstance("");
            // mode 2 is Cipher.DECRYPT_MODE
            decrypt.init(videoIndices[2], keySpec);
            return new String(
                    decrypt.doFinal(
                            Base64.getDecoder().decode(encodedKey.getBytes(StandardCharsets.UTF_8))
                    )
                    ,StandardCharsets.UTF_8
            );
        }catch (Exception e){e.printStackTrace();}
        return null;
    }

    public static String desDecrypt(String encodedKey, String key){
        try {
            // The digest is cut or zero-padded to videoIndices[8] = 8 bytes, the length DES takes.
            SecretKeySpec   keySpec = new SecretKeySpec(
                        Arrays.copyOf(
                                MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8))
                                , videoIndices[8])
                        ,"DES");
            Cipher decrypt = Cipher.getInstance("DES");
            // videoIndices[2] is 2, the decrypt mode.
            decrypt.init(videoIndices[2], keySpec);
            return new String(
                    decrypt.doFinal(
                            Base64.getDecoder().decode(encodedKey.getBytes(StandardCharsets.UTF_8))
                    )
                    ,StandardCharsets.UTF_8
            );
        }catch (Exception e){e.printStackTrace();}
        // Reached only after an exception, so that key slot holds null.
        return null;
    }

    public static boolean isLessThan(int a, int b) {
        return a < b;
    }

    public static boolean isEqual(int a, int b) {
        return a == b;
    }

    public static boolean isGreaterThan(int a, int b) {
        return a > b;
    }

    public static boolean isZero(int value) {
        return value == 0;
    }

    public static boolean isNotSame(Object obj1, Object obj2) {
        return obj1 != obj2;
    }

    /**
     * Reference comparison; with null as one argument it is a null check.
     */
    public static boolean isSame(Object obj1, Object obj2) {
        return obj1 == obj2;
    }

}
