package app.comments;

import app.comment.InfoProvider;
import app.main.install.model.Status2;
import app.settings.remote.json.RemoteConfig;
import app.settings.remote.json.StringValueNode;
import app.web.json.JsonUrlExtractor;
import app.web.json.JsonWalker;

import java.util.Arrays;

import org.json.JSONObject;

/**
 * One comment object as the row model the comments list binds. Each part is found under one key
 * of {@link #keys}; like the other comment parsers' keys these are hidden strings and stay blank,
 * so no part matches until they are known and the row keeps its defaults.
 */
public class RemoteSettingsAlt extends JsonWalker implements InfoProvider<Status2> {
    // author avatar, author name, publish time, content, like count, reply count, author badge,
    // action menu, liked by the author (with that author's avatar)
    public static String[] keys = new String[9];
    public final Status2 comment = new Status2();

    static {
        Arrays.fill(keys, "");
    }

    public RemoteSettingsAlt(JSONObject json) {
        walk(json);
    }

    public Status2 parse() {
        return comment;
    }

    @Override
    public Status2 getInfo() {
        return parse();
    }

    @Override
    public boolean shouldSkip(String key, Object value) {
        int slot = Arrays.asList(keys).indexOf(key);
        if (slot < 0 || !(value instanceof JSONObject)) {
            return super.shouldSkip(key, value);
        }
        JSONObject part = (JSONObject) value;
        String text = new StringValueNode(part).getValue();
        switch (slot) {
            case 0: comment.id = JsonUrlExtractor.urlFrom(part); break;
            case 1: comment.label = text; break;
            case 2: comment.path = text; break;
            case 3: comment.text = text; break;
            case 4: comment.code = count(text); break;
            case 5: comment.level = count(text); break;
            case 6: comment.title = text; break;
            case 7: comment.state = new RemoteConfig(part).getConfig(); break;
            default:
                comment.visible = true;
                comment.name = JsonUrlExtractor.urlFrom(part);
        }
        return true;
    }

    /** The number in a count text ("1,204" gives 1204); 0 when it has none. */
    public static int count(String text) {
        String digits = text == null ? "" : text.replaceAll("[^0-9]", "");
        try {
            return digits.isEmpty() ? 0 : Integer.parseInt(digits);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
