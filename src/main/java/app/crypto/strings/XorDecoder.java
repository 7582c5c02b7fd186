package app.crypto.strings;

import app.model.BaseSource;

/**
 * A feed page (FileSink). Its page address is hidden in the original and stays blank, so its loads fail.
 */
public class XorDecoder extends BaseSource {
    public static String url = "";

    public XorDecoder() {
        super(url, null);
    }
}
