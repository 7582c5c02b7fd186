/*
 * Mutable status node that can chain to a next Status2 and carries an ad request, an ad document
 * and ad metadata.
 */
package app.main.install.model;

import java.util.Objects;

import app.comment.CommentApi;
import app.stream.json.AdDocument;
import app.stream.json.AdMetadata;
import app.stream.json.AdPlacement;

public class Status2 {

    public int code;
    public int level;
    public boolean enabled;
    public boolean expanded;
    public boolean active;
    public boolean visible;

    public String id;
    public String name;
    public String path;
    public String label;
    public String text;
    public String title;
    public CommentApi<AdPlacement> request;
    public AdDocument state;
    public AdMetadata error;
    public Status2 next;

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        // Equality compares hash codes; since hashCode is inherited, two Status2 objects match
        // only when their inherited hash codes are equal.
        return hashCode() == Objects.hashCode(o);
    }
}
