/*
 * Holds one shared ProgressMapFactory for callers that need PackProgressMap instances.
 */
package app.assetpack.impl;

public final class ProgressFactories {

    public static final ProgressMapFactory progressMapFactory = new ProgressMapFactory();
}
