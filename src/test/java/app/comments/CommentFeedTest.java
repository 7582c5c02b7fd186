package app.comments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.comment.CommentApi;
import app.stream.json.AdPlacement;
import app.web.client.action.WebActionHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CommentFeedTest {
    private final List<String> requests = new ArrayList<>();
    private final WebActionHandler client = new WebActionHandler() {
        @Override
        public String actionBrowse(String url, String token, JSONObject body) {
            requests.add(url);
            return "{}";
        }

        @Override
        public String getComment(String url, String token, Map<String, String> headers) {
            requests.add(url);
            return "[]";
        }
    };

    @Test
    public void postsAndPagesWithoutTheirPartsSendNothingAndUnsentPostsFail() throws Exception {
        CommentFeed feed = new CommentFeed(client);
        feed.walk(new JSONObject("{\"contents\":[{\"item\":{\"text\":\"x\"}}]}"));
        AdPlacement page = (AdPlacement) feed.getInfo();

        // No comment section was found, so loading returns the empty page.
        assertSame(page, feed.refresh());
        assertSame(page, feed.next());
        // A post needs the comment box and some text. One that has both but cannot be sent (the
        // hidden endpoint strings stop it before any request) fails, so the caller shows its error.
        assertSame(page, feed.createComment(null, "hi"));
        assertSame(page, feed.createComment(new JSONObject(), ""));
        assertNull(feed.createComment(new JSONObject("{\"a\":{}}"), "hi"));
        assertNull(feed.reply(new JSONObject("{\"a\":{}}"), "hi"));
        assertNull(feed.like(null));

        CommentApi<AdPlacement> replies = feed.replies(new JSONObject());
        // Reply paging before a first page has no continuation to follow.
        assertNull(replies.next());
        assertTrue(requests.isEmpty());
        assertEquals(null, feed.replies(null));
    }
}
