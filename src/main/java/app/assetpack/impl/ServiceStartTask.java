/*
 * Runnable that, when run, asks the target's launcher to start a service from the target's context
 * with the stored intent.
 */
package app.assetpack.impl;

import android.content.Intent;

public final class ServiceStartTask implements Runnable {

  public final SplitInstallService target;
  public final Intent intent;

  @Override
  public final void run() {
    SplitInstallService service = this.target;
    Intent intent = this.intent;

    service.launcher.startService(service.context, intent);
  }

  public ServiceStartTask(SplitInstallService target, Intent intent) {
    this.target = target;
    this.intent = intent;
  }
}
