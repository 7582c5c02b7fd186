/*
 * Runnable that empties Glide's disk cache for the application; Glide requires that call to run
 * off the main thread.
 */
package app.main.install;

import com.bumptech.glide.Glide;
import com.evneza.freeplayer.MyApplication;

public class CacheClearTask implements Runnable {
    public final MyApplication application;

    public CacheClearTask(MyApplication application) {
        this.application = application;
    }

    @Override
    public void run() {
        try {
            Glide.get(application).clearDiskCache();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
