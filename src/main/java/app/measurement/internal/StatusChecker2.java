/*
 * Declares two boolean queries, isSet and isEmpty, for implementers to answer.
 */
package app.measurement.internal;

public interface StatusChecker2 {
    boolean isSet();
    boolean isEmpty();
}
