/*
 * Callable that reads stored events named by a request through the upload controller's database,
 * after checking the storage version.
 */
package app.analytics.internal;

import java.util.concurrent.Callable;

public final class ResultCallable
  implements Callable
{
  public final AdController source;
  public final ConditionalUserProperty request;

  public ResultCallable(AdController paramAppContext, ConditionalUserProperty paramEventContext)
  {
    source = paramAppContext;
    request = paramEventContext;
  }

  @Override
  public final Object call()
  {
    // The storage version check runs before the query, so the database is read only after it.
    source.uploadController.checkStorageVersion();
    // Only the request's name filters the query; the two other arguments are null.
    return source.uploadController.getDatabase().queryEvents(request.name, null, null);
  }
}
