/*
 * Finds the current process name by reading the first line of /proc/<pid>/cmdline. Both the pid
 * and the name are cached in static fields, so once a read succeeds the file is not opened again.
 * openProcFile relaxes StrictMode's disk-read check only while the file is being opened.
 */
package app.embedded.play.services.common.util;

import android.os.StrictMode;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import javax.annotation.Nullable;

public class ProcessName {
    public static String cachedName;
    public static int cachedPid;

    @Nullable
    public static String getProcessName() {
        // A failed read leaves the name null, so the next call tries again.
        if (cachedName == null) {
            if (cachedPid == 0) {
                cachedPid = android.os.Process.myPid();
            }
            // When the pid is not positive, null is returned without touching /proc.
            if (cachedPid > 0) {
                BufferedReader cmdlineReader = null;
                 try {
                     cmdlineReader = openProcFile("/proc/" + cachedPid + "/cmdline");
                     // cmdline holds NUL-separated arguments. trim strips characters up to and
                     // including space, which includes the trailing NUL.
                     cachedName = cmdlineReader.readLine().trim();
                 } catch (IOException ignored) {}
                    finally {
                        if (cmdlineReader != null) {
                            try {
                                cmdlineReader.close();
                            } catch (IOException ignored) {
                            }
                        }
                    }
                }
        }
        return cachedName;
    }

    public static BufferedReader openProcFile(String str) throws FileNotFoundException {
        // The previous policy is restored in finally even when opening throws, so the relaxation
        // covers only this call.
        StrictMode.ThreadPolicy allowThreadDiskReads = StrictMode.allowThreadDiskReads();
        try {
            return new BufferedReader(new FileReader(str));
        } finally {
            StrictMode.setThreadPolicy(allowThreadDiskReads);
        }
    }
}
