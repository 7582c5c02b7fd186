/*
 * Joins WebViewClient with ChromeEventListener as one abstract base, adding no members.
 */
package app.web;

import android.webkit.WebViewClient;

public abstract class AbstractWebViewClient extends WebViewClient implements ChromeEventListener {
}
