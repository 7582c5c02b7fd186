package common;

import java.io.IOException;

/**
 * STAND-IN: the in-place decryption of the app's encrypted assets (AssetReader). Its algorithm is
 * not in the tree and is not rebuilt, so every call takes the readers' error path.
 */
public class ByteDecryptor {
    public static void decrypt(byte[] data, byte[] key) throws IOException {
        throw new IOException("asset decryption is not available");
    }
}
