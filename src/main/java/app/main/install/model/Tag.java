/*
 * Named tag compared by name; hashCode uses the name too, falling back to the inherited hash when
 * the name is empty.
 */
package app.main.install.model;

import android.text.TextUtils;

import app.stream.TrackingInfo;

public class Tag {
    public String name;
    public String alias;
    public boolean enabled;
    public TrackingInfo target;

    @Override
    public boolean equals(Object o) {
        // A null or empty name on both sides counts as equal, and a named tag never equals an
        // unnamed one.
        if (TextUtils.isEmpty(name) && TextUtils.isEmpty(((Tag) o).name)) {
            return true;
        }
        if (!TextUtils.isEmpty(name)) {
            return name.equals(((Tag) o).name);
        }
        if (!TextUtils.isEmpty(((Tag) o).name)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        if (TextUtils.isEmpty(name)) {
            return super.hashCode();
        }
        return name.hashCode();
    }
}
