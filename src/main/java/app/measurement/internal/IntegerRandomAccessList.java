/*
 * Specialization of RandomAccessList for Integer elements that adds no methods.
 */
package app.measurement.internal;

public interface IntegerRandomAccessList extends RandomAccessList<Integer> {

};
