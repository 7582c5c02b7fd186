/*
 * Loads an AdPlacement on a background thread through the sectionIndex API of the owning HomeData.
 * The refresh flag picks refresh() or next(). A null first result is retried with that same call
 * up to maxRetries more times, stopping at the first non-null result.
 */
package app.ads.vast;

import app.comment.CommentApi;
import app.stream.HomeData;
import app.stream.json.AdPlacement;

public class RefreshTask extends RetryAsyncTask<Void, Void, AdPlacement> {
   public HomeData owner;

   public RefreshTask(HomeData owner, Callback<AdPlacement> callback, boolean refresh) {
      super(callback, refresh);
      this.owner = owner;
   }

   @Override
   public AdPlacement doInBackground(Void[] params) {
      HomeData data = this.owner;
      if (data != null) {
         CommentApi<AdPlacement> api = data.sectionIndex;
         // A null owner or a null sectionIndex skips every call and falls through to return null.
         if (api != null) {
            Object result;
            int attempt;
            if (this.refresh) {
               result = (AdPlacement)api.refresh();
            } else {
               result = (AdPlacement)api.next();
            }

            Object current = result;
            if (result == null) {
               attempt = 0;

               // 首次加载失败后按最大重试次数再次尝试
               while(true) {
                  current = result;
                  // Example: with maxRetries of 3 where only the third retry succeeds, four calls
                  // are made and that fourth result is returned; if all fail, null is returned.
                  if (attempt >= this.maxRetries) {
                     break;
                  }

                  if (this.refresh) {
                     current = (AdPlacement)api.refresh();
                  } else {
                     current = (AdPlacement)api.next();
                  }

                  if (current != null) {
                     break;
                  }

                  ++attempt;
                  result = current;
               }
            }

            return (AdPlacement)current;
         }
      }

      return null;
   }
}
