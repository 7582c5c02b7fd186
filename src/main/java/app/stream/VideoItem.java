/*
 * Holds one video entry: view count, title, description, id, duration, rating, thumbnail, author,
 * private and live flags, and a collection of search strings. Most values are text, with rating a
 * double and the two flags booleans defaulting to false. Getters and setters pass values through
 * without checks, and the search collection is shared by reference.
 */
package app.stream;

import java.util.Collection;

public class VideoItem {
    public String viewCount;
    public String title;
    public String desc;
    public String id;

    public String dur;

    /**
     * Primitive double, so an unset rating reads as 0.0.
     */
    public double rating;

    public String thumbnail;

    public String author;

    /**
     * Boolean getters follow the is-prefix: isPrivate and isLive.
     */
    public boolean isPrivate;

    public boolean isLive;

    /**
     * Search strings for this video; the caller's collection is kept as is.
     */
    public Collection<String> search;

    public String getAuthor() {
        return author;
    }

    public String getDesc() {
        return desc;
    }

    public double getRating() {
        return rating;
    }

    public String getDur() {
        return dur;
    }

    public String getId() {
        return id;
    }

    public Collection<String> getSearch() {
        return search;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getTitle() {
        return title;
    }

    public String getViewCount() {
        return viewCount;
    }

    public boolean isLive() {
        return isLive;
    }

    public boolean isPrivate() {
        return isPrivate;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setRating(double rating) {
        this.rating = rating;
    }

    public void setDur(String dur) {
        this.dur = dur;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLive(boolean live) {
        isLive = live;
    }

    public void setPrivate(boolean aPrivate) {
        isPrivate = aPrivate;
    }

    public void setSearch(Collection<String> search) {
        this.search = search;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setViewCount(String viewCount) {
        this.viewCount = viewCount;
    }
}
