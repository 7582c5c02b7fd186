package app.assetpack.impl;

/**
 * An install session's id and name; InstallSessionState adds its progress.
 */
public abstract class BaseSessionState {
    public final int id;
    public final String name;

    public BaseSessionState(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
