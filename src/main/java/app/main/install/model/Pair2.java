/*
 * Plain pairing of an AdPlacement with a Status2.
 */
package app.main.install.model;

import app.stream.json.AdPlacement;

public class Pair2 {

    public AdPlacement first;
    public Status2 second;
}
