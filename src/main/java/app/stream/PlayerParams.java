/*
 * Playback stats with player fields: state starts as "playing", muted as "0", and two values are
 * randomised per instance in the constructor.
 */
package app.stream;

import java.util.Map;

public class PlayerParams extends PlaybackStats {
    public String state = "playing";
    public String idpj;
    public String ldpj;
    public String muted = "0";

    public PlayerParams(){
        // Math.random lies in [0, 1), so floor(r * 10 + 1) is 1 to 10 and idpj is "-1" to "-10";
        // ldpj likewise runs "-1" to "-40".
        this.idpj = String.valueOf((int) -Math.floor(Math.random() * 10.0 + 1.0));
        this.ldpj = String.valueOf((int) -Math.floor(Math.random() * 40.0 + 1.0));
    }

    @Override
    public String toQueryString() {
        return super.toQueryString();
    }

    @Override
    public void loadFromMap(Map<String, String> params) {
        super.loadFromMap(params);
        // Clears three inherited fields after loading, so map values never stay in them.
        this.mos = null;
        this.fexp = null;
        this.inview = null;
    }
}
