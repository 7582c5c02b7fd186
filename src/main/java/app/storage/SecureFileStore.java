/*
 * Manages text files under the app's internal files directory. It deletes recursively, lists,
 * reads, reads with an age limit, and creates new files by writing to a temporary sibling and
 * renaming it into place. The temporary name is fileName plus suffixes[0], which the static block
 * decodes with decryptDes after initIntConstants has set the 8-byte key length. Reads return null
 * instead of throwing when a file is absent or unreadable.
 */
package app.storage;

import app.util.AppUtils;
import util.TextUtils2;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class SecureFileStore {

    public static int[] intConstants;
    /**
     * The one entry is the suffix appended to a file name to form the temporary file used by
     * writeTextSafely.
     */
    public static String[] suffixes;

    static {
        initIntConstants();
        initSuffixes();
    }

    public static void initIntConstants() {
        intConstants = new int[4];
        intConstants[0] = 0x00;
        intConstants[1] = 0x01;
        intConstants[2] = 0x08;
        intConstants[3] = 0x02;
    }

    public static void initSuffixes() {
        suffixes = new String[intConstants[1]];
        suffixes[intConstants[0]] = decryptDes("", "");
    }

    public static boolean isPositive(int e) {
        return e > intConstants[0];
    }

    public static boolean isNonZero(int e) {
        return e != intConstants[0];
    }

    /**
     * Returns -1, 0 or 1 like Long.compare, so isPositive on the result means e1 > e2.
     */
    public static int compareLong(long e1, long e2) {
        if (e1 < e2) {
            return -intConstants[1];
        } else {
            if (e1 == e2) {
                return intConstants[0];
            }
        }
        return intConstants[1];
    }

    public static boolean isSame(Object o1, Object o2) {
        return o1 == o2;
    }

    public static boolean isZero(int i) {
        return i == intConstants[0];
    }

    public static boolean isLess(int e1, int e2) {
        return e1 < e2;
    }

    /**
     * Truncates the digest of the UTF-8 key to intConstants[2] (8) bytes as the DES key, then
     * Base64-decodes and decrypts; any exception is printed and yields null.
     */
    public static String decryptDes(String encoded, String key) {
        try {
            MessageDigest md = MessageDigest.getInstance("");
            byte[] keyBytes = Arrays.copyOf(md.digest(key.getBytes(StandardCharsets.UTF_8)), intConstants[2]);
            SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "DES");

            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);

            byte[] decodedBytes = Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8));
            byte[] decrypted = cipher.doFinal(decodedBytes);

            return new String(decrypted, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean isNotSame(Object o1, Object o2) {
        return o1 != o2;
    }

    /**
     * Depth-first: each child is removed by recursing on its path relative to the files directory
     * before the directory itself, since File.delete does not remove a non-empty directory. A null
     * child list returns early and leaves the directory in place, and failed deletes are ignored.
     */
    public static void deleteRecursively(String name) {
        File targetFile = new File(AppUtils.context().getFilesDir(), name);

        if (isNonZero(targetFile.isDirectory() ? 1 : 0)) {
            File[] children = targetFile.listFiles();
            if (isSame(null, children)) {
                return;
            }

            int i = intConstants[0];
            int childCount = children.length;

            while (isLess(i, childCount)) {
                deleteRecursively(name + File.separator + children[i].getName());
                i++;
            }
        }

        targetFile.delete();
    }

    public static boolean isNotNull(Object o) {
        return o != null;
    }

    /**
     * readLine strips line terminators and nothing is appended between lines, so a file holding
     * "a", a newline and "b" reads back as "ab". A null file, a path that is not a regular file,
     * or any read error gives null.
     */
    public static String readText(File file) {
        if (isNotSame(null, file) && !isZero(file.isFile() ? 1 : 0)) {
            try (BufferedReader br = new BufferedReader(
                    new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
                StringBuilder sb = new StringBuilder();
                String line;
                while (isNotNull(line = br.readLine())) {
                    sb.append(line);
                }
                return sb.toString();
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /**
     * A file last modified more than 115200000 ms ago is deleted and null is returned. A missing
     * file has lastModified 0 and so enters the delete test too, but its delete fails and readText
     * returns null. An old file whose delete fails is still read.
     */
    public static String readCachedText(String name) {
        File targetFile = new File(AppUtils.context().getFilesDir(), name);
        if (isPositive(compareLong(System.currentTimeMillis() - targetFile.lastModified(), 115200000L))
                && isNonZero(targetFile.delete() ? 1 : 0))
            return null;
        return readText(targetFile);
    }

    public static String[] listFiles(String name) {
        File directory = new File(AppUtils.context().getFilesDir(), name);
        // Returns null when the path is not a directory.
        return isNonZero(directory.isDirectory() ? 1 : 0) ? directory.list() : null;
    }

    /**
     * Creates fileName only if it does not exist yet: content goes to the temporary sibling and is
     * renamed in the finally block. The return value reports the write to the temporary file; the
     * rename runs after it.
     */
    public static boolean writeTextSafely(String fileName, String content) {
        File originalFile = null;
        File fallbackFile = null;
        FileWriter writer = null;
        boolean written = false;
        try {
            // Empty content returns false before any file is touched.
            if (isNonZero(TextUtils2.isEmpty(content) ? 1 : 0))
                return intConstants[0] != intConstants[0];

            // Only the file preparation is serialized; the write runs after the lock is released
            synchronized (SecureFileStore.class) {
                originalFile = new File(AppUtils.context().getFilesDir(), fileName);
                // An existing target returns false, so this method never overwrites a file.
                if (isNonZero(originalFile.exists() ? 1 : 0))
                    return intConstants[0] != intConstants[0];

                fallbackFile = new File(AppUtils.context().getFilesDir(), fileName + suffixes[intConstants[0]]);

                // A leftover temporary file must be removed first; if it cannot be deleted, the
                // call returns false.
                if (isNonZero(fallbackFile.exists() ? 1 : 0) && isZero(fallbackFile.delete() ? 1 : 0))
                    return intConstants[0] != intConstants[0];

                // mkdirs creates any subdirectories named inside fileName.
                fallbackFile.getParentFile().mkdirs();
                fallbackFile.createNewFile();

                if (isZero(fallbackFile.exists() ? 1 : 0))
                    return intConstants[0] != intConstants[0];
            }

            writer = new FileWriter(fallbackFile);
            writer.write(content);
            writer.flush();
            written = true;
            return intConstants[1] != intConstants[0];
        } catch (Exception e) {
            // Any exception returns false; written stays false, so the finally block leaves the
            // temporary file unrenamed.
            return intConstants[0] != intConstants[0];
        } finally {
            if (isNotSame(null, writer)) {
                try {
                    writer.close();
                } catch (Exception ignored) {
                }
            }

            // Only a complete write replaces the file; a partial or stale temporary file stays aside.
            if (written && isNotSame(null, fallbackFile) && isNonZero(fallbackFile.exists() ? 1 : 0) && isNonZero(fallbackFile.isFile() ? 1 : 0)) {
                fallbackFile.renameTo(new File(AppUtils.context().getFilesDir(), fileName));
            }
        }
    }
}
