/*
 * Builds a WebView whose JavaScript, storage, cookie and debugging settings all come from the
 * static intTable filled at class load. When given a DefaultWebViewClient, it wires that one
 * object in as the chrome, page and download handler.
 */
package app.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class ConfigurableWebView extends WebView {
    /**
     * Index 0 holds 0 and index 1 holds 1, read as false and true flags; index 2 holds 21, the
     * lowest API level for the third-party cookie call.
     */
    public static int[] intTable;

    static {
        initIntTable();
    }

    public ConfigurableWebView(Context context, DefaultWebViewClient defaultWebViewClient) {
        super(context);
        applySettings();
        configureCookies();
        // With a null client the WebView keeps its default handlers. One object can fill three
        // roles because DefaultWebViewClient implements both ChromeEventListener and
        // DownloadListener.
        if (isNotEqual(null, defaultWebViewClient)) {
            setWebChromeClient(new ChromeClientDelegate(defaultWebViewClient));
            setWebViewClient(defaultWebViewClient);
            setDownloadListener(defaultWebViewClient);
        }
        // intTable[0] is 0, so remote debugging of web contents is turned off for every WebView in
        // the process.
        boolean debugFlag = intTable[0] != 0;
        WebView.setWebContentsDebuggingEnabled(debugFlag);
    }

    public static boolean isNotEqual(Object first, Object second) {
        return first != second;
    }

    private void configureCookies() {
        CookieManager cookieManager = CookieManager.getInstance();
        boolean acceptCookies = intTable[1] != 0;
        cookieManager.setAcceptCookie(acceptCookies);
        // setAcceptThirdPartyCookies exists only from API 21 (intTable[2]), so older devices skip
        // it and keep only the global accept flag.
        if (isAtLeast(Build.VERSION.SDK_INT, intTable[2])) {
            cookieManager.setAcceptThirdPartyCookies(this, intTable[1] != 0);
        }
    }


    @SuppressLint("SetJavaScriptEnabled")
    private void applySettings() {
        WebSettings webSettings = getSettings();
        boolean enableJavaScript = intTable[1] != 0;
        webSettings.setJavaScriptEnabled(enableJavaScript);
        // With intTable[0] at 0, network images are not blocked, while JavaScript, file access and
        // DOM storage are all enabled from intTable[1].
        webSettings.setBlockNetworkImage(intTable[0] != 0);
        webSettings.setAllowFileAccess(intTable[1] != 0);
        webSettings.setDomStorageEnabled(intTable[1] != 0);
    }

    public static boolean isAtLeast(int value, int threshold) {
        return value >= threshold;
    }

    public static void initIntTable() {
        intTable = new int[3];
        intTable[0] = 0;
        intTable[1] = 1;
        intTable[2] = 21;
    }

}
