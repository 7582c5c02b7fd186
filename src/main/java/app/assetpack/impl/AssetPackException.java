/*
 * Unchecked exception for asset pack failures that carries an integer error code along with the
 * message and an optional cause; the constructors that take no code store -1.
 */
package app.assetpack.impl;

public final class AssetPackException extends RuntimeException {

    public final int errorCode;

    public AssetPackException(String str) {
        super(str);
        this.errorCode = -1;
    }

    public AssetPackException(String str, int i) {
        super(str);
        this.errorCode = i;
    }

    public AssetPackException(String str, Exception exc) {
        super(str, exc);
        this.errorCode = -1;
    }

    public AssetPackException(String str, Exception exc, int i) {
        super(str, exc);
        this.errorCode = i;
    }
}
