/*
 * Groups pending EventRecords by app id in memory: add appends to the app's list, get hands out a
 * copy, remove drops an app's whole list, and size counts across all apps.
 */
package app.analytics.internal;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Logged events per app, waiting for an upload.
 */
public final class EventStore extends AbstractInitializer {
    /**
     * LinkedHashMap keeps apps in the order they were first added.
     */
    public final Map<String, List<EventRecord>> events = new LinkedHashMap<>();

    public EventStore(UploadController owner) {
        super(owner);
    }

    @Override
    public final boolean onInitialize() {
        return false;
    }

    public final void add(String appId, EventRecord event) {
        List<EventRecord> list = events.get(appId);
        if (list == null) {
            list = new ArrayList<>();
            events.put(appId, list);
        }
        list.add(event);
    }

    public final List<EventRecord> get(String appId) {
        List<EventRecord> list = events.get(appId);
        // A fresh list each call, empty for an unknown app, so callers can change it without
        // touching the store.
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    public final void remove(String appId) {
        events.remove(appId);
    }

    public final int size() {
        int size = 0;
        for (List<EventRecord> list : events.values()) {
            size += list.size();
        }
        return size;
    }
}
