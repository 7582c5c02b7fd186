/*
 * Callback that takes a status code and a pack name and returns an int.
 */
package app.assetpack.impl;

public interface StatusCallback {

   int onStatus(int status, String packName);
}
