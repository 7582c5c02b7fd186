/*
 * Encrypts and decrypts strings with AES in CBC mode using one key-building step:
 * MyApplication.keyBytes followed by keySuffixBytes in a 16-byte array that serves as both key and
 * IV. encrypt pads the input with zero bytes to a whole block before the cipher applies its own
 * PKCS5 padding, and returns trimmed Base64. decrypt reverses these steps and strips trailing zero
 * characters. Both catch any exception, log it and return null.
 */
package app.crypto;

import android.util.Base64;

import com.evneza.freeplayer.MyApplication;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {
    // 密钥后半部分
    public static byte[] keySuffixBytes = {0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};

    /**
     * 把传入的字符串使用AES算法加密
     */
    public static String encrypt(String input) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            int blockSize = cipher.getBlockSize();
            byte[] in = input.getBytes();
            int length = in.length;
            // Example: with block size 16, a 20-byte input becomes 32 bytes, the last 12 zero;
            // PKCS5 then adds a full 16-byte block, so the ciphertext is 48 bytes.
            if (length % blockSize != 0) {
                length += blockSize - (length % blockSize);
            }
            byte[] plaintext = new byte[length];
            System.arraycopy(in, 0, plaintext, 0, in.length);
            byte[] keyBytes = new byte[16];
            System.arraycopy(MyApplication.keyBytes, 0, keyBytes, 0, MyApplication.keyBytes.length);
            System.arraycopy(keySuffixBytes, 0, keyBytes, MyApplication.keyBytes.length, keySuffixBytes.length);
            SecretKeySpec keyspec = new SecretKeySpec(keyBytes, "AES");
            // Decrypt must build exactly the same 16 bytes here, because they serve as both key
            // and IV.
            IvParameterSpec ivspec = new IvParameterSpec(keyBytes);
            cipher.init(Cipher.ENCRYPT_MODE, keyspec, ivspec);
            byte[] encrypted = cipher.doFinal(plaintext);
            String desEncrypt = Base64.encodeToString(encrypted, Base64.CRLF);
            // Android Base64 without NO_WRAP ends the output with a line break; trim removes it,
            // and decode still accepts the text.
            return desEncrypt.trim();
        } catch (Exception e) {
            DebugLog.log("encrypt error : " + e);
        }
        return null;
    }

    /**
     * 传入的字符串使用AES算法解密
     */
    public static String decrypt(String input) {
        try {
            byte[] encrypted1 = Base64.decode(input, Base64.CRLF);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            byte[] keyBytes = new byte[16];
            System.arraycopy(MyApplication.keyBytes, 0, keyBytes, 0, MyApplication.keyBytes.length);
            System.arraycopy(keySuffixBytes, 0, keyBytes, MyApplication.keyBytes.length, keySuffixBytes.length);
            SecretKeySpec keyspec = new SecretKeySpec(keyBytes, "AES");
            IvParameterSpec ivspec = new IvParameterSpec(keyBytes);
            cipher.init(Cipher.DECRYPT_MODE, keyspec, ivspec);
            byte[] original = cipher.doFinal(encrypted1);
            String originalString = new String(original,"UTF-8");
            // Removes the zero bytes added by encrypt; zero characters that really ended the
            // original text are removed as well.
            return originalString.replaceAll("\\x00+$", "");
        } catch (Exception e) {
            DebugLog.log("desEncrypt error : " + e);
            return null;
        }
    }
}
