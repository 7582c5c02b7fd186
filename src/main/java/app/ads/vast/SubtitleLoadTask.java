/*
 * Turns a subtitle location into a Wrapper whose key is a local file path and whose value is the
 * listener. A location that does not begin with "http" is taken as a local path and returned if
 * the file exists. Otherwise downloadFile fetches it, following 301/302 redirects through
 * getRedirectUrl, into a file under SubtitlePaths.subtitleDirPath. The downloaded timed-text XML
 * is then rewritten as an SRT file beside it, and that file's path becomes the key. Any failure
 * yields null.
 */
package app.ads.vast;

import android.text.TextUtils;

import app.crypto.SubtitlePaths;
import app.main.install.model.BaseEntry;
import app.main.install.model.Wrapper;
import app.util.AppUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class SubtitleLoadTask extends RetryAsyncTask<Void, Void, Wrapper> {
    /**
     * Either a filesystem path or a URL; the prefix "http" (which also covers "https") decides
     * which.
     */
    public String url;
    /**
     * Passed through unchanged as Wrapper.value.
     */
    public BaseEntry listener;

    public SubtitleLoadTask(String url, BaseEntry listener, Callback<Wrapper> callback, boolean cleanRetryEnabled) {
        super(callback, cleanRetryEnabled);
        this.url = url;
        this.listener = listener;
    }

    @Override
    public Wrapper doInBackground(Void... params) {
        // A null or empty url skips everything and returns null.
        if (!TextUtils.isEmpty(url)) {
            Wrapper sp = new Wrapper();
            sp.value = listener;
            // A local path whose file is missing falls through to the final return null.
            if (!url.startsWith("http")) {
                File file = new File(url);
                if (file.exists()) {
                    sp.key = file.getAbsolutePath();
                    return sp;
                }
            }
            else {
                BufferedWriter bufferedWriter = null;
                FileInputStream fis = null;
                XmlPullParser parser;
                FileWriter fw = null;
                try {
                    File file = new File(SubtitlePaths.subtitleDirPath + AppUtils.urlToFileName(url));
                    // createNewFile below returns false for an existing file, so a leftover raw
                    // file from an earlier load must be deleted first or the load would stop with
                    // null.
                    if (file.exists()) file.delete();
                    File dirFile = file.getParentFile();
                    // Creates the subtitle directory on first use; if it cannot be created the
                    // load returns null.
                    if (!dirFile.exists() && !dirFile.mkdirs()) return null;
                    if (!file.createNewFile()) return null;
                    if (!downloadFile(file, url)) return null;
                    // The converted output is the raw file name with "_srt" appended.
                    File srtFile = new File(SubtitlePaths.subtitleDirPath + AppUtils.urlToFileName(url) + "_srt");
                    // A subtitle converted by an earlier load is replaced, like the raw file.
                    if (srtFile.exists()) srtFile.delete();
                    if (!srtFile.createNewFile()) return null;
                    fis = new FileInputStream(file);
                    fw = new FileWriter(srtFile);
                    bufferedWriter = new BufferedWriter(fw);
                    // Convert the downloaded timed-text XML into SRT cues
                    XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                    parser = factory.newPullParser();
                    parser.setInput(fis, "UTF-8");
                    String text;
                    String beginTime = null;
                    String endTime = null;
                    int eventType = parser.getEventType();
                    // Cue numbers start at 1 and advance only when a cue is actually written, so
                    // skipped empty entries leave no gaps.
                    int count = 1;
                    while (eventType != XmlPullParser.END_DOCUMENT) {
                        if (eventType == XmlPullParser.START_TAG && "text".equals(parser.getName())) {
                            // Attributes are read by position, not by name: index 0 is the start
                            // in seconds, index 1 the duration in seconds.
                            beginTime = parser.getAttributeValue(0);
                            endTime = parser.getAttributeValue(1);
                            // nextText moves the parser to the element's end tag, so the
                            // parser.next() call below continues after the element.
                            text = parser.nextText();
                            if (!TextUtils.isEmpty(text)) {
                                bufferedWriter.write(count + "");
                                bufferedWriter.newLine();
                                // Seconds become whole milliseconds by truncation, e.g. "3723.456"
                                // gives 3723456.
                                long beginTimeMs = (long) (Double.valueOf(beginTime) * 1000);
                                // Each field subtracts the part already counted by the larger
                                // unit; for 3723456 ms that is 1 hour, 62 - 60 = 2 minutes, 3723 -
                                // 3720 = 3 seconds and 3723456 - 3723000 = 456 ms, giving
                                // "01:02:03,456".
                                String beginStr = String.format("%02d:%02d:%02d,%03d",
                                        TimeUnit.MILLISECONDS.toHours(beginTimeMs),
                                        TimeUnit.MILLISECONDS.toMinutes(beginTimeMs) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(beginTimeMs)),
                                        TimeUnit.MILLISECONDS.toSeconds(beginTimeMs) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(beginTimeMs)),
                                        TimeUnit.MILLISECONDS.toMillis(beginTimeMs) - TimeUnit.SECONDS.toMillis(TimeUnit.MILLISECONDS.toSeconds(beginTimeMs)));
                                // The second attribute is the cue duration, so the end is relative to the start
                                long endTimeMs = (long) (Double.valueOf(endTime) * 1000 + beginTimeMs);
                                // With a begin of 3723456 ms and a duration of "2.5", the end is
                                // 2500 + 3723456 = 3725956 ms, printed as "01:02:05,956".
                                String endStr = String.format("%02d:%02d:%02d,%03d",
                                        TimeUnit.MILLISECONDS.toHours(endTimeMs),
                                        TimeUnit.MILLISECONDS.toMinutes(endTimeMs) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(endTimeMs)),
                                        TimeUnit.MILLISECONDS.toSeconds(endTimeMs) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(endTimeMs)),
                                        TimeUnit.MILLISECONDS.toMillis(endTimeMs) - TimeUnit.SECONDS.toMillis(TimeUnit.MILLISECONDS.toSeconds(endTimeMs)));
                                // Each SRT cue is its number line, the time range line, the text
                                // line and a blank separator line.
                                bufferedWriter.write(beginStr + " --> " + endStr);
                                bufferedWriter.newLine();
                                bufferedWriter.write(text);
                                bufferedWriter.newLine();
                                bufferedWriter.newLine();
                                count++;
                            }
                        }
                        eventType = parser.next();
                    }
                    // Flushes before the path is handed out; the writers are closed in the finally
                    // block.
                    bufferedWriter.flush();
                    sp.key = srtFile.getAbsolutePath();
                    return sp;
                } catch (Exception e) {
                } finally {
                    // Closes the buffered writer, then the FileWriter, then the input stream; each
                    // close sits in a nested finally so one failing close does not skip the next.
                    if (bufferedWriter != null) {
                        try {
                            bufferedWriter.close();
                        } catch (IOException e) {
                        } finally {
                            if (fw != null) {
                                try {
                                    fw.close();
                                } catch (IOException e1) {
                                } finally {
                                    if (fis != null) {
                                        try {
                                            fis.close();
                                        } catch (IOException e2) {
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached for an empty url, a missing local file, or any exception during download or
        // conversion.
        return null;
    }

    /**
     * Checks the Location header first, then Refresh; a value is used only if it begins with
     * "http", so a relative or empty header gives null.
     */
    public String getRedirectUrl(HttpURLConnection conn) {
        String redirectUrl = conn.getHeaderField("Location");
        if (!TextUtils.isEmpty(redirectUrl) && redirectUrl.startsWith("http")) return redirectUrl;
        redirectUrl = conn.getHeaderField("Refresh");
        if (!TextUtils.isEmpty(redirectUrl) && redirectUrl.startsWith("http")) return redirectUrl;
        return null;
    }

    /**
     * Returns true only after the whole response body has been copied into targetFile; any error
     * returns false.
     */
    public final boolean downloadFile(File targetFile, String downloadUrl) {
        HttpURLConnection conn = null;
        InputStream is = null;
        RandomAccessFile raf = null;
        try {
            conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
            conn.setUseCaches(false);
            // Connect and read each wait up to 180 seconds (180 * 1000 ms).
            conn.setConnectTimeout(180 * 1000);
            conn.setReadTimeout(180 * 1000);
            conn.setRequestMethod("GET");
            conn.connect();
            int responseCode = conn.getResponseCode();
            // Only 301 and 302 are followed, by calling this method again with the new URL; any
            // other 3xx status fails at the next check.
            if (302 == responseCode || 301 == responseCode) {
                String redirectUrl = getRedirectUrl(conn);
                if (!TextUtils.isEmpty(redirectUrl)) return downloadFile(targetFile, redirectUrl);
                return false;
            }
            // Besides 200, a 206 partial-content reply is also accepted and its body written as
            // is.
            if (200 != responseCode && 206 != responseCode) return false;
            // Writing starts at offset 0; the caller has just created targetFile empty, so the
            // result holds only this body.
            raf = new RandomAccessFile(targetFile, "rw");
            byte[] bytes = new byte[8192];
            int len = 0;
            String encode = conn.getContentEncoding();
            // A gzip Content-Encoding is decompressed here, so the file always holds plain bytes.
            if (!TextUtils.isEmpty(encode) && encode.equalsIgnoreCase("gzip")) {
                is = new GZIPInputStream(conn.getInputStream());
            } else {
                is = conn.getInputStream();
            }
            while (-1 != (len = is.read(bytes))) raf.write(bytes, 0, len);
            return true;
        } catch (Exception e) {
        } finally {
            // Disconnects first, then closes the input stream and the file, each failure on close
            // ignored.
            if (null != conn) conn.disconnect();
            if (null != is) {
                try {
                    is.close();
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
        // Reached only when an exception was thrown before the copy finished.
        return false;
    }
}
