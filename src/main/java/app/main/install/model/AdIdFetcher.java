/*
 * Thread that looks up the advertising ID and stores it on the given DeviceInfo and in
 * PackMetadata under gaid; the lookup blocks, so it belongs off the main thread, and on failure
 * advertisingId keeps its earlier value.
 */
package app.main.install.model;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import common.meta.PackMetadata;

public class AdIdFetcher extends Thread {

    public final DeviceInfo info;
    public final Context context;

    public AdIdFetcher(DeviceInfo info, Context context) {
        this.info = info;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            info.advertisingId = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
            PackMetadata.put("gaid", info.advertisingId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
