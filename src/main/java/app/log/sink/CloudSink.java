/*
 * Subclass of DesPageSource that inherits its behaviour unchanged and declares no members.
 */
package app.log.sink;

import app.crypto.strings.DesPageSource;

public class CloudSink extends DesPageSource {
}
