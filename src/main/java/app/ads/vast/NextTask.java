/*
 * Fetches a HomeData page from a PlaylistEndpoint on a background thread, calling refresh() when
 * the refresh flag is set and next() otherwise. If the first call returns null, it repeats the
 * same call until a result arrives or maxRetries further calls have failed.
 */
package app.ads.vast;

import app.log.playlist.PlaylistEndpoint;
import app.stream.HomeData;

public class NextTask extends RetryAsyncTask<Void, Void, HomeData> {
   public PlaylistEndpoint owner;

   public NextTask(PlaylistEndpoint owner, Callback<HomeData> callback, boolean refresh) {
      super(callback, refresh);
      this.owner = owner;
   }

   @Override
   public HomeData doInBackground(Void[] params) {
      PlaylistEndpoint endpoint = this.owner;
      // A null owner skips all calls and the task yields null.
      if (endpoint != null) {
         Object result;
         if (this.refresh) {
            result = (HomeData)endpoint.refresh();
         } else {
            result = (HomeData)endpoint.next();
         }

         HomeData current = (HomeData)result;
         if (result == null) {
            int attempt = 0;

            // 首次加载失败后按最大重试次数再次尝试
            while(true) {
               current = (HomeData)result;
               // With maxRetries of 2 and every call returning null, there are three calls in all
               // and null is returned; a non-null result on any call ends the loop at once.
               if (attempt >= this.maxRetries) {
                  break;
               }

               if (this.refresh) {
                  current = (HomeData)this.owner.refresh();
               } else {
                  current = (HomeData)this.owner.next();
               }

               if (current != null) {
                  break;
               }

               ++attempt;
               result = current;
            }
         }

         return current;
      } else {
         return null;
      }
   }
}
