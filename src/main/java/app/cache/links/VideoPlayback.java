/*
 * Gathers typed items from JSON into one list that drops duplicates by their wrapped object's text
 * form. A fixed, ordered chain of handlers shares that list; matches gives each key to the
 * handlers in order and stops at the first that accepts it. reset rebuilds the chain around a new
 * list.
 */
package app.cache.links;

import common.BaseLoader;

import app.comment.Typed;

import app.cache.links.collect.ChannelInfo;
import app.cache.links.LinkResolver;
import app.links.collect.PackageLinkCollector;
import app.links.collect.ReferenceHandler;
import app.links.collect.SimpleLinkCollector;
import app.links.collect.HeaderHandler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoPlayback extends BaseLoader {

    public Collection<Typed> uniqueItems;

    /**
     * Every handler holds a reference to the same uniqueItems list.
     */
    public Collection<BaseLoader> handlers = new ArrayList<>();

    public VideoPlayback() {
        initHandlers();
    }

    public VideoPlayback(JSONObject object) {
        this();
        load(object);
    }

    public VideoPlayback(JSONArray array) {
        this();
        load(array);
    }

    private void initHandlers() {
        // Must run first, because each handler captures the list reference at construction.
        initUniqueItems();
        handlers.add(new ChannelInfo(uniqueItems));
        handlers.add(new ReferenceHandler(uniqueItems));
        handlers.add(new PackageLinkCollector(uniqueItems));
        handlers.add(new LinkResolver(uniqueItems));
        handlers.add(new SimpleLinkCollector(uniqueItems));
        handlers.add(new HeaderHandler(uniqueItems));
    }

    public void reset() {
        // Handlers are rebuilt rather than cleared, since the old ones still point at the previous
        // list.
        handlers.clear();
        initHandlers();
    }

    @Override
    public boolean matches(String key, Object value) {
        // Order matters: a key accepted by an earlier handler never reaches later ones.
        for(BaseLoader handler : handlers) {
            if (handler.matches(key, value)) {
                return true;
            }
        }
        return super.matches(key, value);
    }

    public Collection<Typed> getUniqueItems() {
        return uniqueItems;
    }

    public void initUniqueItems() {
        // Skips items whose wrapped object has already been added (compared by toString)
        uniqueItems = new ArrayList<Typed>() {

            // Holds the toString of every accepted item's object.
            public HashSet<String> mKeySet = new HashSet<>();

            public boolean addItem(Typed item) {
                final Object innerObject = item.getObj();
                // Two items whose objects both print "a" keep only the first; the second returns
                // false.
                if (mKeySet.contains(innerObject.toString())) {
                    return false;
                }
                mKeySet.add(innerObject.toString());
                return super.add(item);
            }

            @Override
            public boolean add(Typed typed) {
                return addItem(typed);
            }

            @Override
            public boolean addAll(Collection<? extends Typed> typeds) {
                // Routes each element through addItem so duplicates are filtered; always returns
                // true, even if nothing was added.
                for(Typed item : typeds) {
                    addItem(item);
                }
                return true;
            }
        };
    }
}
