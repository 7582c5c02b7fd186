/*
 * Mutable holder for a single PlaybackEntry reference.
 */
package app.main.install.model;

public class EntryHolder {

    public PlaybackEntry entry;
}
