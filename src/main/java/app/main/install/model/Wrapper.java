/*
 * Plain pairing of a string key with a BaseEntry value.
 */
package app.main.install.model;

public class Wrapper {
    public String key;
    public BaseEntry value;
}
