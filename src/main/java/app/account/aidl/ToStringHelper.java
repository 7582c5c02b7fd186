/*
 * Builds a string of the form Name{a=1, b=2}. addField appends name=value entries in call order
 * and returns this for chaining, and toString joins the entries with a comma and space.
 */
package app.account.aidl;

import com.google.android.gms.common.internal.Preconditions;

import java.util.ArrayList;
import java.util.List;

public final class ToStringHelper {

    public final Object target;
    public final List<String> fields;

    /**
     * target must be non-null, and the CallbackToken argument is not kept.
     */
    public ToStringHelper(Object target, CallbackToken toolbox) {
        Preconditions.checkNotNull(target);
        this.target = target;
        this.fields = new ArrayList<>();
    }

    public final ToStringHelper addField(String name, Object value) {
        Preconditions.checkNotNull(name);
        fields.add(name + '=' + value);
        return this;
    }

    @Override
    public final String toString() {
        int size = fields.size();

        StringBuilder builder = new StringBuilder(100).append(target.getClass().getSimpleName()).append('{');
        for (int i = 0; i < size; i++) {
            builder.append(fields.get(i));
            // The separator is skipped after the last entry, so with no fields the result is just
            // Name{}.
            if (i < (size - 1)) {
                builder.append(", ");
            }
        }
        builder.append('}');
        return builder.toString();
    }

}
