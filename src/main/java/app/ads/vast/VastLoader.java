/*
 * Fetches an ad on a background task. doInBackground sends the device's brand, model, OS version,
 * locale, carrier and advertising ID as a GET query to the tracker and reads its JSON reply. When
 * code is 1, the adm string is taken as VAST XML. extractVastTagUri pulls the first VASTAdTagURI
 * element's text from that XML, and downloadText fetches that URL, whose body becomes the result;
 * an adm with no such element is returned as is. The exits release the byte buffer, then the input
 * stream, then the connection, and no ad, an unparsable reply or a network failure yields null.
 */
package app.ads.vast;

import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Xml;

import com.evneza.freeplayer.MyApplication;

import app.crypto.DebugLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Locale;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class VastLoader extends HttpPostTask {
    public VastLoader(RetryAsyncTask.Callback callback) {
        super(callback);
    }

    /**
     * params is never read; the request is built entirely from device state and MyApplication.
     */
    @Override
    public Object doInBackground(Object[] params) {
        // conn, in and buffer start null so the cleanup paths can tell how far the request got;
        // buffer being non-null means reading has begun.
        HttpURLConnection conn = null;
        InputStream in = null;
        ByteArrayOutputStream buffer = null;
        // str stays null until a code-1 reply's adm is read, so exits that return it before that
        // point return null.
        String str = null;
        try {
            // Each value goes into the query URL-encoded, in the fixed
            // order make, model, osv, language, country, carrier, gaid.
            StringBuilder requestBodyBuffer = new StringBuilder();
            // URLEncoder turns spaces into '+' and reserved characters into percent escapes, so a
            // model named 'Pixel 7' is sent as 'model=Pixel+7'.
            requestBodyBuffer.append("make=");
            requestBodyBuffer.append(URLEncoder.encode(Build.BRAND, "UTF-8"));
            requestBodyBuffer.append("&");
            requestBodyBuffer.append("model=");
            requestBodyBuffer.append(URLEncoder.encode(Build.MODEL, "UTF-8"));
            requestBodyBuffer.append("&");
            requestBodyBuffer.append("osv=");
            requestBodyBuffer.append(URLEncoder.encode(Build.VERSION.RELEASE, "UTF-8"));
            requestBodyBuffer.append("&");
            // Language and country come from the default Locale; for an English US locale this
            // part reads 'language=en&country=US'.
            requestBodyBuffer.append("language=");
            requestBodyBuffer.append(URLEncoder.encode(Locale.getDefault().getLanguage(), "UTF-8"));
            requestBodyBuffer.append("&");
            requestBodyBuffer.append("country=");
            requestBodyBuffer.append(URLEncoder.encode(Locale.getDefault().getCountry(), "UTF-8"));
            requestBodyBuffer.append("&");
            requestBodyBuffer.append("carrier=");
            // carrierName starts empty so that a failing telephony lookup still sends 'carrier='
            // with no value; the exception from the lookup is swallowed.
            String carrierName = "";
            try {
                // "phone" is the telephony service name; getSimOperatorName can be empty when no
                // SIM is present.
                carrierName = ((TelephonyManager) MyApplication.instance.getSystemService("phone")).getSimOperatorName();
            } catch (Exception e) {
            }
            // String.valueOf turns a null operator name into the text 'null' rather than passing
            // null to URLEncoder, which would throw.
            requestBodyBuffer.append(URLEncoder.encode(String.valueOf(carrierName), "UTF-8"));
            requestBodyBuffer.append("&");
            // The gaid key is sent in both branches so the query always ends with it; without
            // appInfo its value is empty, and a null advertisingId is sent as 'null'.
            if (MyApplication.appInfo != null) {
                requestBodyBuffer.append("gaid=");
                requestBodyBuffer.append(URLEncoder.encode(String.valueOf(MyApplication.appInfo.advertisingId), "UTF-8"));
            } else {
                requestBodyBuffer.append("gaid=");
                requestBodyBuffer.append("");
            }
            // HostSetting.resolve receives the full URL with the query attached, and the URL it
            // returns is the one opened.
            conn = (HttpURLConnection) new URL(HostSetting.resolve("https://tracker.example/index/index?" + requestBodyBuffer.toString())).openConnection();
            // Nothing is written to the connection; all data travels in the query string, and
            // disabling caches asks for a fresh reply on each run.
            conn.setRequestMethod("GET");
            conn.setDoOutput(false);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            // Both timeouts are 180000 ms, three minutes to connect and three minutes per read
            // wait, so a stalled server can hold this task a long time.
            conn.setConnectTimeout(180000);
            conn.setReadTimeout(180000);
            // An IOException from connect or getResponseCode skips to the outer catch with buffer
            // still null.
            conn.connect();
            // Any status other than 200 ends the task here; str is still null, and neither the
            // stream nor the buffer exists yet.
            if (HttpURLConnection.HTTP_OK != conn.getResponseCode()) {
                // Non-OK response: release the connection and give up.
                conn.disconnect();
                return str;
            }
            in = conn.getInputStream();
            // Each read fills at most 8192 bytes, so a 20000-byte reply needs at least three
            // passes before read returns -1.
            byte[] buff = new byte[8192];
            buffer = new ByteArrayOutputStream();
            while (true) {
                int n = in.read(buff);
                if (n == -1) {
                    break;
                }
                buffer.write(buff, 0, n);
            }
            // toString decodes the bytes with the platform default charset, UTF-8 on Android.
            String body = buffer.toString();
            // An empty body means no ad; str is still null, so each value-returning branch below
            // gives null after releasing resources.
            if (TextUtils.isEmpty(body)) {
                DebugLog.logInfo("-vast- no fill");
                // The nested blocks release in a fixed order: buffer, then stream, then
                // connection. A failure closing one still goes on to the next; an IOException
                // while closing is dropped in favour of the planned return value, and any other
                // Throwable is rethrown once the connection is disconnected.
                if (buffer != null) {
                    try {
                        buffer.close();
                    } catch (IOException closeError) {
                        if (in != null) {
                            try {
                                in.close();
                            } catch (IOException inCloseError) {
                                // Both closes failed with IOExceptions; the connection is still
                                // disconnected before null is returned.
                                if (conn != null) {
                                    conn.disconnect();
                                    return str;
                                }
                                return str;
                            } catch (Throwable inCloseFailure) {
                                if (conn != null) {
                                    conn.disconnect();
                                }
                                throw inCloseFailure;
                            }
                            if (conn != null) {
                                conn.disconnect();
                            }
                            return str;
                        }
                        if (conn != null) {
                            conn.disconnect();
                        }
                        return str;
                    } catch (Throwable closeFailure) {
                        if (in != null) {
                            try {
                                in.close();
                            } catch (IOException inCloseError) {
                                if (conn != null) {
                                    conn.disconnect();
                                }
                                throw closeFailure;
                            } catch (Throwable inCloseFailure) {
                                if (conn != null) {
                                    conn.disconnect();
                                }
                                throw inCloseFailure;
                            }
                            if (conn != null) {
                                conn.disconnect();
                            }
                            throw closeFailure;
                        }
                        if (conn != null) {
                            conn.disconnect();
                        }
                        throw closeFailure;
                    }
                }
                // Reached when the buffer closed normally: the stream is closed next and the
                // connection released, still returning null.
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException inCloseError) {
                        if (conn != null) {
                            conn.disconnect();
                            return str;
                        }
                        return str;
                    } catch (Throwable inCloseFailure) {
                        if (conn != null) {
                            conn.disconnect();
                        }
                        throw inCloseFailure;
                    }
                    if (conn != null) {
                        conn.disconnect();
                    }
                    return str;
                }
                if (conn != null) {
                    conn.disconnect();
                }
                return str;
            }
            try {
                // A reply that is not a JSON object throws JSONException here, as does a code
                // value that getInt cannot read as a number.
                JSONObject json = new JSONObject(body);
                // A fill needs both keys and code equal to 1; a reply such as {"code":0,"adm":"x"}
                // falls through to the shared exit and returns null.
                if (json.has("code") && json.has("adm") && 1 == json.getInt("code")) {
                    DebugLog.logInfo("-vast- vast has open");
                    // From here str holds the adm, which the branch without a tag URI returns.
                    str = json.getString("adm");
                    // An empty adm is reported as no fill, and its exits return null explicitly
                    // rather than the empty str.
                    if (TextUtils.isEmpty(str)) {
                        DebugLog.logInfo("-vast- adm is empty");
                        // Same release order as in the empty-body branch, with null as the value
                        // returned.
                        if (buffer != null) {
                            try {
                                buffer.close();
                            } catch (IOException closeError) {
                                if (in != null) {
                                    try {
                                        in.close();
                                    } catch (IOException inCloseError) {
                                        if (conn != null) {
                                            conn.disconnect();
                                            return null;
                                        }
                                        return null;
                                    } catch (Throwable inCloseFailure) {
                                        if (conn != null) {
                                            conn.disconnect();
                                        }
                                        throw inCloseFailure;
                                    }
                                    if (conn != null) {
                                        conn.disconnect();
                                    }
                                    return null;
                                }
                                if (conn != null) {
                                    conn.disconnect();
                                }
                                return null;
                            } catch (Throwable closeFailure) {
                                if (in != null) {
                                    try {
                                        in.close();
                                    } catch (IOException inCloseError) {
                                        if (conn != null) {
                                            conn.disconnect();
                                        }
                                        throw closeFailure;
                                    } catch (Throwable inCloseFailure) {
                                        if (conn != null) {
                                            conn.disconnect();
                                        }
                                        throw inCloseFailure;
                                    }
                                    if (conn != null) {
                                        conn.disconnect();
                                    }
                                    throw closeFailure;
                                }
                                if (conn != null) {
                                    conn.disconnect();
                                }
                                throw closeFailure;
                            }
                        }
                        // Buffer closed normally, so only the stream and connection remain before
                        // returning null.
                        if (in != null) {
                            try {
                                in.close();
                            } catch (IOException inCloseError) {
                                if (conn != null) {
                                    conn.disconnect();
                                    return null;
                                }
                                return null;
                            } catch (Throwable inCloseFailure) {
                                if (conn != null) {
                                    conn.disconnect();
                                }
                                throw inCloseFailure;
                            }
                            if (conn != null) {
                                conn.disconnect();
                            }
                            return null;
                        }
                        if (conn != null) {
                            conn.disconnect();
                        }
                        return null;
                    }
                    // A malformed adm makes the parser throw into the catch below, and the method
                    // then returns null even though str already holds the adm.
                    String extractedVast = extractVastTagUri(str);
                    // No VASTAdTagURI element means the adm itself is the ad, so this branch
                    // returns str, the raw adm XML, unless a close failure is rethrown.
                    if (TextUtils.isEmpty(extractedVast)) {
                        if (buffer != null) {
                            try {
                                buffer.close();
                            } catch (IOException closeError) {
                                // Closing the buffer failed with an IOException; the adm is still
                                // returned after the stream and connection are released.
                                if (in != null) {
                                    try {
                                        in.close();
                                    } catch (IOException inCloseError) {
                                        if (conn != null) {
                                            conn.disconnect();
                                            return str;
                                        }
                                        return str;
                                    } catch (Throwable inCloseFailure) {
                                        if (conn != null) {
                                            conn.disconnect();
                                        }
                                        throw inCloseFailure;
                                    }
                                    if (conn != null) {
                                        conn.disconnect();
                                    }
                                    return str;
                                }
                                if (conn != null) {
                                    conn.disconnect();
                                }
                                return str;
                            } catch (Throwable closeFailure) {
                                if (in != null) {
                                    try {
                                        in.close();
                                    } catch (IOException inCloseError) {
                                        if (conn != null) {
                                            conn.disconnect();
                                        }
                                        throw closeFailure;
                                    } catch (Throwable inCloseFailure) {
                                        if (conn != null) {
                                            conn.disconnect();
                                        }
                                        throw inCloseFailure;
                                    }
                                    if (conn != null) {
                                        conn.disconnect();
                                    }
                                    throw closeFailure;
                                }
                                if (conn != null) {
                                    conn.disconnect();
                                }
                                throw closeFailure;
                            }
                        }
                        // The buffer closed normally; the stream and connection are released and
                        // the adm returned.
                        if (in != null) {
                            try {
                                in.close();
                            } catch (IOException inCloseError) {
                                if (conn != null) {
                                    conn.disconnect();
                                    return str;
                                }
                                return str;
                            } catch (Throwable inCloseFailure) {
                                if (conn != null) {
                                    conn.disconnect();
                                }
                                throw inCloseFailure;
                            }
                            if (conn != null) {
                                conn.disconnect();
                            }
                            return str;
                        }
                        if (conn != null) {
                            conn.disconnect();
                        }
                        return str;
                    }
                    // The tag URI points to another VAST document, as in a VAST wrapper. Its body,
                    // or null when that download fails or gets a non-200 status, becomes the
                    // result. The second request runs while the first connection is still open,
                    // because the cleanup below comes after it.
                    String vastXml = downloadText(extractedVast);
                    // vastXml is returned on every path below that does not rethrow, even when a
                    // close fails with an IOException.
                    if (buffer != null) {
                        try {
                            buffer.close();
                        } catch (IOException closeError) {
                            if (in != null) {
                                try {
                                    in.close();
                                } catch (IOException inCloseError) {
                                    if (conn != null) {
                                        conn.disconnect();
                                        return vastXml;
                                    }
                                    return vastXml;
                                } catch (Throwable inCloseFailure) {
                                    if (conn != null) {
                                        conn.disconnect();
                                    }
                                    throw inCloseFailure;
                                }
                                if (conn != null) {
                                    conn.disconnect();
                                }
                                return vastXml;
                            }
                            if (conn != null) {
                                conn.disconnect();
                            }
                            return vastXml;
                        } catch (Throwable closeFailure) {
                            if (in != null) {
                                try {
                                    in.close();
                                } catch (IOException inCloseError) {
                                    if (conn != null) {
                                        conn.disconnect();
                                    }
                                    throw closeFailure;
                                } catch (Throwable inCloseFailure) {
                                    if (conn != null) {
                                        conn.disconnect();
                                    }
                                    throw inCloseFailure;
                                }
                                if (conn != null) {
                                    conn.disconnect();
                                }
                                throw closeFailure;
                            }
                            if (conn != null) {
                                conn.disconnect();
                            }
                            throw closeFailure;
                        }
                    }
                    // The buffer closed normally; closing the stream and disconnecting finish the
                    // task with the downloaded document.
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException inCloseError) {
                            if (conn != null) {
                                conn.disconnect();
                                return vastXml;
                            }
                            return vastXml;
                        } catch (Throwable inCloseFailure) {
                            if (conn != null) {
                                conn.disconnect();
                            }
                            throw inCloseFailure;
                        }
                        if (conn != null) {
                            conn.disconnect();
                        }
                        return vastXml;
                    }
                    if (conn != null) {
                        conn.disconnect();
                    }
                    return vastXml;
                }
            } catch (Exception e) {
                // A response that can't be parsed is treated like one without an ad.
            }
            // Shared exit for replies without a usable ad: a code other than 1, a missing key, or
            // a JSON or XML parse failure. Its value-returning paths all return null.
            if (buffer != null) {
                try {
                    buffer.close();
                } catch (IOException closeError) {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException inCloseError) {
                            if (conn != null) {
                                conn.disconnect();
                                return null;
                            }
                            return null;
                        } catch (Throwable inCloseFailure) {
                            if (conn != null) {
                                conn.disconnect();
                            }
                            throw inCloseFailure;
                        }
                        if (conn != null) {
                            conn.disconnect();
                        }
                        return null;
                    }
                    if (conn != null) {
                        conn.disconnect();
                    }
                    return null;
                } catch (Throwable closeFailure) {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException inCloseError) {
                            if (conn != null) {
                                conn.disconnect();
                            }
                            throw closeFailure;
                        } catch (Throwable inCloseFailure) {
                            if (conn != null) {
                                conn.disconnect();
                            }
                            throw inCloseFailure;
                        }
                        if (conn != null) {
                            conn.disconnect();
                        }
                        throw closeFailure;
                    }
                    if (conn != null) {
                        conn.disconnect();
                    }
                    throw closeFailure;
                }
            }
            // Buffer closed normally; the stream and connection are released and null returned.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException inCloseError) {
                    if (conn != null) {
                        conn.disconnect();
                        return null;
                    }
                    return null;
                } catch (Throwable inCloseFailure) {
                    if (conn != null) {
                        conn.disconnect();
                    }
                    throw inCloseFailure;
                }
                if (conn != null) {
                    conn.disconnect();
                }
                return null;
            }
            if (conn != null) {
                conn.disconnect();
            }
            return null;
        } catch (Exception exception) {
            DebugLog.logInfo(exception.getMessage());
            if (buffer == null) {
                // Only the connection is released when the failure came before reading started.
                if (conn != null) {
                    conn.disconnect();
                }
                return str;
            }
            // Reading had started, so the buffer, stream and connection are released in the usual
            // order before returning.
            try {
                buffer.close();
            } catch (IOException closeError) {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException inCloseError) {
                        if (conn != null) {
                            conn.disconnect();
                            return str;
                        }
                        return str;
                    } catch (Throwable inCloseFailure) {
                        if (conn != null) {
                            conn.disconnect();
                        }
                        throw inCloseFailure;
                    }
                    if (conn != null) {
                        conn.disconnect();
                    }
                    return str;
                }
                if (conn != null) {
                    conn.disconnect();
                }
                return str;
            } catch (Throwable closeFailure) {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException inCloseError) {
                        if (conn != null) {
                            conn.disconnect();
                        }
                        throw closeFailure;
                    } catch (Throwable inCloseFailure) {
                        if (conn != null) {
                            conn.disconnect();
                        }
                        throw inCloseFailure;
                    }
                    if (conn != null) {
                        conn.disconnect();
                    }
                    throw closeFailure;
                }
                if (conn != null) {
                    conn.disconnect();
                }
                throw closeFailure;
            }
            // The buffer closed normally; the stream and connection are released, and the logged
            // failure ends in null.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException inCloseError) {
                    if (conn != null) {
                        conn.disconnect();
                        return str;
                    }
                    return str;
                } catch (Throwable inCloseFailure) {
                    if (conn != null) {
                        conn.disconnect();
                    }
                    throw inCloseFailure;
                }
                if (conn != null) {
                    conn.disconnect();
                }
                return str;
            }
            if (conn != null) {
                conn.disconnect();
            }
            return str;
        } catch (Throwable failure) {
            if (buffer == null) {
                throw failure;
            }
            try {
                buffer.close();
            } catch (IOException closeError) {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException inCloseError) {
                        if (conn != null) {
                            conn.disconnect();
                        }
                        // A close IOException is dropped here so that the original throwable is
                        // the one that propagates.
                        throw failure;
                    } catch (Throwable inCloseFailure) {
                        if (conn != null) {
                            conn.disconnect();
                        }
                        throw inCloseFailure;
                    }
                    if (conn != null) {
                        conn.disconnect();
                    }
                    throw failure;
                }
                if (conn != null) {
                    conn.disconnect();
                }
                throw failure;
            } catch (Throwable closeFailure) {
                // A non-IO failure closing the buffer replaces the original throwable, and is
                // itself replaced if closing the stream throws a non-IO Throwable.
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException inCloseError) {
                        if (conn != null) {
                            conn.disconnect();
                        }
                        throw closeFailure;
                    } catch (Throwable inCloseFailure) {
                        if (conn != null) {
                            conn.disconnect();
                        }
                        throw inCloseFailure;
                    }
                    if (conn != null) {
                        conn.disconnect();
                    }
                    throw closeFailure;
                }
                if (conn != null) {
                    conn.disconnect();
                }
                throw closeFailure;
            }
            // The buffer closed normally; the stream is closed and the connection released before
            // the original throwable is rethrown.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException inCloseError) {
                    if (conn != null) {
                        conn.disconnect();
                    }
                    throw failure;
                } catch (Throwable inCloseFailure) {
                    if (conn != null) {
                        conn.disconnect();
                    }
                    throw inCloseFailure;
                }
                if (conn != null) {
                    conn.disconnect();
                }
                throw failure;
            }
            if (conn != null) {
                conn.disconnect();
            }
            throw failure;
        }
    }

    /**
     * Returns the text of the first VASTAdTagURI start tag in vastXml, or null when the document
     * ends without one. vastXml must not be null, since getBytes is called on it. Markup nested
     * inside that element makes nextText throw XmlPullParserException, which the caller's catch
     * turns into null.
     */
    public final String extractVastTagUri(String vastXml) throws IOException, XmlPullParserException {
        XmlPullParser parser = Xml.newPullParser();
        if (parser == null) {
            return null;
        }
        // getBytes uses the default charset and InputStreamReader decodes with the same one, so
        // the text reaches the parser unchanged.
        parser.setInput(new InputStreamReader(new ByteArrayInputStream(vastXml.getBytes())));
        // Event 1 is XmlPullParser.END_DOCUMENT and 2 is START_TAG. Matching by name alone means a
        // VASTAdTagURI under any parent, at any depth, is taken.
        for (int event = parser.getEventType(); event != 1; event = parser.next()) {
            if (event == 2 && "VASTAdTagURI".equals(parser.getName())) {
                return parser.nextText();
            }
        }
        return null;
    }

    /**
     * Performs one GET on the resolved URL with the same settings as the tracker request and
     * returns the whole body as a string. A non-200 status or any Exception, which is logged,
     * gives null; other throwables are rethrown after cleanup.
     */
    public final String downloadText(String urlString) {
        HttpURLConnection conn = null;
        InputStream in = null;
        ByteArrayOutputStream buffer = null;
        try {
            conn = (HttpURLConnection) new URL(HostSetting.resolve(urlString)).openConnection();
            conn.setRequestMethod("GET");
            conn.setDoOutput(false);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setConnectTimeout(180000);
            conn.setReadTimeout(180000);
            conn.connect();
            // The non-200 exit only disconnects, because no stream or buffer has been opened yet.
            if (HttpURLConnection.HTTP_OK != conn.getResponseCode()) {
                conn.disconnect();
                return null;
            }
            in = conn.getInputStream();
            // Same chunked copy as the tracker request: up to 8192 bytes per read until read
            // returns -1.
            byte[] buff = new byte[8192];
            buffer = new ByteArrayOutputStream();
            while (true) {
                int n = in.read(buff);
                if (n == -1) {
                    break;
                }
                buffer.write(buff, 0, n);
            }
            // The body is decoded before the buffer is closed; closing a ByteArrayOutputStream
            // leaves its bytes in place in any case.
            String responseText = buffer.toString();
            if (buffer != null) {
                try {
                    buffer.close();
                } catch (IOException closeError) {
                    // The input stream and connection are still released below.
                }
            }
            // The stream is closed before the connection is disconnected, the same release order
            // as the tracker request.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException inCloseError) {
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return responseText;
        } catch (Exception exception) {
            DebugLog.logInfo(exception.getMessage());
            if (buffer != null) {
                try {
                    buffer.close();
                } catch (IOException closeError) {
                    // The input stream and connection are still released below.
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException inCloseError) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
            return null;
        } catch (Throwable failure) {
            if (buffer != null) {
                try {
                    buffer.close();
                } catch (IOException closeError) {
                    // The input stream and connection are still released below.
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException inCloseError) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
            throw failure;
        }
    }
}
