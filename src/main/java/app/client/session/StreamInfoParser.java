package app.client.session;

import android.net.Uri;

import app.client.session.token.ScriptCache;
import app.client.session.token.ScriptTask;
import app.script.engine.session.SessionState;
import app.stream.VideoStreamInfo;

import media.info.StreamFormat;

import util.TextUtils2;

import org.json.JSONObject;

/**
 * One stream of a watch page: its format (StreamFormat) and its address, either given or, for a
 * ciphered stream, the address of its query signed with what the page's player script computes
 * (ScriptCache keeps the script named by SessionState.getLabel(), ScriptTask runs it). The key
 * names are hidden like the page's other keys: blank, so a reply gives no stream.
 */
public class StreamInfoParser {
    /** address, ciphered address; in the cipher: address, signature, signature name; the script's signing call */
    public static String[] keys = {"", "", "", "", "", ""};

    public JSONObject json;
    public SessionState state;

    public StreamInfoParser(JSONObject json, SessionState state) {
        this.json = json;
        this.state = state;
    }

    /** The stream, or null without a usable address. */
    public VideoStreamInfo parse() {
        VideoStreamInfo info = new StreamFormat(json);
        String link = json.optString(keys[0]);
        if (TextUtils2.isEmpty(link)) {
            link = decipher(json.optString(keys[1]));
        }
        if (TextUtils2.isEmpty(link)) {
            return null;
        }
        info.setLink(link);
        return info;
    }

    public String decipher(String cipher) {
        if (TextUtils2.isEmpty(cipher)) {
            return null;
        }
        Uri query = Uri.parse("?" + cipher);
        String url = query.getQueryParameter(keys[2]);
        String signature = query.getQueryParameter(keys[3]);
        if (TextUtils2.isEmpty(url) || TextUtils2.isEmpty(signature)) {
            return null;
        }
        String script = ScriptCache.findCachedScript(state.getLabel());
        if (TextUtils2.isEmpty(script)) {
            return null;
        }
        String signed = new ScriptTask().evaluate(script + keys[5] + "(" + JSONObject.quote(signature) + ")");
        if (TextUtils2.isEmpty(signed)) {
            return null;
        }
        return Uri.parse(url).buildUpon().appendQueryParameter(keys[4], signed).build().toString();
    }
}
