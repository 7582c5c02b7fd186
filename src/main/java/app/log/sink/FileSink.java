/*
 * Subclass of XorDecoder that inherits its behaviour unchanged and declares no members.
 */
package app.log.sink;

import app.crypto.strings.XorDecoder;

public class FileSink extends XorDecoder {
}
