/*
 * Empty abstract base type that declares no state or members of its own.
 */
package app.assetpack.impl;

public abstract class AbstractStateHolder {
}
