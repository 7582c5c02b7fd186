/*
 * Reads a named asset through the app's AssetManager in a length-prefixed layout: an int key
 * length and the key bytes, then an int payload length and the payload bytes; the payload array is
 * returned as UTF-8 text after the ByteDecryptor.decrypt call.
 */
package app.storage;

import android.content.res.AssetManager;

import app.util.AppUtils;
import common.ByteDecryptor;

import java.io.DataInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class AssetReader {

    public static String readAsset(String fileName) throws IOException {
        AssetManager assetManager = AppUtils.context().getAssets();

        DataInputStream dis = new DataInputStream(assetManager.open(fileName));

        // DataInputStream reads big-endian ints, and readFully throws EOFException if the asset is
        // shorter than a declared length.
        int encKeyLength = dis.readInt();
        byte[] encKeyBytes = new byte[encKeyLength];
        dis.readFully(encKeyBytes);

        int encLength = dis.readInt();
        byte[] encBytes = new byte[encLength];
        dis.readFully(encBytes);
        ByteDecryptor.decrypt(encBytes, encKeyBytes);

        dis.close();

        return new String(encBytes, StandardCharsets.UTF_8);
    }
}
