package app.stream.json;

import app.main.install.model.Status2;

/**
 * One comment thread of a page: the comment, its replies part, and whether it is a reply.
 */
public class AdEntry {
    public Status2 creative;
    public AdMetadata metadata;
    public boolean enabled;
}
