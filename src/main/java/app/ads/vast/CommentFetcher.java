/*
 * Creates a comment on a background task: the constructor stores the host, the slot and the text,
 * and doInBackground calls host.sectionIndex.createComment with the slot's JSON and that text. A
 * null result is retried, and the resulting AdPlacement or null is returned.
 */
package app.ads.vast;

import android.text.TextUtils;

import app.stream.HomeData;
import app.stream.json.AdPlacement;
import app.stream.json.JsonHolder;

public class CommentFetcher extends RetryAsyncTask {
    public JsonHolder adSlot;
    public String commentText;
    public HomeData host;

    public CommentFetcher(HomeData fetchHost, JsonHolder slot, String text, RetryAsyncTask.Callback<AdPlacement> cb) {
        super(cb);
        this.host = fetchHost;
        this.adSlot = slot;
        this.commentText = text;
    }

    @Override
    public Object doInBackground(Object[] params) {
        // Text that is empty or only whitespace, or a missing host, slot, slot JSON or
        // sectionIndex, returns null before any request is made.
        if (this.host == null || this.adSlot == null || this.adSlot.json == null || TextUtils.isEmpty(this.commentText) || TextUtils.isEmpty(this.commentText.trim()) || this.host.sectionIndex == null) {
            return null;
        }
        AdPlacement created = this.host.sectionIndex.createComment(this.adSlot.json, this.commentText);
        if (created != null) {
            return created;
        }
        // First attempt failed: retry up to maxRetries more times.
        for (int i = 0; i < this.maxRetries; i++) {
            created = this.host.sectionIndex.createComment(this.adSlot.json, this.commentText);
            if (created != null) {
                return created;
            }
        }
        // Here every attempt returned null, so created is null; with maxRetries at 2,
        // createComment ran three times.
        return created;
    }
}
