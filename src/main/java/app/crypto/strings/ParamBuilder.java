package app.crypto.strings;

import app.model.BaseSource;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * The search results page of a keyword (SocketSink). The search page address is hidden in the
 * original and stays blank, so its loads fail.
 */
public class ParamBuilder extends BaseSource {
    public static String url = "";

    public ParamBuilder(String keyword) throws UnsupportedEncodingException {
        super(url + URLEncoder.encode(keyword, "UTF-8"), null);
    }
}
