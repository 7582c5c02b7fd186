package app.login;

import app.stream.UserProfile;

import org.json.JSONObject;

/**
 * The web session: the signed-in user's profile, the token that signs the session's posts and the
 * client context its API requests carry. Signed in while a profile is held; sign-out starts an
 * empty session.
 */
public class LoginState {
    public static LoginState current = new LoginState();

    public UserProfile user;
    public String token;
    public JSONObject context;

    public UserProfile getUser() {
        return user;
    }

    public String getToken() {
        return token;
    }

    public JSONObject getContext() {
        return context;
    }

    public static boolean isLoggedIn() {
        return current.user != null;
    }
}
