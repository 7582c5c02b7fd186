/*
 * Declares a paged comment source: next and refresh return pages, replies gives a nested source
 * for one comment, and like and reply act on a JSON comment.
 */
package app.comment;

import org.json.JSONObject;

public interface CommentApi<A> extends InfoProvider<A> {
   A createComment(JSONObject json, String content);

   String like(JSONObject json);

   A next();

   A refresh();

   CommentApi<A> replies(JSONObject json);

   A reply(JSONObject json, String content);

   void setArgs(String args);
}
