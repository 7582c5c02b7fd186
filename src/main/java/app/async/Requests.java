/*
 * Declares the sections and view states that label a request; the constructor takes one of each.
 */
package app.async;

import java.util.UUID;

public class Requests {
   public Requests(Requests.Section section, Requests.ViewState state) {
      UUID.randomUUID().toString();
   }

   public static enum Section {
      Login,
      Tab,
      Play;
   }

   public static enum ViewState {
      Init,
      LoadMore,
      Refresh,
      End,
      Cache,
      Play,
      Recommended;
   }
}
