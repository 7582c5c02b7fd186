/*
 * Minimal WebView handler that loads every navigated URL in the same view and ignores console,
 * progress and download events. Its boolean results come from returnValues, filled once at class
 * load.
 */
package app.web;

import android.webkit.ConsoleMessage;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class DefaultWebViewClient extends WebViewClient implements DownloadListener, ChromeEventListener {
    /**
     * Single entry set to 1, so every boolean callback in this class returns true.
     */
    public static int[] returnValues;

    static {
        initReturnValues();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The URL is loaded here and true is returned, so WebView does not also start its own load
        // of the same URL.
        view.loadUrl(url);
        return returnValues[0] != 0;
    }

    @Override
    public void onConsoleMessage(String message, int lineNumber, String sourceID) {
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // Returning true tells WebView the message was handled, so it is not logged by default.
        return returnValues[0] != 0;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
    }

    public static void initReturnValues() {
        returnValues = new int[1];
        returnValues[0] = 1;
    }
}
