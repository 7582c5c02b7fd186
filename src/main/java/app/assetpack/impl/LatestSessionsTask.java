/*
 * Builds a map from pack name to the chosen CacheResult by scanning every result held in the
 * session state once. Packs that are not requested, or that have no result, get no entry.
 */
package app.assetpack.impl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

// Collects, for each requested pack, the session with the highest id.
public final class LatestSessionsTask implements Producer {
  public final Bundle2 sessionState;
  public final List<String> packNames;

  public LatestSessionsTask(Bundle2 sessionState, List<String> packNames) {
    this.sessionState = sessionState;
    this.packNames = packNames;
  }

  @Override
  public final Object produce() {
    Map<String, CacheResult> latest = new HashMap<>();
    for (CacheResult result : sessionState.results.values()) {
      String packName = result.header.name;
      if (packNames.contains(packName)) {
        CacheResult previous = latest.get(packName);
        // A missing entry counts as -1, so any result with an index of 0 or more is stored first.
        // Because the comparison is strict, a later result with an equal index does not replace
        // the stored one. For example, indexes 3 then 7 keep 7.
        if ((previous == null ? -1 : previous.index) < result.index) {
          latest.put(packName, result);
        }
      }
    }
    return latest;
  }
}
