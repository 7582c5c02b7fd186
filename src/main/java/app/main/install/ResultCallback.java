/*
 * Callback that turns a returned set of names into the application's pendingNames list; params1 is
 * ignored and err does nothing.
 */
package app.main.install;

import com.evneza.freeplayer.MyApplication;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

import app.async.Callback;

public class ResultCallback implements Callback {
    public final MyApplication application;

    public ResultCallback(MyApplication application) {
        this.application = application;
    }

    @Override
    public void suc(Object params1, Object params2) {
        Set<String> result = (Set<String>) params2;
        // A null or empty set leaves any earlier pendingNames list untouched.
        if (result == null || result.size() == 0) {
            return;
        }
        application.pendingNames = new ArrayList<>();
        Iterator<String> iterator = result.iterator();
        // At most 10 names are kept, in the set's iteration order, so a set of 15 keeps its first
        // 10.
        while (iterator.hasNext() && application.pendingNames.size() < 10) {
            String key = iterator.next();
            if (!application.pendingNames.contains(key)) {
                application.pendingNames.add(key);
            }
        }
    }

    @Override
    public void err(Object params1) {
    }
}
