package app.crypto.strings;

import app.cache2.EntryIndex;
import app.cache2.Pusher;
import app.comment.Typed;
import app.model.BaseSource;
import app.stream.ListSection;
import app.stream.PlaylistVideo;

import java.util.Collection;
import java.util.Map;

/**
 * A feed page (NetworkSink). Its page address is hidden in the original and stays blank, so its loads fail.
 * As a push source it offers the videos of its first page that no earlier load has seen.
 */
public class XorSource extends BaseSource implements Pusher<PlaylistVideo> {
    public static String url = "";

    public XorSource() {
        super(url, null);
    }

    @Override
    public Collection<PlaylistVideo> push() {
        Map<ListSection, Collection<Typed>> page = refresh();
        Collection<PlaylistVideo> unseen = EntryIndex.collectUnmatched(page);
        EntryIndex.storeIndexThird(page);
        return unseen;
    }
}
