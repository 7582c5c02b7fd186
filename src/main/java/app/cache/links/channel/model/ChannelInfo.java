package app.cache.links.channel.model;

import app.cache.links.page.collect.ChannelInfoItem;

import org.json.JSONObject;

/**
 * The channel parser (ChannelInfoItem) under the name the channel page uses.
 */
public class ChannelInfo extends ChannelInfoItem {
    public ChannelInfo(JSONObject json) {
        super(json);
    }
}
