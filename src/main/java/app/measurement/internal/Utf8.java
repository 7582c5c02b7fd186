/*
 * Provides UTF-8 helpers: validity checks delegated to one codec chosen when the class loads,
 * exact encoded-length counting for a CharSequence, and packing of up to three trailing bytes into
 * an int state. isValidUtf8 starts the codec at state 0 and accepts only a final 0. encodedLength
 * scans with two fast loops and hands off to encodedLengthGeneral at the first char of 0x800 or
 * above.
 */
package app.measurement.internal;

public final class Utf8 {

  public static final Utf8Codec processor;

  static {
    Utf8Codec safe;
    boolean hasUnsafe = Platform.hasUnsafe;
    boolean hasMemoryAccess = Platform.hasMemoryAccess;

    // UnsafeUtf8Codec is chosen only when both Platform capabilities are present and the runtime
    // is not Android; every other case gets SafeUtf8Codec.
    if ((!hasUnsafe) || (!hasMemoryAccess)) {
      safe = new SafeUtf8Codec();
    } else if (Jvm.isAndroid()) {
      safe = new SafeUtf8Codec();
    } else {
      safe = new UnsafeUtf8Codec();
    }
    processor = safe;
  }

  public static boolean isValidUtf8(byte[] bytes, int offset, int limit) {
    return processor.partialIsValidUtf8(0, bytes, offset, limit) == 0;
  }

  public static int encodedLength(CharSequence sequence) {
    int sequenceLength = sequence.length();
    // Optimistically assume that the argument will consist of all ASCII characters.
    int utf8Length = sequenceLength;
    int i = 0;
    // This loop optimizes for pure ASCII.
    while (i < sequenceLength && sequence.charAt(i) < 128) {
      i++;
    }

    // This loop optimizes for chars less than 0x800.
    for (; i < sequenceLength; i++) {
      char c = sequence.charAt(i);
      if (c < 0x800) {
        // For c below 128, 0x7f - c is non-negative and the shift gives 0; for 128 to 0x7ff it is
        // negative and gives 1, the extra byte. For example, "hé" counts 2 + 1 = 3.
        utf8Length += ((0x7f - c) >>> 31); // branch free!
      } else {
        // The general pass counts this char and every one after it, so the loop stops here; a lone
        // U+20AC adds 2 to its base 1, for 3 bytes.
        utf8Length += encodedLengthGeneral(sequence, i);
        break;
      }
    }

    // A sum past Integer.MAX_VALUE wraps to a negative value below sequenceLength, and adding 2^32
    // in the message restores the true count.
    if (utf8Length < sequenceLength) {
      // The length wrapped past the int range.
      throw new IllegalArgumentException(
          "UTF-8 length does not fit in int: " + (utf8Length + (1L << 32)));
    }
    return utf8Length;
  }

  static int encodedLengthGeneral(CharSequence sequence, int start) {
    int utf8Length = 0;
    for (int i = start, len = sequence.length(); i < len; i++) {
      char c = sequence.charAt(i);
      if (c < 0x800) {
        utf8Length += (0x7f - c) >>> 31; // branch free!
      } else {
        // Chars from 0x800 add 2 to the 1 already counted for each char, giving 3 bytes.
        utf8Length += 2;
        if (Character.MIN_SURROGATE <= c && c <= Character.MAX_SURROGATE) {
          // Check that we have a well-formed surrogate pair.
          int cp = Character.codePointAt(sequence, i);
          if (cp < Character.MIN_SUPPLEMENTARY_CODE_POINT) {
            // An unpaired high or low surrogate yields a code point below 0x10000 and is rejected
            // with its index and the sequence length.
            throw new UnpairedSurrogateException(i, len);
          }
          // A valid pair gets 2 here and skips its low half, so the pair totals 1 + 1 + 2 = 4
          // bytes.
          i++;
        }
      }
    }
    return utf8Length;
  }

  public static int partialStateOne(int byte1) {
    // Java bytes arrive sign-extended, so the thresholds are negative numbers; a byte above the
    // threshold gives -1, and otherwise the byte itself is the state.
    if (byte1 > -12) {
      return -1;
    } else {
      return byte1;
    }
  }

  public static int partialStateTwo(int byte1, int byte2) {
    if (byte1 > -12 || byte2 > -65) {
      return -1;
    } else {
      // The two bytes are packed by XOR, with the second shifted left by 8.
      return byte1 ^ (byte2 << 8);
    }
  }

  public static int partialStateThree(int byte1, int byte2, int byte3) {
    if (byte1 > -12 || byte2 > -65 || byte3 > -65) {
      return -1;
    } else {
      return byte1 ^ (byte2 << 8) ^ (byte3 << 16);
    }
  }


  public static int partialState(byte[] bytes, int offset, int limit) {
      int byte1;
      // Reads the byte just before offset, so offset must be at least 1. limit - offset counts the
      // bytes after it and must be 0, 1 or 2, or AssertionError is thrown. With offset 5 and limit
      // 7, bytes 4, 5 and 6 go to partialStateThree.
      byte1 = bytes[offset - 1];
      switch (limit - offset) {
          case 0:
              return partialStateOne(byte1);
          case 1:
              return partialStateTwo(byte1, bytes[offset]);
          case 2:
              return partialStateThree(byte1, bytes[offset], bytes[offset + 1]);
          default:
              throw new AssertionError();
      }
  }

}
