/*
 * Holds a signed-in user's avatar, nickname and email; toString turns them into a JSON object
 * string.
 */
package app.stream;

import org.json.JSONObject;

public class UserProfile {
    public String avatar;

    public String nick;

    public String email;

    public String getAvatar() {
        return avatar;
    }

    public String getEmail() {
        return email;
    }

    public String getNick() {
        return nick;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    @Override
    public String toString() {
        try {
            JSONObject jsonObject = new JSONObject();
            // org.json drops a key whose value is null, so unset fields are left out of the
            // output.
            jsonObject.put("avatar", this.avatar);
            jsonObject.put("nick", this.nick);
            jsonObject.put("email", this.email);
            return jsonObject.toString();
        } catch (Exception e) {
        }
        // Reached only if building the JSON throws; gives an empty object.
        return "{}";
    }
}
