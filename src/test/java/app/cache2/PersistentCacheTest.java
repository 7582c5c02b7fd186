/*
 * Writes three lists through one PersistentCache and reads them back through a fresh instance. The
 * non-empty list under a real key comes back, but neither the empty list nor the empty key is
 * found there.
 */
package app.cache2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PersistentCacheTest {
    @Test
    public void storedListsSurviveANewCacheButEmptyOnesAreNotKept() {
        PersistentCache cache = new PersistentCache();
        cache.put("seen", new ArrayList<>(List.of(11, 22)));
        cache.put("none", new ArrayList<Integer>());
        cache.put("", new ArrayList<>(List.of(1)));
        PersistentCache reloaded = new PersistentCache();
        assertEquals(List.of(11, 22), reloaded.get("seen"));
        assertFalse(reloaded.containsKey("none"));
        assertFalse(reloaded.containsKey(""));
    }
}
