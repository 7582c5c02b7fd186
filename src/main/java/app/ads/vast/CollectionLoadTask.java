package app.ads.vast;

import app.log.channel.ChannelEndpoint;
import app.stream.HomeTab;

import java.util.Collection;

/**
 * Loads home tabs from collectionSource. A null source gives a null result.
 */
public class CollectionLoadTask extends RetryAsyncTask<Void, Void, Collection<HomeTab>> {

    public ChannelEndpoint collectionSource;

    public CollectionLoadTask(ChannelEndpoint collectionSource, Callback<Collection<HomeTab>> callback, boolean cleanRetryEnabled) {
        super(callback, cleanRetryEnabled);
        this.collectionSource = collectionSource;
    }

    @Override
    public Collection<HomeTab> doInBackground(Void... params) {
        if (null != collectionSource) {
            Collection<HomeTab> collection = refresh ? collectionSource.refresh() : collectionSource.next();
            // After a null result it makes up to maxRetries further attempts with the same
            // refresh-or-next choice. If all of them fail, the result is null.
            if (collection == null) {
                for (int i = 0; i < maxRetries; i++) {
                    collection = refresh ? collectionSource.refresh() : collectionSource.next();
                    if (collection != null) {
                        return collection;
                    }
                }
            }
            return collection;
        }
        return null;
    }
}
