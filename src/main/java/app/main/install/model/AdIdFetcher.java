package app.main.install.model;

import android.content.Context;

import app.core.ads.gaid.client.service.GaidProvider;
import common.meta.PackMetadata;

/**
 * Fills info.advertisingId on its own thread. Readers see the initial "" until run completes.
 */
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
            info.advertisingId = GaidProvider.fetch(context).id;
            PackMetadata.put("gaid", info.advertisingId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
