/*
 * A login entry point built on LoginWebClient that reports results through a Callback taking a
 * Requests argument and a UserProfile result. login and setLogin pass straight to the superclass.
 * Static helpers read the current user from SessionRelay and the logged-in flag from LoginState.
 */
package app.login;

import android.view.View;

import app.login.LoginState;
import app.login.web.LoginWebClient;
import login.request.SessionRelay;

import app.async.Callback;
import app.async.Requests;
import app.stream.UserProfile;

public class LoginView extends LoginWebClient {
   public LoginView(Callback<Requests, UserProfile> callback) {
      super(callback);
   }

   public static UserProfile getCurrentUser() {
      UserProfile user;
      // Any exception while fetching the session or its user becomes a null return instead of
      // reaching the caller.
      try {
         user = SessionRelay.getCurrentSession().getUser();
      } catch (Exception e) {
         user = null;
      }

      return user;
   }

   /**
    * Asks LoginState directly rather than the session that getCurrentUser reads.
    */
   public static boolean isLoggedIn() {
      return LoginState.isLoggedIn();
   }

   @Override
   public View login() {
      return super.login();
   }

   @Override
   public void setLogin(Callback<Requests, UserProfile> callback) {
      super.setLogin(callback);
   }
}
