/*
 * Keeps a progress value per pack name; registerPack records a pack at 0.0 while holding the
 * object's lock.
 */
package app.assetpack.impl;

import java.util.HashMap;
import java.util.Map;

public final class PackProgressMap extends AssetPackInfo {

    public final Map<String, Double> progressByPack = new HashMap<>();


    public final synchronized void registerPack(String s) {
        this.progressByPack.put(s, 0.0);
    }
}
