/*
 * Declares two boolean queries, isAvailable and isReady, for implementers to answer.
 */
package app.measurement.internal;

public interface StatusChecker {

    boolean isAvailable();

    boolean isReady();
}
