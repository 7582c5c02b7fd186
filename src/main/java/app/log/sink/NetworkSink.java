/*
 * Subclass of XorSource that inherits its behaviour unchanged and declares no members.
 */
package app.log.sink;

import app.crypto.strings.XorSource;

public class NetworkSink extends XorSource {
}
