/*
 * Static helpers for asset packs: a lazily built per-process component, a SHA-256 digest over a
 * list of files, little-endian integer reads from byte arrays, and checks on integer status codes.
 * isInvalidTransition is most restrictive for moves out of 5, 6 and 4, the three codes that
 * isActiveStatus reports as active.
 */
package app.assetpack.impl;

import android.content.Context;
import android.util.Base64;

import app.remote.protocol.SuppressedErrors;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public final class AssetPackUtils {
  /**
   * Set by the first component() call and returned by every later one.
   */
  public static AppComponent sharedHelper;

  /** The asset-pack component of this process, built on first use from the application context. */
  public static synchronized AppComponent component(Context context) {
    if (sharedHelper == null) {
      Context appContext = context.getApplicationContext();
      // Falls back to the passed context when getApplicationContext() returns null; later calls
      // ignore their context argument.
      sharedHelper = new AppComponent(new LocalTestingConfig(appContext != null ? appContext : context));
    }
    return sharedHelper;
  }

  /**
   * Feeds every byte of the files, in list order, into one digest, so the result depends on that
   * order and marks no file boundaries; an empty list gives the digest of no input.
   */
  public static String digestFiles(List<File> files) throws IOException, NoSuchAlgorithmException {
    MessageDigest digest = MessageDigest.getInstance("SHA256");
    byte[] buffer = new byte[8192];
    for (File file : files) {
      InputStream stream = new FileInputStream(file);
      try {
        while (true) {
          int read = stream.read(buffer);
          // A zero-length read adds nothing and loops again; only -1 ends the file.
          if (read > 0) {
            digest.update(buffer, 0, read);
          }
          if (read == -1) {
            break;
          }
        }
      } catch (Throwable error) {
        try {
          stream.close();
        } catch (Throwable suppressed) {
          // A failure while closing is attached to the original error, which is then rethrown.
          SuppressedErrors.instance.addSuppressed(error, suppressed);
        }
        throw error;
      }
      stream.close();
    }
    // Flags 11 combine Android's NO_PADDING, NO_WRAP and URL_SAFE, giving one unpadded line that
    // uses - and _.
    return Base64.encodeToString(digest.digest(), 11);
  }

  public static boolean isFailureStatus(int status) {
    return status == 2 || status == 7 || status == 3;
  }

  public static long readUInt32LE(byte[] bytes, int offset) {
    int low = readUInt16LE(bytes, offset);
    int high = readUInt16LE(bytes, offset + 2);
    // Example: bytes 01 00 00 80 give low 1 and high 0x8000, so 0x80000001 = 2147483649, kept
    // positive by the long.
    return (((long) high) << 16) | (((long) low) & 65535);
  }

  /**
   * Rejects moves out of 5 to anything but 5, out of 6 to anything but 6 or 5, out of 4 to
   * anything but 4, out of 3 to 2, 7, 1 or 8, and out of 2 to 1 or 8; any other pair, such as 3 to
   * 5, is allowed.
   */
  public static boolean isInvalidTransition(int from, int to) {
    if (from == 5) {
      if (to != 5) {
        return true;
        }

      from = 5;
    }
    if (from == 6 && to != 6 && to != 5) {
      return true;
      }

    if (from == 4 && to != 4) {
      return true;
      }

    if (from == 3 && (to == 2 || to == 7 || to == 1 || to == 8)) {
      return true;
        }

    return from == 2 && (to == 1 || to == 8);
  }

  public static boolean isActiveStatus(int status) {
    return status == 5 || status == 6 || status == 4;
  }

  public static int readUInt16LE(byte[] bytes, int offset) {
    int first = bytes[offset] & 0xFF;
    // Example: bytes 0x34, 0x12 give 0x1234 = 4660; offset + 1 must lie inside the array.
    int second = (bytes[offset + 1] & 0xFF) << 8;
    return second | first;
  }
}
