/*
 * Holds add and remove playlist actions with an enabled flag; clone and copy both give shallow
 * copies sharing those actions.
 */
package app.stream;

public class MenuActions implements Cloneable {
    public PlaylistAction addAction;

    public PlaylistAction removeAction;

    public Boolean enabled;

    @Override
    public Object clone() throws CloneNotSupportedException {
        return (MenuActions) super.clone();
    }

    public MenuActions copy() throws CloneNotSupportedException  {
        return (MenuActions) super.clone();
    }
}
