package app.player.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.view.View;

import com.evneza.freeplayer.MyApplication;

import app.comments.ui.ShareAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShareTargetLoader extends Thread {


    public final ShareInstallAppsSheet sheet;

    public ShareTargetLoader(ShareInstallAppsSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public void run() {
        Intent intent = new Intent(Intent.ACTION_SEND, null);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setType("text/*");
        List<ResolveInfo> resInfos = MyApplication.instance.
                getPackageManager().queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);

        // A null result returns before the post, so the loading view stays visible.
        if (resInfos == null) return;

        sheet.apps = new ArrayList<>();
        PackageManager pkManager = MyApplication.instance.getPackageManager();
        List<String> packages = Arrays.asList(ShareInstallAppsSheet.downloaderPackages);

        for (ResolveInfo info : resInfos) {
            // ShareItem is an inner class of the adapter, so sheet.adapter must exist before this
            // thread runs. Likewise, rootView must exist for the post below.
            ShareAdapter.ShareItem item = sheet.adapter.new ShareItem();
            item.icon = info.loadIcon(pkManager);
            CharSequence label = info.loadLabel(pkManager);
            // A null label falls back to the activity's class name.
            if (label != null) {
                item.label = label.toString();
            } else {
                item.label = info.activityInfo.name;
            }
            String packageName = info.activityInfo.packageName;
            // skip excluded packages and this app itself
            if (TextUtils.isEmpty(packageName) ||
                    (packages != null && packages.contains(packageName))) continue;

            if(sheet.getContext() != null && packageName.equals(sheet.getContext().getPackageName())) continue;

            item.packageName = packageName;
            item.activityName = info.activityInfo.name;
            sheet.apps.add(item);
        }

        sheet.rootView.post(new Runnable() {

            @Override
            public void run() {
                sheet.adapter.items = sheet.apps;
                sheet.adapter.notifyDataSetChanged();
                sheet.loadingView.setVisibility(View.GONE);
            }
        });
    }
}
