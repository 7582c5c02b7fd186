/*
 * Subclass of Decryptor that inherits its behaviour unchanged and declares no members.
 */
package app.log.sink;

import app.crypto.strings.Decryptor;

public class MemorySink extends Decryptor {
}
