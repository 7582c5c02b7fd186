package app.install;

/**
 * Install state.
 */
public abstract class InstallStateBase {}
