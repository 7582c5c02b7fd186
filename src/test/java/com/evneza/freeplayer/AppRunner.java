package com.evneza.freeplayer;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.AndroidSandbox;

import java.lang.reflect.Field;

/**
 * The host's part of the app's start: as a device does, Robolectric creates the manifest's content
 * providers (WorkManager's and Firebase's initializers) before the application. Its switch for
 * that is off by default and is turned on for each test on this runner, and off again after it.
 * Each test is a new process: after it, the instances those providers keep process-wide
 * (WorkManager, the start-up initializer, the Firebase apps) go.
 */
public class AppRunner extends RobolectricTestRunner {
    private AndroidSandbox sandbox;

    public AppRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected AndroidSandbox getSandbox(FrameworkMethod method) {
        sandbox = super.getSandbox(method);
        installContentProviders(true);
        return sandbox;
    }

    @Override
    protected void finallyAfterTest(FrameworkMethod method) {
        try {
            ClassLoader loader = sandbox.getRobolectricClassLoader();
            clear(loader.loadClass("androidx.work.impl.WorkManagerImpl"), "sDefaultInstance", "sDelegatedInstance");
            clear(loader.loadClass("androidx.startup.AppInitializer"), "sInstance");
            loader.loadClass("com.google.firebase.FirebaseApp").getMethod("clearInstancesForTest").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.finallyAfterTest(method);
        installContentProviders(false);
    }

    private void installContentProviders(boolean install) {
        Object environment = sandbox.getTestEnvironment();
        try {
            environment.getClass().getMethod("setInstallContentProviders", boolean.class).invoke(environment, install);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void clear(Class<?> owner, String... names) throws ReflectiveOperationException {
        for (String name : names) {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }
}
