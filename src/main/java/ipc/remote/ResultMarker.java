package ipc.remote;

/**
 * Declares no members, so implementing it adds no behavior at all.
 */
public interface ResultMarker {
    
}
