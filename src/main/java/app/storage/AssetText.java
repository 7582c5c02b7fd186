/*
 * Picks the text source for a path from the static StorageCleaner.cookieEnabled flag:
 * readAssetText when it is set, readBundledText otherwise.
 */
package app.storage;

import app.StorageCleaner;
import common.CacheStore;

public class AssetText extends CacheStore {

    public static boolean isNonZero(int i) {
        return i != 0;
    }

    public static String loadText(String filePath) {
        if (isNonZero(StorageCleaner.cookieEnabled ? 1 : 0)) {
            return CacheStore.readAssetText(filePath);
        } else {
            return CacheStore.readBundledText(filePath);
        }
    }
}
