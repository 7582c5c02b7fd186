package app.log.cache;

import app.model.BaseSource;

/**
 * The feed MapLoadTask reads when the device is offline. Its page address is hidden in the original and stays blank, so its loads fail.
 */
public class OfflineFeedSource extends BaseSource {
    public static String url = "";

    public OfflineFeedSource() {
        super(url, null);
    }
}
