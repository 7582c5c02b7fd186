package app.assetpack.impl;

/** Sessions, storage and service box that report a session's end. */
public final class SessionStateBundle {
  public final Bundle2 sessions;
  public final ModuleList storage;
  public final Box service;

  public SessionStateBundle(Bundle2 sessions, ModuleList storage, Box service) {
    this.sessions = sessions;
    this.storage = storage;
    this.service = service;
  }
}
