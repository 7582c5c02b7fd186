/*
 * Runs a ListRoute built from the given PlaylistAction on the background thread and hands its
 * string result to the callback, with refresh always false.
 */
package app.ads.vast;

import app.log.route.ListRoute;
import app.stream.PlaylistAction;

/**
 * 执行播放列表动作任务
 * Action Task
 */
public class ActionTask extends RetryAsyncTask<Void, Void, String> {

    public PlaylistAction service;

    public ActionTask(PlaylistAction service, Callback<String> callback) {
        super(callback, false);
        this.service = service;
    }

    @Override
    public String doInBackground(Void... voids) {
        return service == null ? null : new ListRoute(service).run();
    }
}
