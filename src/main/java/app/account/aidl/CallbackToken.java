package app.account.aidl;

/**
 * Empty marker class that ToStringHelper takes as a constructor argument and does not use.
 */
public final class CallbackToken {}
