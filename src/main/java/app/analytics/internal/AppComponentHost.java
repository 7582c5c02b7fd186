/*
 * Gives a component the shared Clock, AppLogger, Scheduler, MainThreadChecker and Android Context
 * through one host.
 */
package app.analytics.internal;

import android.content.Context;

import app.embedded.play.services.common.util.Clock;

public interface AppComponentHost {

    Clock getEventRegistry();

    AppLogger getAppLogger();

    Scheduler getAppService();

    MainThreadChecker getConnectivity();

    Context getContext();
}
