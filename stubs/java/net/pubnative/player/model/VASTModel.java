package net.pubnative.player.model;

/**
 * STAND-IN for the PubNative VAST player's parsed ad (net.pubnative.player, not served by any
 * registry): here only the one media file the player plays.
 */
public class VASTModel {
    public final String mediaUrl;

    public VASTModel(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }
}
