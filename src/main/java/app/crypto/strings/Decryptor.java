package app.crypto.strings;

import app.model.BaseSource;

/**
 * The signed-in user's library page (MemorySink). Its page address is hidden in the original and stays blank, so its loads fail.
 */
public class Decryptor extends BaseSource {
    public static String url = "";

    public Decryptor() {
        super(url, null);
    }
}
