package app.settings.remote.comments;

import app.comment.InfoProvider;
import app.web.json.JsonWalker;

/**
 * The JSON walker under the name the comment-action parsers import it by; each hands out what it
 * read through getInfo().
 */
public abstract class CommentBase extends JsonWalker implements InfoProvider<Object> {
}
