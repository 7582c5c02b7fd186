/*
 * Holds the subtitle folder path inside the app's external Downloads directory; it ends with a
 * separator.
 */
package app.crypto;

import android.os.Environment;

import com.evneza.freeplayer.MyApplication;

import java.io.File;

public class SubtitlePaths {

	public static String subtitleDirPath = MyApplication.instance.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + File.separator + "subtitle" + File.separator;
}
