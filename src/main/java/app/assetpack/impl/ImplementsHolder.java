/*
 * Holds one shared DefaultFactory instance, created when the class initializes.
 */
package app.assetpack.impl;

public final class ImplementsHolder {
	public static final DefaultFactory instance = new DefaultFactory();
}
