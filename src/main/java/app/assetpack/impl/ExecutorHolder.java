/*
 * Holds one shared SingleThreadExecutorFactory, created when this class is first initialized.
 */
package app.assetpack.impl;

public final class ExecutorHolder {

    public static final SingleThreadExecutorFactory executorProvider = new SingleThreadExecutorFactory();
}
