/*
 * Generic supplier whose single method returns a value of type T.
 */
package app.assetpack.impl;

public interface Producer<T> {
	T produce();
}
