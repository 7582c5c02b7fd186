package net.pubnative.player;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Xml;

import net.pubnative.player.model.VASTModel;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;

/**
 * STAND-IN for the PubNative VAST parser (net.pubnative.player, not served by any registry; an ad
 * service). It parses the VAST 2.0 document it is given off the main thread and reports on the
 * main thread: the first progressive MP4 MediaFile (else the first MediaFile) of an InLine ad, or
 * an error code. Wrappers are not followed.
 */
public class VASTParser extends AsyncTask<String, Void, VASTModel> {
    public static final String TAG = "VASTParser";
    /** The document could not be read as XML. */
    public static final int ERROR_XML_PARSE = 1;
    /** The document holds no playable MediaFile. */
    public static final int ERROR_NO_MEDIA = 2;

    public interface Listener {
        void onVASTParserError(int error);

        void onVASTParserFinished(VASTModel model);
    }

    private Listener listener;
    private int error;

    public VASTParser(Context context) {
    }

    public VASTParser setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected VASTModel doInBackground(String... vast) {
        String first = null;
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(vast[0]));
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG || !"MediaFile".equals(parser.getName())) {
                    continue;
                }
                String type = parser.getAttributeValue(null, "type");
                String url = parser.nextText().trim();
                if (url.isEmpty()) {
                    continue;
                }
                if ("video/mp4".equals(type)) {
                    return new VASTModel(url);
                }
                if (first == null) {
                    first = url;
                }
            }
        } catch (Exception e) {
            error = ERROR_XML_PARSE;
            return null;
        }
        error = ERROR_NO_MEDIA;
        return first == null ? null : new VASTModel(first);
    }

    @Override
    protected void onPostExecute(VASTModel model) {
        if (listener == null) {
            return;
        }
        if (model == null) {
            listener.onVASTParserError(error);
        } else {
            listener.onVASTParserFinished(model);
        }
    }
}
