/*
 * Reads a stored config value on whatever thread runs this callable: call first has the upload
 * controller check its storage version, then returns the database's fetchConfig result for the
 * captured app id, name and key.
 */
package app.analytics.internal;

import java.util.concurrent.Callable;

public final class ConfigFetchCallable implements Callable {
	public final AdController owner;
	public final String appId;
	public final String name;
	public final String key;

	public ConfigFetchCallable(AdController controller,String appOfOrigin,String name,String key) {
		this.owner = controller;
		this.appId = appOfOrigin;
		this.name = name;
		this.key = key;
	}

	@Override
	public final Object call() {
		this.owner.uploadController.checkStorageVersion();
		return this.owner.uploadController.getDatabase().fetchConfig(this.appId, this.name, this.key);
	}
}
