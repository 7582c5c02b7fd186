/*
 * Downloads a file from a URL into a "coming" folder under the app's external downloads directory,
 * then opens the package installer on it. doInBackground checks its inputs, switches plain http to
 * https, and prepares an empty target file. It then streams the response into that file, following
 * 301/302 redirects and restarting on 416. Any failure is swallowed, so the task yields a path
 * only on success, and onPostExecute builds a view intent for that path.
 */
package app.ads.vast;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.evneza.freeplayer.MyApplication;

import app.util.AppUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPInputStream;

public class DownloadApkTask extends RetryAsyncTask {

	public String url;
	public File apkFile;
	public String fileName;

	public DownloadApkTask(String url, String fileName) {
		this.url = url;
		this.fileName = fileName;
	}

	/**
	 * Checks Location first, then Refresh, and accepts a value only if it starts with "http";
	 * otherwise the caller treats the redirect as an error.
	 */
	public final String getRedirectUrl(HttpURLConnection conn) {
		String url = conn.getHeaderField("Location");
		if (!TextUtils.isEmpty(url) && url.startsWith("http"))
			return url;

		url = conn.getHeaderField("Refresh");
		if (!TextUtils.isEmpty(url) && url.startsWith("http"))
			return url;

		return null;
	}

	@Override
	public Object doInBackground(Object[] params) {
		if (TextUtils.isEmpty(url) || TextUtils.isEmpty(fileName)) {
			return null;
		}

		String apkPath = null;
		if (url.startsWith("http:"))
			url = url.replaceFirst("http", "https");

		// The path is returned only when the file was created, the download threw nothing, and the
		// file name still matches fileName; otherwise null reaches onPostExecute, which then does
		// nothing.
		if (prepareDownloadFile()) {
			try {
				downloadFile(url);
				if (apkFile != null && fileName.equals(AppUtils.getFileName(apkFile))) {
					apkPath = apkFile.getAbsolutePath();
				}
			} catch (Exception e) {
			}
		}
		return apkPath;
	}

	/**
	 * Deletes any earlier file of the same name and creates an empty one, so the download starts
	 * from zero bytes; returns false if creation throws.
	 */
	public final boolean prepareDownloadFile() {
		boolean success = false;
		File dir = new File(MyApplication.instance.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + File.separator + "coming");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		apkFile = new File(MyApplication.instance.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + File.separator + "coming" + File.separator + fileName);
		if (apkFile.exists()) {
			apkFile.delete();
		}
		try {
			apkFile.createNewFile();
			success = true;
		} catch (IOException e) {
		}
		return success;
	}

	public final void downloadFile(String fullUrl) throws Exception {
		HttpURLConnection con = null;
		InputStream in = null;
		RandomAccessFile raf = null;
		try {
			con = (HttpURLConnection) (new URL(HostSetting.resolve(fullUrl))).openConnection();
			con.setUseCaches(false);
			// Both timeouts are 180000 ms, that is three minutes.
			con.setConnectTimeout(180000);
			con.setReadTimeout(180000);
			con.setRequestMethod("GET");
			// A non-empty file asks only for the missing tail, e.g. 1000 bytes on disk gives
			// "bytes=1000-".
			if (apkFile.length() > 0) {
				con.setRequestProperty("RANGE", "bytes=" + apkFile.length() + "-");
			}
			con.connect();
			int statusCode = con.getResponseCode();
			// Redirects recurse with the new URL; the connection and streams of this call are
			// still closed by the finally block afterwards.
			if (302 == statusCode || 301 == statusCode) {
				String redirectUrl = getRedirectUrl(con);
				if (TextUtils.isEmpty(redirectUrl)) {
					throw new Exception("no redirect url error");
				}
				downloadFile(redirectUrl);
				return;
			} else if (416 == statusCode) {
				// range not satisfiable: start over with a fresh file
				prepareDownloadFile();
				// Retries the task's url field, not fullUrl, after emptying the file again.
				downloadFile(url);
				return;
			} else if (200 == statusCode || 206 == statusCode) {
				raf = new RandomAccessFile(apkFile, "rw");
				// Seeking to the current length appends, so a 206 partial response continues the
				// existing bytes.
				if (apkFile.length() > 0) {
					raf.seek(apkFile.length());
				}
				int byteread;
				byte[] buffer = new byte[8192];
				String contentEncoding = con.getContentEncoding();
				// Only an explicit gzip content encoding is unwrapped; any other value is written
				// as received.
				if (!TextUtils.isEmpty(contentEncoding) && contentEncoding.equalsIgnoreCase("gzip")) {
					in = new GZIPInputStream(con.getInputStream());
				} else {
					in = con.getInputStream();
				}
				while ((byteread = in.read(buffer)) != -1) {
					raf.write(buffer, 0, byteread);
				}
			} else {
				throw new Exception("fetch normal file server error");
			}
		} catch (Exception e) {
			// Wraps every failure, including the status errors above, so doInBackground's catch
			// sees one exception type.
			throw new Exception(e);
		} finally {
			if (con != null) {
				con.disconnect();
			}
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
			if (raf != null) {
				try {
					raf.close();
				} catch (IOException e) {
				}
			}
		}
	}

	@Override
	public void onPostExecute(Object result) {
		String path = (String) result;
		if (TextUtils.isEmpty(path))
			return;

		Intent intent = new Intent(Intent.ACTION_VIEW);
		File file = new File(path);
		Uri uri;
		// From Android N on, the path is exposed through the app's FileProvider authority with a
		// read grant; older versions use a plain file URI.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
			uri = FileProvider.getUriForFile(MyApplication.instance, MyApplication.instance.getPackageName() + ".fileprovider", file);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		} else {
			uri = Uri.fromFile(file);
		}
		// NEW_TASK is needed because the activity is started from the application context, not
		// from an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		MyApplication.instance.startActivity(intent);

	}

}
