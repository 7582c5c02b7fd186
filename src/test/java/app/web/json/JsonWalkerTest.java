/*
 * Checks JsonWalker's traversal with a matcher that records every key it is asked about and
 * matches only "taken".
 */
package app.web.json;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class JsonWalkerTest {
    @Test
    public void walksObjectsAndArraysButNotBelowATakenEntry() throws Exception {
        List<String> seen = new ArrayList<>();
        JsonWalker walker = new JsonWalker() {
            @Override
            public boolean matches(String key, Object value) {
                seen.add(key);
                return key.equals("taken");
            }
        };
        // Keys inside arrays, even nested ones such as d, are visited, while "hidden" under the
        // matched "taken" is not.
        walker.load(new JSONObject(
                "{\"a\":{\"b\":[{\"c\":1},[{\"d\":2}]]},\"taken\":{\"hidden\":3}}"));
        // Sorted because the order in which JSONObject keys are visited is not fixed.
        seen.sort(null);
        assertEquals(List.of("a", "b", "c", "d", "taken"), seen);
    }
}
