package app.login.web;

import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import app.async.Callback;
import app.async.Requests;
import app.login.LoginState;
import app.login.profile.JsonUserProfile;
import app.stream.UserProfile;
import app.util.AppUtils;
import app.web.ConfigurableWebView;
import app.web.DefaultWebViewClient;
import app.web.InterceptRequestTask;
import app.web.response.WebResponseHolder;

import org.json.JSONObject;

/**
 * STAND-IN for the web sign-in. The sign-in page is the site's service: it is not rebuilt and its
 * address is not in the tree. login() gives the app's WebView (ConfigurableWebView) with this
 * client on a blank page; its loads and their progress come here as the real page's would, and
 * its requests go through InterceptRequestTask. A sign-in completes only through onSignedIn (a
 * test's own call): the account reply gives the profile (JsonUserProfile), the session holds it
 * (LoginState) and the callback hears success. logout() ends the session and drops the cookies.
 */
public class LoginWebClient extends DefaultWebViewClient {
    public static String loginUrl = "about:blank";

    public Callback<Requests, UserProfile> callback;

    public LoginWebClient(Callback<Requests, UserProfile> callback) {
        this.callback = callback;
    }

    public View login() {
        WebView view = new ConfigurableWebView(AppUtils.context(), this);
        view.loadUrl(loginUrl);
        return view;
    }

    public void setLogin(Callback<Requests, UserProfile> callback) {
        this.callback = callback;
    }

    /** The account the sign-in page reports: the session is signed in with its profile. */
    public void onSignedIn(JSONObject account) {
        UserProfile user = new JsonUserProfile(account);
        LoginState.current.user = user;
        if (callback != null) {
            callback.suc(new Requests(Requests.Section.Login, Requests.ViewState.Init), user);
        }
    }

    /** Ends the session and removes the web cookies; true once done. */
    public static boolean logout() {
        LoginState.current = new LoginState();
        CookieManager manager = CookieManager.getInstance();
        manager.removeAllCookies(null);
        manager.flush();
        return true;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        WebResponseHolder holder = new InterceptRequestTask(request.getUrl().toString(), request.getRequestHeaders()).loadResponse();
        return holder == null ? null : holder.getResponse();
    }
}
