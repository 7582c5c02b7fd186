/*
 * Logs a user in by setting LoginState.current.user and stores a cookie, then checks that logout
 * ends the session and clears that cookie.
 */
package app.login;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.webkit.CookieManager;

import app.stream.UserProfile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LoginViewTest {
    @Test
    public void logoutEndsTheSessionAndDropsTheWebCookies() {
        // Any non-null user makes isLoggedIn true; no sign-in is needed.
        LoginState.current.user = new UserProfile();
        // The cookie must read back as null after logout.
        CookieManager.getInstance().setCookie("https://site.example/", "sid=1");
        assertTrue(LoginView.isLoggedIn());
        assertTrue(LoginView.logout());
        assertFalse(LoginView.isLoggedIn());
        assertNull(LoginView.getCurrentUser());
        assertNull(CookieManager.getInstance().getCookie("https://site.example/"));
    }
}
