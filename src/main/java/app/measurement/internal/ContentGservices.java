/*
 * Process-wide reader of Gservices values through the content resolver. getInstance creates the
 * singleton once. It is tied to the context only when READ_GSERVICES is granted; otherwise it is
 * an inert instance whose getFlag always returns null. The context-backed constructor registers a
 * change observer on the Gservices URI, and resetInstance unregisters it and clears the singleton
 * so the next getInstance builds a new one.
 */
package app.measurement.internal;

import android.content.Context;
import android.database.ContentObserver;

import app.common.AppUtils;
import javax.annotation.Nullable;
import androidx.core.content.PermissionChecker;

public final class ContentGservices implements GservicesReader {
    public static ContentGservices instance;
    @Nullable
    public final Context context;
    @Nullable
    public final ContentObserver observer;

    public ContentGservices() {
        this.context = null;
        this.observer = null;
    }

    public static ContentGservices getInstance(Context context) {
        synchronized (ContentGservices.class) {
            ContentGservices contentGservices;
            if (instance == null) {
                boolean granted = true;
                // checkSelfPermission returns 0 (PERMISSION_GRANTED) when the permission is held;
                // any other result selects the inert instance.
                if (PermissionChecker.checkSelfPermission(context, "com.google.android.providers.gsf.permission.READ_GSERVICES") != 0) {
                    granted = false;
                }
                if (granted) {
                    contentGservices = new ContentGservices(context);
                } else {
                    contentGservices = new ContentGservices();
                }
                instance = contentGservices;
            }
            contentGservices = instance;
            return contentGservices;
        }
    }

    public static synchronized void resetInstance() {
        // Only a context-backed instance registered an observer, so only then is there one to
        // unregister.
        if (!(instance == null || instance.context == null || instance.observer == null)) {
            instance.context.getContentResolver().unregisterContentObserver(instance.observer);
        }
        instance = null;
    }

    public ContentGservices(Context context) {
        this.context = context;
        this.observer = new ChangeObserver();
        // notifyForDescendants is true, so changes under child URIs of gservicesUri are reported
        // too.
        context.getContentResolver().registerContentObserver(GservicesFlags.gservicesUri, true, this.observer);
    }

    @Override
    public final Object getFlag(String key) {
        if (this.context == null) {
            return null;
        }
        try {
            // If the lookup throws IllegalStateException or SecurityException, the method returns
            // null, as it does when there is no context.
            return (String) AppUtils.runLookup(new ResolverLookup(this, key));
        } catch (IllegalStateException | SecurityException e) {
            // The failure message is built but not logged.
            String message = "Unable to read GServices for: ";
            String keyText = String.valueOf(key);
            if (keyText.length() != 0) {
                message.concat(keyText);
            } else {
                new String(message);
            }
            return null;
        }
    }
}
