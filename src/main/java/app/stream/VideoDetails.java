/*
 * Holds a video's details: view count, description and joined date, kept as display text.
 */
package app.stream;

public class VideoDetails {
    public String viewCountText;
    public String description;
    public String joinedDateText;

    public String getDescription() {
        return description;
    }

    public String getJoinedDateText() {
        return joinedDateText;
    }

    public String getViewCountText() {
        return viewCountText;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setJoinedDateText(String joinedDateText) {
        this.joinedDateText = joinedDateText;
    }

    public void setViewCountText(String viewCountText) {
        this.viewCountText = viewCountText;
    }
}
