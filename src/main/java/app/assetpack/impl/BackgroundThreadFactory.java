/*
 * Creates every thread for a background executor with the fixed name AssetPackBackgroundExecutor,
 * through one shared static instance.
 */
package app.assetpack.impl;

import java.util.concurrent.ThreadFactory;

public final class BackgroundThreadFactory implements ThreadFactory {

    public static final ThreadFactory INSTANCE = new BackgroundThreadFactory();

    @Override
    public final Thread newThread(Runnable task) {
        return new Thread(task, "AssetPackBackgroundExecutor");
    }
}
