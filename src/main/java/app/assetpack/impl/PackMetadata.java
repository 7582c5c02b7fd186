package app.assetpack.impl;

import android.content.Context;
import android.content.IntentFilter;

import app.remote.protocol.CallbackName;
import broadcast.state.ReceiverRegistry;

import com.google.android.play.core.assetpacks.AssetPackState;

/**
 * The registry of pack state listeners as the copy's wiring names it; UpdateDispatcher is the one
 * kind there is.
 */
public abstract class PackMetadata extends ReceiverRegistry<AssetPackState> {
  public PackMetadata(CallbackName dispatcher, IntentFilter filter, Context context) {
    super(dispatcher, filter, context);
  }
}
