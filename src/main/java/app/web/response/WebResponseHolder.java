/*
 * Groups a WebResourceResponse with its body bytes and a source label. The fields are public, so
 * the accessors and direct field access read and write the same state.
 */
package app.web.response;

import android.webkit.WebResourceResponse;

public class WebResponseHolder {

    /**
     * Stores the given references as they are. The body array is shared with the caller, not
     * copied.
     */
    public WebResponseHolder(WebResourceResponse response, byte[] body, String source) {
        this.response = response;
        this.body = body;
        this.source = source;
    }

    public byte[] getBody() {
        return this.body;
    }

    public String getSource() {
        return this.source;
    }

    public void setResponse(WebResourceResponse response) {
        this.response = response;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }

    public WebResourceResponse response;
    public byte[] body;
    public String source;

    public WebResourceResponse getResponse() {
        return response;
    }


}
