package common;

import app.json.JsonResponse;
import app.storage.AssetReader;
import app.util.AppUtils;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Text of an asset file: an encrypted one (key and data, see AssetReader) or a plain one; null when
 * the asset can't be read.
 */
public class CacheStore {
    public static String readAssetText(String path) {
        try {
            return AssetReader.readAsset(path);
        } catch (Exception e) {
            return null;
        }
    }

    public static String readBundledText(String path) {
        try (InputStream in = AppUtils.context().getAssets().open(path)) {
            return new String(JsonResponse.readAll(in), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
