/*
 * Holds one home tab: its link, title, a nullable selected flag and the browse data loaded for it.
 */
package app.stream;

public class HomeTab {
    public String link;
    public String title;
    /**
     * Boxed Boolean, so null means the flag was never set; unboxing it would throw.
     */
    public Boolean selected;
    public BrowseSection homeInfo;

    public BrowseSection getHomeInfo() {
        return homeInfo;
    }

    public String getLink() {
        return link;
    }

    public Boolean getSelected() {
        return selected;
    }

    public String getTitle() {
        return title;
    }

    public void setHomeInfo(BrowseSection homeInfo) {
        this.homeInfo = homeInfo;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
