/*
 * A version dialog that shows either an update layout or a plain info layout, chosen by the
 * hasUpdate flag given to the constructor. Both layouts show the installed versionName in a
 * formatted string and a close button; only the update layout has an update button. On update, the
 * version_way preference picks the path. The value gp, which is also the default, asks
 * AppUpdateManager for update info from a MeActivity host and hands the result to
 * OpenMarketHandler. Any other value installs an APK already stored under the app's external
 * Downloads coming folder through a package-installer intent. A click normally ends by dismissing
 * the dialog.
 */
package dialogs;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.evneza.freeplayer.MyApplication;
import com.evneza.freeplayer.R;
import com.evneza.freeplayer.activities.MeActivity;

import app.providers.AppUpdateInfoBase;
import app.providers.AppUpdateManager;
import app.resources.update.AppUpdateUtils;
import app.tasks.Task;
import app.ui.actions.OpenMarketHandler;
import app.ui.base.BaseDialogFragment;
import androidx.fragment.app.FragmentManager;
import app.util.AppUtils;
import util.text.TextBuilders;

import java.io.File;

public class UpdateDialog extends BaseDialogFragment implements View.OnClickListener {
    public View updateButton;
    public View closeButton;
    public View rootView;
    /**
     * Set only by the one-argument constructor. The framework recreates fragments with the
     * no-argument constructor, which leaves this false, so a restored dialog shows the info
     * layout.
     */
    public boolean hasUpdate;
    public String currentVersion;

    public UpdateDialog(){

    }
    public UpdateDialog(boolean hasUpdate1) {
        hasUpdate = hasUpdate1;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }



    @Override
    public void onClick(View v) {
        if (v == updateButton) {
            // A missing version_way setting counts as gp.
            if ("gp".equals(AppUtils.getString("version_way", "gp"))) {
                // With any other host the store path is skipped and the dialog just closes.
                if (getActivity() != null && getActivity() instanceof MeActivity) {
                    try {
                        MeActivity activity = (MeActivity) this.getActivity();
                        AppUpdateManager appUpdateManager = AppUpdateUtils.getUpdateManager(activity);
                        if (appUpdateManager != null) {
                            Task<AppUpdateInfoBase> task = appUpdateManager.requestUpdateInfo2();
                            if (task != null) {
                                // The dialog is dismissed right after the request is queued, not
                                // when the update info arrives.
                                task.addOnCompleteListener(new OpenMarketHandler(activity, appUpdateManager));
                            }
                        }
                    } catch (Exception exception) {
                    }
                }
            } else {
                // Holds the file name of the downloaded APK; when it is empty there is nothing to
                // install, so the dialog just closes.
                String apkName = AppUtils.getString("conf_ak5", null);
                if (TextUtils.isEmpty(apkName)) {
                    dismissDialog(false, false);
                    return;
                }
                // Example: a name of v2.apk gives the external Downloads directory, then coming,
                // then v2.apk, joined by File.separator.
                File apk = new File(TextBuilders.appendBoth(new StringBuilder()
                        .append(MyApplication.instance.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS))
                        .append(File.separator).append("coming"), File.separator, apkName));
                if (!apk.exists()) {
                    dismissDialog(false, false);
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri uri;
                // From Android 7 on, passing a file URI to another app throws, so a FileProvider
                // content URI with read permission is used; its authority is the package name plus
                // .fileprovider.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(MyApplication.instance, MyApplication.instance.getPackageName()  + ".fileprovider", apk);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    uri = Uri.fromFile(apk);
                }
                // Required because the activity is started from the application context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                MyApplication.instance.startActivity(intent);

            }
        }
        dismissDialog(false, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (hasUpdate) {
            rootView = inflater.inflate(R.layout.update_layout, container, false);
        } else {
            rootView = inflater.inflate(R.layout.info_layout,container,false);
        }
        // Stays null for the info layout; only the update layout is searched for new_version and
        // update.
        TextView newVersionText = null;
        if (hasUpdate) {
            newVersionText = (TextView) rootView.findViewById(R.id.new_version);
            updateButton = rootView.findViewById(R.id.update);
            updateButton.setOnClickListener(this);
            newVersionText.setText(R.string.version_new);
        }

        // Both layouts must contain current_version and close, since these views are looked up in
        // every case.
        TextView currentVersionText = (TextView) rootView.findViewById(R.id.current_version);
        PackageManager manager = getContext().getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(getContext().getPackageName(), 0);
            currentVersion = info.versionName;
        } catch (PackageManager.NameNotFoundException exception) {
            // Placeholder text shown when the package lookup fails.
            currentVersion = "xx.x";
        }

        // The resource string must hold one format specifier that accepts the version string.
        String currentVersionWelcome = String.format(getResources().getString(R.string.version_current), currentVersion);
        currentVersionText.setText(currentVersionWelcome);

        closeButton = rootView.findViewById(R.id.close);
        closeButton.setOnClickListener(this);


        return rootView;
    }


    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            super.show(manager, tag);
        } catch (Exception exception) {
        }
    }

}
