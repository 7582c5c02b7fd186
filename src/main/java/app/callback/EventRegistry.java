package app.callback;

import java.util.concurrent.Executor;

/** Registers listeners for results of a given type. */
public interface EventRegistry {
  /**
   * Register a listener using {@link TaskListener} instance.
   *
   * @param clazz the type of result to listen for.
   * @param callbackExecutor executor the listener is called on.
   * @param listener TaskListener to register.
   */
  <T> void register(
          Class<T> clazz,
          Executor callbackExecutor,
          TaskListener<? super T> listener);

}
