/*
 * Supplies a batch of items on demand; PushChecker treats null or empty as none.
 */
package app.cache2;

import java.util.Collection;

public interface Pusher<A> {
    Collection<A> push();
}
