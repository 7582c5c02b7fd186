/*
 * Holds the player's current video, two texts, two flags and five playlist actions.
 */
package app.stream;

public class PlayerState {
    public PlaylistVideo video;
    public String secondaryText;
    public boolean secondaryFlag;
    public PlaylistAction fifthAction;
    public boolean primaryFlag;
    public PlaylistAction thirdAction;
    public String primaryText;
    public PlaylistAction secondAction;
    public PlaylistAction fourthAction;
    public PlaylistAction firstAction;
}
