package app.assetpack.impl;

import android.content.Context;

import app.remote.protocol.CallbackName;

import com.google.android.play.core.assetpacks.model.AssetPackStorageMethod;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The asset-pack storage under files/assetpacks: an installed pack lives in
 * {pack}/{app version}/{pack version}/assets, a session's download in
 * _tmp/{pack}/{app version}/{pack version}. PackDirectory is the name most of the copy gives it.
 */
public abstract class ModuleList {
  public static final CallbackName logger = new CallbackName("AssetPackStorage");
  public final Context context;
  public final VersionCodeCache versionCache;
  public final VersionCodeCache versionCodes;

  public ModuleList(Context context, VersionCodeCache versionCache) {
    this.context = context;
    this.versionCache = versionCache;
    this.versionCodes = versionCache;
  }

  public final File baseDir() {
    return new File(context.getFilesDir(), "assetpacks");
  }

  /** Folders of the installed packs, _tmp left out. */
  public final List<File> listPackDirectories() {
    ArrayList<File> packs = new ArrayList<>();
    File[] files = baseDir().listFiles();
    if (files != null) {
      for (File file : files) {
        if (file.isDirectory() && !file.getName().equals("_tmp")) {
          packs.add(file);
        }
      }
    }
    return packs;
  }

  public final List<File> listPackFiles() throws IOException {
    if (baseDir().exists() && baseDir().listFiles() == null) {
      throw new IOException("Could not list " + baseDir());
    }
    return listPackDirectories();
  }

  /** The folder of the pack's newest version for this app version, or null when it has none. */
  public final AssetPackLocation scanPack(String packName) throws IOException {
    File appVersionDir = new File(new File(baseDir(), packName), String.valueOf(versionCodes.getVersionCode()));
    long packVersion = readVersion(appVersionDir);
    File assets = new File(new File(appVersionDir, String.valueOf(packVersion)), "assets");
    if (packVersion < 0 || !assets.isDirectory()) {
      return null;
    }
    return new AssetPackLocation(AssetPackStorageMethod.STORAGE_FILES, assets.getParentFile().getCanonicalPath(), assets.getCanonicalPath());
  }

  /** The installed version of the pack for this app version, -1 when there is none. */
  public final long readPackSize(String packName) {
    return readVersion(new File(new File(baseDir(), packName), String.valueOf(versionCodes.getVersionCode())));
  }

  public final File sessionFile(String packName, int appVersion, long packVersion) {
    return new File(new File(stagingDir(packName), String.valueOf(appVersion)), String.valueOf(packVersion));
  }

  public final File packFile(String packName, int appVersion, long packVersion) {
    return sessionFile(packName, appVersion, packVersion);
  }

  public final File stagingDir(String packName) {
    return new File(new File(baseDir(), "_tmp"), packName);
  }

  public final List<File> listSessionDirs() {
    ArrayList<File> sessions = new ArrayList<>();
    File[] files = new File(baseDir(), "_tmp").listFiles();
    if (files != null) {
      for (File file : files) {
        if (file.isDirectory()) {
          sessions.add(file);
        }
      }
    }
    return sessions;
  }

  /** The highest number among the folder's child names, -1 when none is a number. */
  public static long readVersion(File dir) {
    long highest = -1;
    File[] files = dir.listFiles();
    if (files != null) {
      for (File file : files) {
        try {
          highest = Math.max(highest, Long.parseLong(file.getName()));
        } catch (NumberFormatException e) {
          // Not a version folder.
        }
      }
    }
    return highest;
  }

  public static long readVersionCode(File dir) {
    return readVersion(dir);
  }

  /** Deletes the folder's version children except the highest. */
  public static void cleanFile(File dir) {
    long highest = readVersion(dir);
    File[] files = dir.listFiles();
    if (files == null) {
      return;
    }
    for (File file : files) {
      if (file.getName().matches("[0-9]+") && Long.parseLong(file.getName()) != highest) {
        deleteFile(file);
      }
    }
  }

  public static boolean deleteFile(File file) {
    File[] children = file.listFiles();
    if (children != null) {
      for (File child : children) {
        deleteFile(child);
      }
    }
    return file.delete();
  }

  public static boolean deleteRecursively(File file) {
    return deleteFile(file);
  }
}
