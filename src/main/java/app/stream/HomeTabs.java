/*
 * Wraps the collection of home tabs returned for a page.
 */
package app.stream;

import java.util.Collection;

public class HomeTabs {
    public Collection<HomeTab> tabs;
}
