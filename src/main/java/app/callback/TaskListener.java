package app.callback;

import com.google.firebase.events.Event;

/**
 * Listener interface for processing delivered results.
 *
 * @param <T> the type carried by the result.
 */
public interface TaskListener<T> {

  /** This method is called with each delivered result. */
  void onResult(Event<T> result);
}
