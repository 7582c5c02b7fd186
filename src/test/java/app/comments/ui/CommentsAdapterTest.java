/*
 * Binds the first of two items in a CommentsAdapter and checks which Status2 field fills which
 * view of its CommentHolder. Its next field supplies the reply shown inside the same row. The
 * second item, flagged as a reply, only checks the view type it gets.
 */
package app.comments.ui;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.main.install.model.Status2;
import app.stream.json.AdDocument;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CommentsAdapterTest {

    @Test
    public void commentRowShowsItsFieldsAndItsFirstReply() {
        Status2 comment = new Status2();
        comment.label = "Ann";
        comment.path = "2 days ago";
        comment.text = "Nice video";
        // code shows as the like count and level as the reply count, both turned into text.
        comment.code = 12;
        comment.level = 3;
        comment.title = "Creator";
        comment.expanded = true;
        Status2 reply = new Status2();
        reply.label = "Bob";
        reply.text = "Agreed";
        // The reply carries a state object and its delete button is expected visible; the comment
        // has none, and its delete button stays hidden.
        reply.state = new AdDocument();
        reply.state.json2 = new JSONObject();
        comment.next = reply;
        Status2 plainReply = new Status2();
        // enabled is the flag that makes getItemViewType return viewTypeReply for this item.
        plainReply.enabled = true;
        CommentsAdapter adapter = new CommentsAdapter();
        adapter.comments = Arrays.asList(comment, plainReply);

        CommentsAdapter.CommentHolder row = (CommentsAdapter.CommentHolder) bind(adapter, 0);

        assertEquals("Ann", row.user.getText().toString());
        assertEquals("2 days ago", row.time.getText().toString());
        assertEquals("Nice video", row.content.getText().toString());
        assertEquals("12", row.likeCount.getText().toString());
        assertEquals("3", row.replyCount.getText().toString());
        assertEquals("Creator", row.authorTag.getText().toString());
        // No actions on the comment: no delete; the reply can be deleted.
        assertEquals(View.GONE, row.deleteButton.getVisibility());
        assertEquals(View.VISIBLE, row.subComment.getVisibility());
        assertEquals("Bob", row.subUser.getText().toString());
        assertEquals(View.VISIBLE, row.subDeleteButton.getVisibility());
        // Items flagged as replies get the reply row.
        assertEquals(adapter.viewTypeReply, adapter.getItemViewType(1));
    }

    /**
     * Creates the holder for the position's own view type before binding, as RecyclerView does.
     * The FrameLayout parent gives inflation somewhere to attach layout parameters.
     */
    private static RecyclerView.ViewHolder bind(CommentsAdapter adapter, int position) {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        return holder;
    }
}
