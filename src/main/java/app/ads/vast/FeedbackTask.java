/*
 * Posts the first string parameter as form field "fb" to a fixed feedback endpoint; a null or
 * empty parameter array sends nothing.
 */
package app.ads.vast;

import java.util.HashMap;

public class FeedbackTask extends HttpPostTask<String, String, Void> {

    @Override
    public Void doInBackground(String... params) {
        if (null != params && params.length != 0) {
            HashMap<String, String> data = new HashMap<>();
            data.put("fb", params[0]);
            String url = "https://svc.service.example/index/index/feedback";
            post(null, data, url);
        }
        return null;
    }
}
