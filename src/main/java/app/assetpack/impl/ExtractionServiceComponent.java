/*
 * Bundles the context, the AssetPackExtractionService and a PackDirectory for one extraction
 * service component, with a callback name tag that it fixes to the service name.
 */
package app.assetpack.impl;

import android.content.Context;

import com.google.android.play.core.assetpacks.AssetPackExtractionService;

import app.remote.protocol.CallbackName;
import app.remote.protocol.ServiceComponent;

public final class ExtractionServiceComponent extends ServiceComponent {
	public final Context context;
	public final AssetPackExtractionService extractionService;
	public final PackDirectory serviceConnection;

	public ExtractionServiceComponent(Context context, AssetPackExtractionService extractionService, PackDirectory serviceConnection) {
		this.context = context;
		this.extractionService = extractionService;
		this.serviceConnection = serviceConnection;
	}

	/**
	 * Field initializers run after the superclass constructor and before the body above, so this
	 * tag is already set while that body runs.
	 */
	public final CallbackName serviceTag = new CallbackName("AssetPackExtractionService");
}
