package model.data.item.stream;

import app.stream.ListSection;

/**
 * A feed section (ListSection) under the name the section builder uses.
 */
public class LinkSection extends ListSection {
}
