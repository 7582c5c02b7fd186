/*
 * Holds five long timestamps, each zero until a caller assigns it.
 */
package app.analytics.internal;

public final class Timings {
    public long thirdTime;
    public long firstTime;
    public long secondTime;
    public long fourthTime;
    public long fifthTime;
}
