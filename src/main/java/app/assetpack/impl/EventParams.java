/*
 * Completes a pack sync call with every pack name across all the session states the service
 * returns, in order, with duplicates kept.
 */
package app.assetpack.impl;

import android.os.Bundle;

import app.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.List;

/** Answer to syncPacks: the task ends with the packs the service's session states name. */
public final class EventParams extends ChunkCallback<List<String>> {
  public EventParams(AssetPackService service, TaskCompletionSource<List<String>> callback) {
    super(service, callback);
  }

  @Override
  public final void onSessionStates(List<Bundle> states) {
    // super runs first, so the binding is released before the task completes. A state without
    // pack_names adds nothing, and no states at all yields an empty list.
    super.onSessionStates(states);
    List<String> names = new ArrayList<>();
    for (Bundle state : states) {
      ArrayList<String> packs = state.getStringArrayList("pack_names");
      if (packs != null) {
        names.addAll(packs);
      }
    }
    taskSource.setResult(names);
  }
}
