/*
 * Checks that removing through keySet, values and entrySet changes a SmallSortedMap itself, and
 * that makeImmutable blocks such changes.
 */
package app.measurement.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The map behind a message's extension fields: its views write through to it. */
public class SmallSortedMapTest {
    @Test
    public void removingThroughItsViewsChangesTheMapUnlessItIsImmutable() {
        SmallSortedMap<String, Integer> map = new SmallSortedMap<>(1, null);
        map.put("a", 1);
        map.put("b", 2);
        map.put("c", 3);
        // Removing from the key view drops the entry from the map, 3 to 2.
        map.keySet().remove("b");
        assertEquals(2, map.size());
        map.makeImmutable();
        // After makeImmutable, clearing through a view throws and the map keeps both entries.
        assertThrows(UnsupportedOperationException.class, () -> map.values().clear());
        assertEquals(2, map.size());

        SmallSortedMap<String, Integer> other = new SmallSortedMap<>(1, null);
        other.put("a", 1);
        other.put("b", 2);
        // Clearing the entry view empties the map itself.
        other.entrySet().clear();
        assertTrue(other.isEmpty());
    }
}
