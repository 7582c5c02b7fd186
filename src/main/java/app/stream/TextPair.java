/*
 * Holds two related text strings, first and second.
 */
package app.stream;

public class TextPair {
    public String firstText;
    public String secondText;
}
