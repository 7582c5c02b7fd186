package app.analytics.internal;

/**
 * One screen as the tracker sees it: name, class, id, whether the app set it itself (manual) and
 * when that happened.
 */
public final class MessageType {
    public final String name;
    public final String className;
    public final long id;
    public boolean manual;
    public final long startTime;
    public boolean isNew;

    public MessageType(String name, String className, long id) {
        this(name, className, id, false, 0L);
    }

    public MessageType(String name, String className, long id, boolean manual, long startTime) {
        this.name = name;
        this.className = className;
        this.id = id;
        this.manual = manual;
        this.startTime = startTime;
    }
}
