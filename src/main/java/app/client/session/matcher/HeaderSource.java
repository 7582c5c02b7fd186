package app.client.session.matcher;

import login.request.SessionRelay;

import java.util.HashMap;
import java.util.Map;

/**
 * One stats ping of a watch page: the address the page gives, sent (run) with the request headers
 * the player adds (getHeader) within the signed-in session.
 */
public class HeaderSource implements Runnable {
    public String url;
    public Map<String, String> header = new HashMap<>();

    public HeaderSource(String url) {
        this.url = url;
    }

    public Map<String, String> getHeader() {
        return header;
    }

    /** The address the ping goes to. */
    public String target() {
        return url;
    }

    @Override
    public void run() {
        new SessionRelay(target()).fetchWithSession(header);
    }
}
