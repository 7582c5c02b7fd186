package common;

import app.web.json.JsonWalker;

/**
 * The JSON walker under the name the page parsers import it by.
 */
public class BaseLoader extends JsonWalker {
}
