/*
 * Callback contract mirroring the console and progress hooks of WebChromeClient, which
 * ChromeClientDelegate relays to an implementer.
 */
package app.web;

import android.webkit.ConsoleMessage;
import android.webkit.WebView;

public interface ChromeEventListener {

    @Deprecated
    void onConsoleMessage(String message, int lineNumber, String sourceID);

    boolean onConsoleMessage(ConsoleMessage consoleMessage);

    void onProgressChanged(WebView view, int newProgress);
}
