/*
 * Runnable that clears the tracker's current screen by setting it to null when run.
 */
package app.analytics.internal;

public final class ClearFieldTask
  implements Runnable
{
  public final ScreenViewTracker target;

  public ClearFieldTask(ScreenViewTracker paramScreenViewTracker)
  {
    target = paramScreenViewTracker;
  }

  @Override
  public final void run()
  {
    target.currentScreen = null;
  }
}
