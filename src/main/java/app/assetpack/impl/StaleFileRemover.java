/*
 * Success listener that receives a list of pack names and deletes every pack directory that is
 * missing from the list and whose stored version code differs from the current one.
 */
package app.assetpack.impl;

import app.tasks.OnSuccessListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class StaleFileRemover implements OnSuccessListener {
    public final ModuleList moduleList;

    public StaleFileRemover(ModuleList moduleList) {
        this.moduleList = moduleList;
    }

    @Override
    public final void onSuccess(Object obj) {
        ModuleList moduleList = this.moduleList;
        // contains is checked against directory names, so the list must hold Strings that match
        // those names exactly.
        List list = (List) obj;
        int versionCode = moduleList.versionCodes.getVersionCode();
        // Delete pack folders that are not in the list and belong to another app version.
        for (File file : (ArrayList<File>) (ArrayList) moduleList.listPackDirectories()) {
            // A directory survives if either condition fails, meaning it is listed or it is at the
            // current version.
            if (!list.contains(file.getName()) && ModuleList.readVersionCode(file) != versionCode) {
                ModuleList.deleteRecursively(file);
            }
        }
    }
}
