package net.http.core.request.param;

/**
 * One request parameter value. SearchResultActivity makes an empty one before each suggestion
 * request.
 */
public class RequestParam {
    public final String value;

    public RequestParam(String value) {
        this.value = value;
    }
}
