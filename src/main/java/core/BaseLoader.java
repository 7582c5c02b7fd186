package core;

/**
 * The JSON walker under the name the link collectors import it by; one class with common.BaseLoader,
 * so both kinds sit in one handler list (app.cache.links.VideoPlayback).
 */
public class BaseLoader extends common.BaseLoader {
}
