/*
 * Holds a required, non-null Clock with a mutable timeout in milliseconds that starts at 0.
 */
package app.analytics.internal;

import app.embedded.play.services.common.util.Clock;

import support.checks.AppUtils;

public final class TimeoutConfigHolder {

    public final Clock config;
    public long timeoutMillis;

    public TimeoutConfigHolder(Clock config) {
        super();
        AppUtils.checkNotNull(config);
        this.config = config;
    }

}
