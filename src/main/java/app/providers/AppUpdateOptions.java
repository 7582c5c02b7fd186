/*
 * Builds update options from a type. allowAssetPackDeletion is fixed to false, so every option
 * created here disallows destructive intents. Both values are checked for null, and if either were
 * null create would throw IllegalStateException listing the missing names; otherwise it returns an
 * AppUpdateOptionsImpl.
 */
package app.providers;

public abstract class AppUpdateOptions {
  public static AppUpdateOptions create(int appUpdateType) {
    Integer type = appUpdateType;
    Boolean allowAssetPackDeletion = Boolean.valueOf(false);
    String missing = "";
    if (type == null) {
      missing = String.valueOf(missing).concat(" appUpdateType");
    }

    if (allowAssetPackDeletion == null) {
      missing = String.valueOf(missing).concat(" allowAssetPackDeletion");
    }

    if (missing.isEmpty()) {
      return new AppUpdateOptionsImpl(type.intValue(), allowAssetPackDeletion.booleanValue());
    }
    else {
      throw new IllegalStateException(new StringBuilder(25 + String.valueOf(missing).length()).append("Missing required properties:").append(missing).toString());
    }
  }
}
