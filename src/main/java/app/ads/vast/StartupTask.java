package app.ads.vast;

/**
 * The start-up report: posts the app's device fields (the HttpPostTask envelope) to the config
 * server once per launch. The reply carries nothing the app uses.
 */
public class StartupTask extends HttpPostTask<Object, Void, String> {
    public static final String URL = "https://svc.streamcfg.example/index/index/active";

    public StartupTask(boolean refresh) {
        this.refresh = refresh;
    }

    @Override
    public String doInBackground(Object... params) {
        return post(null, null, URL);
    }
}
