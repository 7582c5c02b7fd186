/*
 * Plain record of an id, a title and a URL.
 */
package app.main.install.model;

public class Identity {

    public String id;
    public String title;
    public String url;
}
