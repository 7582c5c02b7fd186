/*
 * Holds a playlist's header: id, title, description, like and video counts, total length and view
 * texts, the channel, a play-video entry and the save and delete actions. Text counts are stored
 * as given, not parsed to numbers. Saving has two separate fields: the boolean isSave and the save
 * action.
 */
package app.stream;

public class PlaylistHeader {
    public String playlistId;

    public String title;

    public String desc;

    public String likeCnt;

    public String videoCnt;

    public String totalLengthText;

    public String viewCountText;

    public PlaylistAction save;

    /**
     * Video started by the header's play control.
     */
    public PlaylistVideo playVideo;

    /**
     * Whether the playlist is saved; separate from the save action field.
     */
    public boolean isSave;

    public PlaylistAction delete;

    public ChannelInfo channelInfo;

    public ChannelInfo getChannelInfo() {
        return channelInfo;
    }

    public PlaylistAction getDelete() {
        return delete;
    }

    public String getDesc() {
        return desc;
    }

    public String getLikeCnt() {
        return likeCnt;
    }

    public PlaylistVideo getPlayVideo() {
        return playVideo;
    }

    public String getPlaylistId() {
        return playlistId;
    }

    public PlaylistAction getSave() {
        return save;
    }

    public String getTitle() {
        return title;
    }

    public String getTotalLengthText() {
        return totalLengthText;
    }

    public String getVideoCnt() {
        return videoCnt;
    }

    public String getViewCountText() {
        return viewCountText;
    }

    public boolean isSave() {
        return isSave;
    }

    public void setChannelInfo(ChannelInfo channelInfo) {
        this.channelInfo = channelInfo;
    }

    public void setDelete(PlaylistAction delete) {
        this.delete = delete;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setLikeCnt(String likeCnt) {
        this.likeCnt = likeCnt;
    }

    public void setPlayVideo(PlaylistVideo playVideo) {
        this.playVideo = playVideo;
    }

    public void setPlaylistId(String playlistId) {
        this.playlistId = playlistId;
    }

    /**
     * The boolean overload sets only isSave; setSave(PlaylistAction) below sets only the save
     * action, so callers choose the field by argument type.
     */
    public void setSave(boolean save) {
        isSave = save;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotalLengthText(String totalLengthText) {
        this.totalLengthText = totalLengthText;
    }

    public void setVideoCnt(String videoCnt) {
        this.videoCnt = videoCnt;
    }

    public void setViewCountText(String viewCountText) {
        this.viewCountText = viewCountText;
    }

    /**
     * Stores the save action; leaves the isSave flag unchanged.
     */
    public void setSave(PlaylistAction save) {
        this.save = save;
    }
}
