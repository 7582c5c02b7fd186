/*
 * StatusCallback singleton that ignores the name and returns the given status unchanged.
 */
package app.assetpack.impl;

public final class IdentitySwitch implements StatusCallback {

    public static final StatusCallback INSTANCE = new IdentitySwitch();

    @Override
    public final int onStatus(int status, String name) {
        return status;
    }
}
