package app.measurement.internal;

/** Flag set whose definitions are not in the copy: every flag reads as off. */
public final class UbFactory implements UbValue {}
