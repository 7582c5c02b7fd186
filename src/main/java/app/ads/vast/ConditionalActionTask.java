/*
 * Chooses between two routes over the same PlaylistAction and delivers the chosen route's string
 * to the callback, with refresh always false.
 */
package app.ads.vast;

import app.log.route.AuthRoute;
import app.log.route.SearchRoute;
import app.stream.PlaylistAction;

/**
 * 执行条件分支操作任务
 * Conditional Action Task
 */
public class ConditionalActionTask extends RetryAsyncTask<Void, Void, String> {

    public PlaylistAction service;
    public boolean useSecondary;

    public ConditionalActionTask(PlaylistAction service, boolean useSecondary, Callback<String> callback) {
        super(callback, false);
        this.service = service;
        this.useSecondary = useSecondary;
    }

    @Override
    public String doInBackground(Void... voids) {
        // True runs SearchRoute and false runs AuthRoute; a null service skips both and yields
        // null, and no retry is made.
        return service == null ? null : (useSecondary ? new SearchRoute(service).run() : new AuthRoute(service).run());
    }
}
