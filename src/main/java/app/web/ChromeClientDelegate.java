/*
 * Forwards three WebChromeClient callbacks, both console-message forms and page-load progress, to
 * a single ChromeEventListener, so one object can take both page and chrome events.
 */
package app.web;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class ChromeClientDelegate extends WebChromeClient {
    /**
     * Set only by the constructor; with a null listener every callback here throws
     * NullPointerException.
     */
    public ChromeEventListener listener;

    public ChromeClientDelegate(ChromeEventListener chromeEventListener) {
        listener = chromeEventListener;
    }

    @Override
    public void onConsoleMessage(String message, int lineNumber, String sourceID) {
        listener.onConsoleMessage(message, lineNumber, sourceID);
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // The listener's boolean goes straight back to WebView, where true marks the console
        // message as handled.
        return listener.onConsoleMessage(consoleMessage);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        listener.onProgressChanged(view, newProgress);
    }
}
