/*
 * Supplies wall-clock milliseconds since the epoch through one shared instance.
 */
package app.embedded.play.services.common.util;

public class CurrentTimeClock implements Clock{
    public static final CurrentTimeClock INSTANCE = new CurrentTimeClock();

    public long now() {
        return System.currentTimeMillis();
    }
}
