/*
 * Builds a stream description from a JSON object by reading fields under keys held in a static
 * table. The static block fills the index table first and then the key table, because initJsonKeys
 * takes both the array size and every slot from streamIndices. Every key comes from one of three
 * helpers that Base64-decode a string and then either XOR it with a repeating key or run it
 * through a Cipher. The constructor copies mime type, quality label, audio details, content
 * length, bitrate and itag into the inherited setters.
 */
package media.info;

import util.TextUtils2;

import app.stream.VideoStreamInfo;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public class StreamFormat extends VideoStreamInfo {

    // Fill the index table first; the key table is indexed through it
    static {
        initIntTable();
        initJsonKeys();
    }
    public static String[] streamJsonKeys;
    public static int[] streamIndices;

    public StreamFormat(JSONObject obj){
        // Slot k of streamJsonKeys holds the key for field k; optString returns an empty string
        // when the field is absent.
        setMimeType(obj.optString(streamJsonKeys[streamIndices[0]]));
        setQualityLabel(obj.optString(streamJsonKeys[streamIndices[1]]));
        // The alternate quality key is read only when the first lookup produced an empty label.
        if (TextUtils2.isEmpty(getQualityLabel())){
            setQualityLabel(obj.optString(streamJsonKeys[streamIndices[2]]));
        }
        setAudioQuality(obj.optString(streamJsonKeys[streamIndices[3]]));
        setAudioSampleRate(obj.optString(streamJsonKeys[streamIndices[4]]));
        // Content length arrives as text: getString throws if it is absent and parseInt throws if
        // it is not numeric or exceeds int range, so the length stays unset. For example,
        // "1048576" gives 1048576, but "5000000000" overflows and is skipped.
        try {
            setContentLength(Integer.parseInt(obj.getString(streamJsonKeys[streamIndices[5]])));
        } catch (Exception ignored) {}
        // optInt yields 0 when the bitrate is absent.
        setBitrate(obj.optInt(streamJsonKeys[streamIndices[6]]));
        setItag(obj.optString(streamJsonKeys[streamIndices[7]]));
    }

    public static void initJsonKeys(){
        // streamIndices[8] is 8, so the table has slots 0 to 7, one per field read by the
        // constructor.
        streamJsonKeys = new String[streamIndices[8]];
        streamJsonKeys[streamIndices[0]] = decryptCipher("","");
        streamJsonKeys[streamIndices[1]] = xorDecode("","");
        streamJsonKeys[streamIndices[2]] = decryptCipher("","");
        streamJsonKeys[streamIndices[3]] = desDecrypt("","");
        streamJsonKeys[streamIndices[4]] = xorDecode("","");
        streamJsonKeys[streamIndices[5]] = xorDecode("","");
        streamJsonKeys[streamIndices[6]] = xorDecode("","");
        streamJsonKeys[streamIndices[7]] = xorDecode("","");
    }

    /**
     * Identity table where entry i holds i. It must be filled before initJsonKeys and the helpers,
     * which use entries 0, 2 and 8 as start position, cipher mode and DES key length.
     */
    public static void initIntTable(){
        streamIndices = new int[9];
        streamIndices[0] = 0;
        streamIndices[1] = 1;
        streamIndices[2] = 2;
        streamIndices[3] = 3;
        streamIndices[4] = 4;
        streamIndices[5] = 5;
        streamIndices[6] = 6;
        streamIndices[7] = 7;
        streamIndices[8] = 8;
    }

    /**
     * Base64-decodes the input to UTF-8 text, then XORs each character with the key character at
     * the same position modulo the key length. For example, with a three-character key, the fourth
     * character pairs with key character 0 again.
     */
    public static String xorDecode(String encodedKey, String key) {
        String decodedOriginal;
        decodedOriginal = new String(
                Base64.getDecoder().decode(encodedKey.getBytes(
                        StandardCharsets.UTF_8))
                ,StandardCharsets.UTF_8);
        StringBuilder encrypted = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int propertyIndex = streamIndices[0];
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
            // The secret key is the whole message digest of the key string's UTF-8 bytes.
            SecretKeySpec   keySpec = new SecretKeySpec(
                        MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8))
                        ,"");
            Cipher decrypt = Cipher.getInstance("");
            // mode 2 is Cipher.DECRYPT_MODE
            decrypt.init(streamIndices[2], keySpec);
            return new String(
                    decrypt.doFinal(
                            Base64.getDecoder().decode(encodedKey.getBytes(StandardCharsets.UTF_8))
                    )
                    ,StandardCharsets.UTF_8
            );
        }catch (Exception e){e.printStackTrace();}
        // Reached only after an exception; the caller then stores null in its key slot.
        return null;
    }

    public static String desDecrypt(String encodedKey,String key){
        try {
            // Arrays.copyOf cuts the digest, or zero-pads it, to streamIndices[8] = 8 bytes, the
            // key length DES takes.
            SecretKeySpec   keySpec = new SecretKeySpec(
                        Arrays.copyOf(
                                MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8))
                                , streamIndices[8])
                        ,"DES");
            Cipher decrypt = Cipher.getInstance("DES");
            // streamIndices[2] is 2, the same decrypt mode used in decryptCipher.
            decrypt.init(streamIndices[2], keySpec);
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
}
