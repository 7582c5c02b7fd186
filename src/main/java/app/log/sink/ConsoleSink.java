/*
 * Subclass of PageSource that inherits its behaviour unchanged and declares no members.
 */
package app.log.sink;

import app.crypto.PageSource;

public class ConsoleSink extends PageSource {
}
