/*
 * Pairs a value with an int type id for the Typed interface. The id can be given explicitly or
 * chosen from the value's class.
 */
package app.links.tag;

import app.comment.Typed;
import app.stream.ButtonInfo;
import app.stream.ChannelInfo;
import app.stream.ContentWrapper;
import app.stream.PlaylistInfo;
import app.stream.PlaylistVideo;
import app.stream.VideoDetails;

public class TaggedValue<T> implements Typed {
    /**
     * The ids are 1 to 6, filled at class load before any constructor can run.
     */
    public static int[] typeIdTable = null;
    static {
        initTypeIdTable();
    }
    public T value;
    public int typeId;

    public TaggedValue(int typeId, T value) {
        this.typeId = typeId;
        this.value = value;
    }

    // The type id is chosen from the class of the wrapped object
    public TaggedValue(T obj) {
        int typeId;
        // The checks run in order, so a value that is an instance of several listed types gets the
        // first one's id. For example, a ContentWrapper gets 5 only if no earlier check matched.
        if (isNonZero(obj instanceof PlaylistInfo ? 1 : 0)) {
            typeId = typeIdTable[0];
        } else if (isNonZero(obj instanceof PlaylistVideo ? 1 : 0)) {
            typeId = typeIdTable[1];
        } else if (isNonZero(obj instanceof ChannelInfo ? 1 : 0)) {
            typeId = typeIdTable[2];
        } else if (isNonZero(obj instanceof VideoDetails ? 1 : 0)) {
            typeId = typeIdTable[3];
        } else if (isNonZero(obj instanceof ContentWrapper ? 1 : 0)) {
            typeId = typeIdTable[4];
        } else if (isNonZero(obj instanceof ButtonInfo ? 1 : 0)) {
            typeId = typeIdTable[5];
        } else {
            // This throws for a null value, because instanceof is false for null, and for any
            // class that is not listed.
            throw new IllegalArgumentException();
        }
        this.typeId = typeId;
        this.value = obj;
    }

    public static boolean isNonZero(int value) {
        return value != 0;
    }
    public static void initTypeIdTable() {
        typeIdTable = new int[]{1, 2, 3, 4, 5, 6};
    }

    @Override
    public int getTypeId()
    {
        return this.typeId;
    }

    @Override
    public T getObj() {
        return value;
    }
}
