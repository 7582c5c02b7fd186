/*
 * Declares a final class with no fields, methods or behavior.
 */
package app.assetpack.impl;

public final class EmptyHolder {}
