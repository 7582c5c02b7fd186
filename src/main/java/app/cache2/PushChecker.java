/*
 * Polls a fixed list of four Pusher sinks in order, console, database, network, then cloud, and
 * returns the first batch of videos any of them yields.
 */
package app.cache2;

import app.log.sink.CloudSink;
import app.log.sink.ConsoleSink;
import app.log.sink.DatabaseSink;
import app.log.sink.NetworkSink;
import app.stream.PlaylistVideo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

public class PushChecker {
    public static int[] indices;
    /**
     * Built once in the static block; its order decides which pusher's result check returns.
     */
    public static ArrayList<Pusher<PlaylistVideo>> iPushes;
    static  {
        // initIndices must be the first call
        initIndices();
        iPushes = new ArrayList<>(Arrays.asList(new ConsoleSink(), new DatabaseSink(), new NetworkSink(), new CloudSink()));
    }

    public static boolean isNotSame(Object a, Object b) {
        return a != b;
    }

    // Returns the first non-empty result of the registered pushers.
    public static Collection<PlaylistVideo> check() {
        for (Pusher<PlaylistVideo> iPush : iPushes) {
            Collection<PlaylistVideo> pushed = iPush.push();
            // Null and empty results both count as nothing, so the loop moves on; null is returned
            // only after all four are tried.
            if (isNotSame(null, pushed) && isZero(pushed.isEmpty() ? 1 : 0)) {
                return pushed;
            }
        }
        return null;
    }

    public static void initIndices() {
        indices = new int[5];
        indices[0] = 4;
        indices[1] = 0;
        indices[2] = 1;
        indices[3] = 2;

        indices[4] = 3;
    }

    public static boolean isZero(int i) {
        return i == 0;
    }

    public static boolean isNonZero(int i) {
        return i != 0;
    }
}
