/*
 * Holds one shared ExecutorFactory, which AppComponent uses as its main executor provider.
 */
package app.assetpack.impl;

public final class SingletonHolder {
  public static final ExecutorFactory instance = new ExecutorFactory();
}
