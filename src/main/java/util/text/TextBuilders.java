/*
 * Static helpers that join strings, numbers and objects through a StringBuilder, plus one that
 * logs a tag and returns an empty Bundle. Methods taking a capacity use it only to presize the
 * builder, so the text they return does not depend on it. Methods that accept a StringBuilder
 * append to the caller's builder, which stays changed after the call.
 */
package util.text;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.crypto.DebugLog;

import org.xmlpull.v1.XmlPullParser;

/**
 * Shared helpers for building strings and bundles.
 */
public class TextBuilders {
    /**
     * cap is only an initial size hint, and a builder that starts too small just grows; a negative
     * cap throws NegativeArraySizeException.
     */
    public static String concatWithCapacity(int cap, String a, String b, String c) {
        StringBuilder sb = new StringBuilder(cap);
        sb.append(a);
        sb.append(b);
        sb.append(c);
        return sb.toString();
    }

    /**
     * Returns the builder rather than a string, so callers can keep appending after the four
     * parts.
     */
    public static StringBuilder createBuilder(int cap, String a, String b, String c, String d) {
        StringBuilder sb = new StringBuilder(cap);
        sb.append(a);
        sb.append(b);
        sb.append(c);
        sb.append(d);
        return sb;
    }

    /**
     * A null adapter or layout manager prints as "null" through StringBuilder.append(Object),
     * while a null rv throws when its methods are called.
     */
    public static String appendViewText(RecyclerView rv, StringBuilder sb) {
        sb.append(" ").append(rv).append(", adapter:").append(rv.getAdapter()).append(", layout:").append(rv.getLayoutManager()).append(", context:").append(rv.getContext());
        return sb.toString();
    }

    public static String concatInt(String str, int val) {
        StringBuilder sb = new StringBuilder();
        sb.append(str);
        sb.append(val);
        return sb.toString();
    }

    public static String concatLong(String str, long val) {
        StringBuilder sb = new StringBuilder();
        sb.append(str);
        sb.append(val);
        return sb.toString();
    }

    /**
     * Equals the length of str plus offset; a null str appends the four characters "null", so the
     * result is 4 + offset.
     */
    public static int lengthOffset(String str, int offset) {
        StringBuilder sb = new StringBuilder();
        sb.append(str);
        return sb.toString().length() + offset;
    }

    public static StringBuilder startBuilder(String val) {
        StringBuilder sb;
        sb = new StringBuilder();
        sb.append(val);
        return sb;
    }

    public static String concatFragment(String a, Fragment f, String b) {
        StringBuilder sb = new StringBuilder();
        sb.append(a);
        sb.append(f);
        sb.append(b);
        return sb.toString();
    }

    public static String concat3(String a, String b, String c) {
        StringBuilder sb = new StringBuilder();
        sb.append(a);
        sb.append(b);
        sb.append(c);
        return sb.toString();
    }

    public static String buildIndexed(int cap, String label, int index) {
        StringBuilder sb = new StringBuilder(cap);
        sb.append(label);
        sb.append(index);
        return sb.toString();
    }

    /**
     * The tag is only logged and is not stored in the returned Bundle.
     */
    public static Bundle createBundle(String tag) {
        DebugLog.log(tag);
        Bundle result = new Bundle();
        return result;
    }

    /**
     * The result includes whatever sb already held; for example, sb holding "x" with a="a" and
     * b="b" gives "xab".
     */
    public static String appendBoth(StringBuilder sb, String a, String b) {
        sb.append(a);
        sb.append(b);
        return sb.toString();
    }

    public static String concat2(String a, String b) {
        StringBuilder sb = new StringBuilder();
        sb.append(a);
        sb.append(b);
        return sb.toString();
    }

    /**
     * For example, a="w", b=3, c="h" and d=4 yield "w3h4".
     */
    public static String buildMixed(int cap, String a, int b, String c, int d) {
        StringBuilder sb = new StringBuilder(cap);
        sb.append(a);
        sb.append(b);
        sb.append(c);
        sb.append(d);
        return sb.toString();
    }

    /**
     * The parser's position description comes first and the label second, both after any text sb
     * already holds.
     */
    public static String appendParserPosition(XmlPullParser parser, StringBuilder sb, String label) {
        sb.append(parser.getPositionDescription());
        sb.append(label);
        return sb.toString();
    }
}
