/*
 * Declares the cache operations that the factories here take lazily. Listing and file opening
 * return Task results, while the other operations return nothing.
 */
package app.assetpack.impl;

import android.os.ParcelFileDescriptor;

import app.tasks.Task;

import java.util.List;
import java.util.Map;

public interface CacheOperations {

    Task<List<String>> listEntries(Map<String, Long> arg);

    void clear();

    Task<ParcelFileDescriptor> openFile(int sessionId, String path, String tag, int index);

    void writeFile(int sessionId, String path, String tag, int index);

    void deleteFile(int sessionId, String path);

    void trim(int sessionId);

    void removeKeys(List<String> keys);
}
