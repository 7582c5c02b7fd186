/*
 * Subclass of PagedSource that inherits its behaviour unchanged and declares no members.
 */
package app.log.sink;

import app.crypto.strings.PagedSource;

public class DatabaseSink extends PagedSource {
}
