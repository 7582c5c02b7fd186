package app.assetpack.impl;

/**
 * StatusCallback that returns the given status unchanged and ignores the string.
 */
public final class PassthroughIntResolver implements StatusCallback {
    public static final StatusCallback INSTANCE = new PassthroughIntResolver();

    @Override
    public final int onStatus(int i, String str) {
        return i;
    }
}
