/*
 * Holds the data for editing a playlist: the add and remove actions, a selection marker string,
 * and the title, description and privacy text. Every field is public and its getter and setter
 * pass values through unchanged, so null stays null.
 */
package app.stream;

public class PlaylistEditData {
    public PlaylistAction addToPlaylist;
    public PlaylistAction removeFromPlaylist;
    /**
     * Kept as a String, not a boolean, so its text is stored exactly as given.
     */
    public String containsSelectedVideos;

    public String title;

    public String desc;

    /**
     * Privacy setting as free text; no allowed values are enforced.
     */
    public String privacy;

    public PlaylistAction getAddToPlaylist() {
        return addToPlaylist;
    }

    public String getContainsSelectedVideos() {
        return containsSelectedVideos;
    }

    public String getDesc() {
        return desc;
    }

    public String getPrivacy() {
        return privacy;
    }

    public PlaylistAction getRemoveFromPlaylist() {
        return removeFromPlaylist;
    }

    public String getTitle() {
        return title;
    }

    public void setAddToPlaylist(PlaylistAction addToPlaylist) {
        this.addToPlaylist = addToPlaylist;
    }

    public void setContainsSelectedVideos(String containsSelectedVideos) {
        this.containsSelectedVideos = containsSelectedVideos;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setPrivacy(String privacy) {
        this.privacy = privacy;
    }

    public void setRemoveFromPlaylist(PlaylistAction removeFromPlaylist) {
        this.removeFromPlaylist = removeFromPlaylist;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
