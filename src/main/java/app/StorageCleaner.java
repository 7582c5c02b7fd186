package app;

/**
 * cookieEnabled: the app's assets are stored encrypted (AssetText then reads them through
 * AssetReader); off, they are read as plain text.
 */
public class StorageCleaner {
    public static boolean cookieEnabled;
}
