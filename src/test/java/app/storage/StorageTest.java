/*
 * Checks two storage helpers: deleteRecursively removes a folder under the app's files directory
 * along with its nested contents, and jsonToMap drops each listed key from a JSON object.
 */
package app.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import app.util.AppUtils;

import java.io.File;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The script cache's files and the config maps. */
@RunWith(RobolectricTestRunner.class)
public class StorageTest {
    @Test
    public void deletingAFolderRemovesItAndEverythingInItNow() throws Exception {
        File folder = new File(AppUtils.context().getFilesDir(), "scripts");
        new File(folder, "old").mkdirs();
        new File(folder, "old/a.js").createNewFile();
        new File(folder, "b.js").createNewFile();
        // Takes a name relative to the files directory, not a File, and the folder must be gone by
        // the time the call returns.
        SecureFileStore.deleteRecursively("scripts");
        assertFalse(folder.exists());
    }

    @Test
    public void aConfigMapLeavesOutEveryIgnoredKey() throws Exception {
        JSONObject config = new JSONObject("{\"a\":\"1\",\"b\":\"2\",\"c\":\"3\"}");
        // With "a" and "b" ignored, only "c" is left in the map.
        assertEquals(Map.of("c", "3"), ConfigParser.jsonToMap(config, new String[]{"a", "b"}));
    }
}
