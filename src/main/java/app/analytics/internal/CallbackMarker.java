/*
 * Declares no methods; implementers gain only this shared type.
 */
package app.analytics.internal;

public interface CallbackMarker {
}
