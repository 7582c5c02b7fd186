package app.client.parse;

import app.cache.links.VideoPlayback;
import app.client.session.JsonArrayWalker;
import app.client.session.JsonKeyFilter;
import app.client.session.JsonTypeFilter;
import app.client.session.JsonValueExtractor;
import app.client.session.request.tracking.FormatHeaderSource;
import app.client.session.request.tracking.NestedMatcher;
import app.comments.CommentFeed;
import app.model.LinkFinder;
import app.playlist.model.CommentItemBuilder;
import app.playlist.model.PlaylistDetailPage;
import app.script.engine.session.SessionState;
import app.stream.HomeData;
import app.stream.PlayerState;
import app.stream.PlaylistContents;
import app.web.browse.BrowseHandler;
import app.web.json.JsonWalker;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads a watch page reply (one object, or an array of the page's parts) into HomeData: the
 * video's actions and counts (VideoConfigParser), the video with its channel and the channel's
 * actions (CommentItemBuilder), the previous / next / auto-play videos (PlaylistLoader), the
 * playlist it plays in (PlaylistDetailPage), its streams, captions, playability, player script and
 * stats pings (SessionState, its walkers, LinkFinder), the related videos and the comments
 * (CommentFeed). The page's own key names are hidden like the parts' keys: blank, so a reply fills
 * only what the parts find.
 */
public class HomeDataParser extends JsonWalker {
    /** video details, playlist, related videos, playback ping, watch-time ping */
    public static String[] keys = {"", "", "", "", ""};

    public final HomeData home = new HomeData();
    public final PlayerState player = new PlayerState();
    public final CommentFeed comments = new CommentFeed(new BrowseHandler());
    public SessionState state;

    public HomeDataParser() {
        home.sectionList = new ArrayList<>();
        home.sectionVideos = new ArrayList<>();
        try {
            state = new SessionState();
        } catch (RuntimeException e) {
            // its id is built with hidden strings; without it the page has no streams part
            state = null;
        }
    }

    @Override
    public void parse(JSONObject json) {
        new VideoConfigParser(player, json);
        home.sectionList.addAll(new PlaylistLoader(json).getItems());
        if (state != null) {
            findPlayerScript(json);
            new JsonArrayWalker(state).walk(json);
            new JsonKeyFilter(state).walk(json);
            new JsonTypeFilter(state).walk(json);
            new JsonValueExtractor(state).walk(json);
        }
        comments.walk(json);
        walk(json);
    }

    @Override
    public void parse(JSONArray parts) {
        for (int i = 0; i < parts.length(); i++) {
            JSONObject part = parts.optJSONObject(i);
            if (part != null) {
                parse(part);
            }
        }
    }

    @Override
    public boolean shouldSkip(String key, Object value) {
        if (value instanceof JSONObject) {
            JSONObject json = (JSONObject) value;
            if (key.equals(keys[0])) {
                player.video = new CommentItemBuilder(json);
                return true;
            } else if (key.equals(keys[1])) {
                home.playlistPage = new PlaylistDetailPage(json);
                return true;
            } else if (key.equals(keys[2])) {
                home.sectionVideos.addAll(new VideoPlayback(json).getUniqueItems());
                return true;
            }
        } else if (value instanceof String && state != null) {
            if (key.equals(keys[3])) {
                state.addHeaderSource(new FormatHeaderSource((String) value));
            } else if (key.equals(keys[4])) {
                state.addHeaderSource(new NestedMatcher((String) value));
            }
        }
        return super.shouldSkip(key, value);
    }

    /** The player script's address in the reply (LinkFinder), kept as the session's label. */
    public void findPlayerScript(JSONObject json) {
        if (state.getLabel() != null) {
            return;
        }
        try {
            state.setLabel(LinkFinder.findUrl(json.toString()));
        } catch (RuntimeException e) {
            // LinkFinder's patterns are hidden
        }
    }

    public HomeData build() {
        home.playerState = player;
        home.sectionIndex = comments;
        if (state != null) {
            PlaylistContents contents = new PlaylistContents();
            contents.headerItem = state.getRoot();
            contents.threadList = state.getItems();
            contents.videoList = state.getTries();
            contents.itemList = state.getChildren();
            home.playlistContents = contents;
        }
        return home;
    }
}
